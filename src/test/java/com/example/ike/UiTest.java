package com.example.ike;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drives the app's screens as a user does: taps, dialogs, swipes and drags. */
@RunWith(RobolectricTestRunner.class)
public abstract class UiTest {

    protected final IkeDbHelper db = new IkeDbHelper(RuntimeEnvironment.getApplication());

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown text views under root, in screen order. */
    public static List<String> texts(View root) {
        idle();
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Starts the activity that the given one has just asked for. */
    protected static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** Taps add, types the title into the dialog and confirms. */
    protected static void addTask(View addButton, String title) {
        click(addButton);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(title);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Puts a finger on the centre of a view of the list, moves it by each x, y offset, then lifts it. */
    protected static void drag(RecyclerView list, View from, float... path) {
        idle();
        int[] origin = new int[2];
        int[] at = new int[2];
        list.getLocationInWindow(origin);
        from.getLocationInWindow(at);
        float x = at[0] - origin[0] + from.getWidth() / 2f;
        float y = at[1] - origin[1] + from.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i < path.length; i += 2) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            int action = i + 2 < path.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + path[i], y + path[i + 1], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Swipes a row of the list across most of its width: right for direction 1, left for -1. */
    protected static void swipe(RecyclerView list, int row, int direction) {
        View item = list.getChildAt(row);
        float w = item.getWidth() * direction;
        drag(list, item, w * 0.1f, 0, w * 0.4f, 0, w * 0.8f, 0, w * 0.8f, 0);
    }
}
