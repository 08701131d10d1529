package P;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/** A resource in use, with the key and listener it is released to. */
public final class x {
    public final Resource resource;
    public final boolean isMemoryCacheable;
    public final boolean isRecyclable;
    public final Key key;
    public final s_2 listener;

    public x(Resource resource, boolean isMemoryCacheable, boolean isRecyclable, Key key, s_2 listener) {
        this.resource = resource;
        this.isMemoryCacheable = isMemoryCacheable;
        this.isRecyclable = isRecyclable;
        this.key = key;
        this.listener = listener;
    }
}
