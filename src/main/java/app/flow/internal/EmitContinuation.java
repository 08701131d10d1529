/*
 * Holds the suspended state of a FlowEmitter.emit call so that the call can resume later.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {

    public FlowEmitter owner;
    public Object element;
    public final FlowEmitter flow;
    public Object result;
    public int label;

    public EmitContinuation(FlowEmitter flow, Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    /**
     * Saves the resume value in result, sets the sign bit of label, and hands this object back to
     * flow.emit with a null element.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.flow.emit(null, this);
    }
}
