/*
 * Holds the string codes sent as the e_ticket_tp extra.
 */
package com.talvatia.merchant.platform.ui.activity.eTicket;

public class ETicketTypeCodes {
	
	public static final String TYPE_CASH_COUPON = "0";
	public static final String TYPE_COIN_CERTIFICATE = "1";

}
