/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: runs one EMV transaction with the inserted card. */
package com.newland.mtype.module.common.emv;

import java.math.BigDecimal;

public interface EmvTransController {
	/** Blocks until the card asks to go online (listener.onRequestOnline), falls back, or fails. */
	void startEmv(int processCode, int transType, BigDecimal amount, boolean forceOnline);

	/** Hands the issuer answer to the card; the outcome comes through listener.onEmvFinished. */
	void secondIssuance(SecondIssuanceRequest request);

	/** Ends the transaction without a further callback. */
	void doEmvFinish(boolean success);

	void cancelEmv();
}
