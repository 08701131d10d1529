/*
 * Maps each header name to its values in a HashMap, so the order of names is not kept.
 */
package app.image.headers

/** Request headers being gathered: each name with its values. */
class HeaderBuilder {
    val headers: MutableMap<String, MutableList<String>> = HashMap()
}
