package com.soldevik.data.tableadapter;

import java.util.List;

/**
 * Overrides the where clause in the SQL.
 */
public class FilterExpression extends SQLExpression
{
    /**
     * Initializes an instance with the given expression.
     * @param expression The where clause without the where keyword.
     */
    public FilterExpression(String expression)
    {
        // Without types this filter carries no parameters, and SQLExpressionManager does not add
        // it to its value expressions.
        super(expression);
    }

    /**
     * Initializes an instance with the given expression, SQL types and values
     * @param expression The where clause without the where keyword.
     * @param types The SQL types of the parameter in the where clause.
     * @param values The values of the parameter in the where clause.
     */
    public FilterExpression(String expression, int[] types, String[] values)
    {
        // A non-empty types array makes this filter add its parameters after those of the update
        // and join expressions.
        super(expression, types, values);
    }

    /**
     * Initializes an instance with the given expression, SQL types and values
     * @param expression The where clause without the where keyword.
     * @param typeList The SQL types of the parameter in the where clause.
     * @param valueList The values of the parameter in the where clause.
     */
    public FilterExpression(String expression, List<Integer> typeList, List<String> valueList)
    {
        super(expression, typeList, valueList);
    }

    /**
     * Initializes an instance with the given relation, expression.
     * @param logicalAnd The amp between the current expression and other filter expressions.
     * @param expression The where clause without the where keyword.
     */
    public FilterExpression(boolean logicalAnd, String expression)
    {
        super(expression);
        // A filter whose expression is empty is dropped by SQLExpressionManager, whatever its flag
        // or parameters.
        this.logicalAnd = logicalAnd;
    }

    /**
     * Initializes an instance with the given relation, expression and types.
     * @param logicalAnd The amp between the current expression and other filter expressions.
     * @param expression The where clause without the where keyword.
     * @param types The SQL types of the parameter in the where clause.
     * @param values The values of the parameter in the where clause.
     */
    public FilterExpression(boolean logicalAnd, String expression, int[] types, String[] values)
    {
        super(expression, types, values);
        this.logicalAnd = logicalAnd;
    }

    /**
     * Initializes an instance with the given relation, expression and types.
     * @param logicalAnd The amp between the current expression and other filter expressions.
     * @param expression The where clause without the where keyword.
     * @param typeList The SQL types of the parameter in the where clause.
     * @param valueList The values of the parameter in the where clause.
     */
    public FilterExpression(boolean logicalAnd, String expression, List<Integer> typeList, List<String> valueList)
    {
        super(expression, typeList, valueList);
        this.logicalAnd = logicalAnd;
    }

    /**
     * Defaults to true. Constructors without a logicalAnd argument keep that value.
     */
    protected boolean logicalAnd = true;
}
