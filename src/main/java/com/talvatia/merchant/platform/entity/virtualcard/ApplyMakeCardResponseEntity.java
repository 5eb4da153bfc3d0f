/*
 * Adds no fields; everything it carries comes from VirtualCardBaseResponseEntity.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class ApplyMakeCardResponseEntity extends VirtualCardBaseResponseEntity{
}
