/*
 * Holds one upload's file, declared length and live progress. progress and cancelled are volatile,
 * so a write on one thread is seen by readers on other threads without locking.
 */
package transfer;

import java.io.File;

/**
 * One received upload. progress counts the bytes so far, or ends as -1 (finished), -2 (cancelled)
 * or -3 (failed); total is -1 when the sender gave no length.
 */
public final class TransferState {
    public final File file;
    public volatile long progress;
    public final long total;
    public volatile boolean cancelled;

    public TransferState(File file, long total) {
        this.file = file;
        this.total = total;
    }
}
