package app.flow.internal;

import coroutines.Context;
import coroutines.Element;
import coroutines.Key;

import functions.Operation;

/**
 * Keeps a throwable next to another context. Every lookup and combination goes to the delegate, so
 * it acts like the wrapped context.
 */
public final class ExceptionContext implements Context {

    public final Throwable cause;
    public final Context delegate;

    public ExceptionContext(Context context, Throwable th) {
        this.cause = th;
        this.delegate = context;
    }

    @Override
    public final Element get(Key key) {
        return this.delegate.get(key);
    }

    @Override
    public final Object fold(Object obj, Operation operation) {
        return this.delegate.fold(obj, operation);
    }

    @Override
    public final Context minusKey(Key key) {
        return this.delegate.minusKey(key);
    }

    @Override
    public final Context plus(Context other) {
        // The result is the delegate's own combination, so the cause is not carried forward.
        return this.delegate.plus(other);
    }
}
