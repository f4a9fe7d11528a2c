/*
 * Declares a single callback, setCount, that receives an int named pageTab.
 */
package com.alvanix.fragment;

public interface setPageCount {
	public void setCount(int pageTab);
}
