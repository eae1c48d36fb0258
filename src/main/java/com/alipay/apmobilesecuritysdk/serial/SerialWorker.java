package com.alipay.apmobilesecuritysdk.serial;

import android.os.Process;

final class SerialWorker implements Runnable {

	final SerialExecutor owner;

    SerialWorker(SerialExecutor owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            // The worker keeps running until it finds the queue empty, then exits.
            while (!owner.tasks.isEmpty()) {
                Runnable target = (Runnable)owner.tasks.get(0);
			    owner.tasks.remove(0);
                if (target != null) {
                    target.run();
                }
            }
        } catch (Exception e) {
        } finally {
            // Cleared even when a task throws, so the next execute call can start a new worker.
            owner.worker = null;
        }
    }
}
