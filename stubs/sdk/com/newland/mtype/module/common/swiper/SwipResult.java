/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: a track read: encrypted track data, service code and the account. */
package com.newland.mtype.module.common.swiper;

public class SwipResult {
	private final SwipResultType rsltType;
	private final String serviceCode;
	private final byte[] trackDatas;
	private final Account account;

	public SwipResult(SwipResultType rsltType, String serviceCode, byte[] trackDatas, Account account) {
		this.rsltType = rsltType;
		this.serviceCode = serviceCode;
		this.trackDatas = trackDatas;
		this.account = account;
	}

	public SwipResultType getRsltType() {
		return rsltType;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public byte[] getTrackDatas() {
		return trackDatas;
	}

	public Account getAccount() {
		return account;
	}

	/** The card account: the plain number and the hash id that names it in later terminal calls. */
	public static class Account {
		private final String acctNo;
		private final String acctHashId;

		public Account(String acctNo, String acctHashId) {
			this.acctNo = acctNo;
			this.acctHashId = acctHashId;
		}

		public String getAcctNo() {
			return acctNo;
		}

		public String getAcctHashId() {
			return acctHashId;
		}
	}
}
