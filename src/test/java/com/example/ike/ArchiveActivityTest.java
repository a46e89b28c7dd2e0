/*
 * Checks the archive screen opened from the main screen. It lists only archived tasks, newest
 * first, and shows an empty label when there are none. A tap opens a task's detail, and swipes
 * restore or delete rows. Tasks are seeded straight through the shared database helper before each
 * screen is built, so every screen reads that state when it is created.
 */
package com.example.ike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class ArchiveActivityTest extends UiTest {

    @Test
    public void archivesButtonListsArchivedTasksOrTheEmptyLabelAndATapOpensTheDetail() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.archivesButton));
        assertEquals(View.VISIBLE, next(main).findViewById(R.id.emptyArchiveLabel).getVisibility());

        // Only the archived task must appear; the open one in the same quadrant stays on the
        // matrix.
        db.setArchived(db.addTask(Quadrant.DELEGATE, "Ancien"), true);
        db.addTask(Quadrant.DELEGATE, "Actuel");
        click(main.findViewById(R.id.archivesButton));
        ArchiveActivity archive = (ArchiveActivity) next(main);
        RecyclerView list = archive.findViewById(R.id.archiveList);
        assertEquals(List.of("Ancien"), texts(list));
        assertEquals(View.GONE, archive.findViewById(R.id.emptyArchiveLabel).getVisibility());

        click(list.getChildAt(0));
        assertEquals("Ancien", ((TextView) next(archive).findViewById(R.id.detailTitle)).getText().toString());
    }

    @Test
    public void swipeRightRestoresToTheMatrixAndSwipeLeftDeletesAndCancelsTheAlarm() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        long restored = db.addTask(Quadrant.DO, "Revenir");
        // The pause gives the two tasks different creation times, so Oublier, added later, is row
        // 0.
        Thread.sleep(5);
        long deleted = db.addTask(Quadrant.DO, "Oublier");
        db.setArchived(restored, true);
        db.setArchived(deleted, true);
        ReminderManager.schedule(context, deleted, "Oublier", System.currentTimeMillis() + 60000);
        ArchiveActivity archive = start(ArchiveActivity.class);
        RecyclerView list = archive.findViewById(R.id.archiveList);
        assertEquals(List.of("Oublier", "Revenir"), texts(list));

        // A left swipe on Oublier deletes it and cancels the alarm scheduled for it above.
        swipe(list, 0, -1);
        assertNull(db.getTask(deleted));
        assertEquals(0, shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
        swipe(list, 0, 1);
        assertEquals(View.VISIBLE, archive.findViewById(R.id.emptyArchiveLabel).getVisibility());
        // Restored Revenir follows the Do card's title and its add button.
        assertEquals(List.of("Faire", "Ajouter", "Revenir"), texts(start(MainActivity.class).findViewById(R.id.cardDo)));
    }
}
