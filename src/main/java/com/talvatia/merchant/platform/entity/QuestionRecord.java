/*
 * Holds the same three strings as QuestionBean, seq, q and a, with the same constructors and
 * accessors. It is a separate type, so values of the two classes cannot be assigned to each other.
 */
package com.talvatia.merchant.platform.entity;

public class QuestionRecord {

	String seq;
	String q;
	String a;

	public QuestionRecord() {
		super();
	}

	public QuestionRecord(String seq, String q, String a) {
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
