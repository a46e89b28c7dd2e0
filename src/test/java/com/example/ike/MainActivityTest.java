/*
 * Checks the main screen: the four quadrant cards or list sections with their open tasks, theme
 * colours and banner. It also covers the grid/list toggle that survives a restart, adding tasks
 * per quadrant, and the interstitial shown when a quadrant is opened. Each test starts fresh
 * activities with start and reads the shown strings through texts, which returns them in screen
 * order.
 */
package com.example.ike;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MainActivityTest extends UiTest {

    @Test
    public void startShowsTheFourQuadrantsInThemeColoursWithTheirOpenTasksAndABanner() {
        db.addTask(Quadrant.SCHEDULE, "Rapport");
        // Archived tasks are left off the card, so only Rapport shows.
        db.setArchived(db.addTask(Quadrant.SCHEDULE, "Ancien rapport"), true);
        MainActivity main = start(MainActivity.class);

        CardView schedule = main.findViewById(R.id.cardSchedule);
        // A card yields its title, then the add label Ajouter, then each open task.
        assertEquals(List.of("Faire", "Ajouter"), texts(main.findViewById(R.id.cardDo)));
        assertEquals(List.of("Planifier", "Ajouter", "Rapport"), texts(schedule));
        assertEquals(List.of("Déléguer", "Ajouter"), texts(main.findViewById(R.id.cardDelegate)));
        assertEquals(List.of("Éliminer", "Ajouter"), texts(main.findViewById(R.id.cardDelete)));
        // With no theme chosen, the cards take the FORET colours.
        assertEquals(ColorTheme.FORET.scheduleColor, schedule.getCardBackgroundColor().getDefaultColor());
        assertEquals(List.of("Publicité"), texts(main.findViewById(R.id.bannerAd)));
    }

    @Test
    public void toggleSwitchesToListSectionsAndIsRememberedAfterARestart() {
        db.addTask(Quadrant.DO, "Appeler");
        MainActivity main = start(MainActivity.class);
        TextView toggle = main.findViewById(R.id.viewToggle);
        assertEquals("Liste", toggle.getText().toString());

        // Switching to list hides the grid; the section shows the same title, add label and task.
        click(toggle);
        assertEquals(View.GONE, main.findViewById(R.id.gridContainer).getVisibility());
        assertEquals(List.of("Faire", "Ajouter", "Appeler"), texts(main.findViewById(R.id.sectionDo)));

        // A second instance reads the stored mode: the toggle now offers Grille and the list stays
        // shown.
        MainActivity restarted = start(MainActivity.class);
        assertEquals("Grille", ((TextView) restarted.findViewById(R.id.viewToggle)).getText().toString());
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.listContainer).getVisibility());
        assertEquals(View.GONE, restarted.findViewById(R.id.gridContainer).getVisibility());
    }

    @Test
    public void addFromACardOrASectionAddsToThatQuadrantAndABlankTitleAddsNothing() {
        MainActivity main = start(MainActivity.class);
        View delegate = main.findViewById(R.id.cardDelegate);
        addTask(delegate.findViewById(R.id.quadrantAdd), "Ménage");
        // A title of only spaces adds nothing, so the card keeps one task.
        addTask(delegate.findViewById(R.id.quadrantAdd), "   ");
        assertEquals(List.of("Déléguer", "Ajouter", "Ménage"), texts(delegate));

        click(main.findViewById(R.id.viewToggle));
        View delete = main.findViewById(R.id.sectionDelete);
        addTask(delete.findViewById(R.id.sectionAdd), "Spam");
        assertEquals(List.of("Éliminer", "Ajouter", "Spam"), texts(delete));
        assertEquals(1, db.getTasksForQuadrant(Quadrant.DELEGATE, false).size());
    }

    @Test
    public void everyThirdOpeningOfAQuadrantGoesThroughAnInterstitialAndLandsOnIt() {
        MainActivity main = start(MainActivity.class);
        View header = main.findViewById(R.id.cardDelete).findViewById(R.id.quadrantHeader);
        for (int opening = 1; opening <= 6; opening++) {
            // Opening 6 is the next third opening, and its ad load is made to fail.
            if (opening == 6) MobileAds.failNextLoad();
            click(header);
            // The toast count is cumulative: 0 for openings 1 and 2, then 1 from opening 3 on, so
            // opening 6 adds none.
            assertEquals(opening >= 3 ? 1 : 0, ShadowToast.shownToastCount());
            // Each opening still launches QuadrantActivity for DELETE, whether or not an ad ran.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(QuadrantActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(Quadrant.DELETE, intent.getIntExtra("quadrant", -1));
        }
    }
}
