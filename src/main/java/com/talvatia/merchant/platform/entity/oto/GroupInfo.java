package com.talvatia.merchant.platform.entity.oto;

import java.io.Serializable;

/**
 * Serializable group record. Keep serialVersionUID unchanged so that copies serialized earlier can
 * still be read.
 */
public class GroupInfo implements Serializable {

	/**
	 * @Fields serialVersionUID
	 */
	private static final long serialVersionUID = -7076975781832505305L;
	/**
	 * @Fields groupId
	 */
	private String groupId;
	/**
	 * @Fields groupNmCn
	 */
	private String groupNmCn;
	/**
	 * @Fields groupNmEn
	 */
	private String groupNmEn;
	/**
	 * @Fields hot
	 */
	private int hot;

	/**
	 * @return the groupId
	 */
	public String getGroupId() {
		return groupId;
	}

	/**
	 * @return the groupNmCn
	 */
	public String getGroupNmCn() {
		return groupNmCn;
	}

	/**
	 * @return the groupNmEn
	 */
	public String getGroupNmEn() {
		return groupNmEn;
	}

	/**
	 * @return the hot
	 */
	public int getHot() {
		// hot is a primitive int, so a group never given a value reads 0, the same as an explicit
		// 0.
		return hot;
	}

	/**
	 * @param groupId
	 *            the groupId to set
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * @param groupNmCn
	 *            the groupNmCn to set
	 */
	public void setGroupNmCn(String groupNmCn) {
		this.groupNmCn = groupNmCn;
	}

	/**
	 * @param groupNmEn
	 *            the groupNmEn to set
	 */
	public void setGroupNmEn(String groupNmEn) {
		this.groupNmEn = groupNmEn;
	}

	/**
	 * @param hot
	 *            the hot to set
	 */
	public void setHot(int hot) {
		this.hot = hot;
	}

}
