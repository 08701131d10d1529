package app.prefs;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

// 按索引包装下游收集器后收集上游流
public final class IndexedFlow implements Flow {
    public final Flow delegate;
    public final int switchingField;

    public IndexedFlow(Flow flow, int i) {
        this.switchingField = i;
        this.delegate = flow;
    }

    /**
     * The downstream collector is wrapped with an index taken from switchingField. 0, 1 and 2 pass
     * through as they are, and every other value, 3 included, becomes 3. The upstream is collected
     * once per call.
     */
    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        int switchingField = this.switchingField;
        if (switchingField != 0) {
            if (switchingField != 1) {
                if (switchingField != 2) {
                    if (switchingField != 3) {
                        final IndexedCollector indexedCollector = new IndexedCollector(collector, 3);
                        Object collect = this.delegate.collect(indexedCollector, continuation);
                        // Only the suspension marker is passed up, so the caller suspends. Any
                        // finished result is turned into Unit.
                        if (collect != CoroutineSingletons.COROUTINE_SUSPENDED) {
                            collect = Unit.INSTANCE;
                        }
                        if (collect == CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return collect;
                        }
                        return Unit.INSTANCE;
                    } else {
                        final IndexedCollector indexedCollector = new IndexedCollector(collector, 3);
                        Object collect = this.delegate.collect(indexedCollector, continuation);
                        if (collect != CoroutineSingletons.COROUTINE_SUSPENDED) {
                            collect = Unit.INSTANCE;
                        }
                        if (collect == CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return collect;
                        }
                        return Unit.INSTANCE;
                    }
                }
                final IndexedCollector indexedCollector = new IndexedCollector(collector, 2);
                Object collect = this.delegate.collect(indexedCollector, continuation);
                if (collect != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    collect = Unit.INSTANCE;
                }
                if (collect == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return collect;
                }
                return Unit.INSTANCE;
            }
            final IndexedCollector indexedCollector = new IndexedCollector(collector, 1);
            Object collect = this.delegate.collect(indexedCollector, continuation);
            if (collect != CoroutineSingletons.COROUTINE_SUSPENDED) {
                collect = Unit.INSTANCE;
            }
            if (collect == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return collect;
            }
            return Unit.INSTANCE;
        }
        final IndexedCollector indexedCollector = new IndexedCollector(collector, 0);
        Object collect = this.delegate.collect(indexedCollector, continuation);
        if (collect != CoroutineSingletons.COROUTINE_SUSPENDED) {
            collect = Unit.INSTANCE;
        }
        if (collect == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
