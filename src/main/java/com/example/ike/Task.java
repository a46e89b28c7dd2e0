/*
 * Holds one task row as plain public fields set by the two constructors; the full constructor sets
 * every field except the checklist, which starts empty and is filled separately.
 */
package com.example.ike;

import java.util.ArrayList;
import java.util.List;

public class Task {
    public long id;
    public int quadrant;
    public String title;
    public String description;
    public boolean archived;   // true = tâche archivée
    public int position;
    public long createdAt;
    public long reminderAt;    // epoch ms ; 0 = pas de rappel
    /**
     * The field initialiser runs for both constructors, so the list is never null on a new Task.
     */
    public List<ChecklistItem> checklist = new ArrayList<>();

    public Task() {}

    public Task(long id, int quadrant, String title, String description, boolean archived,
                int position, long createdAt, long reminderAt) {
        this.id = id;
        this.quadrant = quadrant;
        this.title = title;
        this.description = description;
        this.archived = archived;
        this.position = position;
        this.createdAt = createdAt;
        this.reminderAt = reminderAt;
    }
}
