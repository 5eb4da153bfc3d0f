/*
 * Adds no members; it gives the photo response its own type.
 */
package com.talvatia.merchant.platform.entity;

public class CashierPhotoResponseBean extends FyBaseJsonDataInteractEntity {
}
