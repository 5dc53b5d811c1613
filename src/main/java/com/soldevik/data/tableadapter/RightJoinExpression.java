package com.soldevik.data.tableadapter;

/**
 * Overrides a right join clause in the SQL.
 */
public class RightJoinExpression extends JoinExpression
{
    /**
     * Creates a right join instance with the given expression.
     * @param expression The expression after RIGHT JOIN Keyword.
     */
    public RightJoinExpression(String expression)
    {
        // Carries no parameters and is collected with the other joins in argument order.
        super(expression);
    }
}
