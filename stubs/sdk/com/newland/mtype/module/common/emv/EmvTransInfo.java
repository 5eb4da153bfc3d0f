/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: the data of one EMV transaction, by tag.
 * Getters give the tag's value (hex text or bytes); null when the card or terminal did not set it. */
package com.newland.mtype.module.common.emv;

import com.newland.mtype.tlv.TLVPackage;

import java.util.List;
import java.util.Map;

public class EmvTransInfo {
	private final Map<Integer, byte[]> data;
	private byte[] onLinePin;

	/** data is kept, not copied: the terminal keeps filling it as the transaction goes on. */
	public EmvTransInfo(Map<Integer, byte[]> data) {
		this.data = data;
	}

	private String hex(int tag) {
		byte[] v = data.get(tag);
		if (v == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : v) {
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	public String getAmountAuthorisedNumeric() {
		return hex(0x9F02);
	}

	public String getAmountOtherNumeric() {
		return hex(0x9F03);
	}

	public String getAppTransactionCounter() {
		return hex(0x9F36);
	}

	public String getAppVersionNumberTerminal() {
		return hex(0x9F09);
	}

	public String getApplicationInterchangeProfile() {
		return hex(0x82);
	}

	public String getCardProductIdatification() {
		return hex(0x9F63);
	}

	public String getDedicatedFileName() {
		return hex(0x84);
	}

	public String getEcIssuerAuthorizationCode() {
		return hex(0x9F74);
	}

	public String getInterface_device_serial_number() {
		return hex(0x9F1E);
	}

	public String getIssuerApplicationData() {
		return hex(0x9F10);
	}

	public String getIssuerAuthenticationData() {
		return hex(0x91);
	}

	public String getIssuerScriptTemplate1() {
		return hex(0x71);
	}

	public String getIssuerScriptTemplate2() {
		return hex(0x72);
	}

	public String getTerminalCountryCode() {
		return hex(0x9F1A);
	}

	public String getTerminalType() {
		return hex(0x9F35);
	}

	public String getTerminal_capabilities() {
		return hex(0x9F33);
	}

	public String getTransactionCurrencyCode() {
		return hex(0x5F2A);
	}

	public String getTransactionDate() {
		return hex(0x9A);
	}

	public String getTransactionSequenceCounter() {
		return hex(0x9F41);
	}

	public String getTransactionType() {
		return hex(0x9C);
	}

	public String getUnpredictableNumber() {
		return hex(0x9F37);
	}

	public byte[] getAppCryptogram() {
		return data.get(0x9F26);
	}

	public byte[] getCvmRslt() {
		return data.get(0x9F34);
	}

	public byte[] getScriptExecuteRslt() {
		return data.get(0xDF31);
	}

	public byte[] getTerminalVerificationResults() {
		return data.get(0x95);
	}

	/** The card number (5A) without the BCD padding F. */
	public String getCardNo() {
		String pan = hex(0x5A);
		return pan == null ? null : pan.replace("F", "");
	}

	public String getCardSequenceNumber() {
		return hex(0x5F34);
	}

	public byte getCryptogramInformationData() {
		byte[] v = data.get(0x9F27);
		return v == null ? 0 : v[0];
	}

	/** No DUKPT on this terminal (keys are master key / session key): no key serial number. */
	public byte[] getKsn() {
		return null;
	}

	public byte[] getOnLinePin() {
		return onLinePin;
	}

	public void setOnLinePin(byte[] pin) {
		this.onLinePin = pin;
	}

	/** The given tags that have a value, in the given order (e.g. for field 55). */
	public TLVPackage setExternalInfoPackage(List<Integer> tags) {
		TLVPackage p = new TLVPackage();
		for (Integer tag : tags) {
			if (data.get(tag) != null) {
				p.append(tag, data.get(tag));
			}
		}
		return p;
	}

	public String externalToString() {
		StringBuilder sb = new StringBuilder();
		for (Integer tag : data.keySet()) {
			sb.append(Integer.toHexString(tag).toUpperCase()).append('=').append(hex(tag)).append(' ');
		}
		return sb.toString().trim();
	}
}
