/*
 * Holds a type and a text pair; Copy returns a new instance with the same two references.
 */
package com.alvanix.db.product.kleurdiagnosis;

public class Result
{
	public String Type;
	public String Text;
	
	public Result(final String type, final String text)
	{
		this.Type = type;
		this.Text = text;
	}
	
	public Result Copy()
	{
		return new Result(Type, Text);
	}
}
