/*
 * Caches child-view lookups per container in a SparseArray stored as the container's tag, so
 * repeated calls with the same id skip findViewById.
 */
package com.talvatia.merchant.platform.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * render view item utils.
 */
public class ViewUtils {
    @SuppressWarnings("unchecked")
    public static <T extends View> T getCachedView(View container, int id) {
        // The container's tag must be unset or already hold this cache, since any other tag object
        // fails the cast. A null lookup result is stored but searched again on the next call,
        // because null reads as missing.
        SparseArray<View> children = (SparseArray<View>) container.getTag();
        if (children == null) {
            children = new SparseArray<View>();
            container.setTag(children);
        }
        T child = (T) children.get(id);
        if (child == null) {
            child = (T) container.findViewById(id);
            children.put(id, child);
        }
        return child;
    }

}
