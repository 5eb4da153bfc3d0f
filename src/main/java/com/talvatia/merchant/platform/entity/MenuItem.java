/*
 * Pairs an integer itemId, a display title and an icon resource ID with an Intent and an arbitrary
 * tag object, describing one button or data entry. All values are supplied to the constructor and
 * can be replaced later through the setters, and nothing is validated.
 */
package com.talvatia.merchant.platform.entity;

import android.content.Intent;

/**
 * 描述：展示按钮和数据内容对象
 */
public class MenuItem {
	private int itemId;

	private String title;
	
	private int icon;

	/**
	 * May be null; this class only stores the Intent and never starts it.
	 */
	private Intent intent;

	/**
	 * Holds any caller-chosen object; its type is not checked, so readers must cast it themselves.
	 */
	private Object tag;

	public MenuItem(int itemId, String title, int icon, Intent intent, Object tag) {
		super();
		this.itemId = itemId;
		this.title = title;
		this.icon = icon;
		this.intent = intent;
		this.tag = tag;
	}

	public int getIcon() {
		return icon;
	}

	public Intent getIntent() {
		return intent;
	}

	public int getItemId() {
		return itemId;
	}

	public Object getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
