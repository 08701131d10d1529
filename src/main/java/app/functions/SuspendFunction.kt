/*
 * Alias for a no-argument suspend function that returns any value.
 */
package app.functions

typealias SuspendFunction = suspend () -> Any?
