/*
 * A ChannelFlow that wraps an upstream flow without transforming it. Fusion through create copies
 * it with new context, capacity and overflow settings over the same upstream, and collection hands
 * the collector straight to that upstream.
 */
package app.flow.internal;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;


import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class BufferedFlow extends ChannelFlow {

    // bits of defaults select the default capacity, overflow mode and context
    public BufferedFlow(Flow flow, CoroutineContext context, int capacity, int onBufferOverflow, int defaults) {
        // For example, defaults = 6 sets bits 4 and 2. That gives capacity -3 and EmptyCoroutineContext,
        // and onBufferOverflow is kept as passed.
        super((defaults & 4) != 0 ? -3 : capacity,
                (defaults & 8) != 0 ? 1 : onBufferOverflow,
                (defaults & 2) != 0 ? EmptyCoroutineContext.INSTANCE : context,
                flow);
    }

    /**
     * Takes its arguments in the order ChannelFlow's constructor wants them; create builds fused
     * copies through this constructor.
     */
    public BufferedFlow(int capacity, int onBufferOverflow, CoroutineContext context, Flow flow) {
        super(capacity, onBufferOverflow, context, flow);
    }

    @Override
    public final FusedFlow create(CoroutineContext context, int capacity, int onBufferOverflow) {
        // Reuses this.flow rather than this, so fusing twice does not nest one wrapper inside
        // another.
        return new BufferedFlow(capacity, onBufferOverflow, context, this.flow);
    }

    @Override
    public final Flow upstream() {
        return this.flow;
    }

    @Override
    public final Object flowCollect(FlowCollector collector, Continuation continuation) {
        // The suspend marker is returned unchanged so that the caller suspends too. Any other
        // finished result becomes Unit.
        Object result = this.flow.collect(collector, continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
