/*
 * Draws and drives a 2048 board as a custom view. A cached bitmap holds the empty grid; each frame
 * adds the score boxes, three buttons, a move clock in timed mode, the tiles placed by the
 * GameState animator, and a dimming overlay. Touch and key input go to a TouchController, which
 * acts on gameState. After any change, refreshBoard resets the move clock, checks for a win or
 * loss and restarts the ticker. The ticker runs every 100 ms while it is needed, making random
 * moves when the time limit runs out and computer moves every third tick. Mode settings are static
 * fields set by the constructor, so all instances share them.
 */
package com.brivanix.kuaiya.battermanager.game2048;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.brivanix.kuaiya.battermanager.R;

import java.util.ArrayList;
import java.util.Collections;

import app.util.AppPreferences;
import app.util.GameState;
import app.util.Tile;
import app.util.TimedCell;
import app.util.TouchController;

/**
 * The 2048 board: draws the scores, the new-game, undo and pause/resume buttons and the tiles with
 * their move, appear and merge animations, and runs the mode's clock and the computer player.
 * Modes (AppPreferences.gameKey): 0 classic, 1 timed (a move is made for the player when
 * delayLimit ms pass without one), 2 the player places each new tile and the computer moves,
 * 3 a 5x5 board.
 */
public class MainView extends View {
    public static boolean selectMode = false;
    public static boolean varietyEnabled = false;
    /** Set while the computer plays every move, so auto-run can be neither started nor stopped. */
    public static boolean autoRunning = false;
    public static int winValue = 2048;
    /** Longest wait for a move in ms; Integer.MAX_VALUE means no limit. */
    public static int delayLimit = Integer.MAX_VALUE;

    /**
     * With AUTO_MOVE_TICKS of 3 the computer gets a chance to move every 300 ms, and a 5000 ms
     * limit runs out after 50 ticks.
     */
    private static final int TICK_MS = 100;
    private static final int AUTO_MOVE_TICKS = 3;
    /**
     * Delay before a win or loss is reported, so the last move's animations can play first.
     */
    private static final int END_DELAY_MS = 800;

    public GameState gameState;
    /**
     * Set when the layout changes; onDraw then repaints the cached background bitmap.
     */
    public boolean boardDirty = true;
    /**
     * True when the previous frame was also animated, so the time since lastFrameTime is a real
     * frame interval.
     */
    public boolean animating = false;
    public boolean paused = false;
    public boolean autoRunActive = false;

    /**
     * Layout in pixels, all from onSizeChanged; zero before the first layout, which onDraw checks
     * through cellSize.
     */
    public int gridLeft, gridTop, cellGap, cellSize;
    public int buttonSize, buttonY, newGameX, undoX, pauseX, resumeX;
    private int padding, headerHeight;

    private GameEndListener gameEndListener;
    private long lastFrameTime;
    /**
     * Ms since the last board change, counted in TICK_MS steps; drives timed mode and the clock
     * bar.
     */
    private int moveElapsed = 0;
    private int tickCount = 0;
    /**
     * Keeps the ticker from being posted twice, which would double its rate.
     */
    private boolean tickPosted = false;
    private boolean attached = false;
    /**
     * These flags make each win or loss report once per occurrence, not on every refresh.
     */
    private boolean winReported = false;
    private boolean overReported = false;
    /** Empty cells left by the computer's last move in select mode; -1 before its first move. */
    private int emptyAfterComputerMove = -1;
    private Object computerMoveGrid;

    private Bitmap background;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path path = new Path();

    public interface GameEndListener {
        void onGameOver();

        void onGameWon();
    }

    public MainView(Context context) {
        super(context);
        // The mode from preferences sets the static fields: a 5x5 grid for mode 3, tile placing
        // and computer play for mode 2, and a 5000 ms move limit for mode 1.
        int mode = AppPreferences.getInt(AppPreferences.gameKey, 0);
        varietyEnabled = AppPreferences.getBoolean(AppPreferences.KEY_VARIETY, false);
        // The grid size is set before the GameState is built and its first game started.
        GameState.gridRows = GameState.gridCols = mode == 3 ? 5 : 4;
        selectMode = mode == 2;
        autoRunning = selectMode;
        delayLimit = mode == 1 ? 5000 : Integer.MAX_VALUE;
        paint.setTextAlign(Paint.Align.CENTER);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // One controller handles both touch and key events; the focusable settings let key events
        // reach it.
        TouchController controller = new TouchController(this);
        setOnTouchListener(controller);
        setOnKeyListener(controller);
        gameState = new GameState(context, this);
        gameState.newGame();
    }

    public void setGameEndListener(GameEndListener gameEndListener) {
        this.gameEndListener = gameEndListener;
    }

    /**
     * Called after every change of the board: restarts the move clock and reports a win or the
     * end of the game once the last animations have had time to play.
     */
    public void refreshBoard() {
        // Zeroing the clock gives the player the full delayLimit again after every change.
        moveElapsed = 0;
        checkGameEnd();
        scheduleTick();
    }

    public void pauseGame() {
        // The ticker is not cancelled: its next run sees needsTick false and stops posting itself.
        paused = true;
    }

    public void resumeGame() {
        paused = false;
        // Resuming has to reschedule, since a paused ticker stopped posting itself.
        scheduleTick();
    }

    public void startAutoRun() {
        autoRunActive = true;
        scheduleTick();
    }

    public void stopAutoRun() {
        // The ticker keeps running only if timed or select mode still needs it.
        autoRunActive = false;
    }

    private void checkGameEnd() {
        // Clearing the flag while not won lets a later win, after an undo or a new game, report
        // again.
        if (!gameState.won) {
            winReported = false;
        } else if (!winReported) {
            winReported = true;
            // The listener is called only if the game is still won after the delay; if won is
            // cleared within the 800 ms, nothing is reported.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // "continue" clears won without a refresh, so a later win must report again
                    winReported = false;
                    if (gameState.won && gameEndListener != null) {
                        gameEndListener.onGameWon();
                    }
                }
            }, END_DELAY_MS);
        }
        // Re-armed only by a refresh that finds the game not over, so a lasting loss is reported
        // once.
        if (!gameState.over) {
            overReported = false;
        } else if (!overReported) {
            overReported = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (gameState.over && gameEndListener != null) {
                        gameEndListener.onGameOver();
                    }
                }
            }, END_DELAY_MS);
        }
    }

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Cleared first, so the scheduleTick at the end, or any other caller, can post again.
            tickPosted = false;
            // A won or over game stops the ticker; a later refreshBoard can start it again.
            if (!needsTick() || gameState.won || gameState.over) {
                return;
            }
            tickCount++;
            // Only timed mode counts the clock: with 5000 ms, the 50th tick after the last change
            // makes a random move.
            if (delayLimit != Integer.MAX_VALUE) {
                moveElapsed += TICK_MS;
                if (moveElapsed >= delayLimit) {
                    moveElapsed = 0;
                    randomMove();
                }
                // Redraws every tick so the clock bar shrinks in steps of 100 ms.
                invalidate();
            }
            // Every third tick; in select mode computerMove itself returns early until the player
            // has placed a tile.
            if ((autoRunActive || selectMode) && tickCount % AUTO_MOVE_TICKS == 0) {
                computerMove();
            }
            scheduleTick();
        }
    };

    private boolean needsTick() {
        // Ticking needs the view in a window, no pause, and a time limit, auto-run or select mode;
        // classic play without auto-run never ticks.
        return attached && !paused && (delayLimit != Integer.MAX_VALUE || autoRunActive || selectMode);
    }

    private void scheduleTick() {
        if (!tickPosted && needsTick()) {
            tickPosted = true;
            postDelayed(ticker, TICK_MS);
        }
    }

    /**
     * Tries the four directions in a random order and makes the first that changes the board; if
     * none can, the board stays as it is.
     */
    private void randomMove() {
        ArrayList<Integer> directions = new ArrayList<>();
        for (int d = 0; d < 4; d++) {
            directions.add(d);
        }
        Collections.shuffle(directions);
        for (int d : directions) {
            if (gameState.move(d)) {
                return;
            }
        }
    }

    /**
     * Makes the move that leaves the most empty cells, then the most points, tried on simulated
     * copies. In select mode it waits until the player has placed a tile since its last move.
     */
    private void computerMove() {
        if (computerMoveGrid != gameState.grid) {
            // a new game: the computer moves first
            computerMoveGrid = gameState.grid;
            emptyAfterComputerMove = -1;
        }
        // A placed tile shows as fewer empty cells than the computer left: 6 after its move and 5
        // after a placement lets it move, while 6 or more means wait.
        if (selectMode && emptyAfterComputerMove >= 0
                && gameState.grid.getEmptyCells().size() >= emptyAfterComputerMove) {
            return;
        }
        int bestDirection = -1;
        long bestValue = Long.MIN_VALUE;
        for (int d = 0; d < 4; d++) {
            GameState copy = gameState.copy();
            if (copy.move(d)) {
                // Each empty cell outweighs 100 points of gain: 6 empty cells and a merge worth 8
                // score 608, beating 5 cells with 32 at 532.
                long value = copy.grid.getEmptyCells().size() * 100L + copy.score - gameState.score;
                if (value > bestValue) {
                    bestValue = value;
                    bestDirection = d;
                }
            }
        }
        // bestDirection stays -1 when no direction changes the board.
        if (bestDirection >= 0) {
            gameState.move(bestDirection);
            emptyAfterComputerMove = gameState.grid.getEmptyCells().size();
        } else if (!gameState.movesAvailable()) {
            // a board the player filled in select mode
            gameState.over = true;
            // The game is ended here because no move is left to end it; refreshBoard then reports
            // the loss after the delay.
            gameState.gameOver();
            refreshBoard();
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Focus is taken so key events reach the controller.
        requestFocus();
        // A board restored right after the view was added may already be won or over.
        post(new Runnable() {
            @Override
            public void run() {
                checkGameEnd();
            }
        });
        // A tick may be needed at once, as in a timed game.
        scheduleTick();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        // Removing the pending ticker and clearing the flag lets a later attach post a fresh one,
        // instead of being blocked by a stale tickPosted.
        removeCallbacks(ticker);
        tickPosted = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int cells = Math.max(GameState.gridRows, GameState.gridCols);
        // Sizes scale from the shorter side: 1080x1920 gives padding 36, header 154, buttons 135,
        // buttonY 226, pause and resume at x 909, undo at 738, new game at 567 and gridTop 433.
        padding = Math.min(w, h) / 30;
        headerHeight = Math.min(w, h) / 7;
        buttonSize = Math.min(w, h) / 8;
        buttonY = padding * 2 + headerHeight;
        pauseX = resumeX = w - padding - buttonSize;
        undoX = pauseX - padding - buttonSize;
        newGameX = undoX - padding - buttonSize;
        gridTop = buttonY + buttonSize + padding * 2;
        // The square board fits both the width and the height left below the buttons: at 1080x1920
        // it is min(1008, 1451) = 1008.
        int boardSize = Math.min(w - 2 * padding, h - gridTop - padding);
        // Gaps are an eighth of a cell slot and at least 1 px: 4 cells give gap 31, cellSize (1008
        // - 155) / 4 = 213, and gridLeft (1080 - 1007) / 2 = 36, which centers the board.
        cellGap = Math.max(1, boardSize / (cells * 8));
        cellSize = (boardSize - cellGap * (cells + 1)) / cells;
        gridLeft = (w - (cellSize * cells + cellGap * (cells + 1))) / 2;
        boardDirty = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the first layout, or when the view is too small for a positive
        // cell size.
        if (getWidth() == 0 || getHeight() == 0 || cellSize <= 0) {
            return;
        }
        // The grid background changes only with the layout, so it is cached and redrawn just when
        // boardDirty is set.
        if (boardDirty || background == null) {
            drawBackground();
            boardDirty = false;
        }
        canvas.drawBitmap(background, 0, 0, null);
        drawScores(canvas);
        drawButtons(canvas);
        if (delayLimit != Integer.MAX_VALUE) {
            drawClock(canvas);
        }
        drawTiles(canvas);
        drawOverlay(canvas);

        long now = System.nanoTime();
        if (gameState.animator.isActive()) {
            // The first animated frame only records its time, since a lastFrameTime from an older
            // frame would jump the animation ahead.
            if (animating) {
                gameState.animator.tick(now - lastFrameTime);
            }
            animating = true;
            lastFrameTime = now;
            // Frames keep coming until the animator has no active timers.
            postInvalidateOnAnimation();
        } else {
            animating = false;
        }
    }

    private void drawBackground() {
        // The bitmap is reallocated only when the view size differs from it.
        if (background == null || background.getWidth() != getWidth() || background.getHeight() != getHeight()) {
            background = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(background);
        canvas.drawColor(Color.parseColor("#faf8ef"));
        paint.setColor(Color.parseColor("#bbada0"));
        rect.set(gridLeft, gridTop,
                gridLeft + GameState.gridRows * (cellSize + cellGap) + cellGap,
                gridTop + GameState.gridCols * (cellSize + cellGap) + cellGap);
        canvas.drawRoundRect(rect, cellGap, cellGap, paint);
        paint.setColor(Color.parseColor("#cdc1b4"));
        for (int x = 0; x < GameState.gridRows; x++) {
            for (int y = 0; y < GameState.gridCols; y++) {
                float left = cellLeft(x);
                float top = cellTop(y);
                rect.set(left, top, left + cellSize, top + cellSize);
                canvas.drawRoundRect(rect, cellGap, cellGap, paint);
            }
        }
    }

    /**
     * Takes a float so moving tiles can sit between cells; at gap 31 and size 213, cell 1 starts
     * at 36 + 31 + 244 = 311 px.
     */
    private float cellLeft(float x) {
        return gridLeft + cellGap + x * (cellSize + cellGap);
    }

    private float cellTop(float y) {
        return gridTop + cellGap + y * (cellSize + cellGap);
    }

    private void drawScores(Canvas canvas) {
        // Two equal boxes, with padding around and between them.
        int boxWidth = (getWidth() - padding * 3) / 2;
        drawScoreBox(canvas, padding, getResources().getString(R.string.game_score), gameState.score, boxWidth);
        drawScoreBox(canvas, padding * 2 + boxWidth, getResources().getString(R.string.game_best),
                Math.max(gameState.score, gameState.bestScore), boxWidth);
    }

    private void drawScoreBox(Canvas canvas, int left, String label, long value, int width) {
        paint.setColor(Color.parseColor("#bbada0"));
        rect.set(left, padding, left + width, padding + headerHeight);
        canvas.drawRoundRect(rect, padding / 2f, padding / 2f, paint);
        paint.setColor(Color.parseColor("#eee4da"));
        paint.setTextSize(headerHeight * 0.25f);
        canvas.drawText(label, left + width / 2f, padding + headerHeight * 0.35f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(headerHeight * 0.4f);
        canvas.drawText(String.valueOf(value), left + width / 2f, padding + headerHeight * 0.85f, paint);
    }

    private void drawButtons(Canvas canvas) {
        float stroke = buttonSize / 12f;
        // The third button has one position, showing resume while paused and pause otherwise.
        int[] xs = {newGameX, undoX, paused ? resumeX : pauseX};
        for (int x : xs) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#8f7a66"));
            rect.set(x, buttonY, x + buttonSize, buttonY + buttonSize);
            canvas.drawRoundRect(rect, buttonSize / 8f, buttonSize / 8f, paint);
        }
        paint.setColor(Color.WHITE);
        float c = buttonSize / 2f;
        float r = buttonSize / 4f;
        // new game: a circular arrow
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // An open arc sweeping 300 degrees from -60, with a filled triangle at its top right as
        // the arrow head.
        rect.set(newGameX + c - r, buttonY + c - r, newGameX + c + r, buttonY + c + r);
        canvas.drawArc(rect, -60, 300, false, paint);
        paint.setStyle(Paint.Style.FILL);
        path.reset();
        path.moveTo(newGameX + c + r * 0.5f, buttonY + c - r * 1.4f);
        path.lineTo(newGameX + c + r * 1.2f, buttonY + c - r * 0.6f);
        path.lineTo(newGameX + c + r * 0.2f, buttonY + c - r * 0.4f);
        path.close();
        canvas.drawPath(path, paint);
        // undo: an arrow pointing left
        path.reset();
        path.moveTo(undoX + c - r, buttonY + c);
        path.lineTo(undoX + c, buttonY + c - r);
        path.lineTo(undoX + c, buttonY + c + r);
        path.close();
        canvas.drawPath(path, paint);
        // The arrow's shaft reaches a third of r above and below the center line.
        canvas.drawRect(undoX + c, buttonY + c - r / 3f, undoX + c + r, buttonY + c + r / 3f, paint);
        if (paused) {
            path.reset();
            path.moveTo(resumeX + c - r * 0.7f, buttonY + c - r);
            path.lineTo(resumeX + c + r, buttonY + c);
            path.lineTo(resumeX + c - r * 0.7f, buttonY + c + r);
            path.close();
            canvas.drawPath(path, paint);
        } else {
            canvas.drawRect(pauseX + c - r * 0.8f, buttonY + c - r, pauseX + c - r * 0.2f, buttonY + c + r, paint);
            canvas.drawRect(pauseX + c + r * 0.2f, buttonY + c - r, pauseX + c + r * 0.8f, buttonY + c + r, paint);
        }
    }

    /** The time left for the next move, as a bar left of the buttons. */
    private void drawClock(Canvas canvas) {
        float left = padding;
        float right = newGameX - padding;
        float top = buttonY + buttonSize / 2f - padding / 2f;
        paint.setColor(Color.parseColor("#cdc1b4"));
        canvas.drawRect(left, top, right, top + padding, paint);
        // The fraction of time left, clamped at 0: 2000 ms into a 5000 ms limit the bar is 60%
        // full.
        float remaining = 1f - Math.min(1f, (float) moveElapsed / delayLimit);
        paint.setColor(Color.parseColor("#f65e3b"));
        canvas.drawRect(left, top, left + (right - left) * remaining, top + padding, paint);
    }

    private void drawTiles(Canvas canvas) {
        Tile[][] cells = gameState.grid.cells;
        for (int x = 0; x < cells.length; x++) {
            for (int y = 0; y < cells[x].length; y++) {
                Tile tile = cells[x][y];
                if (tile == null) {
                    continue;
                }
                float posX = x, posY = y, scale = 1f;
                boolean visible = true;
                // Each timer on this cell can hide, scale or shift the tile; a later timer in the
                // list overrides values set by an earlier one.
                ArrayList<TimedCell> timers = gameState.animator.getTimers(x, y);
                for (TimedCell timer : timers) {
                    double ratio = Math.min(1.0, timer.getProgressRatio());
                    // Type -1 hides the tile until it starts, then grows it from nothing to full
                    // size.
                    if (timer.getType() == -1) {
                        if (!timer.isStarted()) {
                            visible = false;
                        } else {
                            scale = (float) ratio;
                        }
                    } else if (timer.getType() == 1) {
                        if (timer.isStarted()) {
                            // Type 1 pulses: the scale reaches 1.2 halfway through and returns to
                            // 1.
                            scale = 1f + 0.2f * (float) Math.sin(Math.PI * ratio);
                        } else {
                            visible = false;
                        }
                    } else if (timer.getType() == 0 && timer.data != null && ratio < 1.0) {
                        float fromX = timer.data[0], fromY = timer.data[1];
                        if (timer.data.length == 2) {
                            // merging: both halves meet in this cell before the merged tile shows
                            drawTile(canvas, tile.getValue() / 2, x, y, 1f);
                            drawTile(canvas, tile.getValue() / 2,
                                    fromX + (x - fromX) * (float) ratio, fromY + (y - fromY) * (float) ratio, 1f);
                        } else {
                            posX = fromX + (x - fromX) * (float) ratio;
                            posY = fromY + (y - fromY) * (float) ratio;
                        }
                    }
                }
                if (visible) {
                    drawTile(canvas, tile.getValue(), posX, posY, scale);
                }
            }
        }
    }

    private void drawTile(Canvas canvas, int value, float x, float y, float scale) {
        // Scaling keeps the tile centered on its cell.
        float half = cellSize * scale / 2f;
        float cx = cellLeft(x) + cellSize / 2f;
        float cy = cellTop(y) + cellSize / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(tileColor(value));
        rect.set(cx - half, cy - half, cx + half, cy + half);
        canvas.drawRoundRect(rect, cellGap * scale, cellGap * scale, paint);
        String text = String.valueOf(value);
        float[] sizes = {0.5f, 0.5f, 0.42f, 0.34f, 0.28f};
        // Text shrinks with its digit count: 1 or 2 digits use half the cell, 4 digits such as
        // 2048 use 0.34, and 5 or more use 0.28.
        paint.setTextSize(cellSize * scale * sizes[Math.min(text.length(), 5) - 1]);
        // Dark text on the pale 2 and 4 tiles of the classic palette, white on all the others.
        paint.setColor(value <= 4 && !varietyEnabled ? Color.parseColor("#776e65") : Color.WHITE);
        // Offsetting by ascent and descent centers the text vertically on cy.
        canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }

    /**
     * The classic palette, or with variety on a hue of its own for each value.
     */
    private int tileColor(int value) {
        // power is floor(log2 value): 2 gives 1 and 2048 gives 11, while the max with 1 keeps 0 or
        // negative values at power 0.
        int power = 31 - Integer.numberOfLeadingZeros(Math.max(value, 1));
        if (varietyEnabled) {
            // The hue steps 37 degrees per doubling, so 2 gets 37 and 4 gets 74.
            return Color.HSVToColor(new float[]{(power * 37) % 360, 0.6f, 0.85f});
        }
        String[] palette = {"#eee4da", "#ede0c8", "#f2b179", "#f59563", "#f67c5f", "#f65e3b",
                "#edcf72", "#edcc61", "#edc850", "#edc53f", "#edc22e"};
        // 2 to 2048 take palette entries 0 to 10; larger values and power 0 get the dark color.
        return power >= 1 && power <= palette.length ? Color.parseColor(palette[power - 1])
                : Color.parseColor("#3c3a32");
    }

    /** Dims the board when the game is over (fading in with its timer) or paused. */
    private void drawOverlay(Canvas canvas) {
        float alpha = 0f;
        if (gameState.over) {
            // The fade follows the unbound timers, and the last one wins; with none the overlay
            // shows in full at once.
            alpha = 1f;
            for (TimedCell timer : gameState.animator.unboundTimers) {
                alpha = (float) Math.min(1.0, timer.getProgressRatio());
            }
        } else if (paused) {
            alpha = 1f;
        }
        if (alpha <= 0f) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        // Full alpha maps to 0x80, about half opaque.
        paint.setColor(Color.argb((int) (alpha * 0x80), 0xee, 0xe4, 0xda));
        rect.set(gridLeft, gridTop,
                gridLeft + GameState.gridRows * (cellSize + cellGap) + cellGap,
                gridTop + GameState.gridCols * (cellSize + cellGap) + cellGap);
        canvas.drawRect(rect, paint);
        // The paused label is not shown over a finished game.
        if (paused && !gameState.over) {
            paint.setColor(Color.parseColor("#776e65"));
            paint.setTextSize(cellSize * 0.5f);
            canvas.drawText(getResources().getString(R.string.game_paused), rect.centerX(), rect.centerY(), paint);
        }
    }
}
