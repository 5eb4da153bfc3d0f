/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: the terminal printer; checkThenPrint prints only when the MAC over the data is right. */
package com.newland.mtype.module.common.printer;

import java.util.concurrent.TimeUnit;

public interface Printer {
	void init();

	void setFontType(LiteralType literal, FontSettingScope scope, FontType type);

	PrinterResult checkThenPrint(PrintContext ctx, byte[] data, long timeout, TimeUnit unit);

	PrinterStatus getStatus();
}
