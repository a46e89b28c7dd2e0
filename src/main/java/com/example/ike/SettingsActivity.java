/*
 * Builds the settings screen: theme rows, per-quadrant custom colour rows and a premium button,
 * plus text export, archive clearing and the app version. onCreate wires the fixed buttons once,
 * and onResume rebuilds the three dynamic sections so unlock state changed elsewhere shows on
 * return. Locked themes and colours unlock through rewarded ads, where each earned reward adds
 * progress through ThemeManager and rebuilds the affected section. A completed purchase rebuilds
 * all three sections.
 */
package com.example.ike;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SettingsActivity extends AppCompatActivity {

    private IkeDbHelper db;
    private ThemeManager themeManager;
    private LinearLayout themesContainer;
    private LinearLayout customColorsContainer;
    private TextView premiumButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        db = new IkeDbHelper(this);
        themeManager = new ThemeManager(this);
        themesContainer = findViewById(R.id.themesContainer);
        customColorsContainer = findViewById(R.id.customColorsContainer);
        premiumButton = findViewById(R.id.premiumButton);

        findViewById(R.id.settingsBack).setOnClickListener(v -> finish());
        findViewById(R.id.exportButton).setOnClickListener(v -> exportData());
        findViewById(R.id.clearArchiveButton).setOnClickListener(v -> clearArchive());
        // refreshPremiumButton replaces this listener on each resume and removes it once premium
        // is active.
        premiumButton.setOnClickListener(v -> launchPremiumPurchase());
        findViewById(R.id.gollumTrait).setOnClickListener(v -> revealGollumEgg());

        setupAboutVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshThemes();
        refreshCustomColors();
        refreshPremiumButton();
    }

    /**
     * Rebuilds one row per theme in ColorTheme.ALL with a fixed priority for state and click
     * action: the selected theme gets no action, an unlocked theme selects itself and rebuilds,
     * and a locked one starts a rewarded ad.
     */
    private void refreshThemes() {
        // Clearing first keeps repeated refreshes from stacking duplicate rows.
        themesContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        ColorTheme selected = themeManager.getSelectedTheme();

        for (ColorTheme theme : ColorTheme.ALL) {
            View row = inflater.inflate(R.layout.item_theme_row, themesContainer, false);
            LinearLayout swatchRow = row.findViewById(R.id.swatchRow);
            TextView label = row.findViewById(R.id.themeLabel);
            TextView state = row.findViewById(R.id.themeState);

            // Emptied before the four swatches are added, so the row shows only this theme's
            // colours whatever the layout held.
            swatchRow.removeAllViews();
            // Each swatch has width 0 and weight 1, so the four colours split the row into equal
            // quarters.
            for (int color : new int[]{theme.doColor, theme.scheduleColor, theme.delegateColor, theme.deleteColor}) {
                View swatch = new View(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                swatch.setLayoutParams(params);
                swatch.setBackgroundColor(color);
                swatchRow.addView(swatch);
            }

            label.setText(theme.label);
            // Compared by id, so a theme counts as selected even when getSelectedTheme returns a
            // different object.
            boolean isSelected = theme.id.equals(selected.id);
            boolean unlocked = themeManager.isThemeUnlocked(theme);

            if (isSelected) {
                state.setText(R.string.settings_selected);
                row.setOnClickListener(null);
            } else if (unlocked) {
                state.setText(R.string.settings_select);
                row.setOnClickListener(v -> {
                    themeManager.selectTheme(theme);
                    refreshThemes();
                });
            } else {
                int progress = themeManager.getThemeAdProgress(theme);
                // Shows the ads watched out of those needed, for example "1/3".
                state.setText(getString(R.string.settings_watch_ad, progress, ThemeManager.ADS_REQUIRED));
                row.setOnClickListener(v -> watchAdForTheme(theme));
            }

            themesContainer.addView(row);
        }
    }

    /**
     * Creates a new ad manager on each click. Progress is added only on a granted reward, so a
     * dismissed ad or a failed load leaves the count unchanged, and a failure shows a toast.
     */
    private void watchAdForTheme(ColorTheme theme) {
        new RewardedAdManager(this).loadAndShow(this, new RewardedAdManager.Callback() {
            @Override
            public void onRewardEarned() {
                themeManager.addThemeAdProgress(theme);
                refreshThemes();
            }

            @Override
            public void onAdUnavailable() {
                Toast.makeText(SettingsActivity.this, R.string.settings_ad_unavailable, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rebuilds one row per quadrant from 0 to Quadrant.COUNT - 1, tinting each dot with the
     * quadrant's current colour. Unlocked quadrants open the colour picker and save the chosen
     * colour; locked ones show ad progress out of ADS_REQUIRED and start a rewarded ad.
     */
    private void refreshCustomColors() {
        customColorsContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);

        for (int q = 0; q < Quadrant.COUNT; q++) {
            // Effectively final copy of the loop index, needed because the lambdas below capture
            // it.
            int quadrant = q;
            View row = inflater.inflate(R.layout.item_custom_color_row, customColorsContainer, false);
            View dot = row.findViewById(R.id.customDot);
            TextView label = row.findViewById(R.id.customLabel);
            TextView state = row.findViewById(R.id.customState);

            dot.setBackgroundTintList(
                ColorStateList.valueOf(themeManager.getQuadrantColor(quadrant)));
            label.setText(Quadrant.labelRes(quadrant));

            if (themeManager.isCustomUnlocked(quadrant)) {
                state.setText(R.string.settings_custom_choose);
                row.setOnClickListener(v -> ColorPickerDialog.show(this, color -> {
                    themeManager.setCustomColor(quadrant, color);
                    refreshCustomColors();
                }));
            } else {
                int progress = themeManager.getCustomAdProgress(quadrant);
                state.setText(getString(R.string.settings_custom_locked, progress, ThemeManager.ADS_REQUIRED));
                row.setOnClickListener(v -> watchAdForCustom(quadrant));
            }

            customColorsContainer.addView(row);
        }
    }

    /**
     * Same flow as watchAdForTheme, but the reward adds custom-colour progress for this quadrant
     * and rebuilds only the colour rows.
     */
    private void watchAdForCustom(int quadrant) {
        new RewardedAdManager(this).loadAndShow(this, new RewardedAdManager.Callback() {
            @Override
            public void onRewardEarned() {
                themeManager.addCustomAdProgress(quadrant);
                refreshCustomColors();
            }

            @Override
            public void onAdUnavailable() {
                Toast.makeText(SettingsActivity.this, R.string.settings_ad_unavailable, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Once premium, shows the active label with no click action; otherwise shows the remove-ads
     * label wired to the purchase flow. Called on each resume and after a purchase.
     */
    private void refreshPremiumButton() {
        if (themeManager.isPremium()) {
            premiumButton.setText(R.string.settings_premium_active);
            premiumButton.setOnClickListener(null);
        } else {
            premiumButton.setText(R.string.settings_remove_ads);
            premiumButton.setOnClickListener(v -> launchPremiumPurchase());
        }
    }

    private void launchPremiumPurchase() {
        // After a purchase the button and both row lists are rebuilt, so each rereads its state
        // from ThemeManager.
        new BillingManager(this).launchPurchase(this, new BillingManager.PurchaseListener() {
            @Override
            public void onPurchased() {
                Toast.makeText(SettingsActivity.this, R.string.settings_purchase_done, Toast.LENGTH_LONG).show();
                refreshPremiumButton();
                refreshThemes();
                refreshCustomColors();
            }

            @Override
            public void onBillingUnavailable() {
                Toast.makeText(SettingsActivity.this, R.string.settings_billing_unavailable, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Writes every task from getAllTasksForExport as plain text. A header holds the current date
     * and time. Each task gets a line with its quadrant label in brackets and its title, marked
     * when archived; an indented description when non-empty; and each checklist step as "- [x]" or
     * "- [ ]". The file goes to the app's external Documents folder, named ike_export_ plus a
     * yyyyMMdd_HHmm stamp. Two exports in the same minute share a name, and FileWriter replaces
     * the earlier file.
     */
    private void exportData() {
        List<Task> tasks = db.getAllTasksForExport();
        StringBuilder sb = new StringBuilder();
        sb.append("Export Ike - ")
          .append(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.FRANCE).format(new Date()))
          .append("\n\n");

        for (Task t : tasks) {
            sb.append("[").append(getString(Quadrant.labelRes(t.quadrant))).append("] ")
              .append(t.title)
              .append(t.archived ? " (archivée)" : "")
              .append("\n");
            if (t.description != null && !t.description.isEmpty()) {
                sb.append("  ").append(t.description).append("\n");
            }
            for (ChecklistItem item : t.checklist) {
                sb.append("  - [").append(item.done ? "x" : " ").append("] ")
                  .append(item.text).append("\n");
            }
            sb.append("\n");
        }

        try {
            File dir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            if (dir != null && !dir.exists()) dir.mkdirs();
            String filename = "ike_export_"
                + new SimpleDateFormat("yyyyMMdd_HHmm", Locale.FRANCE).format(new Date())
                + ".txt";
            File file = new File(dir, filename);
            // try-with-resources closes the writer even if write throws; any IOException from
            // opening or writing lands in the catch, which shows its message.
            try (FileWriter writer = new FileWriter(file)) {
                writer.write(sb.toString());
            }
            Toast.makeText(this, getString(R.string.settings_export_done, file.getAbsolutePath()),
                Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, "Erreur export : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears archived tasks through the database helper and confirms with a toast.
     */
    private void clearArchive() {
        db.clearArchive();
        Toast.makeText(this, R.string.settings_archive_cleared, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads versionName for this package; if the lookup throws NameNotFoundException, the label
     * keeps "?" and reads "Version ?".
     */
    private void setupAboutVersion() {
        TextView aboutVersion = findViewById(R.id.aboutVersion);
        String versionName = "?";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        aboutVersion.setText("Version " + versionName);
    }

    /** Easter egg : copie une adresse BTC dans le presse-papiers. */
    private static final String GOLLUM_BTC = "bc1qexampleaddress0000000000000000000000000";

    /**
     * Copies GOLLUM_BTC to the clipboard as plain text labelled BTC, replacing the current primary
     * clip, then confirms with a long toast.
     */
    private void revealGollumEgg() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("BTC", GOLLUM_BTC));
        Toast.makeText(this, "🔥 my precious — adresse copiée", Toast.LENGTH_LONG).show();
    }
}
