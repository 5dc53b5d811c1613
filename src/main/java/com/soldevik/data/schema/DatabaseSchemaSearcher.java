/*
 * Looks up schemas, tables and columns by name without regard to case, reading each list through
 * DatabaseSchema once and keeping it for later calls. A column search runs a table search, which
 * runs a schema search, so each level's list is fetched only when a lookup first reaches it.
 * Failures from the metadata calls are rethrown as unchecked RuntimeException. Nothing is cached
 * for a failed call, so the next call tries again. Cached lists are never refreshed.
 */
package com.soldevik.data.schema;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Helper class for accessing database schema.
 */
public class DatabaseSchemaSearcher
{
    /**
     * Source of all metadata; every list held here comes from it.
     */
    private DatabaseSchema databaseSchema;
    /**
     * Null until getSchemaList first succeeds.
     */
    private List<Schema> schemaList;
    /**
     * Caches keyed by the Schema or Table object passed in; an entry is added only after its fetch
     * and filtering succeed.
     */
    private Map<Schema, List<Table>> tableListMap = new HashMap<Schema, List<Table>>();
    private Map<Table, List<Column>> columnListMap = new HashMap<Table, List<Column>>();

    public DatabaseSchemaSearcher(DatabaseSchema databaseSchema)
    {
        this.databaseSchema = databaseSchema;
    }

    public List<Column> getColumnList(Table table)
    {
        List<Column> list;

        if (this.columnListMap.containsKey(table))
            list = this.columnListMap.get(table);
        else
        {
            try
            {
                // A null catalog and a null column pattern do not narrow the search. The names
                // are passed as patterns, where '_' matches any character, so columns of other
                // tables are dropped.
                list = this.databaseSchema.getColumns(null, table.getTableSchem(), table.getTableName(), null);
                // Iterator.remove lets rows be dropped from the list while it is being walked.
                for (Iterator<Column> it = list.iterator(); it.hasNext();)
                {
                    Column c = it.next();
                    // The table name must match exactly, case included, while the schema is
                    // compared with Objects.equals so a null schema on both sides still counts as
                    // a match.
                    if (!table.getTableName().equals(c.getTableName()) || !Objects.equals(table.getTableSchem(), c.getTableSchem()))
                        it.remove();
                }
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }

            this.columnListMap.put(table, list);
        }

        return list;
    }

    public List<Schema> getSchemaList()
    {
        // The first successful call fills the list, and later calls return that same list object.
        if (this.schemaList == null)
        {
            try
            {
                this.schemaList = this.databaseSchema.getSchemas();
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }

        return this.schemaList;
    }

    public List<Table> getTableList(Schema schema)
    {
        List<Table> list;

        if (this.tableListMap.containsKey(schema))
            list = this.tableListMap.get(schema);
        else
        {
            try
            {
                // Only objects of type TABLE are listed, so views and other types are never
                // searched. Tables of other schemas that the name matches as a pattern are dropped.
                list = this.databaseSchema.getTables(null, schema.getTableSchem(), null, new String[]{"TABLE"});
                for (Iterator<Table> it = list.iterator(); it.hasNext();)
                {
                    if (!Objects.equals(schema.getTableSchem(), it.next().getTableSchem()))
                        it.remove();
                }
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }

            this.tableListMap.put(schema, list);
        }

        return list;
    }

    public Schema search(String schemaName)
    {
        List<Schema> schemaList = getSchemaList();

        // Returns the first schema whose name equals schemaName ignoring case, or null when none
        // does; the schema list is loaded on first use.
        for (Schema schema : schemaList)
        {
            if (schema.getTableSchem().compareToIgnoreCase(schemaName) == 0)
                return schema;
        }

        return null;
    }

    public Table search(String schemaName, String tableName)
    {
        // A missing schema ends the search with null before any table list is fetched.
        Schema schema = search(schemaName);

        if (schema == null)
            return null;

        List<Table> tableList = getTableList(schema);

        for (Table table : tableList)
        {
            // Names are compared ignoring case, so "ORDERS" finds a table listed as "orders"; the
            // first match in metadata order wins.
            if (table.getTableName().compareToIgnoreCase(tableName) == 0)
                return table;
        }

        return null;
    }

    public Column search(String schemaName, String tableName, String columnName)
    {
        Table table = search(schemaName, tableName);

        // No column list is fetched unless both the schema and the table were found.
        if (table == null)
            return null;

        List<Column> columnList = getColumnList(table);

        for (Column column : columnList)
        {
            if (column.getColumnName().compareToIgnoreCase(columnName) == 0)
                return column;
        }

        return null;
    }
}
