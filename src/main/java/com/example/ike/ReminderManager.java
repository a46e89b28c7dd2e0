/*
 * Schedules and cancels one reminder alarm per task through AlarmManager, each alarm delivering a
 * broadcast to ReminderReceiver with the task id and title. schedule and cancel build their
 * PendingIntent through the same helper, so cancel targets the alarm that schedule set. The class
 * also reports whether exact alarms are allowed and opens the system screen to grant them. Both of
 * these treat versions before Android 12 (S) as always allowed.
 */
package com.example.ike;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class ReminderManager {

    public static void schedule(Context context, long taskId, String title, long triggerAtMillis) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Without the alarm service nothing is scheduled, and the call returns silently.
        if (am == null) return;

        PendingIntent pi = buildPendingIntent(context, taskId, title);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
            // Fallback: inexact delivery still wakes the app, just not to the minute.
            am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
        } else {
            // Exact delivery that also fires while the device is in Doze idle mode.
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
        }
    }

    public static void cancel(Context context, long taskId) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) return;
        // The title is left empty because PendingIntent matching ignores extras; the receiver
        // component and the request code identify the alarm.
        PendingIntent pi = buildPendingIntent(context, taskId, "");
        am.cancel(pi);
    }

    /**
     * The int cast keeps only the low 32 bits of the id, so task 7 uses request code 7.
     */
    private static PendingIntent buildPendingIntent(Context context, long taskId, String title) {
        Intent intent = new Intent(context, ReminderReceiver.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("title", title);
        // FLAG_IMMUTABLE meets the Android 12 requirement to declare mutability, and
        // FLAG_UPDATE_CURRENT puts the new title into a matching existing intent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // One alarm per task -- taskId doubles as requestCode so rescheduling replaces the old one.
        return PendingIntent.getBroadcast(context, (int) taskId, intent, flags);
    }

    public static boolean canScheduleExactAlarms(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true;
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        return am != null && am.canScheduleExactAlarms();
    }

    public static void requestExactAlarmPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return;
        Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets a context that is not an activity start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
