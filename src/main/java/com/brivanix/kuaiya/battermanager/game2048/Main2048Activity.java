/*
 * Runs a 2048 game screen in which a menu view picks a game mode and a new MainView then plays in
 * a container, with win and game-over overlays, a leaderboard panel, and an options menu for
 * auto-run and settings. Each mode's board, score and flags go to a preferences file named
 * "state_" plus the mode when Back leaves a game. startGame reads that file back only when its
 * stored size equals the new grid's row count. A separate "leaderboard" file keeps the top three
 * scores, updated on a win, on a game over and on every save. Back steps from the leaderboard
 * panel, to the menu, then to MainActivity.
 */
package com.brivanix.kuaiya.battermanager.game2048;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.MainActivity;
import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.common.BaseActivity;
import com.brivanix.kuaiya.battermanager.game2048.settings.SettingsActivity;
import com.crashlytics.android.Crashlytics;

import app.util.AdHelper;
import app.util.AdManager;
import app.util.Analytics;
import app.util.AppPreferences;
import app.util.CrashReporter;
import app.util.Tile;
import app.util.TouchController;

public class Main2048Activity extends BaseActivity {
    /**
     * Per-mode state file opened in startGame; saveGame and clearSavedState open their own handle
     * by the same name.
     */
    private SharedPreferences statePrefs;
    /**
     * Holds "high score", "second score" and "third score" as longs, read by the leaderboard panel
     * and rewritten by saveHighScores.
     */
    private SharedPreferences leaderboardPrefs;
    private TextView firstScoreView;
    private TextView secondScoreView;
    private TextView thirdScoreView;
    private View winView;
    /**
     * True while the leaderboard panel is visible; onBackPressed checks it first, so Back closes
     * the panel before touching the game or menu.
     */
    private boolean scoreBoardShown = false;
    private View scoreView;
    /**
     * Mode picked in the menu, 0 until one is picked; it names the state file, so startGame,
     * saveGame and clearSavedState act on whichever mode was chosen last.
     */
    private int gameMode = 0;
    View endView;

    @Override
    public void onBackPressed() {
        // Three levels: close the leaderboard panel, else leave a running game for the menu, else
        // leave the screen.
        if (scoreBoardShown) {
            scoreBoardShown = false;
            scoreView.setVisibility(View.GONE);
        } else if (menuView.getVisibility() == View.GONE) {
            if (mainView.autoRunActive)
                mainView.stopAutoRun();
            saveGame();
            showMenu();
        } else {
            Log.e("Main2048Activity", "onBackPressed: 跳转前");
            // With the menu showing, Back opens MainActivity in a new task instead of finishing
            // this activity.
            startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            Log.e("Main2048Activity", "onBackPressed: 跳转后");
        }
    }

    /**
     * Replaced by a new instance on every startGame and null until the first game starts, which is
     * why the options-menu handlers check it.
     */
    MainView mainView;
    MenuView menuView;
    static Activity activity;

    /**
     * getPageTitle has an empty body, so this only swaps the two views with 300 ms fades.
     */
    private void showMenu() {
        fadeIn(menuView);
        fadeOut(mainView);
        getPageTitle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashReporter.init(this, new Crashlytics());
        Analytics.logEvent("游戏界面", "页面开启");
        activity = this;
        AppPreferences.init(this);
        TouchController.applySensitivity();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_main_2048);
        // Preloads ad slot 1, the same index startGame passes to showFullScreenAd.
        if (!AdManager.getInstance(getApplicationContext()).isReady(1)) {
            AdManager.getInstance(getApplicationContext()).load(1);
        }
        leaderboardPrefs = getSharedPreferences("leaderboard", Context.MODE_PRIVATE);
        scoreView = findViewById(R.id.score_view);
        endView = findViewById(R.id.endView);
        // Swallows clicks so they don't reach the views underneath the end screen
        endView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Same effect as Back while the leaderboard panel is open.
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreBoardShown = false;
                scoreView.setVisibility(View.GONE);
            }
        });
        menuView = (MenuView) findViewById(R.id.mainMenu);
        firstScoreView = (TextView) findViewById(R.id.first);
        secondScoreView = (TextView) findViewById(R.id.second);
        thirdScoreView = (TextView) findViewById(R.id.third);
        winView = findViewById(R.id.win_view);
        menuView.setListener(new MenuView.OnMenuSelectListener() {
            @Override
            public void onMenuSelect(int gameMode) {
                // Value 4 opens the leaderboard panel instead of a game; any other value is
                // treated as a game mode.
                if (gameMode == 4) {
                    scoreBoardShown = true;
                    scoreView.setVisibility(View.VISIBLE);
                    // Each place shows 0 when its key has never been written.
                    firstScoreView.setText("" + leaderboardPrefs.getLong("high score", 0));
                    secondScoreView.setText("" + leaderboardPrefs.getLong("second score", 0));
                    thirdScoreView.setText("" + leaderboardPrefs.getLong("third score", 0));
                } else {
                    // Stored before startGame so the game opens the state file of the chosen mode;
                    // the mode is also kept under AppPreferences.gameKey.
                    Main2048Activity.this.gameMode = gameMode;
                    fadeOut(menuView);
                    AppPreferences.putInt(AppPreferences.gameKey, gameMode);
                    startGame();
                }
            }
        });

        findViewById(R.id.playAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "size" is removed, and startGame restores only when "size" matches the
                // grid, so this alone stops a later restore while the other keys remain.
                clearSavedState();
                fadeOut(endView);
                mainView.gameState.newGame();
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSavedState();
                fadeOut(endView);
                showMenu();
            }
        });

        findViewById(R.id.new_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSavedState();
                fadeOut(winView);
                mainView.gameState.newGame();
            }
        });

        // Clearing won lets play go on past the win on the same board, unlike new_game, which
        // clears the saved state and starts over.
        findViewById(R.id.continue_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fadeOut(winView);
                mainView.gameState.won = false;
                MainView.delayLimit = Integer.MAX_VALUE;
            }
        });
    }

    /**
     * The view turns visible when the animation starts, so a view hidden with GONE appears and
     * fades from transparent to opaque over 300 ms.
     */
    private void fadeIn(final View view) {
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        anim.setDuration(300);
        view.setAnimation(anim);
        view.startAnimation(anim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying this activity ends the whole process, so static fields such as activity and
        // shouldRestoreState start from their initial values on the next launch.
        Process.killProcess(Process.myPid());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Made visible first so the fade can be seen even on a hidden view; it becomes GONE only when
     * the 300 ms animation ends.
     */
    private void fadeOut(final View view) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation anim = new AlphaAnimation(1f, 0f);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        anim.setDuration(300);
        view.setAnimation(anim);
        view.startAnimation(anim);
    }

    private void clearSavedState() {
        getSharedPreferences("state_" + gameMode, Context.MODE_PRIVATE).edit().remove("size").commit();
        shouldRestoreState = false;
    }

    /**
     * Static, true when the class loads; clearSavedState sets it to false.
     */
    static public boolean shouldRestoreState = true;

    public static void getPageTitle() {

    }

    /**
     * Shows the full-screen ad, clears the container, builds a new MainView with its end listener,
     * then overlays any saved board for the current mode.
     */
    private void startGame() {
        AdHelper.showFullScreenAd("2048游戏开始", 1);
        Analytics.logEvent("游戏", "开始");
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.gameView);
        viewGroup.removeAllViews();
        mainView = new MainView(getBaseContext());
        mainView.setGameEndListener(new MainView.GameEndListener() {
            @Override
            public void onGameOver() {
                // The overlay fades in first, then the leaderboard is updated and the final score
                // written into the overlay.
                fadeIn(endView);
                saveHighScores();
                ((TextView) endView.findViewById(R.id.endScore)).setText("" + mainView.gameState.score);
            }

            @Override
            public void onGameWon() {
                saveHighScores();
                fadeIn(winView);
                // The rate dialog comes 2000 ms after the win overlay, posted on the game view.
                mainView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showRateDialog();
                    }
                }, 2000);
            }
        });
        viewGroup.addView(mainView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fadeIn(mainView);
        statePrefs = getSharedPreferences("state_" + gameMode, Context.MODE_PRIVATE);
        // Defaults to 0 when no game was saved or after clearSavedState, so a restore happens only
        // for a matching saved grid.
        int savedGameSize = statePrefs.getInt("size", 0);
        if (savedGameSize == mainView.gameState.gridRows) {
            // One stored string per index, keys "0", "1" and so on, as saveGame writes them.
            String gridString[] = new String[mainView.gameState.grid.cells[0].length];
            for (int i = 0; i < gridString.length; i++) {
                gridString[i] = statePrefs.getString("" + i, "");
            }
            for (int x = 0; x < gridString.length; x++) {
                // String.split takes a regex, so the pipe is escaped; "2|0|4|8" gives four values
                // for row x.
                String[] rowValues = gridString[x].split("\\|");
                for (int y = 0; y < rowValues.length; y++) {
                    // "0" marks an empty cell and becomes null; any other entry becomes a Tile at
                    // [x][y] with that number as its value.
                    if (!rowValues[y].startsWith("0")) {
                        mainView.gameState.grid.cells[x][y] = new Tile(x, y, Integer.valueOf(rowValues[y]));
                    } else {
                        mainView.gameState.grid.cells[x][y] = null;
                    }
                }
            }
            // Score, best score and the won and lose flags come from the same file, each falling
            // back to 0 or false.
            mainView.gameState.score = statePrefs.getLong("score", 0);
            mainView.gameState.bestScore = statePrefs.getLong("high score", 0);
            mainView.gameState.won = statePrefs.getBoolean("won", false);
            mainView.gameState.over = statePrefs.getBoolean("lose", false);
        }
    }

    /**
     * Keeps the three stored scores in descending order by shifting lower places down. With
     * 500/400/300 stored, a score of 600 gives 600/500/400. A score equal to the high score
     * changes nothing.
     */
    private void saveHighScores() {
        long highScore = leaderboardPrefs.getLong("high score", 0);
        long secondScore = leaderboardPrefs.getLong("second score", 0);
        long thirdScore = leaderboardPrefs.getLong("third score", 0);
        // Each put is committed on its own, so a failure between commits can leave the places
        // partly shifted.
        if (mainView.gameState.score > highScore) {
            leaderboardPrefs
                    .edit()
                    .putLong("high score", mainView.gameState.score)
                    .commit();
            leaderboardPrefs
                    .edit()
                    .putLong("second score", highScore)
                    .commit();
            leaderboardPrefs
                    .edit()
                    .putLong("third score", secondScore)
                    .commit();
        } else if (mainView.gameState.score != highScore) {
            // With 500/300/100 stored, a score of 400 becomes second and 300 moves to third,
            // giving 500/400/300. A score equal to the stored second, as when the same game is
            // saved again, changes nothing.
            if (mainView.gameState.score > secondScore) {
                leaderboardPrefs
                        .edit()
                        .putLong("second score", mainView.gameState.score)
                        .commit();
                leaderboardPrefs
                        .edit()
                        .putLong("third score", secondScore)
                        .commit();
            } else if (mainView.gameState.score != secondScore) {
                // Only the third place changes here, and a score equal to it rewrites the same
                // value; a score below it is ignored.
                if (mainView.gameState.score >= thirdScore) {
                    leaderboardPrefs
                            .edit()
                            .putLong("third score", mainView.gameState.score)
                            .commit();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // While MainView.autoRunning is set, both items are disabled; otherwise exactly one is
        // enabled depending on whether this game's auto-run is active.
        if (MainView.autoRunning) {
            menu.findItem(R.id.menu_autorun).setEnabled(false);
            menu.findItem(R.id.menu_stopautorun).setEnabled(false);
        } else if (mainView != null && mainView.autoRunActive) {
            menu.findItem(R.id.menu_autorun).setEnabled(false);
            menu.findItem(R.id.menu_stopautorun).setEnabled(true);
        } else {
            menu.findItem(R.id.menu_autorun).setEnabled(true);
            menu.findItem(R.id.menu_stopautorun).setEnabled(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Auto-run items act only once a game view exists; the handler returns true for every
        // item, the default included.
        switch (item.getItemId()) {
            case R.id.menu_autorun:
                if (mainView != null)
                    mainView.startAutoRun();
                break;
            case R.id.menu_stopautorun:
                if (mainView != null)
                    mainView.stopAutoRun();
                break;
            case R.id.menu_settings:
                Intent intent1 = new Intent();
                intent1.setAction(Intent.ACTION_MAIN);
                intent1.setClass(this, SettingsActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shown at most once, since "five_rate" in the default preferences is committed before the
     * dialog opens, so closing it without rating still counts.
     */
    private void showRateDialog() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Main2048Activity.this);
        SharedPreferences.Editor editor = prefs.edit();
        boolean rateDialogShown = prefs.getBoolean("five_rate", false);
        if (!rateDialogShown) {
            editor.putBoolean("five_rate", true).commit();
            final Dialog dialog = new Dialog(Main2048Activity.this, R.style.dialog);
            dialog.setContentView(R.layout.rate_dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    try {
                        // Opens the app's own store page by package name; the catch covers the
                        // case where no installed app handles the market scheme.
                        Uri uri = Uri.parse("market://details?id="
                                + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            dialog.show();
        }
    }

    /**
     * Encodes each row as its tile values joined by "|", with "0" for an empty cell; a row holding
     * 2, nothing, 4 and 8 becomes "2|0|4|8" under key "0", "1" and so on.
     */
    private void saveGame() {

        SharedPreferences sharedPreferences = getSharedPreferences("state_" + gameMode, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Tile[][] tiles = mainView.gameState.grid.cells;
        {
            // The array takes its length from the column count while the loop runs over the rows,
            // so the grid is expected to be square.
            String gridString[] = new String[tiles[0].length];
            for (int i = 0; i < tiles.length; i++) {
                gridString[i] = new String();
                for (int j = 0; j < tiles[0].length; j++) {
                    if (tiles[i][j] != null) {
                        gridString[i] += String.valueOf(tiles[i][j].getValue());
                    } else {
                        gridString[i] += ("0");
                    }
                    if (j < tiles[0].length - 1)
                        gridString[i] += "|";
                }
            }
            for (int i = 0; i < gridString.length; i++) {
                editor.putString("" + i, gridString[i]);
            }

        }
        editor.putLong("score", (mainView.gameState.score));
        editor.putLong("high score", mainView.gameState.bestScore);
        editor.putBoolean("won", mainView.gameState.won);
        editor.putBoolean("lose", mainView.gameState.over);
        // Size is stored with the rest in one commit, and startGame checks it against gridRows
        // before reading the rows back.
        editor.putInt("size", mainView.gameState.gridRows);
        editor.commit();
        // Also enters the score of an unfinished game into the leaderboard; saving the same game
        // again at the same score changes nothing there.
        saveHighScores();
    }
}
