<?xml version="1.0" encoding="UTF-8"?>
<!-- Writes the TableAdapter subclass of one table from the JAXB XML of a dto.Table. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="text"/>
<xsl:param name="package1"/>
<xsl:param name="package2"/>
<xsl:template match="/Table">
<xsl:variable name="x" select="PascalName"/>package <xsl:value-of select="$package1"/>;

import com.soldevik.data.DBOperator;
import com.soldevik.data.tableadapter.TableAdapter;
import <xsl:value-of select="concat($package2, '.', $x)"/>;

/**
 * The adapter of table <xsl:value-of select="Name"/><xsl:if test="Remark != ''">: <xsl:value-of select="Remark"/></xsl:if>
 */
public class <xsl:value-of select="$x"/>TableAdapter extends TableAdapter&lt;<xsl:value-of select="$x"/>&gt;
{
    public <xsl:value-of select="$x"/>TableAdapter(DBOperator dbo)
    {
        super(dbo, "<xsl:value-of select="Name"/>",
            new String[] {<xsl:for-each select="Columns"><xsl:if test="position() > 1">, </xsl:if>"<xsl:value-of select="Name"/>"</xsl:for-each>},
            new int[] {<xsl:for-each select="Columns"><xsl:if test="position() > 1">, </xsl:if><xsl:value-of select="Type"/></xsl:for-each>});
    }

    public <xsl:value-of select="$x"/> toObject(String[] values)
    {
        <xsl:value-of select="$x"/> obj = new <xsl:value-of select="$x"/>();
<xsl:for-each select="Columns">        obj.set<xsl:value-of select="PascalName"/>(values[<xsl:value-of select="position() - 1"/>]);
</xsl:for-each>        return obj;
    }

    public String[] toValues(<xsl:value-of select="$x"/> obj)
    {
        return new String[] {<xsl:for-each select="Columns"><xsl:if test="position() > 1">, </xsl:if>obj.get<xsl:value-of select="PascalName"/>()</xsl:for-each>};
    }
}
</xsl:template>
</xsl:stylesheet>
