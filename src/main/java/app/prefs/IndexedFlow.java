/*
 * Makes an upstream Flow deliver into an IndexedCollector that wraps the downstream collector
 * together with a small index fixed at construction. Each collect call builds one fresh wrapper
 * and collects the delegate through it, so the upstream runs once per downstream collection. The
 * result follows the suspend convention: COROUTINE_SUSPENDED goes back up unchanged, and anything
 * else comes back as Unit.
 */
package app.prefs;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

// 按索引包装下游收集器后收集上游流
public final class IndexedFlow implements Flow {
    public final Flow delegate;
    /**
     * Never changed after construction, so repeated collections of one IndexedFlow all use the
     * same tag.
     */
    public final int index;

    public IndexedFlow(Flow flow, int index) {
        this.index = index;
        this.delegate = flow;
    }

    /**
     * The downstream collector is wrapped with this flow's index. 0, 1 and 2 pass
     * through as they are, and every other value, 3 included, becomes 3. The upstream is collected
     * once per call.
     */
    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    // Example: index 7 fails all four checks and reaches this first branch, which
                    // still passes 3, so it tags exactly like index 3.
                    if (index != 3) {
                        Object result = this.delegate.collect(new IndexedCollector(collector, 3), continuation);
                        // Any completed result from the upstream is replaced by Unit, so the
                        // caller never sees the delegate's own return value.
                        if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                            result = Unit.INSTANCE;
                        }
                        // A suspended upstream returns the marker so the caller suspends too and
                        // is later resumed through the same continuation.
                        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return result;
                        }
                        return Unit.INSTANCE;
                    } else {
                        Object result = this.delegate.collect(new IndexedCollector(collector, 3), continuation);
                        if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                            result = Unit.INSTANCE;
                        }
                        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return result;
                        }
                        return Unit.INSTANCE;
                    }
                }
                Object result = this.delegate.collect(new IndexedCollector(collector, 2), continuation);
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    result = Unit.INSTANCE;
                }
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return Unit.INSTANCE;
            }
            Object result = this.delegate.collect(new IndexedCollector(collector, 1), continuation);
            if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                result = Unit.INSTANCE;
            }
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
            return Unit.INSTANCE;
        }
        Object result = this.delegate.collect(new IndexedCollector(collector, 0), continuation);
        if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
            result = Unit.INSTANCE;
        }
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
