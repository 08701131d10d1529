/*
 * Waits until the icon's size is known before loading its thumbnail. As a pre-draw listener it
 * removes itself on the first call, then asks Glide for the file at exactly the laid-out size with
 * a center crop, so no larger bitmap is decoded than the view shows.
 */
package preview;

import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltelin.sharing.R;

import java.io.File;

/**
 * Once the icon is laid out, fills it with the image or video frame at its size and marks the
 * type label with an image or video sign. Runs once.
 */
public final class ThumbnailPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final ImageView icon;
    public final TextView typeView;
    public final boolean isImage;
    public final File file;

    public ThumbnailPreDrawListener(ImageView icon, TextView typeView, boolean isImage, File file) {
        this.icon = icon;
        this.typeView = typeView;
        this.isImage = isImage;
        this.file = file;
    }

    @Override
    public boolean onPreDraw() {
        // The listener is removed first, so the following draws do not call it again.
        icon.getViewTreeObserver().removeOnPreDrawListener(this);
        icon.setPadding(0, 0, 0, 0);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Math.max keeps a zero width or height, as on a view not yet measured, from reaching
        // override as 0.
        int width = Math.max(icon.getWidth(), 1);
        int height = Math.max(icon.getHeight(), 1);
        Glide.with(icon.getContext()).load(file).override(width, height).centerCrop().into(icon);
        typeView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                isImage ? R.drawable.imagesmode_24px : R.drawable.smart_display_24px, 0, 0, 0);
        // Returning true lets the current draw go ahead.
        return true;
    }
}
