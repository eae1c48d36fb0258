/*
 * Queues tasks for one lazily started worker thread and exposes a single static instance created
 * at class load.
 */
package com.alipay.apmobilesecuritysdk.serial;

import java.util.LinkedList;

public final class SerialExecutor {

    Thread				 worker;
    LinkedList<Runnable> tasks	 = new LinkedList();
	private static SerialExecutor instance;
	static {
		instance = new SerialExecutor();
	}
																
    public SerialExecutor() {
        worker = null;
    }

	public static SerialExecutor getInstance() {
		return instance;
	}
    
    public final synchronized void execute(Runnable target) {
        tasks.add(target);

        // A new thread, handed this executor, starts only while worker is null; otherwise the task
        // just joins the list.
        if (worker == null) {
            worker = new Thread(new SerialWorker(this));
            worker.start();
        }
    }
}
