/*
 * Binds checklist items to rows that each hold a checkbox and a text, and strikes through and dims
 * items that are done. Ticking a box updates the item object in place, restyles the row and
 * reports the change to the listener, which is left to store it. The adapter keeps the list it was
 * given rather than a copy, so removeAt also edits the caller's list.
 */
package com.example.ike;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ChecklistAdapter extends RecyclerView.Adapter<ChecklistAdapter.VH> {

    public interface OnItemChanged {
        void onCheckedChanged(ChecklistItem item, boolean done);
    }

    private final List<ChecklistItem> items;
    private final OnItemChanged listener;

    public ChecklistAdapter(List<ChecklistItem> items, OnItemChanged listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_checklist_row, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        ChecklistItem item = items.get(position);
        // Clearing the listener before setChecked stops the recycled holder's old listener, which
        // is bound to another item, from firing with this item's state.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(item.done);
        holder.text.setText(item.text);
        applyStrikethrough(holder.text, item.done);

        holder.check.setOnCheckedChangeListener((btn, isChecked) -> {
            // The item object is updated directly, so the list reflects the new state without a
            // rebind.
            item.done = isChecked;
            applyStrikethrough(holder.text, isChecked);
            // The listener may be null, in which case only the in-memory item and the row change.
            if (listener != null) listener.onCheckedChanged(item, isChecked);
        });
    }

    private void applyStrikethrough(TextView tv, boolean done) {
        if (done) {
            // OR and AND-NOT flip only the strikethrough bit and keep the TextView's other paint
            // flags.
            tv.setPaintFlags(tv.getPaintFlags() | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
            tv.setAlpha(0.5f);
        } else {
            tv.setPaintFlags(tv.getPaintFlags() & ~android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
            tv.setAlpha(1f);
        }
    }

    @Override
    public int getItemCount() { return items.size(); }

    public ChecklistItem getItemAt(int position) { return items.get(position); }

    public void removeAt(int position) {
        items.remove(position);
        // Calling notifyItemRemoved after removing from the list keeps the list and the
        // RecyclerView in step and animates the row out.
        notifyItemRemoved(position);
    }

    static class VH extends RecyclerView.ViewHolder {
        CheckBox check;
        TextView text;

        VH(@NonNull View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.itemCheck);
            text = itemView.findViewById(R.id.itemText);
        }
    }
}
