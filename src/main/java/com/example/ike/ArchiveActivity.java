/*
 * Shows archived tasks in a list that is rebuilt from the database on every resume, so changes
 * made in the detail screen appear on return. Swiping a row left deletes the task and swiping
 * right unarchives it; either way the row leaves the adapter and the empty label is updated.
 * Tapping a row opens the detail screen with a zoom transition, and leaving plays the reverse
 * zoom.
 */
package com.example.ike;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ArchiveActivity extends AppCompatActivity {

    private RecyclerView list;
    private TextView emptyLabel;
    private IkeDbHelper db;
    private TaskAdapter adapter;
    private ItemTouchHelper swipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive);

        db = new IkeDbHelper(this);
        list = findViewById(R.id.archiveList);
        emptyLabel = findViewById(R.id.emptyArchiveLabel);

        list.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.archiveBack).setOnClickListener(v -> finishZoomOut());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate also covers coming back from TaskDetailActivity,
        // where the task may have changed or been restored.
        reload();
    }

    private void reload() {
        List<Task> tasks = db.getArchivedTasks();
        // A new adapter is built on each reload, so the swipe callback always reads the adapter
        // field of the latest reload.
        adapter = new TaskAdapter(tasks, R.layout.item_task_row_archive, R.id.taskTitleArchive,
                task -> openTaskDetail(task.id));
        list.setAdapter(adapter);
        // The empty label is visible only when the archive query returns no rows.
        emptyLabel.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
        setupSwipe();
    }

    private void setupSwipe() {
        // The previous helper is detached first, so repeated reloads do not leave several helpers
        // handling the same swipe.
        if (swipe != null) swipe.attachToRecyclerView(null);
        // Drag flags of 0 turn off reordering, and only horizontal swipes are handled.
        swipe = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // The position is read before anything is removed, so it indexes the same row in
                // the adapter's list.
                int pos = viewHolder.getBindingAdapterPosition();
                Task task = adapter.getTaskAt(pos);

                if (direction == ItemTouchHelper.LEFT) {
                    // Swipe left: delete
                    db.deleteTask(task.id);
                    // After the database row is gone, the task id is also passed to
                    // ReminderManager.cancel.
                    ReminderManager.cancel(ArchiveActivity.this, task.id);
                } else {
                    // Swipe right: restore from archive
                    db.setArchived(task.id, false);
                }
                // Removal follows both branches because deleted and restored tasks alike no longer
                // belong in the archive list.
                adapter.removeAt(pos);
                emptyLabel.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        swipe.attachToRecyclerView(list);
    }

    private void openTaskDetail(long taskId) {
        Intent i = new Intent(this, TaskDetailActivity.class);
        // The detail screen receives the id under the "taskId" extra.
        i.putExtra("taskId", taskId);
        startActivity(i);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    private void finishZoomOut() {
        finish();
        overridePendingTransition(R.anim.zoom_pop_enter, R.anim.zoom_pop_exit);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same reverse animation as finishZoomOut, so the back key and the back button
        // look alike.
        overridePendingTransition(R.anim.zoom_pop_enter, R.anim.zoom_pop_exit);
    }
}
