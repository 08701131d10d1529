/*
 * Descriptor helpers for serializers: the String descriptor, a hash combiner, and descriptor
 * holders for Unit and Triple.
 */
package app.serialization

import app.bindings.LazyBindingProvider
import app.bindings.SerialDescriptorBuilder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.elementDescriptors

object StringSerializers {
    val stringDescriptor: SerialDescriptor get() = String.serializer().descriptor
}

/**
 * combine mixes in the serial name, then the type parameters by content, then the serial names of
 * the element descriptors, multiplying by 31 between steps. An empty parameter array contributes
 * 1, and element names themselves are not used.
 */
object SerialDescriptors {
    /** The hash of a descriptor: its name, type parameters and element names. */
    fun combine(descriptor: SerialDescriptor, typeParameters: Array<SerialDescriptor>): Int =
        31 * (31 * descriptor.serialName.hashCode() + typeParameters.contentHashCode()) +
            descriptor.elementDescriptors.map { it.serialName }.hashCode()
}

/** The serializer of kotlin.Unit, an object with no elements. */
class ObjectSerializer {
    /**
     * Built once, on first access.
     */
    val descriptor: SerialDescriptor by lazy { LazyBindingProvider(this, 4)() as SerialDescriptor }
}

/** The parts of a kotlin.Triple serializer: one serializer for each of its three values. */
class TripleDescriptor(val first: KSerializer<*>, val second: KSerializer<*>, val third: KSerializer<*>) {
    /**
     * Built eagerly when the holder is constructed, under the serial name kotlin.Triple.
     */
    val descriptor: SerialDescriptor = buildClassSerialDescriptor("kotlin.Triple") { SerialDescriptorBuilder(this@TripleDescriptor, 4)(this) }
}
