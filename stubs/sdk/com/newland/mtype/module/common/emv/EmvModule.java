/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: the EMV kernel: applications, CA keys, account read and transactions. */
package com.newland.mtype.module.common.emv;

import java.util.List;

public interface EmvModule {
	void addAID(AIDConfig aid);

	void addCAPublicKey(byte[] rid, CAPublicKey key);

	EmvTransInfo getAccountInfo(List<Integer> tags);

	EmvTransController getEmvTransController(EmvControllerListener listener);
}
