/*
 * Cold flow: AbstractFlow checks the collector's context and exception rules, then collectSafely
 * runs block again for each collection.
 */
package app.flow

import app.coroutines.SuspendBlock
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.AbstractFlow
import kotlinx.coroutines.flow.FlowCollector

/** A cold flow running block for each collector, with the flow's context checks. */
@OptIn(ExperimentalCoroutinesApi::class)
class SafeFlow(private val block: SuspendBlock) : AbstractFlow<Any?>() {
    override suspend fun collectSafely(collector: FlowCollector<Any?>) = block(collector)
}
