/*
 * Builds threads for any caller through one shared instance, giving each new thread its own
 * uncaught-exception handler.
 */
package com.pelrotor.android;

import java.util.concurrent.ThreadFactory;

final class SdkThreadFactory implements ThreadFactory {
    public static final SdkThreadFactory instance = new SdkThreadFactory();

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        // Each call builds a new handler and reporter, so threads share no handler object.
        thread.setUncaughtExceptionHandler(
                new ReportingExceptionHandler(new CrashReporter(PelroTorSDK.Companion)));
        return thread;
    }
}
