package channels;

/** Something a flow's values can be sent to. */
public abstract class SinkBase {
}
