/*
 * A plain bean with a getter and setter per field, holding one column description. The fields are
 * the per-column values ResultSetMetaData returns, e.g. getColumnLabel for columnLabel and
 * getPrecision for precision; strings start as null and ints as 0.
 */
package com.soldevik.data.schema;

/**
 * A column of a result set as ResultSetMetaData describes it.
 */
public class ResultSetColumn
{
    public String getCatalogName()
    {
        return this.catalogName;
    }

    public void setCatalogName(String catalogName)
    {
        this.catalogName = catalogName;
    }

    public String getColumnClassName()
    {
        return this.columnClassName;
    }

    public void setColumnClassName(String columnClassName)
    {
        this.columnClassName = columnClassName;
    }

    public int getColumnDisplaySize()
    {
        return this.columnDisplaySize;
    }

    public void setColumnDisplaySize(int columnDisplaySize)
    {
        this.columnDisplaySize = columnDisplaySize;
    }

    public String getColumnLabel()
    {
        return this.columnLabel;
    }

    public void setColumnLabel(String columnLabel)
    {
        this.columnLabel = columnLabel;
    }

    public String getColumnName()
    {
        return this.columnName;
    }

    public void setColumnName(String columnName)
    {
        this.columnName = columnName;
    }

    public int getColumnType()
    {
        return this.columnType;
    }

    public void setColumnType(int columnType)
    {
        this.columnType = columnType;
    }

    public String getColumnTypeName()
    {
        return this.columnTypeName;
    }

    public void setColumnTypeName(String columnTypeName)
    {
        this.columnTypeName = columnTypeName;
    }

    public int getPrecision()
    {
        return this.precision;
    }

    public void setPrecision(int precision)
    {
        this.precision = precision;
    }

    public int getScale()
    {
        return this.scale;
    }

    public void setScale(int scale)
    {
        this.scale = scale;
    }

    public String getSchemaName()
    {
        return this.schemaName;
    }

    public void setSchemaName(String schemaName)
    {
        this.schemaName = schemaName;
    }

    public String getTableName()
    {
        return this.tableName;
    }

    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    private String catalogName;
    /**
     * The fully qualified Java class that ResultSet.getObject returns for this column.
     */
    private String columnClassName;
    private int columnDisplaySize;
    /**
     * The label is the name a query gives the column, such as an AS alias, and can differ from
     * columnName; DataUtil matches adapter columns by label.
     */
    private String columnLabel;
    private String columnName;
    /**
     * A java.sql.Types code; columnTypeName holds the database's name for it.
     */
    private int columnType;
    private String columnTypeName;
    /**
     * precision and scale are the total digits and the digits after the decimal point.
     */
    private int precision;
    private int scale;
    private String schemaName;
    private String tableName;
}
