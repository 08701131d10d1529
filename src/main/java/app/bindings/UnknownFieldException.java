package app.bindings;

import text.Strings;

public class UnknownFieldException
extends MetaException {
    public UnknownFieldException(int fieldIndex) {
        // Strings.concat takes the index first and the message text second.
        super(Strings.concat(fieldIndex, "An unknown field for index "));
    }

    public UnknownFieldException(String message) {
        super(message);
    }
}
