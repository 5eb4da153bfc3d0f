/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: the outcome of one terminal operation: success, user cancel, or failure (a timeout is a failure with a DeviceRTException). */
package com.newland.mtype.event;

public abstract class AbstractProcessDeviceEvent implements DeviceEvent {
	private final boolean success;
	private final boolean userCanceled;
	private final Exception exception;

	protected AbstractProcessDeviceEvent(boolean success, boolean userCanceled, Exception exception) {
		this.success = success;
		this.userCanceled = userCanceled;
		this.exception = exception;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isUserCanceled() {
		return userCanceled;
	}

	public Exception getException() {
		return exception;
	}
}
