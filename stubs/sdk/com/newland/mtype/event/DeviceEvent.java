/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: marker of an event sent by the terminal. */
package com.newland.mtype.event;

public interface DeviceEvent {
}
