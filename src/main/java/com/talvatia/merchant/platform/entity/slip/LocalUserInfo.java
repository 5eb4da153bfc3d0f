package com.talvatia.merchant.platform.entity.slip;

/** One FZG user remembered on this device (an element of SavedUserInfo). */
public class LocalUserInfo {
}
