/*
 * Loops on a reference queue. remove blocks until a weakly held resource is cleared, and the
 * reference is then passed to the owner's releaseReference. The queue is taken from owner.context.
 * An interrupt during the wait sets the thread's flag again, and the loop condition sees it, so
 * the thread ends.
 */
package tasks;

import app.image.engine.ResourceWeakReference;

import app.ads.GdtSplashListener;

import java.lang.ref.ReferenceQueue;

/** Releases each active resource whose reference was cleared, until the thread is interrupted. */
public final class CacheTask implements Runnable {
    public final GdtSplashListener owner;
    public final int kind;

    public CacheTask(GdtSplashListener owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        ReferenceQueue<?> queue = (ReferenceQueue<?>) owner.context;
        while (!Thread.currentThread().isInterrupted()) {
            try {
                owner.releaseReference((ResourceWeakReference) queue.remove());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
