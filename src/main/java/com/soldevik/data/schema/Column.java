/*
 * A plain bean with a getter and setter per field and no logic, holding one column description.
 * Most field names are getColumns labels in camel case, the form Util.toCamelName gives, e.g.
 * TABLE_SCHEM becomes tableSchem and CHAR_OCTET_LENGTH becomes charOctetLength. String fields
 * start as null and int fields as 0, so an unset int reads the same as a reported zero.
 */
package com.soldevik.data.schema;

/**
 * A column as DatabaseMetaData.getColumns reports it.
 */
public class Column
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

    public String getColumnName()
    {
        return this.columnName;
    }

    public void setColumnName(String columnName)
    {
        this.columnName = columnName;
    }

    public int getDataType()
    {
        return this.dataType;
    }

    public void setDataType(int dataType)
    {
        this.dataType = dataType;
    }

    public String getTypeName()
    {
        return this.typeName;
    }

    public void setTypeName(String typeName)
    {
        this.typeName = typeName;
    }

    public int getColumnSize()
    {
        return this.columnSize;
    }

    public void setColumnSize(int columnSize)
    {
        this.columnSize = columnSize;
    }

    public int getDecimalDigits()
    {
        return this.decimalDigits;
    }

    public void setDecimalDigits(int decimalDigits)
    {
        this.decimalDigits = decimalDigits;
    }

    public int getNumPrecRadix()
    {
        return this.numPrecRadix;
    }

    public void setNumPrecRadix(int numPrecRadix)
    {
        this.numPrecRadix = numPrecRadix;
    }

    public int getNullable()
    {
        return this.nullable;
    }

    public void setNullable(int nullable)
    {
        this.nullable = nullable;
    }

    public String getRemarks()
    {
        return this.remarks;
    }

    public void setRemarks(String remarks)
    {
        this.remarks = remarks;
    }

    public String getColumnDef()
    {
        return this.columnDef;
    }

    public void setColumnDef(String columnDef)
    {
        this.columnDef = columnDef;
    }

    public int getSqlDataType()
    {
        return this.sqlDataType;
    }

    public void setSqlDataType(int sqlDataType)
    {
        this.sqlDataType = sqlDataType;
    }

    public int getSqlDatetimeSub()
    {
        return this.sqlDatetimeSub;
    }

    public void setSqlDatetimeSub(int sqlDatetimeSub)
    {
        this.sqlDatetimeSub = sqlDatetimeSub;
    }

    public int getCharOctetLength()
    {
        return this.charOctetLength;
    }

    public void setCharOctetLength(int charOctetLength)
    {
        this.charOctetLength = charOctetLength;
    }

    public int getOriginalPosition()
    {
        return this.originalPosition;
    }

    public void setOriginalPosition(int originalPosition)
    {
        this.originalPosition = originalPosition;
    }

    public String getIsNullable()
    {
        return this.isNullable;
    }

    public void setIsNullable(String isNullable)
    {
        this.isNullable = isNullable;
    }

    private String tableCat;
    private String tableSchem;
    private String tableName;
    private String columnName;
    /**
     * A java.sql.Types code, while typeName holds the database's own name for the type.
     */
    private int dataType;
    private String typeName;
    /**
     * For character types a length, for numeric types a precision.
     */
    private int columnSize;
    private int decimalDigits;
    /**
     * The radix, typically 10 or 2, in which columnSize and decimalDigits are counted.
     */
    private int numPrecRadix;
    /**
     * An int nullability code, one of DatabaseMetaData.columnNoNulls, columnNullable or
     * columnNullableUnknown; isNullable carries the same as text.
     */
    private int nullable;
    private String remarks;
    /**
     * The default value as text, which may be null when there is none.
     */
    private String columnDef;
    private int sqlDataType;
    private int sqlDatetimeSub;
    private int charOctetLength;
    private int originalPosition;
    /**
     * Text rather than a flag: "YES", "NO", or an empty string when unknown.
     */
    private String isNullable;
}
