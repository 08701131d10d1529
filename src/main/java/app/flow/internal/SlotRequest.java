package app.flow.internal;

/** A request for a slot, checked by SlotPolicy. */
public class SlotRequest {
}
