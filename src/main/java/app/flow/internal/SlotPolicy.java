/*
 * Decides whether a SlotRequest is accepted and which continuations it maps to.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;

public abstract class SlotPolicy {

    public abstract boolean accepts(SlotRequest slotRequest);

    public abstract Continuation[] slotsFor(SlotRequest slotRequest);
}
