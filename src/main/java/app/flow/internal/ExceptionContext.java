/*
 * A coroutine context that records a Throwable next to a delegate context. Each lookup, fold,
 * removal and addition goes to the delegate, so minusKey and plus return plain contexts that no
 * longer carry the cause.
 */
package app.flow.internal;

import kotlin.coroutines.CoroutineContext;

import kotlin.jvm.functions.Function2;

public final class ExceptionContext implements CoroutineContext {

    public final Throwable cause;
    public final CoroutineContext delegate;

    public ExceptionContext(CoroutineContext context, Throwable cause) {
        this.cause = cause;
        this.delegate = context;
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key key) {
        return this.delegate.get(key);
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return this.delegate.fold(initial, operation);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key key) {
        return this.delegate.minusKey(key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext other) {
        return this.delegate.plus(other);
    }
}
