/*
 * Holds the reply to an upload query. It carries merchant code and name, a response code and
 * description, and the place details also found in FinanceUploadRequestEntity. It also has picture
 * fields for identity cards, place certificates, door, cash desk and indoor views, and
 * supplementary material. Every value is a String that the class stores and returns unchecked. It
 * extends the base interaction type and overrides its rspCd and rspDesc accessors to read and
 * write the fields declared here.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class FinanceUploadResponseEntity extends FyBaseJsonDataInteractEntity {

	/**
	 * Fields have no access modifier, so code in the same package can set them directly, bypassing
	 * the setters.
	 */
	String mchntCd;
	String mchntName;
	String rspCd;
	String rspDesc;
	/**
	 * The picture fields only hold Strings; this class neither loads nor checks what each one
	 * refers to.
	 */
	String idCardPic;
	String idCardBackPic;
	String idCardAndPersonPic;
	/**
	 * Place certificate pictures use six numbered slots, 1 to 6. Each slot stays null when the
	 * object is built empty; otherwise it takes whatever the constructor receives for it.
	 */
	String placeCertPic1;
	String placeCertPic2;
	String placeCertPic3;
	String placeCertPic4;
	String placeCertPic5;
	String placeCertPic6;
	/**
	 * placeType, contractValid, placeArea and placeRentAmount share names with fields of
	 * FinanceUploadRequestEntity, but no code here copies values between the two classes.
	 */
	String placeType;
	String contractValid;
	String placeArea;
	String placeRentAmount;
	String placeDoorHeaderPic;
	String placeDoorFrontPic;
	String placeCashDeskPic;
	String placeIndoorPic1;
	String placeIndoorPic2;
	/**
	 * Supplementary material pictures have four numbered slots, 1 to 4.
	 */
	String supplyMaterPic1;
	String supplyMaterPic2;
	String supplyMaterPic3;
	String supplyMaterPic4;

	/**
	 * Leaves all twenty-six fields null, for code that fills the object through setters.
	 */
	public FinanceUploadResponseEntity() {
		super();
	}

	/**
	 * Takes all twenty-six values by position, in field declaration order. Since every parameter
	 * is a String, passing placeCertPic2 where placeCertPic1 belongs compiles without error and
	 * silently fills the wrong slot.
	 */
	public FinanceUploadResponseEntity(String mchntCd, String mchntName,
			String rspCd, String rspDesc, String idCardPic,
			String idCardBackPic, String idCardAndPersonPic,
			String placeCertPic1, String placeCertPic2, String placeCertPic3,
			String placeCertPic4, String placeCertPic5, String placeCertPic6,
			String placeType, String contractValid, String placeArea,
			String placeRentAmount, String placeDoorHeaderPic,
			String placeDoorFrontPic, String placeCashDeskPic,
			String placeIndoorPic1, String placeIndoorPic2,
			String supplyMaterPic1, String supplyMaterPic2,
			String supplyMaterPic3, String supplyMaterPic4) {
		super();
		this.mchntCd = mchntCd;
		this.mchntName = mchntName;
		this.rspCd = rspCd;
		this.rspDesc = rspDesc;
		this.idCardPic = idCardPic;
		this.idCardBackPic = idCardBackPic;
		this.idCardAndPersonPic = idCardAndPersonPic;
		this.placeCertPic1 = placeCertPic1;
		this.placeCertPic2 = placeCertPic2;
		this.placeCertPic3 = placeCertPic3;
		this.placeCertPic4 = placeCertPic4;
		this.placeCertPic5 = placeCertPic5;
		this.placeCertPic6 = placeCertPic6;
		this.placeType = placeType;
		this.contractValid = contractValid;
		this.placeArea = placeArea;
		this.placeRentAmount = placeRentAmount;
		this.placeDoorHeaderPic = placeDoorHeaderPic;
		this.placeDoorFrontPic = placeDoorFrontPic;
		this.placeCashDeskPic = placeCashDeskPic;
		this.placeIndoorPic1 = placeIndoorPic1;
		this.placeIndoorPic2 = placeIndoorPic2;
		this.supplyMaterPic1 = supplyMaterPic1;
		this.supplyMaterPic2 = supplyMaterPic2;
		this.supplyMaterPic3 = supplyMaterPic3;
		this.supplyMaterPic4 = supplyMaterPic4;
	}

	public String getContractValid() {
		return contractValid;
	}

	public String getIdCardAndPersonPic() {
		return idCardAndPersonPic;
	}

	public String getIdCardBackPic() {
		return idCardBackPic;
	}

	public String getIdCardPic() {
		return idCardPic;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public String getMchntName() {
		return mchntName;
	}

	public String getPlaceArea() {
		return placeArea;
	}

	public String getPlaceCashDeskPic() {
		return placeCashDeskPic;
	}

	public String getPlaceCertPic1() {
		return placeCertPic1;
	}

	public String getPlaceCertPic2() {
		return placeCertPic2;
	}

	public String getPlaceCertPic3() {
		return placeCertPic3;
	}

	public String getPlaceCertPic4() {
		return placeCertPic4;
	}

	public String getPlaceCertPic5() {
		return placeCertPic5;
	}

	public String getPlaceCertPic6() {
		return placeCertPic6;
	}

	public String getPlaceDoorFrontPic() {
		return placeDoorFrontPic;
	}

	public String getPlaceDoorHeaderPic() {
		return placeDoorHeaderPic;
	}

	public String getPlaceIndoorPic1() {
		return placeIndoorPic1;
	}

	public String getPlaceIndoorPic2() {
		return placeIndoorPic2;
	}

	public String getPlaceRentAmount() {
		return placeRentAmount;
	}

	public String getPlaceType() {
		return placeType;
	}

	/**
	 * Overrides the base accessor, so a caller holding the base type reads this class's rspCd
	 * field.
	 */
	@Override
	public String getRspCd() {
		return rspCd;
	}

	@Override
	public String getRspDesc() {
		return rspDesc;
	}

	public String getSupplyMaterPic1() {
		return supplyMaterPic1;
	}

	public String getSupplyMaterPic2() {
		return supplyMaterPic2;
	}

	public String getSupplyMaterPic3() {
		return supplyMaterPic3;
	}

	public String getSupplyMaterPic4() {
		return supplyMaterPic4;
	}

	public void setContractValid(String contractValid) {
		this.contractValid = contractValid;
	}

	public void setIdCardAndPersonPic(String idCardAndPersonPic) {
		this.idCardAndPersonPic = idCardAndPersonPic;
	}

	public void setIdCardBackPic(String idCardBackPic) {
		this.idCardBackPic = idCardBackPic;
	}

	public void setIdCardPic(String idCardPic) {
		this.idCardPic = idCardPic;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setMchntName(String mchntName) {
		this.mchntName = mchntName;
	}

	public void setPlaceArea(String placeArea) {
		this.placeArea = placeArea;
	}

	public void setPlaceCashDeskPic(String placeCashDeskPic) {
		this.placeCashDeskPic = placeCashDeskPic;
	}

	public void setPlaceCertPic1(String placeCertPic1) {
		this.placeCertPic1 = placeCertPic1;
	}

	public void setPlaceCertPic2(String placeCertPic2) {
		this.placeCertPic2 = placeCertPic2;
	}

	public void setPlaceCertPic3(String placeCertPic3) {
		this.placeCertPic3 = placeCertPic3;
	}

	public void setPlaceCertPic4(String placeCertPic4) {
		this.placeCertPic4 = placeCertPic4;
	}

	public void setPlaceCertPic5(String placeCertPic5) {
		this.placeCertPic5 = placeCertPic5;
	}

	public void setPlaceCertPic6(String placeCertPic6) {
		this.placeCertPic6 = placeCertPic6;
	}

	public void setPlaceDoorFrontPic(String placeDoorFrontPic) {
		this.placeDoorFrontPic = placeDoorFrontPic;
	}

	public void setPlaceDoorHeaderPic(String placeDoorHeaderPic) {
		this.placeDoorHeaderPic = placeDoorHeaderPic;
	}

	public void setPlaceIndoorPic1(String placeIndoorPic1) {
		this.placeIndoorPic1 = placeIndoorPic1;
	}

	public void setPlaceIndoorPic2(String placeIndoorPic2) {
		this.placeIndoorPic2 = placeIndoorPic2;
	}

	public void setPlaceRentAmount(String placeRentAmount) {
		this.placeRentAmount = placeRentAmount;
	}

	public void setPlaceType(String placeType) {
		this.placeType = placeType;
	}

	/**
	 * Writing through the base type's setter updates this class's rspCd, so getRspCd returns the
	 * same value whichever reference type is used.
	 */
	@Override
	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}

	@Override
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}

	public void setSupplyMaterPic1(String supplyMaterPic1) {
		this.supplyMaterPic1 = supplyMaterPic1;
	}

	public void setSupplyMaterPic2(String supplyMaterPic2) {
		this.supplyMaterPic2 = supplyMaterPic2;
	}

	public void setSupplyMaterPic3(String supplyMaterPic3) {
		this.supplyMaterPic3 = supplyMaterPic3;
	}

	public void setSupplyMaterPic4(String supplyMaterPic4) {
		this.supplyMaterPic4 = supplyMaterPic4;
	}

}
