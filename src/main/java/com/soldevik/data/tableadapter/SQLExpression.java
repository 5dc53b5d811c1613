package com.soldevik.data.tableadapter;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base class for overriding a SQL clause in the Table Adapter.
 */
public class SQLExpression
{
    /**
     * Creates an instance without expression.
     */
    public SQLExpression()
    {
    }

    /**
     * Creates an instance with the given expression in the SQL clause
     * @param expression The expression of the SQL clause without the keyword.
     */
    public SQLExpression(String expression)
    {
        this.expression = expression;
    }

    /**
     * Creates an instance with the given expression, parameter types and values.
     * @param expression The expression in the SQL clause without the keyword.
     * @param types The data types of the parameters.
     * @param values The parameter values.
     */
    public SQLExpression(String expression, int[] types, String[] values)
    {
        this.expression = expression;

        // With no types, typeList and valueGroupList stay null and values is ignored.
        // addValueGroup must not be called on such an instance.
        if (types == null || types.length <= 0)
            return;

        this.typeList = new ArrayList<Integer>(types.length);

        for (int type : types)
        {
            // Types.NULL is stored as VARCHAR. The List constructor copies types without this
            // mapping.
            if (type == Types.NULL)
                type = Types.VARCHAR;

            this.typeList.add(type);
        }

        // The values given here become group 0, and further groups are appended with
        // addValueGroup.
        this.valueGroupList = new ArrayList<List<String>>(1);

        addValueGroup(values);
    }

    /**
     * Creates an instance with the given expression, parameter types and values.
     * @param expression The expression of the SQL clause without the keyword.
     * @param typeList The data types of the parameters.
     * @param valueList The parameter values.
     */
    public SQLExpression(String expression, List<Integer> typeList, List<String> valueList)
    {
        this.expression = expression;

        if (typeList == null || typeList.size() <= 0)
            return;

        this.typeList = new ArrayList<Integer>(typeList.size());
        // The types are copied, so later changes to the caller's list are not seen here.
        this.typeList.addAll(typeList);
        this.valueGroupList = new ArrayList<List<String>>(1);

        addValueGroup(valueList);
    }

    /**
     * Creates a new value group. All values will be inlucded in the argument.
     * @param valueList The value list of the current group.
     */
    public void addValueGroup(List<String> valueList)
    {
        // The list is stored as given, not copied. Nothing checks that its size matches the number
        // of types.
        this.valueGroupList.add(valueList);
    }

    /**
     * Creates a new value group. All values will be inlucded in the argument.
     * @param values The value array of the current group.
     */
    public void addValueGroup(String values[])
    {
        // Arrays.asList is a fixed-size view backed by values, so later changes to the array show
        // through.
        addValueGroup(Arrays.asList(values));
    }

    /**
     * Returns the expression
     */
    public String getExpression()
    {
        return this.expression;
    }

    protected String expression;
    protected List<Integer> typeList;
    protected List<List<String>> valueGroupList;
}
