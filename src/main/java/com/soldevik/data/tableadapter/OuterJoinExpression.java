package com.soldevik.data.tableadapter;

/**
 * Overrides an outer join clause in the SQL.
 */
public class OuterJoinExpression extends JoinExpression
{
    /**
     * Initializes an instance with the given expression.
     * @param expression The expression after OUTER JOIN keyword.
     */
    public OuterJoinExpression(String expression)
    {
        // Carries no parameters and is collected with the other joins.
        super(expression);
    }
}
