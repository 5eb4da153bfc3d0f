/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: the terminal's secure extension.
 * Values typed or read on the terminal are kept under a tag (the int arguments; -1 = not kept) and
 * calcMac copies them into the MAC data at the offsets its map gives, so the app never supplies them. */
package com.newland.mtype.module.external.fuiou;

import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.keyboard.KeyBoardReadingEvent;
import com.newland.mtype.module.common.lcd.DispType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.module.common.swiper.TrackSecurityPaddingType;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public interface FuiouME31External {
	/** tag -> {offset, length} in data of the kept values to copy in before the MAC is taken. */
	byte[] calcMac(MacAlgorithm algorithm, WorkingKey key, byte[] data, Map<Integer, Integer[]> injections);

	/** Reads the card in the reader; keeps its number under acctTag and its encrypted tracks under trackTag. */
	SwipResult readTrack(SwiperReadModel[] models, byte[] acctMask, TrackSecurityPaddingType padding, WorkingKey key,
			String model, Object reserved1, Object reserved2, int acctTag, int reserved3, int trackTag, int reserved4);

	/** Reads an amount typed in cents (BigDecimal with two decimals) and keeps it under tag. */
	void readAmt(DispType type, String title, String msg, int minLength, int maxLength, int timeout, TimeUnit unit,
			DeviceEventListener<KeyBoardReadingEvent> listener, int tag);

	/** Reads a typed number (String) and keeps it under tag. */
	void readNumber(DispType type, String title, String msg, int minLength, int maxLength, int timeout, TimeUnit unit,
			DeviceEventListener<KeyBoardReadingEvent> listener, int tag);

	void cancelLastInput();
}
