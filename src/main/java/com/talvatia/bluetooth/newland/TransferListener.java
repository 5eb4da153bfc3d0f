/*
 * Extends the EMV controller callbacks with a magnetic swipe result and a cancelled card-reader
 * open.
 */
package com.talvatia.bluetooth.newland;

import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.swiper.SwipResult;

public interface TransferListener extends EmvControllerListener{
	void onSwipMagneticCard(SwipResult swipresult);
	void onOpenCardreaderCanceled();
}
