/*
 * Runs one job on whatever thread executes it, casting receiver and argument to the types that job
 * needs. The install job streams the intent's content URI into PackageInstallerService, then stops
 * the service. The progress job maps a TransferState onto a row's button icon, percent text and
 * bar tint.
 */
package task;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.MutableLiveData;

import com.raltelin.sharing.R;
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

    public TaskRunnable(int action, Object receiver, Object argument) {
        this.action = action;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final void run() {
        Object item = this.argument;
        Object target = this.receiver;
        // Any action other than 0 and 2 reaches the default branch and is treated as a progress
        // update.
        switch (this.action) {
            case 0:
                Intent intent = (Intent) item;
                MutableLiveData mutableLiveData = PackageInstallerService.installResult;
                PackageInstallerService packageInstallerService = (PackageInstallerService) target;
                //noinspection TryFinallyCanBeTryWithResources
                try {
                    // The stream may be null; closing is skipped then, but installFromStream is
                    // still called with it.
                    InputStream input = packageInstallerService.getContentResolver().openInputStream(intent.getData());
                    try {
                        packageInstallerService.installFromStream(input);
                        if (input != null) {
                            input.close();
                        }
                    } catch (Throwable error) {
                        if (input != null) {
                            try {
                                input.close();
                            } catch (Throwable closeError) {
                                error.addSuppressed(closeError);
                            }
                        }
                        throw error;
                    }
                } catch (IOException e) {
                    throw new RuntimeException(e);
                } finally {
                    packageInstallerService.stopSelf();
                }
                return;
            case 2:
                ((ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) item);
                return;
            default:
                int flags = ShareAdapter.ProgressViewHolder.flags;
                ShareAdapter.ProgressViewHolder progressViewHolder = (ShareAdapter.ProgressViewHolder) target;
                TransferState state = (TransferState) item;
                AppCompatImageButton actionButton = progressViewHolder.actionButton;
                LinearProgressIndicator progressIndicator = progressViewHolder.progressIndicator;
                TextView progressText = progressViewHolder.progressText;
                int percent = 100;
                // A negative progress is a final status, not a byte count: the bar is shown full
                // with no text and only the tint differs.
                if (state.progress < 0) {
                    actionButton.setImageResource(R.drawable.ic_transfer_done);
                    progressText.setText("");
                    progressText.setVisibility(View.INVISIBLE);
                    progressIndicator.setIndeterminate(false);
                    progressIndicator.setProgress(100);
                    progressIndicator.setPaddingRelative(0, 0, 0, 0);
                    int status = (int) state.progress;
                    int tint = 0;
                    // -3 tints red, -2 yellow and -1 green; any other negative value throws.
                    if (status == -3) {
                        tint = Color.RED;
                    } else if (status != -2) {
                        if (status == -1) {
                            tint = Color.GREEN;
                        } else {
                            throw new RuntimeException("Invalid progress status. progress is " + state.progress);
                        }
                    } else {
                        tint = Color.YELLOW;
                    }
                    DrawableCompat.setTint(progressIndicator.getProgressDrawable(), tint);
                    return;
                }
                actionButton.setImageResource(R.drawable.ic_transfer_running);
                // Example: progress 50 of total 200 gives 50 / 200 * 100 = 25, shown as 25%. The
                // cast truncates, so 199 of 200 shows 99%.
                if (state.total != -1 && state.progress >= 0) {
                    percent = (int) (((((float) state.progress) / ((float) state.total)) * 100.0f));
                }
                // A total of -1 marks an unknown size. Otherwise the percent text and a
                // determinate bar are shown, with 8dp end padding that the other branches reset to
                // 0.
                if (state.total != -1) {
                    progressText.setVisibility(View.VISIBLE);
                    Locale locale = Locale.ENGLISH;
                    progressText.setText(percent + "%");
                    DrawableCompat.setTint(progressIndicator.getProgressDrawable(), Color.CYAN/* 青色 */);
                    progressIndicator.setIndeterminate(false);
                    progressIndicator.setProgress(percent);
                    progressIndicator.setPaddingRelative(0, 0, (int) Utils.dpToPx(8.0f), 0);
                    return;
                }
                // Unknown total: the text is hidden and the bar is cyan; it becomes indeterminate
                // after being reset to 0.
                progressText.setVisibility(View.INVISIBLE);
                progressIndicator.setPaddingRelative(0, 0, 0, 0);
                DrawableCompat.setTint(progressIndicator.getProgressDrawable(), Color.CYAN /* 青色 */);
                if (state.progress == -1) {
                    progressIndicator.setIndeterminate(false);
                    progressIndicator.setProgress(100);
                    return;
                }
                progressIndicator.setProgress(0);
                progressIndicator.setIndeterminate(true);
                return;
        }
    }
}
