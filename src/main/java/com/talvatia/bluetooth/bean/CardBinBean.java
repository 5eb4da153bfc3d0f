/*
 * Carries one card record as fifteen String fields, each starting as the empty string, with a
 * plain getter and setter per field. Setters store values untouched, and thirteen getters trim on
 * every read, while getBank_name and getCard_type return the stored text as is.
 */
package com.talvatia.bluetooth.bean;

public class CardBinBean {

	/**
	 * The empty-string defaults let the trimming getters run on a fresh object without a
	 * NullPointerException; that holds only until a setter stores null.
	 */
	private String card_bin = "";
	private String bin_trk_no = "";
	private String bin_offset = "";
	private String trk2_len = "";
	private String trk3_len = "";
	private String acnt_len = "";
	private String acnt_trk2_offset = "";
	private String acnt_trk3_offset = "";
	private String card_attr = "";
	private String iss_ins_cd = "";
	private String iss_ins_nm = "";
	private String card_chk_alg = "";
	private String card_nm = "";

	private String card_type = "";
	private String bank_name = "";

	/**
	 * Trimming happens at read time, as in every trimming getter here: setAcnt_len(" 19 ") keeps
	 * the spaces in the field and this returns "19", while after setAcnt_len(null) the call to
	 * trim throws NullPointerException.
	 */
	public String getAcnt_len() {

		return acnt_len.trim();
	}

	public String getAcnt_trk2_offset() {
		return acnt_trk2_offset.trim();
	}

	public String getAcnt_trk3_offset() {
		return acnt_trk3_offset.trim();
	}

	/**
	 * Unlike the trimming getters, this returns the field as stored, so surrounding spaces survive
	 * and a null set earlier comes back as null rather than throwing.
	 */
	public String getBank_name() {
		return bank_name;
	}

	public String getBin_offset() {
		return bin_offset.trim();
	}

	public String getBin_trk_no() {
		return bin_trk_no.trim();
	}

	public String getCard_attr() {
		return card_attr.trim();
	}

	public String getCard_bin() {
		return card_bin.trim();
	}

	public String getCard_chk_alg() {
		return card_chk_alg.trim();
	}

	public String getCard_nm() {
		return card_nm.trim();
	}

	public String getCard_type() {
		return card_type;
	}

	public String getIss_ins_cd() {
		return iss_ins_cd.trim();
	}

	public String getIss_ins_nm() {
		return iss_ins_nm.trim();
	}

	public String getTrk2_len() {
		return trk2_len.trim();
	}

	public String getTrk3_len() {
		return trk3_len.trim();
	}

	public void setAcnt_len(String acnt_len) {
		this.acnt_len = acnt_len;
	}

	public void setAcnt_trk2_offset(String acnt_trk2_offset) {
		this.acnt_trk2_offset = acnt_trk2_offset;
	}

	public void setAcnt_trk3_offset(String acnt_trk3_offset) {
		this.acnt_trk3_offset = acnt_trk3_offset;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public void setBin_offset(String bin_offset) {
		this.bin_offset = bin_offset;
	}

	public void setBin_trk_no(String bin_trk_no) {
		this.bin_trk_no = bin_trk_no;
	}

	public void setCard_attr(String card_attr) {
		this.card_attr = card_attr;
	}

	public void setCard_bin(String card_bin) {
		this.card_bin = card_bin;
	}

	public void setCard_chk_alg(String card_chk_alg) {
		this.card_chk_alg = card_chk_alg;
	}

	public void setCard_nm(String card_nm) {
		this.card_nm = card_nm;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public void setIss_ins_cd(String iss_ins_cd) {
		this.iss_ins_cd = iss_ins_cd;
	}

	public void setIss_ins_nm(String iss_ins_nm) {
		this.iss_ins_nm = iss_ins_nm;
	}

	public void setTrk2_len(String trk2_len) {
		this.trk2_len = trk2_len;
	}

	public void setTrk3_len(String trk3_len) {
		this.trk3_len = trk3_len;
	}

}
