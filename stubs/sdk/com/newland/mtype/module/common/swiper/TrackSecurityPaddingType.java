/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: padding of the encrypted track data. */
package com.newland.mtype.module.common.swiper;

public enum TrackSecurityPaddingType {
	NONE
}
