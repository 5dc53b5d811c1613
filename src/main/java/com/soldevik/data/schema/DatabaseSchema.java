package com.soldevik.data.schema;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper for retrieving database metadata
 */
public class DatabaseSchema
{
    /**
     * Construct with a connection
     * @param conn The database connection
     */
    public DatabaseSchema(Connection conn)
    {
        this.conn = conn;
    }

    /**
     * Returns a list of colums from the given schema, table name and column name
     * @param catalog The catalog name
     * @param schemaPattern The schema name
     * @param tableNamePattern The table name
     * @param columnNamePattern The column name
     * @return The column list
     * @throws SQLException The sql exception
     */
    public List<Column> getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern)
            throws SQLException
    {
        List<Column> list = new ArrayList<Column>();
        DatabaseMetaData dmd = conn.getMetaData();
        // Arguments follow DatabaseMetaData.getColumns. A null catalog or column pattern does not
        // narrow the search, and '%' and '_' in the patterns act as wildcards.
        ResultSet rs = dmd.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);

        try
        {
            while (rs.next())
            {
                // Values are read by position in the standard getColumns layout. index advances once
                // per read, so the setters must stay in this order.
                int index = 0;
                Column c = new Column();
                c.setTableCat(rs.getString(++index));
                c.setTableSchem(rs.getString(++index));
                c.setTableName(rs.getString(++index));
                c.setColumnName(rs.getString(++index));
                // getInt returns 0 when the value is SQL NULL, so numeric fields cannot tell NULL from
                // zero.
                c.setDataType(rs.getInt(++index));
                c.setTypeName(rs.getString(++index));
                c.setColumnSize(rs.getInt(++index));
                // Position 8, BUFFER_LENGTH, is skipped. Removing this step would shift every later
                // field by one.
                ++index;
                c.setDecimalDigits(rs.getInt(++index));
                c.setNumPrecRadix(rs.getInt(++index));
                c.setNullable(rs.getInt(++index));
                c.setRemarks(rs.getString(++index));
                c.setColumnDef(rs.getString(++index));
                c.setSqlDataType(rs.getInt(++index));
                c.setSqlDatetimeSub(rs.getInt(++index));
                c.setCharOctetLength(rs.getInt(++index));
                c.setOriginalPosition(rs.getInt(++index));
                c.setIsNullable(rs.getString(++index));

                list.add(c);
            }
        }
        finally
        {
            rs.close();
        }

        return list;
    }

    /**
     * Returns a list of schemas in the current database
     * @return The schema list
     * @throws SQLException The sql exception
     */
    public List<Schema> getSchemas() throws SQLException
    {
        List<Schema> list = new ArrayList<Schema>();
        DatabaseMetaData dmd = conn.getMetaData();
        // Only position 1, TABLE_SCHEM, is read. The catalog column is ignored.
        ResultSet rs = dmd.getSchemas();

        try
        {
            while (rs.next())
            {
                int index = 0;
                Schema s = new Schema();
                s.setTableSchem(rs.getString(++index));

                list.add(s);
            }
        }
        finally
        {
            rs.close();
        }

        return list;
    }

    /**
     * Retrives a list of tables from the given schema name, table name and type.
     *
     * @param catalog The catalog name.
     * @param schemaPattern The schema name.
     * @param tableNamePattern The table name.
     * @param types The type of the table.
     * @return The table list.
     * @throws SQLException The sql exception.
     */
    public List<Table> getTables(String catalog, String schemaPattern, String tableNamePattern, String types[])
            throws SQLException
    {
        List<Table> list = new ArrayList<Table>();
        DatabaseMetaData dmd = conn.getMetaData();
        // types restricts TABLE_TYPE, and null returns every type. Positions 1 to 5 are TABLE_CAT,
        // TABLE_SCHEM, TABLE_NAME, TABLE_TYPE and REMARKS.
        ResultSet rs = dmd.getTables(catalog, schemaPattern, tableNamePattern, types);

        try
        {
            while (rs.next())
            {
                int index = 0;
                Table t = new Table();
                t.setTableCat(rs.getString(++index));
                t.setTableSchem(rs.getString(++index));
                t.setTableName(rs.getString(++index));
                t.setTableType(rs.getString(++index));
                t.setRemarks(rs.getString(++index));

                list.add(t);
            }
        }
        finally
        {
            rs.close();
        }

        return list;
    }

    private Connection conn;
}
