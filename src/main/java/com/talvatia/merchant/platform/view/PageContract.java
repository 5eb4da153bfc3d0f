/*
 * Lifecycle of a list page: refresh, readiness check, item count and release.
 */
package com.talvatia.merchant.platform.view;

public interface PageContract {
    void refresh();

    boolean isReady();

    int getItemCount();

    void release();

}
