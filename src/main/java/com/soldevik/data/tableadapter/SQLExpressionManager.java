/*
 * Sorts a set of SQLExpression objects by kind and merges their parameters into complete value
 * groups. The constructor keeps one DISTINCT, one UPDATE and one sort expression, and lists the
 * joins and filters. Parameterized update, join and filter expressions are then gathered in that
 * order, which fixes the order of all parameter types and values. Each combined value group takes
 * one value group from every parameterized expression, so the number of groups is the product of
 * their group counts.
 */
package com.soldevik.data.tableadapter;

import com.soldevik.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A utility class to manage SQLExpressions.
 */
public class SQLExpressionManager
{
    /**
     * Creates an instance with a list of expressions.
     * @param expressions The expression list.
     */
    public SQLExpressionManager(SQLExpression... expressions)
    {
        // Update, join, filter and sort expressions whose text Util.isEmpty reports empty are
        // dropped, and plain SQLExpression objects match no branch; a DISTINCT expression is kept
        // without any text. Given more than once, the last update, sort or distinct expression
        // wins, while joins and filters keep their order.
        for (SQLExpression expression : expressions)
        {
            if (expression instanceof DistinctExpression)
                this.distinctExpression = (DistinctExpression) expression;
            else if (expression instanceof UpdateExpression && !Util.isEmpty(expression.expression))
                this.updateExpression = (UpdateExpression) expression;
            else if (expression instanceof JoinExpression && !Util.isEmpty(expression.expression))
                this.joinExpressionList.add((JoinExpression) expression);
            else if (expression instanceof FilterExpression && !Util.isEmpty(expression.expression))
                this.filterExpressionList.add((FilterExpression) expression);
            else if (expression instanceof SortExpression && !Util.isEmpty(expression.expression))
                this.sortExpression = (SortExpression) expression;
        }

        // UPDATE
        if (this.updateExpression != null && this.updateExpression.typeList != null)
            this.valueExpressionList.add(this.updateExpression);

        // JOIN
        for (SQLExpression expression : this.joinExpressionList)
        {
            // An expression built without types has a null typeList and adds no parameters.
            if (expression.typeList != null)
                this.valueExpressionList.add(expression);
        }

        // FILTER
        for (SQLExpression expression : this.filterExpressionList)
        {
            if (expression.typeList != null)
                this.valueExpressionList.add(expression);
        }

        // With no parameterized expression, typeList stays null and valueGroupCount stays 0, so
        // hasParameters() returns false.
        if (this.valueExpressionList.size() <= 0)
            return;

        this.typeList = new ArrayList<Integer>();
        this.valueGroupCount = 1;

        for (SQLExpression expression : this.valueExpressionList)
        {
            this.typeList.addAll(expression.typeList);
            // Example: a join with 2 value groups and a filter with 3 give 2 × 3 = 6 combined
            // groups.
            this.valueGroupCount *= expression.valueGroupList.size();
        }
    }

    public DistinctExpression getDistinctExpression()
    {
        return this.distinctExpression;
    }

    public List<FilterExpression> getFilterExpressionList()
    {
        return this.filterExpressionList;
    }

    public List<JoinExpression> getJoinExpressionList()
    {
        return this.joinExpressionList;
    }

    public SortExpression getSortExpression()
    {
        return this.sortExpression;
    }

    public List<Integer> getTypeList()
    {
        return this.typeList;
    }

    public UpdateExpression getUpdateExpression()
    {
        return this.updateExpression;
    }

    public boolean hasParameters()
    {
        // True exactly when at least one kept update, join or filter expression was built with
        // types.
        if (this.typeList == null)
            return false;

        return true;
    }

    /**
     * Returns one of the value group, the value groups are generated based on value group in each SQLExpression.
     * @param index The zero based index of the value group to generate.
     * @return The value group.
     */
    public List<String> getValueGroup(int index)
    {
        // Initialize value group indices.
        int valueGroupIndices[] = new int[this.valueExpressionList.size()];
        // Index must be below getValueGroupCount() and hasParameters() must be true, since
        // typeList sizes the result.
        Arrays.fill(valueGroupIndices, 0);

        // Initialize value group counts.
        int valueGroupCounts[] = new int[this.valueExpressionList.size()];

        for (int i = 0; i < this.valueExpressionList.size(); ++i)
        {
            SQLExpression expression = this.valueExpressionList.get(i);
            valueGroupCounts[i] = expression.valueGroupList.size();
        }

        // Simulate increment 'index' times.
        for (int i = 0; i < index; ++i)
        {
            // Increment the first.
            ++valueGroupIndices[0];

            // Makes sure every incrementation won't exceed the last count of the 'valueGroupCounts'
            for (int j = 0; j < valueGroupIndices.length; ++j)
            {
                // The indices act as a mixed-base counter with the first expression changing
                // fastest. With counts [2, 3] and index 3: step 1 gives [1, 0], step 2 gives [2,
                // 0], which carries to [0, 1], and step 3 gives [1, 1].
                if (valueGroupIndices[j] >= valueGroupCounts[j])
                {
                    // Carry
                    ++valueGroupIndices[j + 1];

                    // Reset the current one.
                    valueGroupIndices[j] = 0;
                }
                else
                    break;
            }
        }

        // Generates new value group.
        List<String> valueGroup = new ArrayList<String>(this.typeList.size());

        for (int i = 0; i < this.valueExpressionList.size(); ++i)
        {
            SQLExpression expression = this.valueExpressionList.get(i);
            // Values are appended in valueExpressionList order, update then joins then filters,
            // matching the order of typeList.
            List<String> list = expression.valueGroupList.get(valueGroupIndices[i]);
            valueGroup.addAll(list);
        }

        return valueGroup;
    }

    public int getValueGroupCount()
    {
        return this.valueGroupCount;
    }

    private DistinctExpression distinctExpression;
    private UpdateExpression updateExpression;
    private List<JoinExpression> joinExpressionList = new ArrayList<JoinExpression>();
    private List<FilterExpression> filterExpressionList = new ArrayList<FilterExpression>();
    private SortExpression sortExpression;
    private List<SQLExpression> valueExpressionList = new ArrayList<SQLExpression>();
    private List<Integer> typeList;
    /**
     * Product of the value group counts of every parameterized expression; 0 when there are none.
     */
    private int valueGroupCount = 0;
}
