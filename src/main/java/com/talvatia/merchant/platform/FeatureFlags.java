/*
 * Declares one compile-time boolean constant, ENABLED, fixed at true.
 */
package com.talvatia.merchant.platform;

public final class FeatureFlags {
    public static final boolean ENABLED = true;
}
