/*
 * Handles the choice made in a shared file's dialog. Choice 0 opens the file; any other choice
 * removes it from ServerService's shared set. open hands the file to another app through a
 * FileProvider URI, and it sends APKs to the package installer service instead of a viewer.
 */
package dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import chosen.ChosenFile;

import com.raltelin.sharing.activities.MainActivity.adaptersR.ChosenFilesAdapter;
import com.raltelin.sharing.common.Utils;
import com.raltelin.sharing.services.PackageInstallerService;
import com.raltelin.sharing.services.ServerService;

import java.io.File;

/** The action dialog of a file on the Send page: 0 opens the file, 1 stops sharing it. */
public final class ChosenFileListener implements DialogInterface.OnClickListener {
    public final ChosenFilesAdapter.ViewHolder holder;
    public final ChosenFile file;

    public ChosenFileListener(ChosenFilesAdapter.ViewHolder holder, ChosenFile file) {
        this.holder = holder;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            open(holder.itemView.getContext(), new File(file.path), file.name);
        } else {
            ServerService.removeShared(file);
        }
    }

    /** Opens a file in another app, or installs it when it is an APK. */
    public static void open(Context context, File file, String name) {
        // The authority is the package name plus .files; getUriForFile throws if no FileProvider
        // with that authority is declared.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".files", file);
        // Lower-casing lets names such as app.APK match too.
        if (name.toLowerCase().endsWith(".apk")) {
            context.startService(new Intent(context, PackageInstallerService.class).setData(uri));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, Utils.getMimeType(name, true))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
