/*
 * Thread factory for the active-resource cleanup thread; every thread it makes is named
 * glide-active-resources.
 */
package app.image.engine;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/** Makes the background thread that clears released active resources. */
public final class ActiveResourceThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(() -> {
            // Set inside the new thread, because setThreadPriority applies to the calling thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
        }, "glide-active-resources");
    }
}
