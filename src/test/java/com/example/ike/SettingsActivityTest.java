/*
 * Checks the settings screen: themes and per-quadrant custom colours that unlock after three
 * rewarded ads, and a failed ad load. It also covers premium bought through the store, text
 * export, clearing the archive and the about section. Rows are read with row, the child at an
 * index in a container, and their texts are compared in screen order. Colours are checked
 * afterwards on a freshly started main screen, which reads the stored choices.
 */
package com.example.ike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class SettingsActivityTest extends UiTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static int cardColour(MainActivity main, int card) {
        return ((CardView) main.findViewById(card)).getCardBackgroundColor().getDefaultColor();
    }

    private static View row(SettingsActivity settings, int container, int index) {
        return ((ViewGroup) settings.findViewById(container)).getChildAt(index);
    }

    @Test
    public void aLockedThemeTakesThreeRewardedAdsThenSelectingItRecoloursTheMainScreen() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.settingsButton));
        SettingsActivity settings = (SettingsActivity) next(main);
        // There are six theme rows; the first, Forêt, is selected from the start.
        assertEquals(6, ((ViewGroup) settings.findViewById(R.id.themesContainer)).getChildCount());
        assertEquals(List.of("Forêt", "Sélectionné"), texts(row(settings, R.id.themesContainer, 0)));
        // Locked rows show their ad count out of three.
        assertEquals(List.of("Océan", "Regarder une pub (0/3)"), texts(row(settings, R.id.themesContainer, 1)));

        // Each tap on the Océan row moves one step: two more ads, a third that unlocks it, then a
        // tap that selects it.
        for (String state : new String[]{"Regarder une pub (1/3)", "Regarder une pub (2/3)", "Choisir", "Sélectionné"}) {
            click(row(settings, R.id.themesContainer, 1));
            assertEquals(List.of("Océan", state), texts(row(settings, R.id.themesContainer, 1)));
        }
        // Forêt loses the selection and offers Choisir again.
        assertEquals(List.of("Forêt", "Choisir"), texts(row(settings, R.id.themesContainer, 0)));
        assertEquals(ColorTheme.OCEAN.deleteColor, cardColour(start(MainActivity.class), R.id.cardDelete));
    }

    @Test
    public void aFailedRewardedLoadShowsAdUnavailableAndAddsNoProgress() {
        SettingsActivity settings = start(SettingsActivity.class);
        // The next rewarded load fails, so the tap on the Faire colour row earns nothing.
        MobileAds.failNextLoad();
        click(row(settings, R.id.customColorsContainer, 0));
        assertEquals("Publicité indisponible", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Faire", "Regarder une pub (0/3)"), texts(row(settings, R.id.customColorsContainer, 0)));
    }

    @Test
    public void aCustomColourTakesThreeAdsThenThePickedSwatchColoursThatQuadrant() {
        SettingsActivity settings = start(SettingsActivity.class);
        // Three taps on the Déléguer row watch three ads and unlock it.
        for (int ad = 0; ad < 3; ad++) click(row(settings, R.id.customColorsContainer, 2));
        assertEquals(List.of("Déléguer", "Choisir"), texts(row(settings, R.id.customColorsContainer, 2)));

        click(row(settings, R.id.customColorsContainer, 2));
        // The fourth tap opens a dialog whose view is the grid of swatches.
        ViewGroup swatches = (ViewGroup) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        assertEquals(16, swatches.getChildCount());
        // Picking the sixth swatch colours only the Delegate card; Do keeps its FORET colour.
        click(swatches.getChildAt(5));
        MainActivity main = start(MainActivity.class);
        assertEquals(0xFF1E88E5, cardColour(main, R.id.cardDelegate));
        assertEquals(ColorTheme.FORET.doColor, cardColour(main, R.id.cardDo));
    }

    @Test
    public void premiumIsRefusedByTheStoreUnlessAPurchaseCompletesThenItUnlocksAllAndRemovesAds() {
        SettingsActivity settings = start(SettingsActivity.class);
        TextView premium = settings.findViewById(R.id.premiumButton);
        // The first purchase is refused: the toast reports payment unavailable and premium stays
        // off.
        click(premium);
        assertEquals("Paiement indisponible", ShadowToast.getTextOfLatestToast());
        assertFalse(new ThemeManager(context).isPremium());
        assertEquals("Premium : sans publicité", premium.getText().toString());

        // Makes the next purchase complete, so the callback stores premium and the screen thanks
        // the user.
        BillingClient.completeNextPurchase();
        click(premium);
        assertEquals("Merci ! Premium activé", ShadowToast.getTextOfLatestToast());
        assertEquals("Premium actif", premium.getText().toString());
        // Premium unlocks locked themes and custom colours: both rows now offer Choisir.
        assertEquals(List.of("Océan", "Choisir"), texts(row(settings, R.id.themesContainer, 1)));
        assertEquals(List.of("Faire", "Choisir"), texts(row(settings, R.id.customColorsContainer, 0)));

        MainActivity main = start(MainActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.bannerAd).getVisibility());
        ShadowToast.reset();
        // Premium hides the banner, and across three openings no interstitial toast appears.
        for (int opening = 0; opening < 3; opening++) click(main.findViewById(R.id.cardDo).findViewById(R.id.quadrantHeader));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void exportWritesTheDatedFileInDocumentsInTheCodesFormatAndToastsItsPath() throws Exception {
        // The seeded data is an open task with a description and one ticked and one open step,
        // plus an archived task in another quadrant.
        long call = db.addTask(Quadrant.DO, "Appeler");
        Task task = db.getTask(call);
        task.description = "Maman";
        db.updateTask(task);
        db.setChecklistItemDone(db.addChecklistItem(call, "Numéro"), true);
        // The pause orders the two steps by creation time.
        Thread.sleep(5);
        db.addChecklistItem(call, "Message");
        db.setArchived(db.addTask(Quadrant.DELETE, "Pub"), true);

        click(start(SettingsActivity.class).findViewById(R.id.exportButton));
        File[] files = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).listFiles();
        assertEquals(1, files.length);
        // The file name carries the date and time as eight and four digits.
        assertTrue(files[0].getName().matches("ike_export_\\d{8}_\\d{4}\\.txt"));
        assertEquals("Exporté : " + files[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // Splits the header from the body at the first blank line.
        String[] export = new String(Files.readAllBytes(files[0].toPath()), "UTF-8").split("\n\n", 2);
        assertTrue(export[0].matches("Export Ike - \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
        // Each task is its bracketed quadrant title and task title, then its indented description
        // and steps, ticked as [x]. Archived tasks are marked, and each block ends with a blank
        // line.
        assertEquals("[Faire] Appeler\n  Maman\n  - [x] Numéro\n  - [ ] Message\n\n[Éliminer] Pub (archivée)\n\n", export[1]);
    }

    @Test
    public void clearArchiveRemovesArchivedTasksAndTheirStepsOnly() {
        long kept = db.addTask(Quadrant.DO, "Garder");
        long old = db.addTask(Quadrant.DO, "Vieux");
        db.addChecklistItem(old, "Étape");
        db.setArchived(old, true);

        click(start(SettingsActivity.class).findViewById(R.id.clearArchiveButton));
        assertEquals("Archives vidées", ShadowToast.getTextOfLatestToast());
        assertNull(db.getTask(old));
        // The archived task's steps go with it; the open task stays.
        assertEquals(0, db.getChecklist(old).size());
        assertNotNull(db.getTask(kept));
    }

    @Test
    public void aboutShowsTheManifestVersionAndTheHiddenTraitCopiesTheAddress() {
        SettingsActivity settings = start(SettingsActivity.class);
        assertEquals("Version 1.0", ((TextView) settings.findViewById(R.id.aboutVersion)).getText().toString());
        // Tapping gollumTrait copies a fixed string to the clipboard, compared literally here, and
        // shows a toast.
        click(settings.findViewById(R.id.gollumTrait));
        ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
        assertEquals("bc1qexampleaddress0000000000000000000000000",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        click(settings.findViewById(R.id.settingsBack));
        assertTrue(settings.isFinishing());
    }
}
