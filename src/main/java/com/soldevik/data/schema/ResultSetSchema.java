/*
 * Copies the column metadata of a ResultSet into an array of ResultSetColumn, one element per
 * column in result order, each holding the catalog, schema, table, names, label, type, size,
 * precision and scale that the driver reports.
 */
package com.soldevik.data.schema;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * A helper for retrieving result set metadata.
 */
public class ResultSetSchema
{
    public ResultSetSchema(ResultSet rs)
    {
        this.rs = rs;
    }

    /**
     * Returns an array of ResultSetColumn, which contains column definition
     * @return The ResultSetColumn array.
     * @throws SQLException The sql exception.
     */
    public ResultSetColumn[] getColumns() throws SQLException
    {
        ResultSetMetaData rsmd = this.rs.getMetaData();

        // Element i holds JDBC column i + 1, so a three-column result fills elements 0 to 2 from
        // columns 1 to 3.
        ResultSetColumn columns[] = new ResultSetColumn[rsmd.getColumnCount()];

        for (int i = 0; i < columns.length; ++i)
        {
            int columnIndex = i + 1;

            columns[i] = new ResultSetColumn();
            columns[i].setCatalogName(rsmd.getCatalogName(columnIndex));
            columns[i].setColumnClassName(rsmd.getColumnClassName(columnIndex));
            columns[i].setColumnDisplaySize(rsmd.getColumnDisplaySize(columnIndex));
            columns[i].setColumnLabel(rsmd.getColumnLabel(columnIndex));
            columns[i].setColumnName(rsmd.getColumnName(columnIndex));
            columns[i].setColumnType(rsmd.getColumnType(columnIndex));
            columns[i].setColumnTypeName(rsmd.getColumnTypeName(columnIndex));
            columns[i].setPrecision(rsmd.getPrecision(columnIndex));
            columns[i].setScale(rsmd.getScale(columnIndex));
            columns[i].setSchemaName(rsmd.getSchemaName(columnIndex));
            columns[i].setTableName(rsmd.getTableName(columnIndex));
        }

        return columns;
    }

    /**
     * Result set whose metadata is read again on each getColumns call.
     */
    private ResultSet rs;
}
