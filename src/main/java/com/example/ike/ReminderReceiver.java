/*
 * Turns a fired reminder broadcast into a high-priority, alarm-style notification. It reads the
 * task id and title extras and makes sure the reminder channel exists. It then builds a
 * notification whose tap opens TaskDetailActivity for that task. The task id, cast to int, is both
 * the notification id and the tap intent's request code, so a second reminder for the same task
 * replaces the earlier notification instead of stacking.
 */
package com.example.ike;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class ReminderReceiver extends BroadcastReceiver {

    /**
     * Fixed channel id; once the channel exists, the sound and importance set in
     * createChannelIfNeeded are not applied again.
     */
    private static final String CHANNEL_ID = "ike_reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The id is -1 when the extra is absent, and it is still passed on to the detail screen.
        long taskId = intent.getLongExtra("taskId", -1L);
        String title = intent.getStringExtra("title");
        // A null or empty title makes the notification text show the app name.
        if (title == null || title.isEmpty()) {
            title = context.getString(R.string.app_name);
        }

        // On Android 8 and later the channel must exist before notify, or the notification is not
        // shown.
        createChannelIfNeeded(context);

        Intent openIntent = new Intent(context, TaskDetailActivity.class);
        openIntent.putExtra("taskId", taskId);
        // NEW_TASK is needed to start an activity from a receiver context, and CLEAR_TOP brings an
        // existing detail screen forward instead of stacking another copy above it.
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) taskId, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

        // Priority, sound and vibration set on the builder apply before Android 8; later versions
        // use the channel's settings. The vibration pattern is wait 0 ms, buzz 500, pause 250,
        // buzz 500.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.reminder_notif_title))
                .setContentText(title)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setAutoCancel(true)
                .setVibrate(new long[]{0, 500, 250, 500})
                .setSound(alarmSound)
                .setContentIntent(contentIntent);

        NotificationManagerCompat.from(context).notify((int) taskId, builder.build());
    }

    private void createChannelIfNeeded(Context context) {
        // Channels exist only from Android 8 (O), and nothing is created when the channel is
        // already there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        if (nm == null || nm.getNotificationChannel(CHANNEL_ID) != null) return;

        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.reminder_channel_name),
                NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(context.getString(R.string.reminder_channel_desc));

        // Alarm usage plays the sound on the alarm volume stream.
        AudioAttributes attrs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM), attrs);
        channel.enableVibration(true);

        nm.createNotificationChannel(channel);
    }
}
