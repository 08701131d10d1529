/*
 * Carries the suspended state of IndexedCollector.emit: on resume it stores the result, sets the
 * label's top bit to mark a resumption rather than a fresh call, and re-enters emit with itself
 * and a null value.
 */
package app.prefs;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final IndexedCollector collector;

    public EmitContinuation(IndexedCollector collector, Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
