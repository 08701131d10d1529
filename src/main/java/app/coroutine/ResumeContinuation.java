package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps the resumed result and the label for SuspendingTask.execute to read when it is re-entered.
 */
public final class ResumeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SuspendingTask owner;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the label with the sign bit, then re-enters the owner with this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }

    public ResumeContinuation(SuspendingTask owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }
}
