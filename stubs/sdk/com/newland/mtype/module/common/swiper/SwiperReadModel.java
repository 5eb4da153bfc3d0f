/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: which tracks to read. */
package com.newland.mtype.module.common.swiper;

public enum SwiperReadModel {
	READ_SECOND_TRACK, READ_THIRD_TRACK
}
