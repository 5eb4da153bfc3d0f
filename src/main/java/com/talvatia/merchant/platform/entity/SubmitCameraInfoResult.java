/*
 * Adds no members, so its whole state comes from FyBaseJsonDataInteractEntity.
 */
package com.talvatia.merchant.platform.entity;

public class SubmitCameraInfoResult extends FyBaseJsonDataInteractEntity {
}
