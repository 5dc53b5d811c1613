package com.soldevik.data.schema;

/**
 * A database schema as DatabaseMetaData.getSchemas reports it.
 */
public class Schema
{
    public String getTableSchem()
    {
        return this.tableSchem;
    }

    public void setTableSchem(String tableSchem)
    {
        this.tableSchem = tableSchem;
    }

    private String tableSchem;
}
