/*
 * Response with a code, a description, a count string and a list of QuestionBean entries. The
 * count is stored as given and is never compared with the list size. The list starts empty, so
 * getDatas stays non-null unless setDatas is given null.
 */
package com.talvatia.merchant.platform.entity;

import java.util.ArrayList;
import java.util.List;

public class QuestionsEntity extends FyBaseJsonDataInteractEntity {
	String qaCnt;
	String rspCd;
	String rspDesc;
	private List<QuestionBean> datas = new ArrayList<>();

	public List<QuestionBean> getDatas() {
		return datas;
	}

	public String getQaCnt() {
		return qaCnt;
	}

	@Override
	public String getRspCd() {
		return rspCd;
	}

	@Override
	public String getRspDesc() {
		return rspDesc;
	}

	public void setDatas(List<QuestionBean> datas) {
		this.datas = datas;
	}

	public void setQaCnt(String qaCnt) {
		this.qaCnt = qaCnt;
	}

	@Override
	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}

	@Override
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}

}
