/*
 * Wraps kotlinx.serialization's buildSerialDescriptor, opting in to its internal API.
 * buildDescriptor spreads the type parameter array as varargs and hands the builder to
 * builderAction as Any?, ignoring what the action returns. buildEmptyDescriptor adds no elements.
 * The library rejects a blank serialName and rejects StructureKind.CLASS, which has its own
 * builder.
 */
package app.util

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor

/** Builds serial descriptors through kotlinx.serialization's builder. */
@OptIn(InternalSerializationApi::class)
object FileUtils {
    fun buildDescriptor(serialName: String, kind: SerialKind, typeParameters: Array<SerialDescriptor>, builderAction: (Any?) -> Any?): SerialDescriptor =
        buildSerialDescriptor(serialName, kind, *typeParameters) { builderAction(this) }

    fun buildEmptyDescriptor(serialName: String, kind: SerialKind, typeParameters: Array<SerialDescriptor>): SerialDescriptor =
        buildSerialDescriptor(serialName, kind, *typeParameters)
}
