package com.soldevik.data.tableadapter;

/**
 * Overrides an inner join clause in the SQL.
 */
public class InnerJoinExpression extends JoinExpression
{
    /**
     * Creates an inner join instance with the given expression.
     * @param expression The expression after inner join keyword (separated by space).
     */
    public InnerJoinExpression(String expression)
    {
        // Carries no parameters. Use the typed JoinExpression constructors when bound values are
        // needed.
        super(expression);
    }
}
