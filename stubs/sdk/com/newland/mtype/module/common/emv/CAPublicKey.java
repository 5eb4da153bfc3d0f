/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: a certification authority public key of one RID. */
package com.newland.mtype.module.common.emv;

public class CAPublicKey {
	private final int index;
	private final int hashAlgorithm;
	private final int keyAlgorithm;
	private final byte[] modulus;
	private final byte[] checksum;
	private final byte[] expiry;
	private final String exponent;

	public CAPublicKey(int index, int hashAlgorithm, int keyAlgorithm, byte[] modulus, byte[] checksum, byte[] expiry,
			String exponent) {
		this.index = index;
		this.hashAlgorithm = hashAlgorithm;
		this.keyAlgorithm = keyAlgorithm;
		this.modulus = modulus;
		this.exponent = exponent;
		this.checksum = checksum;
		this.expiry = expiry;
	}

	public int getIndex() {
		return index;
	}
}
