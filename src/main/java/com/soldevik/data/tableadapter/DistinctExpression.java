package com.soldevik.data.tableadapter;

/**
 * Over rides the select distinct statement of the sql.
 */
public class DistinctExpression extends SQLExpression
{
}
