/*
 * Callbacks for readiness, per-port received data, errors and closure.
 */
package com.meltera.src100lib;

public interface PrinterCallback {
    void onClosed();

    void onData(int portId, byte[] data, int length);

    void onError(int errorCode);

    void onReady();
}
