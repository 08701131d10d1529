/*
 * Flow body that calls block once per invocation and emits the result to the given collector; emit
 * may suspend.
 */
package app.coroutines

import app.functions.SuspendFunction
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/** The body of a flow that emits the one result of block. */
class SuspendBlock(private val block: SuspendFunction, private val completion: Continuation<Unit>?) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) = collector.emit(block())
}
