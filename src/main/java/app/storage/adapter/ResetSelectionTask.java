package app.storage.adapter;

/**
 * Clears the selected flag on every StorageItem in the shared static list.
 */
public final class ResetSelectionTask implements Runnable {

    @Override
    public final void run() {
        for (var instance : StorageItem.instances) {
            instance.selected = false;
        }
    }
}
