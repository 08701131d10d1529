package app.flow.internal;

/** A flow whose buffer settings and context can be fused into a copy. */
public interface FusedFlow extends FusibleFlow {
}
