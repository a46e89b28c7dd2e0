/*
 * Checks the task detail screen: editing the title and description with save or back, and the
 * checklist with ticks, strike-through and swipe delete. It also covers step ordering by creation
 * time and reminders picked by date then time, scheduled through AlarmManager and cleared by a
 * long press. The last test fires a scheduled alarm and follows the resulting notification back
 * into the detail screen. The screen is opened either by tapping a task or directly through open
 * with the taskId extra.
 */
package com.example.ike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.GregorianCalendar;
import java.util.List;

public class TaskDetailActivityTest extends UiTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private TaskDetailActivity open(long taskId) {
        return start(TaskDetailActivity.class, new Intent(context, TaskDetailActivity.class).putExtra("taskId", taskId));
    }

    private static String text(TaskDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void aTappedTaskOpensItsDetailWhereSaveAndBackStoreEditsButABlankTitleStoresNothing() throws Exception {
        long id = db.addTask(Quadrant.DO, "Lire");
        MainActivity main = start(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.cardDo).findViewById(R.id.quadrantList);
        // texts idles the looper so the list has its rows before the first one is tapped.
        texts(list);
        click(list.getChildAt(0));
        TaskDetailActivity detail = (TaskDetailActivity) next(main);
        assertEquals("Lire", text(detail, R.id.detailTitle));

        ((EditText) detail.findViewById(R.id.detailTitle)).setText("Lire un livre");
        ((EditText) detail.findViewById(R.id.detailDescription)).setText("Chapitre 1");
        // Save writes both fields and finishes the screen.
        click(detail.findViewById(R.id.detailSave));
        assertTrue(detail.isFinishing());
        assertEquals("Lire un livre", db.getTask(id).title);
        assertEquals("Chapitre 1", db.getTask(id).description);

        detail = open(id);
        ((EditText) detail.findViewById(R.id.detailDescription)).setText("Chapitre 2");
        // Back also stores the edit.
        detail.onBackPressed();
        assertEquals("Chapitre 2", db.getTask(id).description);

        detail = open(id);
        ((EditText) detail.findViewById(R.id.detailTitle)).setText("  ");
        ((EditText) detail.findViewById(R.id.detailDescription)).setText("Perdu");
        // With a blank title, Save keeps the stored task as it was, description included.
        click(detail.findViewById(R.id.detailSave));
        assertEquals("Lire un livre", db.getTask(id).title);
        assertEquals("Chapitre 2", db.getTask(id).description);
    }

    @Test
    public void checklistAddsStepsButNotBlankOnesStoresTicksWithStrikeAndSwipeLeftDeletes() {
        long id = db.addTask(Quadrant.DO, "Voyage");
        TaskDetailActivity detail = open(id);
        EditText input = detail.findViewById(R.id.newStepInput);
        // The blank step in the middle adds nothing.
        for (String step : new String[]{"Billets", "  ", "Valise"}) {
            input.setText(step);
            click(detail.findViewById(R.id.addStepButton));
        }
        RecyclerView list = detail.findViewById(R.id.checklistRecycler);
        assertEquals(List.of("Billets", "Valise"), texts(list));

        TextView billets = list.getChildAt(0).findViewById(R.id.itemText);
        // Ticking stores done and strikes the text through; ticking again clears both.
        click(list.getChildAt(0).findViewById(R.id.itemCheck));
        assertTrue(db.getChecklist(id).get(0).done);
        assertTrue((billets.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        click(list.getChildAt(0).findViewById(R.id.itemCheck));
        assertEquals(false, db.getChecklist(id).get(0).done);
        assertEquals(0, billets.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

        // A left swipe removes Billets from the list and from the database.
        swipe(list, 0, -1);
        assertEquals(List.of("Valise"), texts(list));
        assertEquals(1, db.getChecklist(id).size());
        assertEquals("Valise", db.getChecklist(id).get(0).text);
    }

    @Test
    @Config(instrumentedPackages = "com.example.ike")
    public void aStepAddedWeeksAfterAnotherComesAfterIt() {
        // The app's clock is now the test's, which moves only when the looper is told to wait.
        long id = db.addTask(Quadrant.DO, "Voyage");
        TaskDetailActivity detail = open(id);
        EditText input = detail.findViewById(R.id.newStepInput);
        input.setText("Billets");
        click(detail.findViewById(R.id.addStepButton));
        // Twenty-five days pass between the two steps, yet they stay in the order added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(25));
        input.setText("Valise");
        click(detail.findViewById(R.id.addStepButton));
        // A fresh screen reads the order back from the database.
        assertEquals(List.of("Billets", "Valise"), texts(open(id).findViewById(R.id.checklistRecycler)));
    }

    @Test
    public void reminderPickedByDateThenTimeIsStoredScheduledAndShownAndALongPressClearsIt() {
        // Exact alarms are refused, so after the picking the screen also asks for that permission.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        long id = db.addTask(Quadrant.SCHEDULE, "Dentiste");
        TaskDetailActivity detail = open(id);
        TextView row = detail.findViewById(R.id.reminderRow);
        assertEquals("Ajouter un rappel", row.getText().toString());

        click(row);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January.
        date.updateDate(2030, 0, 15);
        click(date.getButton(AlertDialog.BUTTON_POSITIVE));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        click(time.getButton(AlertDialog.BUTTON_POSITIVE));

        long when = db.getTask(id).reminderAt;
        // The stored time is cut to whole seconds, since the picked time has nothing below the
        // minute, and is compared with the calendar value in the local zone.
        assertEquals(new GregorianCalendar(2030, 0, 15, 9, 30).getTimeInMillis(), when - when % 1000);
        assertEquals("Rappel : 15/01/2030 09:30", row.getText().toString());
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        // The alarm fires at exactly the stored time, even with exact alarms refused.
        assertEquals(when, shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
        // Notification permission is requested, then the toast and the settings intent ask for
        // exact alarms.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("Autorisez les alarmes exactes pour des rappels à l'heure", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(detail).getNextStartedActivity().getAction());

        // A long press clears the stored time, the alarm and the row text.
        row.performLongClick();
        assertEquals(0, db.getTask(id).reminderAt);
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals("Ajouter un rappel", row.getText().toString());
    }

    @Test
    public void aFiredReminderPostsANotificationWhoseTapOpensTheTask() throws Exception {
        long id = db.addTask(Quadrant.DO, "Appeler le garage");
        ReminderManager.schedule(context, id, "Appeler le garage", System.currentTimeMillis() + 60000);
        // Fires the one alarm just scheduled; idle then lets the posted work run.
        shadowOf(context.getSystemService(AlarmManager.class)).fireAlarm(
                shadowOf(context.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
        idle();

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The notification id is the task id cast to int.
        Notification notification = shadowOf(manager).getNotification((int) id);
        assertEquals("ike_reminders", notification.getChannelId());
        assertEquals("Rappel", shadowOf(notification).getContentTitle().toString());
        assertEquals("Appeler le garage", shadowOf(notification).getContentText().toString());

        // Sending the content intent starts an activity; building TaskDetailActivity from that
        // intent shows the task's title.
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Appeler le garage", text(start(TaskDetailActivity.class, opened), R.id.detailTitle));

        // A broadcast with only the id 99 and no title still posts a notification under that id,
        // with Ike as its text.
        new ReminderReceiver().onReceive(context, new Intent().putExtra("taskId", 99L));
        assertEquals("Ike", shadowOf(shadowOf(manager).getNotification(99)).getContentText().toString());
    }
}
