/*
 * Wraps a continuation so that a coroutine resumes the same way but sees a different context.
 * resumeWith passes straight through to the delegate, while getContext returns the context given
 * at construction.
 */
package app.flow.internal;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

public final class ContinuationWrapper implements Continuation, CoroutineStackFrame {

    public final Continuation delegate;
    public final CoroutineContext context;

    public ContinuationWrapper(Continuation delegate, CoroutineContext context) {
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object result) {
        this.delegate.resumeWith(result);
    }

    /**
     * Reports the delegate as the caller frame when it is itself a stack frame, so debug stack
     * walks go on past the wrapper; otherwise the walk ends here.
     */
    @Override
    public final CoroutineStackFrame getCallerFrame() {
        Continuation continuation = this.delegate;
        return continuation instanceof CoroutineStackFrame ? (CoroutineStackFrame) continuation : null;
    }

    /**
     * Having no element of its own, the wrapper adds no entry to a recovered stack trace.
     */
    @Override
    public final StackTraceElement getStackTraceElement() {
        return null;
    }
}
