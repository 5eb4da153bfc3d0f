package com.talvatia.merchant.platform.entity;

/**
 * Adds no fields and only gives this result its own type.
 */
public class AddNewCasherResult extends FyBaseJsonDataInteractEntity {
}
