package app.flow.internal;

import coroutines.Context;
import coroutines.Continuation;
import coroutines.EmptyContext;

import lang.Unit;

import intrinsics.CoroutineSingletons;

import scope.ContextHolder;

import flow.Flow;
import flow.FlowCollector;

/**
 * A channel flow that adds no transformation: collection runs directly on the upstream flow.
 */
public final class BufferedFlow extends ChannelFlow {

    // bits of defaults select the default capacity, overflow mode and context
    public BufferedFlow(Flow flow, ContextHolder context, int capacity, int onBufferOverflow, int defaults) {
        // For example, defaults = 6 sets bits 4 and 2. That gives capacity -3 and EmptyContext,
        // and onBufferOverflow is kept as passed.
        super((defaults & 4) != 0 ? -3 : capacity,
                (defaults & 8) != 0 ? 1 : onBufferOverflow,
                (defaults & 2) != 0 ? EmptyContext.EMPTY : context,
                flow);
    }

    public BufferedFlow(int capacity, int onBufferOverflow, Context context, Flow flow) {
        super(capacity, onBufferOverflow, context, flow);
    }

    @Override
    public final FusedFlow create(Context context, int capacity, int onBufferOverflow) {
        // Fused copies keep the same upstream and differ only in buffer settings and context.
        return new BufferedFlow(capacity, onBufferOverflow, context, this.flow);
    }

    @Override
    public final Flow upstream() {
        return this.flow;
    }

    @Override
    public final Object flowCollect(FlowCollector collector, Continuation continuation) {
        Object result = this.flow.collect(collector, continuation);
        // Any result other than the suspension marker is replaced by Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
