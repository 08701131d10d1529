/*
 * Immutable record of a resource in use: the resource, its cache and recycle flags, and the key
 * and listener it is released to. No field changes after construction.
 */
package app.image.engine;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/** A resource in use, with the key and listener it is released to. */
public final class EngineResource {
    public final Resource resource;
    public final boolean isMemoryCacheable;
    public final boolean isRecyclable;
    public final Key key;
    public final ResourceListener listener;

    public EngineResource(Resource resource, boolean isMemoryCacheable, boolean isRecyclable, Key key, ResourceListener listener) {
        this.resource = resource;
        this.isMemoryCacheable = isMemoryCacheable;
        this.isRecyclable = isRecyclable;
        this.key = key;
        this.listener = listener;
    }
}
