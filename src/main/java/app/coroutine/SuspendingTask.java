/*
 * Contract for a resumable suspending step: it takes the input and the continuation to resume.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;

/** A suspending step that ResumeContinuation re-enters with its saved state. */
public interface SuspendingTask {
    Object execute(Object input, Continuation continuation);
}
