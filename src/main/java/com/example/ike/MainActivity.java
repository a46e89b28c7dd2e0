/*
 * Shows the four quadrants either as a grid of cards or as stacked list sections, and a toggle
 * switches between them; the choice is kept in shared preferences under "list_mode". Each time the
 * screen resumes, refreshAll rebuilds the task list of every quadrant in the visible mode from the
 * database helper, so changes made in other screens show up on return. Tapping a quadrant header
 * opens QuadrantActivity for it, sometimes after an interstitial ad. Tapping a task opens
 * TaskDetailActivity, and the add button inserts a task and rebuilds only that quadrant. A banner
 * ad loads unless the theme manager reports premium.
 */
package com.example.ike;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

public class MainActivity extends AppCompatActivity {

    private IkeDbHelper db;
    private SharedPreferences prefs;
    /**
     * True shows the list sections and hides the grid. It is loaded from and saved to the
     * "list_mode" preference, and defaults to false, which is the grid.
     */
    private boolean listMode;

    /**
     * Parallel view id tables indexed by quadrant number, so index 0 must stay the DO view and
     * index 3 the DELETE view, matching the Quadrant constants; refreshAll and the add dialog look
     * views up by this index.
     */
    private final int[] cardIds = {R.id.cardDo, R.id.cardSchedule, R.id.cardDelegate, R.id.cardDelete};
    private final int[] sectionIds = {R.id.sectionDo, R.id.sectionSchedule, R.id.sectionDelegate, R.id.sectionDelete};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        db = new IkeDbHelper(this);
        prefs = getSharedPreferences("ike_prefs", MODE_PRIVATE);
        listMode = prefs.getBoolean("list_mode", false);

        findViewById(R.id.archivesButton).setOnClickListener(v -> {
            startActivity(new Intent(this, ArchiveActivity.class));
            overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        });

        findViewById(R.id.settingsButton).setOnClickListener(v -> {
            startActivity(new Intent(this, SettingsActivity.class));
        });

        findViewById(R.id.viewToggle).setOnClickListener(v -> {
            // Flip and persist the mode, then swap container visibility before refreshing so the
            // newly shown views are the ones that get filled.
            listMode = !listMode;
            prefs.edit().putBoolean("list_mode", listMode).apply();
            applyViewMode();
            refreshAll();
        });

        // Only visibility is set here; the lists are filled by onResume, which always runs after
        // onCreate.
        applyViewMode();
        setupBannerAd();
    }

    private void setupBannerAd() {
        AdView bannerAd = findViewById(R.id.bannerAd);
        // Premium users get the banner hidden, and the ad SDK is never initialized for them.
        if (new ThemeManager(this).isPremium()) {
            bannerAd.setVisibility(View.GONE);
            return;
        }
        // The initialization result is ignored and the ad request is issued right away.
        MobileAds.initialize(this, initStatus -> {});
        AdRequest request = new AdRequest.Builder().build();
        bannerAd.loadAd(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAll();
    }

    private void applyViewMode() {
        findViewById(R.id.gridContainer).setVisibility(listMode ? View.GONE : View.VISIBLE);
        findViewById(R.id.listContainer).setVisibility(listMode ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.viewToggle)).setText(listMode ? R.string.view_grid : R.string.view_list);
    }

    private void refreshAll() {
        // Only the visible container is filled. The hidden one keeps whatever it last showed until
        // the mode is toggled back, and the toggle calls refreshAll again.
        for (int q = 0; q < Quadrant.COUNT; q++) {
            if (listMode) {
                setupListSection(findViewById(sectionIds[q]), q);
            } else {
                setupQuadrantCard(findViewById(cardIds[q]), q);
            }
        }
    }

    /**
     * Grid variant: colors the whole card and its header with the quadrant color and lists tasks
     * with the compact row layout. cardRoot must be a CardView because it is cast to set the
     * background, and a new adapter replaces the old one on each call.
     */
    private void setupQuadrantCard(View cardRoot, int quadrant) {
        LinearLayout header = cardRoot.findViewById(R.id.quadrantHeader);
        TextView label = cardRoot.findViewById(R.id.quadrantLabel);
        TextView addBtn = cardRoot.findViewById(R.id.quadrantAdd);
        RecyclerView list = cardRoot.findViewById(R.id.quadrantList);

        int color = new ThemeManager(this).getQuadrantColor(quadrant);
        ((CardView) cardRoot).setCardBackgroundColor(color);
        header.setBackgroundColor(color);
        label.setText(Quadrant.labelRes(quadrant));

        // Passes the same false argument as QuadrantActivity, so the card and the full quadrant
        // screen show the same set of tasks.
        List<Task> tasks = db.getTasksForQuadrant(quadrant, false);
        TaskAdapter adapter = new TaskAdapter(tasks, R.layout.item_task_row, R.id.taskTitle,
                task -> openTaskDetail(task.id));
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        header.setOnClickListener(v -> openQuadrant(quadrant));
        addBtn.setOnClickListener(v -> showAddTaskDialog(quadrant));
    }

    /**
     * List variant: only the header takes the quadrant color, and the adapter tints each
     * full-layout row with that color instead.
     */
    private void setupListSection(View sectionRoot, int quadrant) {
        TextView label = sectionRoot.findViewById(R.id.sectionLabel);
        TextView addBtn = sectionRoot.findViewById(R.id.sectionAdd);
        View header = sectionRoot.findViewById(R.id.sectionHeader);
        RecyclerView list = sectionRoot.findViewById(R.id.sectionList);

        header.setBackgroundColor(new ThemeManager(this).getQuadrantColor(quadrant));
        label.setText(Quadrant.labelRes(quadrant));

        List<Task> tasks = db.getTasksForQuadrant(quadrant, false);
        TaskAdapter adapter = new TaskAdapter(tasks, R.layout.item_task_row_full, R.id.taskTitleFull,
                task -> openTaskDetail(task.id));
        adapter.setRowColor(new ThemeManager(this).getQuadrantColor(quadrant));
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        header.setOnClickListener(v -> openQuadrant(quadrant));
        addBtn.setOnClickListener(v -> showAddTaskDialog(quadrant));
    }

    private void openQuadrant(int quadrant) {
        // Navigation is wrapped so it can run either immediately or as the completion callback
        // after the interstitial.
        Runnable go = () -> {
            Intent i = new Intent(this, QuadrantActivity.class);
            i.putExtra("quadrant", quadrant);
            startActivity(i);
            overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        };
        if (new ThemeManager(this).shouldShowInterstitial()) {
            new InterstitialAdManager(this).loadAndShow(this, go::run);
        } else {
            go.run();
        }
    }

    private void openTaskDetail(long taskId) {
        Intent i = new Intent(this, TaskDetailActivity.class);
        i.putExtra("taskId", taskId);
        startActivity(i);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    /**
     * Titles are trimmed, so an entry such as "   " adds nothing. After an insert only this
     * quadrant is rebuilt, using whichever mode is active when Add is pressed.
     */
    private void showAddTaskDialog(int quadrant) {
        EditText input = new EditText(this);
        input.setHint(R.string.task_title_hint);
        new AlertDialog.Builder(this)
                .setTitle(R.string.add_task)
                .setView(input)
                .setPositiveButton(R.string.add, (dialog, which) -> {
                    String title = input.getText().toString().trim();
                    if (!TextUtils.isEmpty(title)) {
                        db.addTask(quadrant, title);
                        if (listMode) {
                            setupListSection(findViewById(sectionIds[quadrant]), quadrant);
                        } else {
                            setupQuadrantCard(findViewById(cardIds[quadrant]), quadrant);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
