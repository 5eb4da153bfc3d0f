/*
 * Runnable that calls onClosed on the printer's listener, read at run time, skipping null and
 * swallowing NullPointerException.
 */
package com.meltera.src100lib;

class ClosedNotifier
        implements Runnable {
    ClosedNotifier(Src100Printer printer) {
        this.printer = printer;
    }

    final Src100Printer printer;

    @Override
    public void run() {
        try {
            if (this.printer.listener != null) {
                this.printer.listener.onClosed();
            }
        } catch (NullPointerException e) {
        }
    }
}
