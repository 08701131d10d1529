package P;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/** A weak reference to an active resource: a is its key, b whether it may be cached, c the resource kept for that. */
public final class b extends WeakReference<x> {
    public final Key a;
    public final boolean b;
    public Resource c;

    public b(Key key, x referent, ReferenceQueue<? super x> queue) {
        super(referent, queue);
        this.a = key;
        this.b = referent.isMemoryCacheable;
        this.c = referent.isMemoryCacheable ? referent.resource : null;
    }
}
