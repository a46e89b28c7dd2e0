/*
 * Binds a list of tasks to rows of a caller-chosen layout, setting only the title view named by
 * its id. Clicks go to an OnTaskClick listener. If enableDragHandle is called before the view
 * holders are created, each row's handle starts a drag on touch-down. removeAt and moveItem change
 * the list passed to the constructor and notify the RecyclerView, so the caller's list stays in
 * step with the screen.
 */
package com.example.ike;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.VH> {

    public interface OnTaskClick {
        void onClick(Task task);
    }

    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder holder);
    }

    private final List<Task> tasks;
    private final int layoutRes;
    private final int textViewId;
    private final OnTaskClick listener;
    /**
     * 0 means no handle, so VH skips the lookup and leaves dragHandle null.
     */
    private int dragHandleId = 0;
    private OnStartDragListener dragListener;
    // 0 = pas de teinte, on garde la couleur du layout
    private int rowColor = 0;

    public TaskAdapter(List<Task> tasks, int layoutRes, int textViewId, OnTaskClick listener) {
        this.tasks = tasks;
        this.layoutRes = layoutRes;
        this.textViewId = textViewId;
        this.listener = listener;
    }

    /**
     * The handle id is read only in onCreateViewHolder, so this must run before rows are created;
     * holders made earlier keep no handle.
     */
    public void enableDragHandle(int handleId, OnStartDragListener dragListener) {
        this.dragHandleId = handleId;
        this.dragListener = dragListener;
    }

    /** Teinte le fond de chaque ligne CardView (garde le layout, seule la teinte change). */
    public void setRowColor(int colorInt) {
        this.rowColor = colorInt;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new VH(v, textViewId, dragHandleId);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        Task task = tasks.get(position);
        holder.title.setText(task.title);
        // Only CardView roots are tinted, and once a colour is set it is applied on every bind;
        // other root views ignore it.
        if (rowColor != 0 && holder.itemView instanceof CardView) {
            ((CardView) holder.itemView).setCardBackgroundColor(rowColor);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onClick(task);
        });
        if (holder.dragHandle != null) {
            holder.dragHandle.setVisibility(View.VISIBLE);
            holder.dragHandle.setOnTouchListener((v, ev) -> {
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && dragListener != null) {
                    dragListener.onStartDrag(holder);
                }
                // Returning false leaves the touch unconsumed; a drag starts only on ACTION_DOWN,
                // not on moves or releases.
                return false;
            });
        }
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    public Task getTaskAt(int position) {
        return tasks.get(position);
    }

    public void removeAt(int position) {
        tasks.remove(position);
        notifyItemRemoved(position);
    }

    public void moveItem(int from, int to) {
        // Swaps the two entries in place rather than shifting the ones between them.
        Collections.swap(tasks, from, to);
        notifyItemMoved(from, to);
    }

    public List<Task> getTasks() {
        return tasks;
    }

    static class VH extends RecyclerView.ViewHolder {
        TextView title;
        View dragHandle;

        VH(@NonNull View itemView, int textViewId, int dragHandleId) {
            super(itemView);
            title = itemView.findViewById(textViewId);
            dragHandle = dragHandleId != 0 ? itemView.findViewById(dragHandleId) : null;
        }
    }
}
