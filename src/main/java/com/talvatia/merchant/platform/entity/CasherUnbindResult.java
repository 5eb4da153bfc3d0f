/*
 * Declares no members; it only gives the unbind response its own type.
 */
package com.talvatia.merchant.platform.entity;

public class CasherUnbindResult extends FyBaseJsonDataInteractEntity {
}
