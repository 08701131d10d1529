/*
 * Holds the handler passed at construction; the field is final, so a Sink keeps one handler for
 * its whole life.
 */
package channels;

import kotlin.jvm.functions.Function2;

/** A sink whose handler takes (continuation, value) for each value sent. */
public class Sink extends SinkBase {
    public final Function2<Object, Object, Object> handler;

    public Sink(Function2<Object, Object, Object> handler) {
        this.handler = handler;
    }
}
