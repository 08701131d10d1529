/*
 * A continuation with no context elements that ignores whatever it is resumed with. EMPTY is one
 * shared instance.
 */
package app.flow.internal;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;

public final class EmptyContinuation implements Continuation {

    public static final EmptyContinuation EMPTY = new EmptyContinuation();

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    /**
     * Drops the result, so any value or exception passed in is lost.
     */
    @Override
    public final void resumeWith(Object result) {
    }
}
