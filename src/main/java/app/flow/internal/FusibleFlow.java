package app.flow.internal;

import coroutines.Context;

import flow.Flow;

/**
 * A flow that can take a context, a capacity and an overflow mode into itself.
 */
public interface FusibleFlow extends Flow {

    Flow fuse(Context context, int capacity, int onBufferOverflow);
}
