package P;

import com.bumptech.glide.load.Key;

/** Told when an active resource is released. */
public interface s_2 {
    void e(Key key, x resource);
}
