/*
 * Checks that the 2048 settings screen writes its choices through AppPreferences and that the game
 * reads them back. The sensitivity list sets how far a swipe must travel before a tile moves. The
 * variety checkbox sets MainView.varietyEnabled and its stored value. Each helper builds a fresh
 * SettingsActivity or game, so what it sees comes only from stored preferences.
 */
package com.brivanix.kuaiya.battermanager.game2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.CheckBoxPreference;
import android.view.ViewGroup;

import com.brivanix.kuaiya.battermanager.game2048.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class Game2048SettingsTest {
    @Before
    public void freshPreferences() {
        // AppPreferences keeps its file statically; each test has a new application
        AppPreferences.init(RuntimeEnvironment.getApplication());
    }

    /** Opens the settings and picks a sensitivity entry (0 High, 1 Medium, 2 Low) in its list dialog. */
    private static SettingsActivity chooseSensitivity(int index) {
        // Item 0 of the preference screen is the sensitivity list; clicking it opens the choice
        // dialog that performItemClick answers at index.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.getPreferenceScreen().onItemClick(null, null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, index, index);
        // the list dialog posts its own dismiss to a view Robolectric does not run; dismiss as it would
        dialog.dismiss();
        Game2048JobsTest.idle(100);
        return settings;
    }

    /** Swipes a lone tile right by 2.5 cells in five steps and tells whether it moved. */
    private static boolean swipeMoves() {
        // Each call opens a new game in mode 0 with one 2 in the top-left corner, swipes 2.5 cells
        // right in half-cell steps, and compares the printed boards.
        Main2048Activity game = Robolectric.buildActivity(Main2048Activity.class).setup().get();
        ((ViewGroup) game.menuView).getChildAt(0).performClick();
        Game2048JobsTest.idle(500);
        MainView view = game.mainView;
        Game2048JobsTest.set(view, new int[][]{{2, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        String before = Game2048JobsTest.board(view);
        Game2048JobsTest.swipe(view, view.gridLeft + 10, view.gridTop + 10, view.cellSize * 2.5f, 0);
        return !before.equals(Game2048JobsTest.board(view));
    }

    @Test
    public void sensitivityChosenInTheSettingsChangesHowFarASwipeMustGo() {
        // Low sensitivity lets the 2.5-cell swipe move nothing, and the summary shows the chosen
        // entry.
        SettingsActivity settings = chooseSensitivity(2);
        assertEquals("Low", settings.findPreference(AppPreferences.KEY_SENSITIVITY).getSummary());
        assertEquals(false, swipeMoves());

        // High sensitivity lets the same swipe move the tile, and a newly built settings screen
        // reads High back from storage.
        chooseSensitivity(0);
        assertEquals(true, swipeMoves());
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("High", reopened.findPreference(AppPreferences.KEY_SENSITIVITY).getSummary());
    }

    @Test
    public void varietyIsStoredAndReachesTheBoardAndUpClosesTheSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Item 1 is the variety checkbox; one click sets the static flag, the stored boolean and
        // the checked state a new settings screen shows.
        settings.getPreferenceScreen().onItemClick(null, null, 1, 0);
        assertTrue(MainView.varietyEnabled);
        assertTrue(AppPreferences.getBoolean(AppPreferences.KEY_VARIETY, false));
        assertTrue(((CheckBoxPreference) Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .findPreference(AppPreferences.KEY_VARIETY)).isChecked());

        // The home (up) menu item finishes the settings activity.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }
}
