package com.soldevik.data.tableadapter;

/**
 * Overrides a left join clause in the SQL.
 */
public class LeftJoinExpression extends JoinExpression
{
    /**
     * Creates a left join instance with the given expression.
     * @param expression The expression after left join keyword (separated by space).
     */
    public LeftJoinExpression(String expression)
    {
        // Being a JoinExpression, it is collected with the other joins in argument order.
        super(expression);
    }
}
