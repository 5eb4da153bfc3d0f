/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: result of a track read. */
package com.newland.mtype.module.common.swiper;

public enum SwipResultType {
	SUCCESS
}
