/*
 * Inert LocalFunction: perform does nothing and returns false, status and extra value always read
 * 0, and their setters are ignored. Titles and icons come from per-type SparseArrays that this
 * class never fills, so they return null, and code stays 0.
 */
package com.talvatia.merchant.platform.utils.localfunction;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import java.util.Map;

public class EmptyLocalFunction implements LocalFunction {
	
	private int code;
	private final SparseArray<String> titles = new SparseArray<String>();
	private final SparseArray<Drawable> icons = new SparseArray<Drawable>();

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public String getTitle(int typeId) {
		return titles.get(typeId);
	}

	@Override
	public void setExtraValue(Object value) {
		
	}

	@Override
	public boolean perform(Map params) {
		return false;
	}

	@Override
	public int getExtraValue() {
		return 0;
	}

	@Override
	public Drawable getIcon(int typeId) {
		return icons.get(typeId);
	}

	@Override
	public void setStatus(Object status) {}

	@Override
	public int getStatus() {
		return 0;
	}

}
