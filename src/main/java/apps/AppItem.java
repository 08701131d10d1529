/*
 * Plain data for one picker row; selected goes with packageName being in the adapter's selection.
 */
package apps;

import android.graphics.Bitmap;

/** One installed app in the apps picker. split: installed from split APKs. */
public final class AppItem {

    public String packageName;
    public String label;
    public Bitmap icon;
    public boolean split;
    public boolean selected;
}
