/*
 * Empty subclass; every field and accessor comes from the base entity.
 */
package com.talvatia.merchant.platform.entity;

public class ModifyPasswordResult extends FyBaseJsonDataInteractEntity {

	public ModifyPasswordResult() {
		super();
	}
}
