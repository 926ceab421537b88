/*
 * Wraps a command so that, when it ends, its SerialExecutor starts the next queued task.
 */
package com.renrirel.milokit.utils;

final class SerialRunnable implements Runnable {
    SerialRunnable(SerialExecutor serial, Runnable command) {
        this.serial = serial;
        this.command = command;
    }

    final SerialExecutor serial;
    final Runnable command;

    @Override
    public final void run() {
        try {
            this.command.run();
        } finally {
            this.serial.runNext();
        }
    }
}
