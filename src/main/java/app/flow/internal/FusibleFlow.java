/*
 * A Flow that can merge a later context, capacity and overflow choice into itself.
 */
package app.flow.internal;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.flow.Flow;

public interface FusibleFlow extends Flow {

    Flow fuse(CoroutineContext context, int capacity, int onBufferOverflow);
}
