/*
 * Declares no members of its own, so instances carry only what the base class provides.
 */
package com.talvatia.merchant.platform.entity;

public class RecentTradeInfoEntity extends FyBaseJsonDataInteractEntity {

}
