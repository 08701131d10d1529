/*
 * Either adds elements to a descriptor being built or formats one element's label, the job chosen
 * by kind, with owner cast to the type that kind expects. Kinds 0 and 2, and every value other
 * than 0 to 3, receive a ClassSerialDescriptorBuilder and return Unit; kind 2 adds nothing. Kinds
 * 1 and 3 receive an element index and return a "name: serialName" label.
 */
package app.bindings

import app.descriptors.ClassSerialDescriptor
import app.serialization.StringSerializers
import app.serialization.TripleDescriptor
import app.util.FileUtils
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind

class SerialDescriptorBuilder(val owner: Any, val kind: Int) : (Any?) -> Any?
{
    override fun invoke(input: Any?): Any?
    {
        when(kind)
        {
            0 ->
            {
                val builder = input as ClassSerialDescriptorBuilder

                builder.element("type", StringSerializers.stringDescriptor)

                val serializer = owner as PolymorphicTypeSerializer
                // A null simpleName, as for an anonymous class, is concatenated as the text null.
                // A base class named Shape gives kotlinx.serialization.Polymorphic<Shape>.
                val serialName = "kotlinx.serialization.Polymorphic<" + serializer.kClass.simpleName + ">"
                val typeParameters: Array<SerialDescriptor> = arrayOf()

                val descriptor = FileUtils.buildEmptyDescriptor(serialName, SerialKind.CONTEXTUAL, typeParameters)

                builder.element("value", descriptor)

                return Unit
            }
            1 ->
            {
                // Example: for index 0 of a descriptor whose first element is id with serial name
                // kotlin.Int, the result is id: kotlin.Int.
                val index = input as Int
                val descriptor = owner as ClassSerialDescriptor

                val name = descriptor.elementNames[index]
                val element = descriptor.elementDescriptors[index]
                val serialName = element.serialName

                return "$name: $serialName"
            }
            2 ->
            {
                return Unit
            }
            3 ->
            {
                val index = input as Int

                val descriptor = owner as ClassSerialDescriptor

                val name = descriptor.elementNames[index]
                // Gives the same label as kind 1, but reads the element descriptor through
                // getElementDescriptor rather than the elementDescriptors list.
                val element = descriptor.getElementDescriptor(index)
                val serialName = element.serialName

                return "$name: $serialName"
            }
            else ->
            {
                val builder = input as ClassSerialDescriptorBuilder
                val triple = owner as TripleDescriptor

                // Adding first, second and third in this order gives them indices 0, 1 and 2 in
                // the built descriptor.
                builder.element("first", triple.first.descriptor)

                builder.element("second", triple.second.descriptor)

                builder.element("third", triple.third.descriptor)

                return Unit
            }
        }
    }
}
