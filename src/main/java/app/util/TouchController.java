/*
 * Turns input on the game view into game actions. Drags and D-pad keys call gameState.move with 0
 * up, 1 right, 2 down or 3 left, the indices GameState.directionVector uses. A touch that ends
 * without a move and with almost no travel is a tap, checked against the new-game, undo, pause and
 * resume buttons; in select mode it also places a tile in the tapped empty cell. The swipe
 * thresholds are static and shared by all instances.
 */
package app.util;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.brivanix.kuaiya.battermanager.game2048.MainView;

public class TouchController implements View.OnKeyListener, View.OnTouchListener{
    /**
     * Defaults until applySensitivity runs; swipeSlop is the least single-event step that fires a
     * move, flingDistance the least drag from the anchor point.
     */
    private static int swipeSlop = 40, flingDistance = 150;
    MainView view;
    private float touchX, touchY, startX, startY, lastX, lastY, totalDx, totalDy;
    /**
     * Each direction has its own factor, 5 right, 7 left, 2 down, 3 up; a direction fires only
     * while multiplier lacks its factor, and nextMultiplier keeps the last one fired.
     */
    private int multiplier = 1, nextMultiplier = 1;
    private boolean gestureConsumed = false;

    public static void applySensitivity() {
        // Levels 0 to 2 set both thresholds; any other stored value leaves them unchanged.
        switch (AppPreferences.getInt(AppPreferences.KEY_SENSITIVITY, 0)) {
            case 0:
                swipeSlop = 20;
                flingDistance = 100;
                break;
            case 1:
                swipeSlop = 60;
                flingDistance = 130;
                break;
            case 2:
                swipeSlop = 100;
                flingDistance = 180;
                break;
        }
    }

    public TouchController(MainView view) {
        super();
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = startX = lastX = event.getX();
                touchY = startY = lastY = event.getY();
                totalDx = totalDy = 0;
                // This is the only place gestureConsumed is cleared, so each touch produces at
                // most one move.
                gestureConsumed = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (!MainView.selectMode) {
                    touchX = event.getX();
                    touchY = event.getY();

                    if (!view.gameState.won && !view.gameState.over) {
                        float dx = touchX - lastX;
                        float dy = touchY - lastY;
                        // The larger component of this step alone picks the axis.
                        if (Math.abs(dx) > Math.abs(dy)) {
                            // horizontal finger motion
                            if (Math.abs(totalDx + dx) < Math.abs(totalDx) + Math.abs(dx) && Math.abs(dx) > 10 && Math.abs(touchX - startX) > 0) {
                                // Reached when a step of more than 10 px opposes the running
                                // total, since opposite signs make the sum smaller: totalDx 30 and
                                // dx -15 give 15 < 45. The anchor moves to the turning point, so
                                // flingDistance is measured afresh.
                                startX = touchX;
                                startY = touchY;
                                totalDx = dx;
                                multiplier = nextMultiplier;
                            }

                            // The first step of a stroke seeds the running total and so fixes its
                            // sign.
                            if (totalDx == 0) totalDx = dx;

                            if (!gestureConsumed && swipeDistanceSquared() > 0) {
                                // Fires on one step of at least swipeSlop while no factor is held,
                                // or on a drag of flingDistance from the anchor: with the defaults
                                // one 45 px step right calls move(1), and 10 px steps fire once
                                // the drag reaches 150.
                                if ((dx >= swipeSlop && multiplier == 1 || touchX - startX >= flingDistance) && multiplier % 5 != 0) {
                                    gestureConsumed = true;
                                    multiplier *= 5;
                                    nextMultiplier = 5;
                                    view.gameState.move(1);
                                } else if ((dx <= -swipeSlop && multiplier == 1 || touchX - startX <= -flingDistance) && multiplier % 7 != 0) {
                                    gestureConsumed = true;
                                    multiplier *= 7;
                                    nextMultiplier = 7;
                                    view.gameState.move(3);
                                }
                            }
                        } else {
                            // vertical finger motion
                            if (Math.abs(totalDy + dy) < Math.abs(totalDy) + Math.abs(dy) && Math.abs(dy) > 10 && Math.abs(touchY - startY) > 0) {
                                startX = touchX;
                                startY = touchY;
                                totalDy = dy;
                                multiplier = nextMultiplier;
                            }

                            if (totalDy == 0) totalDy = dy;

                            if (!gestureConsumed && swipeDistanceSquared() > 0) {
                                // Screen y grows downward, so positive dy gives move(2), down, and
                                // negative dy gives move(0), up.
                                if ((dy >= swipeSlop && multiplier == 1 || touchY - startY >= flingDistance) && multiplier % 2 != 0) {
                                    gestureConsumed = true;
                                    multiplier *= 2;
                                    nextMultiplier = 2;
                                    view.gameState.move(2);
                                } else if ((dy <= -swipeSlop && multiplier == 1 || touchY - startY <= -flingDistance) && multiplier % 3 != 0) {
                                    gestureConsumed = true;
                                    multiplier *= 3;
                                    nextMultiplier = 3;
                                    view.gameState.move(0);
                                }
                            }
                        }

                        // Re-anchoring at the firing point makes any later drag measure from
                        // there.
                        if (gestureConsumed) {
                            startX = touchX;
                            startY = touchY;
                        }
                    }
                    lastX = touchX;
                    lastY = touchY;
                }
                break;

            case MotionEvent.ACTION_UP:
                touchX = event.getX();
                touchY = event.getY();
                // Both factors reset, so the next touch starts with no direction blocked.
                multiplier = nextMultiplier = 1;

                // A tap needs no consumed move and a squared travel no larger than buttonSize, so
                // buttonSize 100 allows 10 px of drift. All four buttons share the row from
                // buttonY to buttonY + buttonSize, and view.paused tells pause from resume.
                if (!gestureConsumed && swipeDistanceSquared() <= view.buttonSize && isInRange(view.newGameX, touchX, view.newGameX + view.buttonSize) && isInRange(view.buttonY, touchY, view.buttonY + view.buttonSize)) {
                    view.gameState.newGame();
                } else if (!gestureConsumed && swipeDistanceSquared() <= view.buttonSize && isInRange(view.undoX, touchX, view.undoX + view.buttonSize) && isInRange(view.buttonY, touchY, view.buttonY + view.buttonSize)) {
                    view.gameState.undo();
                } else if (!gestureConsumed && swipeDistanceSquared() <= view.buttonSize && isInRange(view.pauseX, touchX, view.pauseX + view.buttonSize) && isInRange(view.buttonY, touchY, view.buttonY + view.buttonSize) && !view.paused) {
                    view.pauseGame();
                    view.invalidate();
                } else if (!gestureConsumed && swipeDistanceSquared() <= view.buttonSize && isInRange(view.resumeX, touchX, view.resumeX + view.buttonSize) && isInRange(view.buttonY, touchY, view.buttonY + view.buttonSize) && view.paused) {
                    view.resumeGame();
                    view.invalidate();
                }

                if (view.selectMode) {
                    // place a tile in the tapped empty cell
                    for (Position pos : view.gameState.grid.getEmptyCells()) {
                        int cellX = pos.getRow(), cellY = pos.getCol();
                        // Cell edges lie gap + index × (size + gap) from the grid corner: with
                        // gridLeft 10, cellGap 8, cellSize 100 and first index 2, the cell spans x
                        // 234 to 334. The first coordinate maps to screen x, the second to y.
                        int startX = view.gridLeft + view.cellGap + cellX * (view.cellSize + view.cellGap);
                        int endX = startX + view.cellSize;
                        int startY = view.gridTop + view.cellGap + cellY * (view.cellSize + view.cellGap);
                        int endY = startY + view.cellSize;

                        // Only the first empty cell containing the touch receives a tile.
                        if (isInRange(startX, touchX, endX) && isInRange(startY, touchY, endY)) {
                            view.gameState.spawnTile(pos);
                            view.invalidate();
                            view.pauseGame();
                            break;
                        }
                    }
                }

                break;
        }
        // Returning true for every event keeps this view receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down of the four D-pad keys is consumed; other keys and key-up return false and
        // pass on.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    view.gameState.move(0);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    view.gameState.move(1);
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    view.gameState.move(2);
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    view.gameState.move(3);
                    return true;
            }
        }

        return false;
    }

    public float swipeDistanceSquared() {
        // Kept squared; callers compare it with 0 or directly with buttonSize.
        return (touchX - startX) * (touchX - startX) + (touchY - startY) * (touchY - startY);
    }

    public boolean isInRange(float start, float point, float end) {
        // Both ends are inclusive.
        return start <= point && point <= end;
    }
}
