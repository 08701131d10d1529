/*
 * Shows the Received page from ServerService's static transfers list. Row 0 is a header naming the
 * folder that received files go to, and each later row binds one TransferState. The row count and
 * positions are worked out from that list on every call, so the adapter holds no copy. A progress
 * row's listeners are set once per holder, and its state is reset on each bind, so taps act on the
 * transfer the row shows now.
 */
package com.raltelin.sharing.activities.MainActivity.adaptersR;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.raltelin.sharing.R;
import com.raltelin.sharing.services.ServerService;

import dialogs.ChosenFileListener;

import task.TaskRunnable;
import transfer.TransferState;

/** The Received page: a header naming the folder, then one progress row per transfer. */
public final class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public int getItemCount() {
        // One extra row for the header. Example: three transfers give four rows.
        return ServerService.transfers.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is the header and 1 is a transfer row.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            // ViewHolder is abstract, hence the empty anonymous subclass. The header layout's root
            // must be a TextView, because onBindViewHolder casts it.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_share_header, parent, false)) {
            };
        }
        return new ProgressViewHolder(inflater.inflate(R.layout.item_transfer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            ((TextView) holder.itemView).setText(holder.itemView.getContext().getString(R.string.received_to,
                    ServerService.receivedDir(holder.itemView.getContext()).getPath()));
            return;
        }
        ProgressViewHolder progressHolder = (ProgressViewHolder) holder;
        // Shifted by one for the header: position 2 shows transfers.get(1).
        progressHolder.state = ServerService.transfers.get(position - 1);
        progressHolder.nameView.setText(progressHolder.state.file.getName());
        // Runs at once on the thread doing the binding, with the holder and its state.
        new TaskRunnable(7, progressHolder, progressHolder.state).run();
    }

    /** A transfer row: the button cancels a running transfer and clears an ended one. */
    public static final class ProgressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static int flags;
        public final TextView nameView;
        public final TextView progressText;
        public final LinearProgressIndicator progressIndicator;
        public final AppCompatImageButton actionButton;
        public TransferState state;

        public ProgressViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.transfer_name);
            progressText = view.findViewById(R.id.transfer_percent);
            progressIndicator = view.findViewById(R.id.transfer_progress);
            actionButton = view.findViewById(R.id.transfer_action);
            actionButton.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view == actionButton) {
                // Non-negative progress means the transfer is still running; setting cancelled
                // only flags the transfer.
                if (state.progress >= 0) {
                    state.cancelled = true;
                } else {
                    // Any negative progress clears the row through ServerService.
                    ServerService.changeTransfer(state, 'R');
                }
            } else if (state.progress == -1) {
                ChosenFileListener.open(view.getContext(), state.file, state.file.getName());
            }
        }
    }
}
