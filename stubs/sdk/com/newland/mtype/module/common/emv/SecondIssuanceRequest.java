/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: the issuer answer passed to the card (response code, 91, 71, 72). */
package com.newland.mtype.module.common.emv;

public class SecondIssuanceRequest {
	private String authorisationResponseCode;
	private byte[] issuerAuthenticationData;
	private byte[] issuerScriptTemplate1;
	private byte[] issuerScriptTemplate2;

	public void setAuthorisationResponseCode(String code) {
		this.authorisationResponseCode = code;
	}

	public void setIssuerAuthenticationData(byte[] data) {
		this.issuerAuthenticationData = data;
	}

	public void setIssuerScriptTemplate1(byte[] data) {
		this.issuerScriptTemplate1 = data;
	}

	public void setIssuerScriptTemplate2(byte[] data) {
		this.issuerScriptTemplate2 = data;
	}

	public String getAuthorisationResponseCode() {
		return authorisationResponseCode;
	}

	public byte[] getIssuerAuthenticationData() {
		return issuerAuthenticationData;
	}

	public byte[] getIssuerScriptTemplate1() {
		return issuerScriptTemplate1;
	}

	public byte[] getIssuerScriptTemplate2() {
		return issuerScriptTemplate2;
	}
}
