/*
 * Wraps another descriptor and delegates everything except serialName, which appends the class's
 * simple name in angle brackets. For example, kotlin.Any with class Foo gives kotlin.Any<Foo>.
 */
package app.descriptors

import kotlin.reflect.KClass
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor

/** A descriptor tied to the class it describes; its name carries the class name. */
@OptIn(ExperimentalSerializationApi::class)
class ContextualDescriptor(private val original: SerialDescriptor, val kClass: KClass<*>) : SerialDescriptor by original {
    override val serialName = "${original.serialName}<${kClass.simpleName}>"
}
