/*
 * Exception carrying the list of missing fields alongside its message and cause.
 */
package app.bindings

class MissingFieldsException(val missingFields: ArrayList<*>, message: String?, cause: MissingFieldsException?): MetaException(message, cause)
