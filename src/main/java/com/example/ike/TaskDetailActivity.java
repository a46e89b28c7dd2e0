/*
 * Edits one task loaded by the taskId extra: its title and description, a checklist of steps and
 * an optional reminder. Checklist changes are written to the database as they happen, including
 * ticking, adding and swiping left to delete, and so are reminder changes. Title and description
 * are written only when the screen closes through back or save, and only if the trimmed title is
 * not empty.
 */
package com.example.ike;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TaskDetailActivity extends AppCompatActivity {

    private IkeDbHelper db;
    private Task task;
    private EditText titleInput;
    private EditText descriptionInput;
    private ChecklistAdapter checklistAdapter;
    private TextView reminderRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);

        db = new IkeDbHelper(this);
        long taskId = getIntent().getLongExtra("taskId", -1);
        task = db.getTask(taskId);

        titleInput = findViewById(R.id.detailTitle);
        descriptionInput = findViewById(R.id.detailDescription);
        titleInput.setText(task.title);
        descriptionInput.setText(task.description);

        RecyclerView checklistRecycler = findViewById(R.id.checklistRecycler);
        checklistRecycler.setLayoutManager(new LinearLayoutManager(this));
        checklistAdapter = new ChecklistAdapter(task.checklist, (item, done) ->
            db.setChecklistItemDone(item.id, done));
        checklistRecycler.setAdapter(checklistAdapter);

        // Drag flags 0 and swipe flag LEFT: items can only be swiped left, and onMove returning
        // false rejects any reordering.
        ItemTouchHelper swipeHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0,
            ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder vh,
                                  @NonNull RecyclerView.ViewHolder target) {
                return false;
            }
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder vh, int dir) {
                // Reads the item before removing it so its id can be deleted from the database,
                // then drops it from the adapter at the same position.
                int pos = vh.getBindingAdapterPosition();
                ChecklistItem item = checklistAdapter.getItemAt(pos);
                db.deleteChecklistItem(item.id);
                checklistAdapter.removeAt(pos);
            }
        });
        swipeHelper.attachToRecyclerView(checklistRecycler);

        EditText newStepInput = findViewById(R.id.newStepInput);
        TextView addStepButton = findViewById(R.id.addStepButton);
        addStepButton.setOnClickListener(v -> {
            String text = newStepInput.getText().toString().trim();
            if (TextUtils.isEmpty(text)) return;
            // The database insert comes first so the new ChecklistItem gets its row id. Its
            // position is the list size before the add, for example 3 when three steps exist, and
            // after appending it sits at size - 1, which is the index notified.
            long id = db.addChecklistItem(task.id, text);
            task.checklist.add(new ChecklistItem(id, task.id, text, false, task.checklist.size()));
            checklistAdapter.notifyItemInserted(task.checklist.size() - 1);
            newStepInput.setText("");
        });

        findViewById(R.id.detailBack).setOnClickListener(v -> saveAndClose());
        findViewById(R.id.detailSave).setOnClickListener(v -> saveAndClose());

        reminderRow = findViewById(R.id.reminderRow);
        refreshReminderRow();
        reminderRow.setOnClickListener(v -> openReminderPicker());
        // A long press clears an existing reminder; returning true consumes it, so the click
        // listener does not also open the picker.
        reminderRow.setOnLongClickListener(v -> {
            if (task.reminderAt > 0) clearReminder();
            return true;
        });
    }

    /**
     * A reminderAt of 0 or less means no reminder; otherwise the time is shown as day/month/year
     * and 24-hour time.
     */
    private void refreshReminderRow() {
        if (task.reminderAt > 0) {
            String when = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.FRANCE)
                .format(task.reminderAt);
            reminderRow.setText(getString(R.string.reminder_set, when));
        } else {
            reminderRow.setText(R.string.reminder_add);
        }
    }

    // Choix de la date d'abord, puis de l'heure.
    private void openReminderPicker() {
        // Starts from the existing reminder if there is one, otherwise from now; the same Calendar
        // carries the chosen date into the time dialog.
        Calendar cal = Calendar.getInstance();
        if (task.reminderAt > 0) cal.setTimeInMillis(task.reminderAt);

        new DatePickerDialog(this, (view, year, month, day) -> {
            cal.set(year, month, day);
            new TimePickerDialog(this, (timeView, hour, minute) -> {
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, minute);
                // Seconds are zeroed, while milliseconds keep whatever the Calendar held.
                cal.set(Calendar.SECOND, 0);
                setReminder(cal.getTimeInMillis());
            }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show();
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Stores the time in the task, then the database, then the ReminderManager schedule, and
     * finally redraws the row. The title passed along is task.title, which is updated from the
     * input only in saveAndClose.
     */
    private void setReminder(long whenMillis) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 1);
            // On ne bloque pas : le rappel est programmé même sans la permission.
        }
        if (!ReminderManager.canScheduleExactAlarms(this)) {
            // Sans alarme exacte : on prévient puis on demande la permission.
            Toast.makeText(this, R.string.reminder_exact_alarm_needed, Toast.LENGTH_LONG).show();
            ReminderManager.requestExactAlarmPermission(this);
        }
        task.reminderAt = whenMillis;
        db.setReminder(task.id, whenMillis);
        ReminderManager.schedule(this, task.id, task.title, whenMillis);
        refreshReminderRow();
    }

    /**
     * Mirrors setReminder with 0, which refreshReminderRow treats as no reminder, and cancels the
     * scheduled alarm for this task id.
     */
    private void clearReminder() {
        task.reminderAt = 0;
        db.setReminder(task.id, 0);
        ReminderManager.cancel(this, task.id);
        refreshReminderRow();
    }

    /**
     * Trimmed text is written back into the task even when empty, but the database is updated only
     * for a non-empty title, so clearing the title discards the edits to both title and
     * description.
     */
    private void saveAndClose() {
        task.title = titleInput.getText().toString().trim();
        task.description = descriptionInput.getText().toString().trim();
        if (!TextUtils.isEmpty(task.title)) {
            db.updateTask(task);
        }
        finish();
        overridePendingTransition(R.anim.zoom_pop_enter, R.anim.zoom_pop_exit);
    }

    @Override
    public void onBackPressed() {
        saveAndClose();
    }
}
