package com.talvatia.merchant.platform.widget;

/**
 * Single yes/no check. Callers decide what isAllowed guards.
 */
public interface Predicate {
	/**
	 * @return true: if it is allowed else false
	 */
	public boolean isAllowed();
}
