/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: whether the PIN block takes the card number or the hash id the swipe returned. */
package com.newland.mtype.module.common.pin;

public enum AccountInputType {
	USE_ACCOUNT, USE_ACCT_HASH
}
