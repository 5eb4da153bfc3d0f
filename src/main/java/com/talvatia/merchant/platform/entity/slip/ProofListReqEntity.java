/*
 * Request body for a paged list query: string start and end dates, a type string, an int page_size
 * and a cursor_id string, added to the fields inherited from FyBaseJsonDataInteractEntity.
 */
package com.talvatia.merchant.platform.entity.slip;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

// 小票上传里面查询小票列表
public class ProofListReqEntity extends FyBaseJsonDataInteractEntity{
	private String start_date;//开始时间
	private String end_date;//结束时间
	private String type;
	/**
	 * Because this is an int it is 0 unless setPage_size is called, and no lower or upper bound is
	 * checked here.
	 */
	private int page_size;//每页多少条
	/**
	 * Stays null until it is set; nothing in this class fills it in from a previous response.
	 */
	private String cursor_id;
	public String getCursor_id() {
		return cursor_id;
	}
	public String getEnd_date() {
		return end_date;
	}
	public int getPage_size() {
		return page_size;
	}
	public String getStart_date() {
		return start_date;
	}
	public String getType() {
		return type;
	}
	public void setCursor_id(String cursor_id) {
		this.cursor_id = cursor_id;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public void setType(String type) {
		this.type = type;
	}
}
