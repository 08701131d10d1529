/*
 * Serializer for subclasses of kClass; its descriptor is built on first access.
 */
package app.bindings

import kotlin.reflect.KClass
import kotlinx.serialization.descriptors.SerialDescriptor

/** The serializer of any subclass of kClass: its descriptor names the type and holds the value. */
class PolymorphicTypeSerializer(val kClass: KClass<*>) {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads build it only once.
     */
    val descriptor: SerialDescriptor by lazy { LazyBindingProvider(this, 0)() as SerialDescriptor }
}
