/*
 * Declares no members of its own and adds nothing to what the base class provides.
 */
package com.talvatia.merchant.platform.entity;

public class RetrieveEntity extends FyBaseJsonDataInteractEntity {

}
