/*
 * A fixed SerialDescriptor built from parallel arrays: element i has the name elementNames[i] and
 * the descriptor elementDescriptors[i]. Lookups index the arrays directly, and hashCode and
 * toString defer to the binding helpers.
 */
package app.descriptors

import app.bindings.LazyBindingProvider
import app.bindings.SerialDescriptorBuilder
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.encoding.CompositeDecoder

/** A descriptor with named elements, each with its own descriptor. */
@OptIn(ExperimentalSerializationApi::class)
class ClassSerialDescriptor(
    override val serialName: String,
    override val kind: SerialKind,
    val elementNames: Array<String>,
    val elementDescriptors: Array<SerialDescriptor>,
    val typeParameters: Array<SerialDescriptor>
) : SerialDescriptor {
    /**
     * Computed on first use and then reused.
     */
    private val hash by lazy { LazyBindingProvider(this, 3)() as Int }

    /**
     * The count comes from the names, so elementDescriptors must be at least as long as
     * elementNames.
     */
    override val elementsCount get() = elementNames.size

    override fun getElementName(index: Int) = elementNames[index]

    /**
     * Linear search: a repeated name resolves to its first index, and an unknown name to
     * UNKNOWN_NAME.
     */
    override fun getElementIndex(name: String) = elementNames.indexOf(name).takeIf { it >= 0 } ?: CompositeDecoder.UNKNOWN_NAME

    override fun getElementAnnotations(index: Int) = emptyList<Annotation>()

    override fun getElementDescriptor(index: Int) = elementDescriptors[index]

    /**
     * No element is ever optional, and none carries annotations.
     */
    override fun isElementOptional(index: Int) = false

    override fun hashCode() = hash

    /**
     * Each index goes to SerialDescriptorBuilder and the results are comma-joined inside
     * serialName(...); with no elements this gives serialName().
     */
    override fun toString() = elementNames.indices.joinToString(", ", "$serialName(", ")") { SerialDescriptorBuilder(this, 1)(it) as String }
}
