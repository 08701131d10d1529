package app.flow.internal;

import kotlinx.coroutines.flow.FlowCollector;

/** A collector whose suspended emit is resumed through EmitContinuation. */
public interface FlowEmitter extends FlowCollector {
}
