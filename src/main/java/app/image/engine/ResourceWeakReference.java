/*
 * Weak handle on an active EngineResource, which is enqueued on the queue once the holder is
 * collected.
 */
package app.image.engine;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/** A weak reference to an active resource: its key, whether it may be cached, and the resource kept for that. */
public final class ResourceWeakReference extends WeakReference<EngineResource> {
    public final Key key;
    public final boolean isCacheable;
    public Resource resource;

    public ResourceWeakReference(Key key, EngineResource referent, ReferenceQueue<? super EngineResource> queue) {
        super(referent, queue);
        this.key = key;
        this.isCacheable = referent.isMemoryCacheable;
        // Only a cacheable resource is held strongly, so it stays reachable after the holder is
        // collected; otherwise null lets the resource be collected too.
        this.resource = referent.isMemoryCacheable ? referent.resource : null;
    }
}
