/*
 * Runnable that calls onReady on the printer's listener as read at run time, doing nothing when it
 * is null.
 */
package com.meltera.src100lib;

class ReadyNotifier
        implements Runnable {
    ReadyNotifier(Src100Printer printer) {
        this.printer = printer;
    }

    final Src100Printer printer;

    @Override
    public void run() {
        try {
            if (this.printer.listener != null) {
                this.printer.listener.onReady();
            }
        } catch (NullPointerException e) {
        }
    }
}
