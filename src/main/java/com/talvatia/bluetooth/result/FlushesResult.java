/*
 * Adds no members; it is the inherited base entity under its own type name.
 */
package com.talvatia.bluetooth.result;

import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;

@SuppressWarnings("unused")
public class FlushesResult extends FyBaseJsonDataInteractEntity {
}
