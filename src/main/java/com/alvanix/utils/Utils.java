/*
 * Holds one process-wide static int, isoncolor, which starts at zero.
 */
package com.alvanix.utils;

public class Utils {

	public static int isoncolor;
}
