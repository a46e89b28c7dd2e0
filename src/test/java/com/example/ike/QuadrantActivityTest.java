/*
 * Checks the full-screen view of one quadrant: its title, toolbar colour, and open tasks or empty
 * label. It covers adding with blank titles ignored, ordering by creation time and by dragged
 * position, and swipes that delete or archive and cancel alarms. The screen is reached either from
 * a main card's header or directly through open, which passes the quadrant number as the quadrant
 * extra.
 */
package com.example.ike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

public class QuadrantActivityTest extends UiTest {

    private static QuadrantActivity open(int quadrant) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuadrantActivity.class);
        return start(QuadrantActivity.class, intent.putExtra("quadrant", quadrant));
    }

    @Test
    public void headerOpensTheQuadrantWithItsTitleColourAndOpenTasksOrTheEmptyLabel() throws Exception {
        db.addTask(Quadrant.DO, "Payer");
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.cardDo).findViewById(R.id.quadrantHeader));
        QuadrantActivity screen = (QuadrantActivity) next(main);

        assertEquals("Faire", ((TextView) screen.findViewById(R.id.quadrantTitle)).getText().toString());
        assertEquals(ColorTheme.FORET.doColor,
                ((ColorDrawable) screen.findViewById(R.id.quadrantToolbar).getBackground()).getColor());
        // Each row gives its title, then its drag handle ≡.
        assertEquals(List.of("Payer", "≡"), texts(screen.findViewById(R.id.fullList)));
        assertEquals(View.GONE, screen.findViewById(R.id.emptyLabel).getVisibility());

        // The main activity keeps launching; SCHEDULE has no tasks, so its screen shows the empty
        // label.
        click(main.findViewById(R.id.cardSchedule).findViewById(R.id.quadrantHeader));
        assertEquals(View.VISIBLE, next(main).findViewById(R.id.emptyLabel).getVisibility());
    }

    @Test
    public void addShowsTheTaskABlankTitleAddsNothingAndBackCloses() {
        QuadrantActivity screen = open(Quadrant.DELEGATE);
        // A one-space title adds nothing, so the empty label stays.
        addTask(screen.findViewById(R.id.quadrantAddFull), " ");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyLabel).getVisibility());

        addTask(screen.findViewById(R.id.quadrantAddFull), "Courses");
        assertEquals(List.of("Courses", "≡"), texts(screen.findViewById(R.id.fullList)));
        assertEquals(View.GONE, screen.findViewById(R.id.emptyLabel).getVisibility());

        click(screen.findViewById(R.id.backButton));
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(instrumentedPackages = "com.example.ike")
    public void aTaskAddedWeeksAfterAnotherComesBeforeIt() {
        // The app's clock is now the test's, which moves only when the looper is told to wait.
        QuadrantActivity screen = open(Quadrant.DO);
        addTask(screen.findViewById(R.id.quadrantAddFull), "Avant");
        // Twenty-five days pass between the adds, so Après, the newer task, is listed first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(25));
        addTask(screen.findViewById(R.id.quadrantAddFull), "Après");
        assertEquals(List.of("Après", "≡", "Avant", "≡"), texts(screen.findViewById(R.id.fullList)));
    }

    @Test
    public void draggingARowByItsHandleStoresTheOrderThatTheMainScreenShows() throws Exception {
        db.addTask(Quadrant.DO, "Premier");
        // The pause gives Second a later creation time, so it starts on top.
        Thread.sleep(5);
        db.addTask(Quadrant.DO, "Second");
        RecyclerView list = open(Quadrant.DO).findViewById(R.id.fullList);
        assertEquals(List.of("Second", "≡", "Premier", "≡"), texts(list));

        View row = list.getChildAt(0);
        // Holding the top row's handle, the finger moves 10 px, then one and two row heights down,
        // and lifts there, which moves Second below Premier.
        drag(list, row.findViewById(R.id.dragHandle), 0, 10, 0, row.getHeight(), 0, row.getHeight() * 2, 0, row.getHeight() * 2);
        assertEquals(List.of("Premier", "≡", "Second", "≡"), texts(list));
        // The main card shows the dragged order, not newest first.
        assertEquals(List.of("Faire", "Ajouter", "Premier", "Second"),
                texts(start(MainActivity.class).findViewById(R.id.cardDo)));
    }

    @Test
    public void swipeLeftDeletesSwipeRightArchivesAndBothCancelTheAlarm() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        long archived = db.addTask(Quadrant.SCHEDULE, "Archiver");
        Thread.sleep(5);
        long deleted = db.addTask(Quadrant.SCHEDULE, "Jeter");
        ReminderManager.schedule(context, archived, "Archiver", System.currentTimeMillis() + 60000);
        ReminderManager.schedule(context, deleted, "Jeter", System.currentTimeMillis() + 60000);
        ActivityController<QuadrantActivity> returned = Robolectric.buildActivity(QuadrantActivity.class,
                new Intent(context, QuadrantActivity.class).putExtra("quadrant", Quadrant.SCHEDULE)).setup();
        // The pause and resume cycle must leave exactly one item decoration on the list.
        QuadrantActivity screen = returned.pause().resume().get();
        RecyclerView list = screen.findViewById(R.id.fullList);
        assertEquals(1, list.getItemDecorationCount());
        // Runs work posted during resume before the swipes.
        idle();

        // Newest first, so row 0 is Jeter; a left swipe deletes it.
        swipe(list, 0, -1);
        assertNull(db.getTask(deleted));
        // Archiver is now row 0; a right swipe archives it and empties the screen.
        swipe(list, 0, 1);
        assertTrue(db.getTask(archived).archived);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyLabel).getVisibility());
        assertEquals(1, db.getArchivedTasks().size());
        // The alarms of both tasks are cancelled.
        assertEquals(0, shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }
}
