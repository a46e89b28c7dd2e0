/*
 * Shows one quadrant's tasks full-screen; the quadrant comes from the "quadrant" intent extra and
 * is DO when the extra is absent. On each resume, reload builds a fresh adapter from the database
 * and a fresh ItemTouchHelper wired to it. Dragging a handle reorders rows in memory, and the
 * whole order is written back when the drag ends. Swiping a row deletes or archives it and cancels
 * its reminder. The add dialog inserts a task and reloads, and both the back button and system
 * back play the reverse zoom animation.
 */
package com.example.ike;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class QuadrantActivity extends AppCompatActivity {

    private IkeDbHelper db;
    private int quadrant;
    private RecyclerView fullList;
    private TextView emptyLabel;
    /**
     * The adapter and the touch helper are replaced together on every reload; the touch callbacks
     * read adapter through this field, so they always act on the current one.
     */
    private TaskAdapter adapter;
    private ItemTouchHelper touchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quadrant);

        db = new IkeDbHelper(this);
        quadrant = getIntent().getIntExtra("quadrant", Quadrant.DO);
        TextView title = findViewById(R.id.quadrantTitle);
        title.setText(Quadrant.labelRes(quadrant));
        findViewById(R.id.quadrantToolbar).setBackgroundColor(new ThemeManager(this).getQuadrantColor(quadrant));

        findViewById(R.id.backButton).setOnClickListener(v -> finishZoomOut());
        findViewById(R.id.quadrantAddFull).setOnClickListener(v -> showAddTaskDialog());

        fullList = findViewById(R.id.fullList);
        emptyLabel = findViewById(R.id.emptyLabel);
        // The layout manager is set once; reload only swaps the adapter.
        fullList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    private void reload() {
        List<Task> tasks = db.getTasksForQuadrant(quadrant, false);
        adapter = new TaskAdapter(tasks, R.layout.item_task_row_full, R.id.taskTitleFull,
                task -> openTaskDetail(task.id));
        adapter.setRowColor(new ThemeManager(this).getQuadrantColor(quadrant));
        // The lambda reads touchHelper when a handle is pressed, not now, so it uses the helper
        // that setupTouchHelper creates just below.
        adapter.enableDragHandle(R.id.dragHandle, vh -> touchHelper.startDrag(vh));
        fullList.setAdapter(adapter);
        emptyLabel.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
        setupTouchHelper();
    }

    private void setupTouchHelper() {
        // Detach the previous helper so repeated resumes never leave two helpers handling gestures
        // on the same list.
        if (touchHelper != null) touchHelper.attachToRecyclerView(null);
        // Drags move rows up and down, and swipes go left or right.
        touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int from = viewHolder.getBindingAdapterPosition();
                int to = target.getBindingAdapterPosition();
                // Only the in-memory list moves during the drag; the database is written once, in
                // clearView.
                adapter.moveItem(from, to);
                return true;
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Saves the full displayed order of ids; for example, dragging the third row of
                // [a, b, c] to the top saves [c, a, b].
                List<Long> orderedIds = new ArrayList<>();
                for (Task t : adapter.getTasks()) orderedIds.add(t.id);
                db.reorderTasks(orderedIds);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int pos = viewHolder.getBindingAdapterPosition();
                Task task = adapter.getTaskAt(pos);
                // Swipe left deletes, swipe right archives.
                if (direction == ItemTouchHelper.LEFT) {
                    db.deleteTask(task.id);
                    ReminderManager.cancel(QuadrantActivity.this, task.id);
                } else {
                    db.setArchived(task.id, true);
                    ReminderManager.cancel(QuadrantActivity.this, task.id);
                }
                // The row leaves the adapter after the database change, and the empty label
                // appears if it was the last row.
                adapter.removeAt(pos);
                emptyLabel.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        touchHelper.attachToRecyclerView(fullList);
    }

    private void openTaskDetail(long taskId) {
        Intent i = new Intent(this, TaskDetailActivity.class);
        i.putExtra("taskId", taskId);
        startActivity(i);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    private void showAddTaskDialog() {
        EditText input = new EditText(this);
        input.setHint(R.string.task_title_hint);
        new AlertDialog.Builder(this)
                .setTitle(R.string.add_task)
                .setView(input)
                .setPositiveButton(R.string.add, (dialog, which) -> {
                    String title = input.getText().toString().trim();
                    if (!TextUtils.isEmpty(title)) {
                        db.addTask(quadrant, title);
                        reload();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void finishZoomOut() {
        finish();
        overridePendingTransition(R.anim.zoom_pop_enter, R.anim.zoom_pop_exit);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.zoom_pop_enter, R.anim.zoom_pop_exit);
    }
}
