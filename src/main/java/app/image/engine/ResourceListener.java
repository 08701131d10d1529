/*
 * Callback that receives the key and the holder when an active resource is released.
 */
package app.image.engine;

import com.bumptech.glide.load.Key;

/** Told when an active resource is released. */
public interface ResourceListener {
    void onResourceReleased(Key key, EngineResource resource);
}
