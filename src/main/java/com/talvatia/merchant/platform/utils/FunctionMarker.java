package com.talvatia.merchant.platform.utils;

/**
 * function component marker interface
 */
public interface FunctionMarker {
}
