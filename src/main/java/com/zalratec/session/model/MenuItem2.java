package com.zalratec.session.model;

import java.util.List;

/**
 * One entry of a menu shown on the terminal: a code, a title and, for a group, its entries.
 * setValue replaces the code, so a result item carries the chosen code (or none).
 */
public class MenuItem2 {

	private String code;
	private boolean group;
	private String title;
	private List<MenuItem2> children;

	public MenuItem2() {
	}

	public MenuItem2(String code, boolean group, String title, List<MenuItem2> children) {
		this.code = code;
		this.group = group;
		this.title = title;
		this.children = children;
	}

	public String getTitle() {
		return title;
	}

	public boolean hasChildren() {
		return group;
	}

	public List<MenuItem2> getChildren() {
		return children;
	}

	public void setChildren(List<MenuItem2> children) {
		this.children = children;
	}

	public void setValue(String code) {
		this.code = code;
	}

	public String getSelectedCode() {
		return code;
	}
}
