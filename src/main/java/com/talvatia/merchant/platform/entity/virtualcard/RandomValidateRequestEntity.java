/*
 * Adds no fields, so only the fields of VirtualCardBaseRequestEntity apply.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class RandomValidateRequestEntity extends VirtualCardBaseRequestEntity {
}
