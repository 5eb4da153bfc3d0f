/*
 * Selects which account, incoming, outgoing or neither, is injected into MAC calculation.
 */
package com.talvatia.bluetooth.newland;

public enum CardnoInjectMacType {
	/**转入账户注入计算Mac
	 * */
	TO_INCOME_ACCT,
	/**转出账户注入计算Mac
	 * */
	TO_OUTCOME_ACCT,
	/**不注入计算MAC
	 * */
	NONE
}
