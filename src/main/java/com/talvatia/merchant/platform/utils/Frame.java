/*
 * Pairs a byte array with its Size; BufferQueue holds these.
 */
package com.talvatia.merchant.platform.utils;

public class Frame
{
	public byte[] data;
	public Size meta;
}
