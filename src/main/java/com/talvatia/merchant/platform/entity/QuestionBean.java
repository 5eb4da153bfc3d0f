/*
 * Holds one question entry as three strings, seq, q and a, filled by the three-argument
 * constructor or by setters; QuestionsEntity carries a list of these.
 */
package com.talvatia.merchant.platform.entity;

public class QuestionBean {
	String seq;
	String q;
	String a;

	public QuestionBean() {
		super();
	}

	public QuestionBean(String seq, String q, String a) {
		super();
		this.seq = seq;
		this.q = q;
		this.a = a;
	}

	public String getA() {
		return a;
	}

	public String getQ() {
		return q;
	}

	public String getSeq() {
		return seq;
	}

	public void setA(String a) {
		this.a = a;
	}

	public void setQ(String q) {
		this.q = q;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

}
