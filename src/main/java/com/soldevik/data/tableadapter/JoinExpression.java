package com.soldevik.data.tableadapter;

import java.util.List;

/**
 * Overrides a join clause in the SQL.
 */
public class JoinExpression extends SQLExpression
{
    public JoinExpression(String expression)
    {
        // A join with no parameters. The manager keeps joins in argument order, and their
        // parameters follow the update's and precede the filters'.
        super(expression);
    }

    /**
     * Creates an instance with the given expression and SQL types
     * @param expression The expression after join (exluding JOIN keyword).
     * @param types The data types of the parameters.
     * @param values The parameter values.
     */
    public JoinExpression(String expression, int[] types, String[] values)
    {
        super(expression, types, values);
    }

    /**
     * Creates an instance with the given expression and values
     * @param expression The expression after join (exluding JOIN keyword).
     * @param typeList The data types of the parameters
     * @param valueList The parameter values.
     */
    public JoinExpression(String expression, List<Integer> typeList, List<String> valueList)
    {
        super(expression, typeList, valueList);
    }
}
