package com.soldevik.data.tableadapter;

import java.util.List;

/**
 * Overrides updating clause in the SQL.
 */
public class UpdateExpression extends SQLExpression
{
    /**
     * Initializes an instance with the given expression and types.
     * @param expression The update clause without the SET keyword.
     * @param types The data types of the parameters.
     * @param values The values of the parameters.
     */
    public UpdateExpression(String expression, int[] types, String[] values)
    {
        // The update's parameters come first in the combined list built by SQLExpressionManager,
        // before those of joins and filters.
        super(expression, types, values);
    }

    /**
     * Initializes an instance with the given expression and types.
     * @param expression The update clause without the SET keyword.
     * @param typeList The data types of the parameters.
     * @param valueList The values of the parameters.
     */
    public UpdateExpression(String expression, List<Integer> typeList, List<String> valueList)
    {
        super(expression, typeList, valueList);
    }
    
    /**
     * Initializes an instance with the given expression.
     * @param expression The update clause without the SET keyword.
     */
    public UpdateExpression(String expression)
    {
        // Without types the update adds no parameters. An empty expression makes the manager
        // ignore it entirely.
        super(expression);
    }
}
