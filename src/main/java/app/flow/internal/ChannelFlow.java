/*
 * Base for flows that carry buffer settings and a context on top of an upstream flow. The fields
 * are fixed at construction. fuse never changes this object; it asks the subclass's create for a
 * new one. collect hands straight to the subclass's flowCollect.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/** A flow over an upstream flow with a capacity, an overflow mode and a context that fusing changes. */
public abstract class ChannelFlow implements FusedFlow {
    public final int capacity;
    public final int onBufferOverflow;
    public final CoroutineContext context;
    public final Flow flow;

    protected ChannelFlow(int capacity, int onBufferOverflow, CoroutineContext context, Flow flow) {
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
        this.context = context;
        this.flow = flow;
    }

    public abstract FusedFlow create(CoroutineContext context, int capacity, int onBufferOverflow);

    public abstract Object flowCollect(FlowCollector collector, Continuation continuation);

    /** The upstream when collecting it directly is the same as collecting this flow, else null. */
    public Flow upstream() {
        // This base always reports that there is no such upstream.
        return null;
    }

    @Override
    public Flow fuse(CoroutineContext context, int capacity, int onBufferOverflow) {
        // The contexts merge with plus, so the new context's elements replace elements with the
        // same key. Capacity and overflow mode are replaced outright, not combined.
        return create(this.context.plus(context), capacity, onBufferOverflow);
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        return flowCollect(collector, continuation);
    }
}
