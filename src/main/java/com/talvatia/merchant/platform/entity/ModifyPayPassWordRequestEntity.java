/*
 * Request holder, extending the shared base entity, with eight string fields that are filled
 * either by the full constructor or by the setters.
 */
package com.talvatia.merchant.platform.entity;

public class ModifyPayPassWordRequestEntity extends FyBaseJsonDataInteractEntity {
	
		/**
		 * Package-private fields with no defaults, so any field not supplied stays null.
		 */
		String mchntCd;
		String userCd;
		String newSPwd;
		String signPwd;
		String mobile;
		String verifyCd;
		String status;
		String verifyCode;
		
		public ModifyPayPassWordRequestEntity(){
			
		}
		
		
		
		/**
		 * All eight parameters are Strings, so swapped arguments still compile. verifyCd is the
		 * sixth argument and verifyCode the eighth, and they fill two separate fields.
		 */
		public ModifyPayPassWordRequestEntity(String mchntCd, String userCd,
				String newSPwd, String signPwd, String mobile, String verifyCd,
				String status, String verifyCode) {
			super();
			this.mchntCd = mchntCd;
			this.userCd = userCd;
			this.newSPwd = newSPwd;
			this.signPwd = signPwd;
			this.mobile = mobile;
			this.verifyCd = verifyCd;
			this.status = status;
			this.verifyCode = verifyCode;
		}



		public String getMchntCd() {
			return mchntCd;
		}

		public String getMobile() {
			return mobile;
		}

		public String getNewSPwd() {
			return newSPwd;
		}

		public String getSignPwd() {
			return signPwd;
		}



		public String getStatus() {
			return status;
		}



		public String getUserCd() {
			return userCd;
		}

		/**
		 * verifyCd and verifyCode are independent fields; setting one leaves the other unchanged.
		 */
		public String getVerifyCd() {
			return verifyCd;
		}

		public String getVerifyCode() {
			return verifyCode;
		}

		public void setMchntCd(String mchntCd) {
			this.mchntCd = mchntCd;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setNewSPwd(String newSPwd) {
			this.newSPwd = newSPwd;
		}

		public void setSignPwd(String signPwd) {
			this.signPwd = signPwd;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setUserCd(String userCd) {
			this.userCd = userCd;
		}

		public void setVerifyCd(String verifyCd) {
			this.verifyCd = verifyCd;
		}

		public void setVerifyCode(String verifyCode) {
			this.verifyCode = verifyCode;
		}
		
}
