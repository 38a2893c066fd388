/*
 * Plays the 2048 game through Main2048Activity under Robolectric. A child of menuView picks the
 * mode, and MainView holds gameState with its grid, score and flags. The helpers write boards
 * straight into grid.cells and print them back as text, so each move's result is exact. Input
 * takes the user's paths: key events to the activity, touch streams to MainView, taps at the
 * canvas button positions the view exposes, and the options menu. Time moves only by idling the
 * main looper, which drives the transitions, the timed modes, auto-run and the delayed win, rate
 * and game-over views. The idle, set, board and swipe helpers are package-visible, so the settings
 * test reuses them.
 */
package com.brivanix.kuaiya.battermanager.game2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.MainActivity;
import com.brivanix.kuaiya.battermanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.util.Position;
import app.util.Tile;
import app.util.UndoableBoard;

@RunWith(RobolectricTestRunner.class)
public class Game2048JobsTest {
    /**
     * Built by the first start call and reused, so going back to the menu and starting another
     * mode happens in the same activity.
     */
    private Main2048Activity activity;

    private MainView start(int mode) {
        // Menu child index picks the mode: 0 a 4x4 game, 1 the timed mode, 2 the select mode, 3 a
        // 5x5 game, 4 the scoreboard; idle(500) lets the switch from the menu finish.
        if (activity == null) activity = Robolectric.buildActivity(Main2048Activity.class).setup().get();
        ((ViewGroup) activity.menuView).getChildAt(mode).performClick();
        idle(500);
        return activity.mainView;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** rows[y][x], 0 for an empty cell. */
    static void set(MainView view, int[][] rows) {
        // Rows arrive as rows[y][x] but the grid stores cells[x][y]; each new Tile carries the
        // same x and y as its slot, and cells outside rows keep their contents.
        for (int y = 0; y < rows.length; y++)
            for (int x = 0; x < rows[y].length; x++)
                view.gameState.grid.cells[x][y] = rows[y][x] == 0 ? null : new Tile(x, y, rows[y][x]);
    }

    static String board(MainView view) {
        // Prints row by row with x running along the row, each value followed by a space and each
        // row closed by '/', so a 4x4 board holding only 2 4 8 16 on top reads "2 4 8 16 /0 0 0 0
        // /0 0 0 0 /0 0 0 0 /".
        StringBuilder out = new StringBuilder();
        Tile[][] cells = view.gameState.grid.cells;
        for (int y = 0; y < cells[0].length; y++) {
            for (int x = 0; x < cells.length; x++) out.append(cells[x][y] == null ? 0 : cells[x][y].getValue()).append(' ');
            out.append('/');
        }
        return out.toString();
    }

    private void key(int keyCode) {
        // A press and its release, both sent through the activity so its key handling sees the
        // whole key stroke.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** A finger moved from (x, y) by (dx, dy) in five steps, in the view's pixels. */
    static void swipe(MainView view, float x, float y, float dx, float dy) {
        // All events share one downTime and are 1 ms apart: down at (x, y), five moves at fifths
        // of the distance, then up at the end; a dx of 2.5 cells steps half a cell each time.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 6, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    static void tap(MainView view, float x, float y) {
        // A zero-length swipe: down, five moves on the spot, up.
        swipe(view, x, y, 0, 0);
    }

    static void tapButton(MainView view, int buttonX) {
        // Aims at the centre of a square button: buttonX is its left edge and buttonY the top edge
        // all buttons share.
        tap(view, buttonX + view.buttonSize / 2f, view.buttonY + view.buttonSize / 2f);
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachModeStartsItsOwnGameAndBackSavesTheBoardForThatMode() {
        MainView classic = start(0);
        // The leaderboard starts at 500, above the 36 saved later, so only the lower places can
        // change.
        SharedPreferences leaderboard = activity.getSharedPreferences("leaderboard", Context.MODE_PRIVATE);
        leaderboard.edit().putLong("high score", 500).commit();
        assertEquals(4, classic.gameState.grid.cells.length);
        set(classic, new int[][]{{2, 4, 8, 16}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        classic.gameState.score = 36;
        // Back from a game saves it and returns to the menu once the transition has run.
        activity.onBackPressed();
        idle(500);
        assertTrue(shown(R.id.mainMenu));

        MainView big = start(3);
        assertEquals(5, big.gameState.grid.cells.length);
        // A 5x5 board has 25 cells; 23 empty means the new game opened with two tiles.
        assertEquals(23, big.gameState.grid.getEmptyCells().size());
        activity.onBackPressed();
        idle(500);

        MainView restored = start(0);
        // Reopening mode 0 restores the board and score left there, not the 5x5 game.
        assertEquals("2 4 8 16 /0 0 0 0 /0 0 0 0 /0 0 0 0 /", board(restored));
        assertEquals(36, restored.gameState.score);
        // the same game saved again takes no second place on the leaderboard
        activity.onBackPressed();
        // "500 36 0" means the first back put 36 in second place and the repeated save left third
        // place at 0.
        assertEquals("500 36 0", leaderboard.getLong("high score", 0) + " " + leaderboard.getLong("second score", 0)
                + " " + leaderboard.getLong("third score", 0));
    }

    @Test
    public void scoreboardShowsTheTopThreeAndBackClosesItThenBackInTheMenuGoesHome() {
        activity = Robolectric.buildActivity(Main2048Activity.class).setup().get();
        // Written before the scoreboard opens, so it shows these three values in order.
        activity.getSharedPreferences("leaderboard", Context.MODE_PRIVATE).edit()
                .putLong("high score", 300).putLong("second score", 200).putLong("third score", 100).commit();
        start(4);
        assertTrue(shown(R.id.score_view));
        assertEquals("300 200 100", text(R.id.first) + " " + text(R.id.second) + " " + text(R.id.third));
        // The first back only closes the scoreboard and starts nothing; the second, from the menu,
        // starts MainActivity.
        activity.onBackPressed();
        assertFalse(shown(R.id.score_view));
        assertTrue(shown(R.id.mainMenu));
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dpadAndSwipeMoveMergeOncePerMoveAddTheMergedValuesAndATile() {
        MainView view = start(0);
        set(view, new int[][]{{2, 2, 4, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        // The pair of 2s merges once and the 4 slides beside the result, so the score is 4, the
        // sum of merged values; 16 cells less 2 tiles less 1 new tile leaves 13 empty.
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        // 2 2 4 becomes 4 4, not 8
        assertEquals(4, view.gameState.grid.cells[0][0].getValue());
        assertEquals(4, view.gameState.grid.cells[1][0].getValue());
        assertEquals(4, view.gameState.score);
        assertEquals(13, view.gameState.grid.getEmptyCells().size());
        // The new tile lands at random; it is cleared so the swipe's merge is known.
        set(view, new int[][]{{4, 4, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});

        // A right swipe 2.5 cells long merges 4 4 into 8 in the far-right cell [3][0], so the
        // score becomes 4 + 8 = 12.
        swipe(view, view.gridLeft + 10, view.gridTop + 10, view.cellSize * 2.5f, 0);
        assertEquals(12, view.gameState.score);
        assertEquals(8, view.gameState.grid.cells[3][0].getValue());

        // New game resets the score to 0 but keeps 12 as the best, also stored under high score in
        // the default preferences.
        tapButton(view, view.newGameX);
        assertEquals(0, view.gameState.score);
        assertEquals(12, view.gameState.bestScore);
        assertEquals(12, PreferenceManager.getDefaultSharedPreferences(activity).getLong("high score", 0));
    }

    @Test
    public void undoStepsBoardAndScoreBackThreeMoves() {
        MainView view = start(0);
        set(view, new int[][]{{2, 2, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 4}});
        view.gameState.score = 10;
        String[] boards = new String[3];
        long[] scores = new long[3];
        int[] keys = {KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT};
        // boards[i] and scores[i] hold what the game showed just before move i.
        for (int i = 0; i < 3; i++) {
            boards[i] = board(view);
            scores[i] = view.gameState.score;
            key(keys[i]);
        }
        // Each undo steps back one move, so three undos walk the records from the last move to the
        // first.
        for (int i = 2; i >= 0; i--) {
            tapButton(view, view.undoX);
            assertEquals(boards[i], board(view));
            assertEquals(scores[i], view.gameState.score);
        }
        // A fourth undo has no older state, so the first board and score stay.
        tapButton(view, view.undoX);
        assertEquals(boards[0], board(view));
        assertEquals(scores[0], view.gameState.score);
    }

    @Test
    public void aBoardOfMoreColumnsThanRowsSavesUndoesAndCopiesEveryColumn() {
        // The tile at cells[1][2] sits at the last index of the longer dimension, which saveState,
        // undo and copyBoard must each reach; the copy taken while the cell was empty stays empty
        // after the board is undone, so undo does not reach into the copy.
        UndoableBoard board = new UndoableBoard(2, 3);
        board.setCell(new Tile(1, 2, 8));
        board.saveState();
        board.cells[1][2] = null;
        UndoableBoard copy = board.copyBoard();
        board.undo();
        assertEquals(8, board.cells[1][2].getValue());
        assertNull(copy.cells[1][2]);
        assertEquals(8, board.copyBoard().cells[1][2].getValue());
    }

    @Test
    public void pauseStopsTheTimedModesClockAndResumeRestartsIt() {
        // Mode 1 changes the board on its own as clock time passes: paused, 6 s leave it
        // unchanged, and 5.5 s after resume are enough to change it.
        MainView view = start(1);
        String before = board(view);
        tapButton(view, view.pauseX);
        assertTrue(view.paused);
        idle(6000);
        assertEquals(before, board(view));
        tapButton(view, view.resumeX);
        assertFalse(view.paused);
        idle(5500);
        assertNotEquals(before, board(view));
    }

    @Test
    public void selectModePlacesTheTileOnTheTappedCellAndTheComputerMovesAfterResume() {
        MainView view = start(2);
        // After 1 s the first empty cell is tapped at its centre: the grid edge, plus a gap, plus
        // the index times cell plus gap, plus half a cell. The position's row gives x and its
        // column gives y, matching cells[x][y].
        idle(1000);
        Position cell = view.gameState.grid.getEmptyCells().get(0);
        int empty = view.gameState.grid.getEmptyCells().size();
        tap(view, view.gridLeft + view.cellGap + cell.getRow() * (view.cellSize + view.cellGap) + view.cellSize / 2f,
                view.gridTop + view.cellGap + cell.getCol() * (view.cellSize + view.cellGap) + view.cellSize / 2f);
        assertNotNull(view.gameState.grid.getCellAt(cell));
        assertEquals(empty - 1, view.gameState.grid.getEmptyCells().size());
        String placed = board(view);
        // Resume lets the computer move, which changes the board within 1 s.
        tapButton(view, view.resumeX);
        idle(1000);
        assertNotEquals(placed, board(view));
    }

    @Test
    public void autoRunFromTheOptionsMenuPlaysUntilStoppedAndBackStopsIt() {
        // Auto-run changes the board within 2 s; once stopped, 2 s more change nothing.
        MainView view = start(0);
        String before = board(view);
        shadowOf(activity).clickMenuItem(R.id.menu_autorun);
        idle(2000);
        assertNotEquals(before, board(view));
        shadowOf(activity).clickMenuItem(R.id.menu_stopautorun);
        String stopped = board(view);
        idle(2000);
        assertEquals(stopped, board(view));

        shadowOf(activity).clickMenuItem(R.id.menu_autorun);
        // Back while auto-run is on clears autoRunActive.
        activity.onBackPressed();
        assertFalse(view.autoRunActive);
    }

    @Test
    public void winShowsTheWinViewAndTheRateDialogOnlyOnce() {
        MainView view = start(0);
        set(view, new int[][]{{1024, 1024, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        idle(1000);
        assertTrue(shown(R.id.win_view));
        // The rate dialog follows about 2 s later and is cancelled here.
        idle(2000);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.cancel).performClick();

        // After continuing, a second 2048 shows the win view again, but the latest dialog is still
        // the first one, so no second rate dialog was created.
        activity.findViewById(R.id.continue_play).performClick();
        idle(500);
        assertFalse(shown(R.id.win_view));
        set(view, new int[][]{{1024, 1024, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        idle(3000);
        assertTrue(shown(R.id.win_view));
        assertSame(rate, ShadowDialog.getLatestDialog());

        // New game from the win view hides it and starts at score 0.
        activity.findViewById(R.id.new_game).performClick();
        idle(500);
        assertFalse(shown(R.id.win_view));
        assertEquals(0, view.gameState.score);
    }

    /** Moving left merges 2 2 into 4; the new tile fills the last cell and nothing can move. */
    private static final int[][] LAST_MOVE = {{2, 2, 8, 16}, {32, 64, 128, 256}, {512, 1024, 4, 8}, {16, 32, 64, 128}};

    @Test
    public void gameOverShowsTheFinalScoreRanksItAndOffersPlayAgainOrTheMenu() {
        // Starting at 100, the left move merges 2 2 for 4 points, making 104. That beats the
        // stored 102, so the places shift to 104, 102, 50 and the 10 drops off.
        MainView view = start(0);
        SharedPreferences board = activity.getSharedPreferences("leaderboard", Context.MODE_PRIVATE);
        board.edit().putLong("high score", 102).putLong("second score", 50).putLong("third score", 10).commit();
        set(view, LAST_MOVE);
        view.gameState.score = 100;
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(view.gameState.over);
        idle(1000);
        assertTrue(shown(R.id.endView));
        assertEquals("104", text(R.id.endScore));
        assertEquals(104, board.getLong("high score", 0));
        assertEquals(102, board.getLong("second score", 0));
        assertEquals(50, board.getLong("third score", 0));

        // Play again hides the end view, clears over and opens a fresh board with two tiles: 16 -
        // 2 = 14 empty.
        activity.findViewById(R.id.playAgain).performClick();
        idle(500);
        assertFalse(shown(R.id.endView));
        assertFalse(view.gameState.over);
        assertEquals(14, view.gameState.grid.getEmptyCells().size());

        set(view, LAST_MOVE);
        // The same last move ends the game again, and the end view's back button returns to the
        // menu.
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        idle(1000);
        activity.findViewById(R.id.back).performClick();
        idle(500);
        assertFalse(shown(R.id.endView));
        assertTrue(shown(R.id.mainMenu));
    }
}
