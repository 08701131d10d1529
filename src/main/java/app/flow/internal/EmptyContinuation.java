package app.flow.internal;

import coroutines.Context;
import coroutines.Continuation;
import coroutines.EmptyContext;

/**
 * A shared continuation with an empty context. It drops every result it receives.
 */
public final class EmptyContinuation implements Continuation {

    public static final EmptyContinuation EMPTY = new EmptyContinuation();

    @Override
    public final Context getContext() {
        return EmptyContext.EMPTY;
    }

    /**
     * Failures are dropped too. Nothing is rethrown.
     */
    @Override
    public final void resumeWith(Object result) {
    }
}
