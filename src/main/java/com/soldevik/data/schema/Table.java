/*
 * A plain bean of five strings with a getter and setter each, one per getTables label in camel
 * case, e.g. TABLE_SCHEM as tableSchem; unset fields are null.
 */
package com.soldevik.data.schema;

/**
 * A table as DatabaseMetaData.getTables reports it.
 */
public class Table
{
    public String getTableCat()
    {
        return this.tableCat;
    }

    public void setTableCat(String tableCat)
    {
        this.tableCat = tableCat;
    }

    public String getTableSchem()
    {
        return this.tableSchem;
    }

    public void setTableSchem(String tableSchem)
    {
        this.tableSchem = tableSchem;
    }

    public String getTableName()
    {
        return this.tableName;
    }

    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    public String getTableType()
    {
        return this.tableType;
    }

    public void setTableType(String tableType)
    {
        this.tableType = tableType;
    }

    public String getRemarks()
    {
        return this.remarks;
    }

    public void setRemarks(String remarks)
    {
        this.remarks = remarks;
    }

    private String tableCat;
    private String tableSchem;
    private String tableName;
    /**
     * The kind of table as the driver names it, such as TABLE or VIEW.
     */
    private String tableType;
    private String remarks;
}
