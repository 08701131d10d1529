/*
 * A ChannelFlow whose collection runs a producer body inside its own coroutine scope. create
 * rebuilds it with the same producer and upstream but with new context, capacity and overflow
 * settings.
 */
package app.flow.internal;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendFunction;


import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScopeKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ProducerFlow extends ChannelFlow {

    /**
     * Stored as SuspendFunction and cast back to Function2 in create, because the one lambda
     * object has to be both.
     */
    public final SuspendFunction producer;

    public ProducerFlow(Function2 producer, Flow flow, CoroutineContext context, int capacity, int onBufferOverflow) {
        super(capacity, onBufferOverflow, context, flow);
        // The lambda must also be a SuspendFunction, or this cast throws ClassCastException.
        this.producer = (SuspendFunction) producer;
    }

    @Override
    public final FusedFlow create(CoroutineContext context, int capacity, int onBufferOverflow) {
        return new ProducerFlow((Function2) this.producer, this.flow, context, capacity, onBufferOverflow);
    }

    @Override
    public final Object flowCollect(FlowCollector collector, Continuation continuation) {
        // coroutineScope returns only after every child started in it has finished, so collection
        // cannot end while producer work is still pending. A suspension is passed out, and any
        // other result becomes Unit.
        Object result = CoroutineScopeKt.coroutineScope(new ProducerBody(this, collector, null), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
