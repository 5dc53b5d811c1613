package com.soldevik.data.tableadapter;

/**
 * Overrides a order by clasue in SQL.
 */
public class SortExpression extends SQLExpression
{
    /**
     * Initializes an instance with the given expression.
     * @param expression The order by clause without the order by keyword.
     */
    public SortExpression(String expression)
    {
        // Sort expressions never supply parameters, and the manager keeps only the last one
        // passed.
        super(expression);
    }
}
