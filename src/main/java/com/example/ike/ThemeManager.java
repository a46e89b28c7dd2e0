/*
 * Stores theme and unlock state in one private SharedPreferences file: a premium flag, the
 * selected theme, ad-view counters per theme and per quadrant, custom quadrant colors and an
 * interstitial counter. Premium overrides every lock check and suppresses interstitials.
 * getQuadrantColor brings these together, preferring an unlocked custom color over the selected
 * theme's color. Writes use apply(), which updates the in-memory values at once and saves to disk
 * in the background.
 */
package com.example.ike;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class ThemeManager {

    private static final String PREFS = "ike_theme_prefs";
    static final int ADS_REQUIRED = 3;
    private static final int INTERSTITIAL_EVERY = 3;

    private final SharedPreferences prefs;

    public ThemeManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---- Premium ----
    public boolean isPremium() {
        return prefs.getBoolean("premium", false);
    }

    public void setPremium(boolean premium) {
        prefs.edit().putBoolean("premium", premium).apply();
    }

    // ---- Thème sélectionné ----
    public ColorTheme getSelectedTheme() {
        return ColorTheme.byId(prefs.getString("selected_theme", ColorTheme.FORET.id));
    }

    public void selectTheme(ColorTheme theme) {
        prefs.edit().putString("selected_theme", theme.id).apply();
    }

    // ---- Déblocage par publicité ----
    public boolean isThemeUnlocked(ColorTheme theme) {
        // FORET is always unlocked, even without premium or any ads watched.
        if (theme.id.equals(ColorTheme.FORET.id)) return true;
        if (isPremium()) return true;
        return getUnlockedThemeIds().contains(theme.id);
    }

    private Set<String> getUnlockedThemeIds() {
        // Copies the stored set because the set returned by getStringSet must not be modified; the
        // copy lets addThemeAdProgress add an id and store a new set object.
        return new HashSet<>(prefs.getStringSet("unlocked_themes", new HashSet<>()));
    }

    public int getThemeAdProgress(ColorTheme theme) {
        return prefs.getInt("theme_ads_" + theme.id, 0);
    }

    /** Enregistre une pub visionnée pour ce thème. Retourne true si déverrouillé. */
    public boolean addThemeAdProgress(ColorTheme theme) {
        // With ADS_REQUIRED at 3, calls move progress 1, 2, 3, and the third returns true; later
        // calls keep counting and return true, and re-adding the id leaves the set unchanged.
        int progress = getThemeAdProgress(theme) + 1;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("theme_ads_" + theme.id, progress);
        boolean unlocked = progress >= ADS_REQUIRED;
        if (unlocked) {
            Set<String> ids = getUnlockedThemeIds();
            ids.add(theme.id);
            editor.putStringSet("unlocked_themes", ids);
        }
        // The counter and the unlock go through one editor, so both land in a single apply.
        editor.apply();
        return unlocked;
    }

    // ---- Mode personnalisé ----
    public boolean isCustomUnlocked(int quadrant) {
        if (isPremium()) return true;
        return prefs.getBoolean("custom_unlocked_" + quadrant, false);
    }

    public int getCustomAdProgress(int quadrant) {
        return prefs.getInt("custom_ads_" + quadrant, 0);
    }

    /** Enregistre une pub visionnée pour la personnalisation du quadrant. Retourne true si déverrouillé. */
    public boolean addCustomAdProgress(int quadrant) {
        int progress = getCustomAdProgress(quadrant) + 1;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("custom_ads_" + quadrant, progress);
        boolean unlocked = progress >= ADS_REQUIRED;
        if (unlocked) {
            editor.putBoolean("custom_unlocked_" + quadrant, true);
        }
        editor.apply();
        return unlocked;
    }

    // ---- Couleur personnalisée ----
    public Integer getCustomColor(int quadrant) {
        // The contains check separates "never set" (null) from a stored value of 0.
        if (!prefs.contains("custom_color_" + quadrant)) return null;
        return prefs.getInt("custom_color_" + quadrant, 0);
    }

    public void setCustomColor(int quadrant, int color) {
        prefs.edit().putInt("custom_color_" + quadrant, color).apply();
    }

    // ---- Interstitiel (1 fois sur 3 après ouverture quadrant) ----
    public boolean shouldShowInterstitial() {
        if (isPremium()) return false;
        // Each call advances the counter, so call it once per quadrant opening: calls 1 and 2
        // return false, 3 returns true, 6 returns true. Premium returns before counting.
        int count = prefs.getInt("quadrant_open_count", 0) + 1;
        prefs.edit().putInt("quadrant_open_count", count).apply();
        return count % INTERSTITIAL_EVERY == 0;
    }

    // ---- Couleur courante du quadrant ----
    public int getQuadrantColor(int quadrant) {
        // A stored custom color is ignored while the quadrant is locked, so the theme color
        // applies again if premium is turned off.
        if (isCustomUnlocked(quadrant)) {
            Integer custom = getCustomColor(quadrant);
            if (custom != null) return custom;
        }
        return getSelectedTheme().colorFor(quadrant);
    }
}
