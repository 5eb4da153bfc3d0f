/*
 * Holds the form values sent with a finance material upload: action and sub type, place details
 * such as type, area and rent amount, a file name, and a combined longiLatiTude string. It is a
 * plain bean with no base type. Every field is a String that is neither parsed nor checked here.
 */
package com.talvatia.merchant.platform.entity.finance;

public class FinanceUploadRequestEntity {

	/**
	 * Neither constructor sets loanFlag or queryFlag, so they stay null unless their setters are
	 * called.
	 */
	String loanFlag;
	String queryFlag;
	String actionTypeOp;
	String subtype;
	String placeType;
	String contractValid;
	String placeArea;
	String placeRentAmount;
	String fileName;
	/**
	 * Longitude and latitude travel together in this one String; this class defines no separator
	 * or format for it.
	 */
	String longiLatiTude;

	public FinanceUploadRequestEntity() {
		super();
	}

	/**
	 * The eight String parameters are bound by position, from actionTypeOp through to
	 * longiLatiTude, so swapping two of them compiles without error.
	 */
	public FinanceUploadRequestEntity(String actionTypeOp, String subtype,
			String placeType, String contractValid, String placeArea,
			String placeRentAmount, String fileName, String longiLatiTude) {
		super();
		this.actionTypeOp = actionTypeOp;
		this.subtype = subtype;
		this.placeType = placeType;
		this.contractValid = contractValid;
		this.placeArea = placeArea;
		this.placeRentAmount = placeRentAmount;
		this.fileName = fileName;
		this.longiLatiTude = longiLatiTude;
	}

	public String getActionTypeOp() {
		return actionTypeOp;
	}

	public String getContractValid() {
		return contractValid;
	}

	public String getFileName() {
		return fileName;
	}

	public String getLoanFlag() {
		return loanFlag;
	}

	public String getLongiLatiTude() {
		return longiLatiTude;
	}

	public String getPlaceArea() {
		return placeArea;
	}

	public String getPlaceRentAmount() {
		return placeRentAmount;
	}

	public String getPlaceType() {
		return placeType;
	}

	public String getQueryFlag() {
		return queryFlag;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setActionTypeOp(String actionTypeOp) {
		this.actionTypeOp = actionTypeOp;
	}

	public void setContractValid(String contractValid) {
		this.contractValid = contractValid;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setLoanFlag(String loanFlag) {
		this.loanFlag = loanFlag;
	}

	public void setLongiLatiTude(String longiLatiTude) {
		this.longiLatiTude = longiLatiTude;
	}

	public void setPlaceArea(String placeArea) {
		this.placeArea = placeArea;
	}

	public void setPlaceRentAmount(String placeRentAmount) {
		this.placeRentAmount = placeRentAmount;
	}

	public void setPlaceType(String placeType) {
		this.placeType = placeType;
	}

	public void setQueryFlag(String queryFlag) {
		this.queryFlag = queryFlag;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}
}
