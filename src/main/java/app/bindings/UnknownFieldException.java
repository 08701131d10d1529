/*
 * MetaException for an unrecognised field, built from its index, which goes into the message, or
 * from a full message.
 */
package app.bindings;

public class UnknownFieldException
extends MetaException {
    public UnknownFieldException(int fieldIndex) {
        super("An unknown field for index " + fieldIndex);
    }

    public UnknownFieldException(String message) {
        super(message);
    }
}
