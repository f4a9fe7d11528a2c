/*
 * Holds tab, type and choice indexes; the constructor takes tab first, and Copy passes them in
 * that order.
 */
package com.alvanix.db.product.kleurdiagnosis;

public class Selection {

	public int Type;
	public int Tab;
	public int Choice;

	public Selection(final int tab, final int type, final int choice)
	{
		this.Tab = tab;
		this.Type = type;
		this.Choice = choice;
	}

	public Selection Copy()
	{
		return new Selection(Tab, Type, Choice);
	}
}
