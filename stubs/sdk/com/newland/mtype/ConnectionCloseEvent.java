/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: the link to the terminal was closed. */
package com.newland.mtype;

import com.newland.mtype.event.DeviceEvent;

public class ConnectionCloseEvent implements DeviceEvent {
}
