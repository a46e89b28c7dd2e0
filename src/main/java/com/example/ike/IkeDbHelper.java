/*
 * Stores tasks and their checklist items in SQLite and maps rows to Task and ChecklistItem
 * objects. Both tables use a millisecond timestamp as the sort position: tasks are read newest
 * first and checklist items oldest first, and reorderTasks rewrites task positions as a descending
 * sequence. Foreign keys are turned on for each connection, so deleting a task row also removes
 * its checklist items through the cascade. Each method opens the database through the helper, and
 * each query closes its cursor before returning.
 */
package com.example.ike;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class IkeDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "ike.db";
    /**
     * Raising this number makes onUpgrade drop and recreate both tables.
     */
    private static final int DB_VERSION = 2;

    private static final String TABLE_TASKS = "tasks";
    private static final String TABLE_ITEMS = "checklist_items";

    public IkeDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A reminder_at of 0 means no reminder, and getTasksWithFutureReminders matches only
        // values later than now.
        db.execSQL("CREATE TABLE " + TABLE_TASKS + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "quadrant INTEGER NOT NULL, "
                + "title TEXT NOT NULL, "
                + "description TEXT, "
                + "archived INTEGER NOT NULL DEFAULT 0, "
                + "position INTEGER NOT NULL DEFAULT 0, "
                + "created_at INTEGER NOT NULL, "
                + "reminder_at INTEGER NOT NULL DEFAULT 0)");

        // ON DELETE CASCADE takes effect only because onConfigure turns on foreign key
        // constraints.
        db.execSQL("CREATE TABLE " + TABLE_ITEMS + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "task_id INTEGER NOT NULL, "
                + "text TEXT NOT NULL, "
                + "done INTEGER NOT NULL DEFAULT 0, "
                + "position INTEGER NOT NULL DEFAULT 0, "
                + "FOREIGN KEY(task_id) REFERENCES " + TABLE_TASKS + "(id) ON DELETE CASCADE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Items are dropped before tasks because the items table references tasks; every stored
        // row is lost on any version change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEMS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TASKS);
        onCreate(db);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // onConfigure runs for each opened connection before onCreate or onUpgrade, so the
        // constraint holds for all operations.
        db.setForeignKeyConstraintsEnabled(true);
    }

    // -----------------------------------------------------------------------
    // Task CRUD
    // -----------------------------------------------------------------------

    public long addTask(int quadrant, String title) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("quadrant", quadrant);
        cv.put("title", title);
        cv.put("description", "");
        cv.put("archived", 0);
        // Using the creation time as the position puts a new task at the top under position DESC
        // ordering.
        cv.put("position", System.currentTimeMillis());
        cv.put("created_at", System.currentTimeMillis());
        return db.insert(TABLE_TASKS, null, cv);
    }

    /**
     * Writes only title, description and archived, so quadrant, position and reminder_at keep
     * their stored values.
     */
    public void updateTask(Task task) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("title", task.title);
        cv.put("description", task.description);
        cv.put("archived", task.archived ? 1 : 0);
        db.update(TABLE_TASKS, cv, "id=?", new String[]{String.valueOf(task.id)});
    }

    public void setReminder(long taskId, long reminderAt) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("reminder_at", reminderAt);
        db.update(TABLE_TASKS, cv, "id=?", new String[]{String.valueOf(taskId)});
    }

    public List<Task> getTasksWithFutureReminders() {
        List<Task> tasks = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Binding the current time as the argument leaves out both past reminders and the default
        // of 0.
        Cursor c = db.query(TABLE_TASKS, null, "archived=0 AND reminder_at>?",
                new String[]{String.valueOf(System.currentTimeMillis())}, null, null, null);
        while (c.moveToNext()) {
            tasks.add(taskFromCursor(c));
        }
        c.close();
        return tasks;
    }

    public void deleteTask(long taskId) {
        SQLiteDatabase db = getWritableDatabase();
        // Items are deleted explicitly before the task, although the cascade would remove them as
        // well.
        db.delete(TABLE_ITEMS, "task_id=?", new String[]{String.valueOf(taskId)});
        db.delete(TABLE_TASKS, "id=?", new String[]{String.valueOf(taskId)});
    }

    public void setArchived(long taskId, boolean archived) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("archived", archived ? 1 : 0);
        db.update(TABLE_TASKS, cv, "id=?", new String[]{String.valueOf(taskId)});
    }

    /** Returns the tasks of a quadrant with the given archived state, ordered descending by position. */
    public List<Task> getTasksForQuadrant(int quadrant, boolean archived) {
        List<Task> tasks = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(TABLE_TASKS, null,
                "quadrant=? AND archived=?",
                new String[]{String.valueOf(quadrant), archived ? "1" : "0"},
                null, null, "position DESC");
        while (c.moveToNext()) {
            tasks.add(taskFromCursor(c));
        }
        c.close();
        return tasks;
    }

    /** Reorders tasks by updating their positions to match the given order. */
    public void reorderTasks(List<Long> orderedTaskIds) {
        SQLiteDatabase db = getWritableDatabase();
        // The transaction applies the whole reorder at once or not at all.
        db.beginTransaction();
        try {
            long base = System.currentTimeMillis();
            for (int i = 0; i < orderedTaskIds.size(); i++) {
                ContentValues cv = new ContentValues();
                // For ids [7, 3, 9] and a base of 1000, positions become 1000, 999 and 998, so
                // position DESC returns 7, 3, 9; a task added later still sorts above them.
                cv.put("position", base - i);
                db.update(TABLE_TASKS, cv, "id=?", new String[]{String.valueOf(orderedTaskIds.get(i))});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Returns all tasks across all quadrants, with their checklist items. */
    public List<Task> getAllTasksForExport() {
        List<Task> tasks = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Tasks are grouped by quadrant and listed newest first within each group, and every task
        // costs one extra checklist query.
        Cursor c = db.query(TABLE_TASKS, null, null, null, null, null, "quadrant ASC, position DESC");
        while (c.moveToNext()) {
            Task t = taskFromCursor(c);
            t.checklist = getChecklist(t.id);
            tasks.add(t);
        }
        c.close();
        return tasks;
    }

    /** Permanently deletes all archived tasks and their checklist items. */
    public void clearArchive() {
        SQLiteDatabase db = getWritableDatabase();
        // Only task rows are deleted here, and their checklist items go through the ON DELETE
        // CASCADE that onConfigure makes active.
        db.delete(TABLE_TASKS, "archived=1", null);
    }

    /** Returns all archived tasks. */
    public List<Task> getArchivedTasks() {
        List<Task> tasks = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(TABLE_TASKS, null, "archived=1", null, null, null, "position DESC");
        while (c.moveToNext()) {
            tasks.add(taskFromCursor(c));
        }
        c.close();
        return tasks;
    }

    public Task getTask(long taskId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(TABLE_TASKS, null, "id=?", new String[]{String.valueOf(taskId)},
                null, null, null);
        Task task = null;
        // Returns null when no row has this id; otherwise the checklist is loaded as well.
        if (c.moveToFirst()) {
            task = taskFromCursor(c);
            task.checklist = getChecklist(taskId);
        }
        c.close();
        return task;
    }

    private Task taskFromCursor(Cursor c) {
        // Columns are read by name, so the order of the values follows the Task constructor rather
        // than the table layout.
        return new Task(
                c.getLong(c.getColumnIndexOrThrow("id")),
                c.getInt(c.getColumnIndexOrThrow("quadrant")),
                c.getString(c.getColumnIndexOrThrow("title")),
                c.getString(c.getColumnIndexOrThrow("description")),
                c.getInt(c.getColumnIndexOrThrow("archived")) == 1,
                c.getInt(c.getColumnIndexOrThrow("position")),
                c.getLong(c.getColumnIndexOrThrow("created_at")),
                c.getLong(c.getColumnIndexOrThrow("reminder_at")
        ));
    }

    // -----------------------------------------------------------------------
    // Checklist item CRUD
    // -----------------------------------------------------------------------

    public long addChecklistItem(long taskId, String text) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("task_id", taskId);
        cv.put("text", text);
        cv.put("done", 0);
        // A timestamp position, read in ascending order by getChecklist, adds each new item at the
        // end of the list.
        cv.put("position", System.currentTimeMillis());
        return db.insert(TABLE_ITEMS, null, cv);
    }

    public void setChecklistItemDone(long itemId, boolean done) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("done", done ? 1 : 0);
        db.update(TABLE_ITEMS, cv, "id=?", new String[]{String.valueOf(itemId)});
    }

    public void deleteChecklistItem(long itemId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_ITEMS, "id=?", new String[]{String.valueOf(itemId)});
    }

    public List<ChecklistItem> getChecklist(long taskId) {
        List<ChecklistItem> items = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(TABLE_ITEMS, null, "task_id=?", new String[]{String.valueOf(taskId)},
                null, null, "position ASC");
        while (c.moveToNext()) {
            items.add(new ChecklistItem(
                    c.getLong(c.getColumnIndexOrThrow("id")),
                    c.getLong(c.getColumnIndexOrThrow("task_id")),
                    c.getString(c.getColumnIndexOrThrow("text")),
                    c.getInt(c.getColumnIndexOrThrow("done")) == 1,
                    c.getInt(c.getColumnIndexOrThrow("position"))));
        }
        c.close();
        return items;
    }
}
