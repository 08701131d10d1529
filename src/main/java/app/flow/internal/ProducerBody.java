/*
 * A two-argument suspend lambda that calls owner's producer with the stored collector. invoke
 * makes a fresh copy bound to the given completion and starts it. label records progress: the
 * first run calls the producer, and a resume after suspension simply finishes with Unit.
 */
package app.flow.internal;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;

/** Runs ProducerFlow's producer with the collector, inside the scope of one collection. */
public final class ProducerBody extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProducerFlow owner;
    public final FlowCollector collector;
    public int label;

    public ProducerBody(ProducerFlow owner, FlowCollector collector, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.collector = collector;
    }

    @Override
    public Continuation create(Object scope, Continuation completion) {
        return new ProducerBody(owner, collector, completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        // A fresh instance per call keeps the label state of separate collections apart.
        return ((ProducerBody) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // A resume that carries a failure rethrows it here instead of finishing.
        ResultKt.throwOnFailure(result);
        if (label == 0) {
            label = 1;
            Object done = ((Function2) owner.producer).invoke(collector, this);
            // If the producer suspended, the marker is returned so the caller waits; the later
            // resume re-enters with label 1.
            if (done == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return done;
            }
        }
        return Unit.INSTANCE;
    }
}
