/*
 * Runnable holding one error code, which it passes to onError of the printer's listener as read at
 * run time; a null listener is skipped.
 */
package com.meltera.src100lib;

class ErrorNotifier
        implements Runnable {
    ErrorNotifier(Src100Printer printer, int errorCode) {
        this.printer = printer;
        this.errorCode = errorCode;
    }

    final Src100Printer printer;
    private final int errorCode;

    @Override
    public void run() {
        try {
            if (this.printer.listener != null) {
                this.printer.listener.onError(this.errorCode);
            }
        } catch (NullPointerException e) {
        }
    }
}
