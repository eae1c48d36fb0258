package com.alipay.security.mobile.module.logs;

/**
 * Stand-in for the Alipay security SDK's internal CleanupWorker (not served by any registry):
 * the background task of LogCleaner.startCleanup, which removes the expired logs.
 */
final class CleanupWorker implements Runnable {
    private final LogCleaner cleaner;

    CleanupWorker(LogCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public void run() {
        cleaner.deleteOldLogs();
    }
}
