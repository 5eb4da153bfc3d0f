package com.talvatia.merchant.platform.entity.virtualcard;

/**
 * 重置密码
 *
 */
public class ResetPwdResponseEntity extends VirtualCardBaseResponseEntity {
}
