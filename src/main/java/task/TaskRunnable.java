package task;

import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.MutableLiveData;

import com.raltelin.sharing.activities.MainActivity.adaptersR.ShareAdapter;
import com.raltelin.sharing.common.Utils;
import com.raltelin.sharing.services.PackageInstallerService;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import transfer.TransferState;

/**
 * Dispatches on action. 0 installs a package from the intent's URI, 2 hands a font to its
 * callback, and any other value updates a transfer progress row.
 */
public final class TaskRunnable implements Runnable {
    public final int action;
    public final Object receiver;
    public final Object argument;

    public TaskRunnable(int i, Object obj, Object obj2) {
        this.action = i;
        this.receiver = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        Object item = this.argument;
        Object obj = this.receiver;
        switch (this.action) {
            case 0:
                Intent intent = (Intent) item;
                MutableLiveData mutableLiveData = PackageInstallerService.installResult;
                PackageInstallerService packageInstallerService = (PackageInstallerService) obj;
                //noinspection TryFinallyCanBeTryWithResources
                try {
                    // openInputStream may return null; installFromStream then gets null and close
                    // is skipped.
                    InputStream openInputStream = packageInstallerService.getContentResolver().openInputStream(intent.getData());
                    try {
                        packageInstallerService.installFromStream(openInputStream);
                        if (openInputStream != null) {
                            openInputStream.close();
                        }
                    } catch (Throwable th) {
                        if (openInputStream != null) {
                            try {
                                openInputStream.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                        }
                        throw th;
                    }
                } catch (IOException e) {
                    // An IOException from opening, installing or closing is rethrown unchecked.
                    throw new RuntimeException(e);
                } finally {
                    // The service stops itself whether the install succeeded or threw.
                    packageInstallerService.stopSelf();
                }
                return;
            case 2:
                ((ResourcesCompat.FontCallback) obj).onFontRetrieved((Typeface) item);
                return;
            default:
                int flags = ShareAdapter.ProgressViewHolder.flags;
                ShareAdapter.ProgressViewHolder progressViewHolder = (ShareAdapter.ProgressViewHolder) obj;
                TransferState state = (TransferState) item;
                AppCompatImageButton appCompatImageButton = progressViewHolder.actionButton;
                LinearProgressIndicator linearProgressIndicator = progressViewHolder.progressIndicator;
                TextView textView = progressViewHolder.progressText;
                int i = 100;
                // Negative progress is a final status. -1, -2 and -3 each tint a full bar
                // differently with no text; any other negative value throws.
                if (state.progress < 0) {
                    appCompatImageButton.setImageResource(2131230978);
                    textView.setText("");
                    textView.setVisibility(4);
                    linearProgressIndicator.setIndeterminate(false);
                    linearProgressIndicator.setProgress(100);
                    linearProgressIndicator.setPaddingRelative(0, 0, 0, 0);
                    int i2 = (int) state.progress;
                    int i3 = 0;
                    if (i2 == -3) {
                        i3 = -65536;
                    } else if (i2 != -2) {
                        if (i2 == -1) {
                            i3 = -16711936;
                        } else {
                            throw new RuntimeException("Invalid progress status. progress is " + state.progress);
                        }
                    } else {
                        i3 = -256;
                    }
                    DrawableCompat.setTint(linearProgressIndicator.getProgressDrawable(), i3);
                    return;
                }
                appCompatImageButton.setImageResource(2131230993);
                if (state.total != -1 && state.progress >= 0) {
                    // Truncated percent: 50 of 200 gives 25, and 1 of 3 gives 33. total 0 gives
                    // NaN or infinity, which casts to 0 or Integer.MAX_VALUE.
                    i = (int) (((((float) state.progress) / ((float) state.total)) * 100.0f));
                }
                if (state.total != -1) {
                    textView.setVisibility(0);
                    Locale locale = Locale.ENGLISH;
                    textView.setText(i + "%");
                    DrawableCompat.setTint(linearProgressIndicator.getProgressDrawable(), -16711681/* 青色 */);
                    linearProgressIndicator.setIndeterminate(false);
                    linearProgressIndicator.setProgress(i);
                    // End padding is set only while the percent text shows; the other branches
                    // reset it to zero.
                    linearProgressIndicator.setPaddingRelative(0, 0, (int) Utils.dpToPx(8.0f), 0);
                    return;
                }
                // total -1 means the size is unknown: the text is hidden and the bar becomes
                // indeterminate.
                textView.setVisibility(4);
                linearProgressIndicator.setPaddingRelative(0, 0, 0, 0);
                DrawableCompat.setTint(linearProgressIndicator.getProgressDrawable(), -16711681 /* 青色 */);
                if (state.progress == -1) {
                    linearProgressIndicator.setIndeterminate(false);
                    linearProgressIndicator.setProgress(100);
                    return;
                }
                linearProgressIndicator.setProgress(0);
                linearProgressIndicator.setIndeterminate(true);
                return;
        }
    }
}
