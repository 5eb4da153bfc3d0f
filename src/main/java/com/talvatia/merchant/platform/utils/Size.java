/*
 * Plain mutable width and height pair, used as Frame's meta.
 */
package com.talvatia.merchant.platform.utils;

public class Size
{
	public int width;
	public int height;
}
