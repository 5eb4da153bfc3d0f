/*
 * Adds nothing to VirtualCardBaseResponseEntity, so only the base response fields apply.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class OpeningSendCardResponseEntity extends VirtualCardBaseResponseEntity{
}
