/*
 * Carries one block of data read on a port, with its port id and valid length, to the listener of
 * the printer it was built with, when run.
 */
package com.meltera.src100lib;

class DataNotifier
        implements Runnable {
    DataNotifier(Src100Printer printer, int portId, byte[] data, int length) {
        this.printer = printer;
        this.portId = portId;
        this.data = data;
        this.length = length;
    }

    final Src100Printer printer;
    private final int portId;
    private final byte[] data;
    private final int length;

    @Override
    public void run() {
        // The listener field is read twice; a null set between the check and the call, or a
        // NullPointerException thrown from onData, is swallowed here.
        try {
            if (this.printer.listener != null) {
                this.printer.listener.onData(this.portId, this.data, this.length);
            }
        } catch (NullPointerException e) {
        }
    }
}
