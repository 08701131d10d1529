/*
 * A FlowCollector that passes each emitted value to a Sink's handler, which lets a flow feed a
 * channel-side consumer.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import channels.Sink;
import channels.SinkBase;

import kotlinx.coroutines.flow.FlowCollector;

public final class DelegatingCollector implements FlowCollector {

    public final SinkBase target;

    public DelegatingCollector(SinkBase target) {
        this.target = target;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // The cast requires target to be a Sink at runtime. A suspension passes through as is, and
        // any other handler result becomes Unit.
        Object result = ((Sink) this.target).handler.invoke(continuation, value);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
