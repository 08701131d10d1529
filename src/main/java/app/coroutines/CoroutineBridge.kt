/*
 * Lets Java run a suspend lambda while blocking the calling thread until it finishes, then returns
 * its result.
 */
package app.coroutines

import kotlinx.coroutines.CoroutineScope

object CoroutineBridge {
    /** Runs a suspend lambda (a SuspendLambda taking the scope) to its end on this thread. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun runBlocking(block: Any): Any? =
        kotlinx.coroutines.runBlocking(block = block as suspend CoroutineScope.() -> Any?)
}
