package com.talvatia.merchant.platform.ui.fragment.virtualcard.style;

/**
 * 标识接口
 */
public interface VirtualcardMarker {
}
