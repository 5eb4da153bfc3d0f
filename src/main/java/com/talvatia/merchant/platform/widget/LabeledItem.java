package com.talvatia.merchant.platform.widget;

/**
 * 具名项
 *
 */
public class LabeledItem {
	private int id;
	private String name;
	private String remark;

	/**
	 * Leaves name and remark null. The two-argument constructor sets remark to an empty string
	 * instead, so readers of remark must handle both.
	 */
	public LabeledItem() {
		super();
	}
	/**
	 * @param id
	 * @param name
	 */
	public LabeledItem(int id, String name) {
		super();
		this.id = id;
		this.name = name;
		remark = "";
	}
	/**
	 * @param id
	 * @param name
	 * @param remark
	 */
	public LabeledItem(int id, String name, String remark) {
		super();
		this.id = id;
		this.name = name;
		this.remark = remark;
	}
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}


}
