/*
 * One-method interface for anything that can supply its text.
 */
package com.talvatia.merchant.platform.utils;

public interface TextProvider{
	public String getText();
}
