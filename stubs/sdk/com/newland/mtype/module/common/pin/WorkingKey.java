/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: names a working key by its index. */
package com.newland.mtype.module.common.pin;

public class WorkingKey {
	private final int index;

	public WorkingKey(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
