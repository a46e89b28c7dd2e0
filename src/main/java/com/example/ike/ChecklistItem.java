/*
 * Holds one checklist row of a task in public mutable fields: its id, the owning task id, its
 * text, a done flag and a sort position.
 */
package com.example.ike;

public class ChecklistItem {
    public long id;
    public long taskId;
    public String text;
    public boolean done;
    public int position;

    public ChecklistItem() {}

    public ChecklistItem(long id, long taskId, String text, boolean done, int position) {
        this.id = id;
        this.taskId = taskId;
        this.text = text;
        this.done = done;
        this.position = position;
    }
}
