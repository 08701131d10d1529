package app.flow.internal;

import coroutines.Context;
import coroutines.Continuation;

import suspend.StackFrame;

/**
 * Resumes the delegate under a different context. Every result is passed straight through to the
 * delegate.
 */
public final class ContinuationWrapper implements Continuation, StackFrame {

    public final Continuation delegate;
    public final Context context;

    public ContinuationWrapper(Continuation delegate, Context context) {
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public final Context getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object result) {
        this.delegate.resumeWith(result);
    }

    @Override
    public final StackFrame getCallerFrame() {
        Continuation continuation = this.delegate;
        // The delegate counts as the caller frame only if it is a StackFrame. Otherwise null ends
        // the frame walk here.
        return continuation instanceof StackFrame ? (StackFrame) continuation : null;
    }
}
