package app.flow.internal;

import coroutines.Context;
import coroutines.Continuation;

import lang.Unit;

import intrinsics.CoroutineSingletons;

import suspend.ProducerFunction;

import functions.ProducerLambda;

import scope.Scopes;

import flow.Flow;
import flow.FlowCollector;

/**
 * A channel flow whose producer runs inside ProducerBody on every collection.
 */
public final class ProducerFlow extends ChannelFlow {

    public final ProducerFunction producer;

    public ProducerFlow(ProducerLambda producer, Flow flow, Context context, int capacity, int onBufferOverflow) {
        super(capacity, onBufferOverflow, context, flow);
        // The lambda must also be a ProducerFunction, or this cast throws ClassCastException.
        this.producer = (ProducerFunction) producer;
    }

    @Override
    public final FusedFlow create(Context context, int capacity, int onBufferOverflow) {
        return new ProducerFlow((ProducerLambda) this.producer, this.flow, context, capacity, onBufferOverflow);
    }

    @Override
    public final Object flowCollect(FlowCollector collector, Continuation continuation) {
        // Each collection starts a fresh scope. A result that is not the suspension marker becomes
        // Unit.
        Object result = Scopes.coroutineScope(new ProducerBody(this, collector, null), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
