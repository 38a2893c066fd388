/*
 * Runs one sliding-tile merge game: the board, the score with a short history for undo, the best
 * score kept in default shared preferences, and the won and over flags. A move turns a direction
 * index into a vector and walks the board starting beside the edge that tiles travel toward. Each
 * tile slides to its farthest free cell or merges into an equal neighbour, then a random tile is
 * added and the game-over check runs. Board and scores are pushed before every move so undo can
 * pop them. Copies made by copy are marked simulated and skip the view, animation timers and
 * random tiles.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brivanix.kuaiya.battermanager.game2048.Main2048Activity;
import com.brivanix.kuaiya.battermanager.game2048.MainView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameState {
    /**
     * Used in this class only to reach the default shared preferences for the best score.
     */
    Context context;
    MainView view;

    /**
     * Static, so every instance shares one size, and newGame, move and undo build their boards and
     * animators from it; set it before newGame.
     */
    public static int gridRows = 4;
    public static int gridCols = 4;

    public UndoableBoard grid;
    public TimedCellManager animator;
    /**
     * When true, move, spawnTile and undo leave out animation timers, view updates and the random
     * tile after a move; copy sets it.
     */
    public boolean isSimulated = false;

    final int initialTileCount = 2;

    @Override
    public Object clone() {
        return this.copy();
    }

    /**
     * score, previousScore, oldestScore and olderScore form a chain of earlier scores:
     * pushScoreHistory shifts each value one step along it and undo shifts them back, leaving
     * olderScore in place.
     */
    public long score = 0;
    public long previousScore = 0;
    long olderScore = 0;
    long oldestScore = 0;
    public long bestScore = 0;

    public boolean won = false;
    public boolean over = false;

    public GameState(Context context, MainView view) {
        this.context = context;
        this.view = view;
    }

    public void newGame() {
        grid = new UndoableBoard(gridRows, gridCols);
        animator = new TimedCellManager(gridRows, gridCols);
        // loadBestScore gives -1 when nothing is stored, so on the first run any finished score
        // passes the check below and is written; the best raised in memory during play is replaced
        // here by the stored one.
        bestScore = loadBestScore();
        if (score >= bestScore) {
            bestScore = score;
            saveBestScore();
        }
        score = 0;
        previousScore = 0;
        olderScore = 0;
        oldestScore = 0;

        won = false;
        over = false;
        addStartingTiles();
        view.boardDirty = true;
        view.refreshBoard();
        view.postInvalidate();
        view.animating = false;
        Main2048Activity.getPageTitle();
    }

    public void addStartingTiles() {
        for (int xx = 0; xx < initialTileCount; xx++) {
            addRandomTile();
        }
    }

    public void addRandomTile() {
        if (grid.hasEmptyCell()) {
            Position cell = grid.randomEmptyCell();
            spawnTile(cell);
        }
    }

    public void spawnTile(Position cell) {
        int value = Math.random() < 0.9 ? 2 : 4; // 9:1 ratio for 2:4
        Tile tile = new Tile(cell, value);
        grid.setCell(tile);

        if (!isSimulated) {
            // Simulated copies have no animator, so no timer may be added for them.
            animator.addTimer(tile.getRow(), tile.getCol(), -1, 180000000, 120000000, null); // appearing animation
        }
    }

    public void saveBestScore() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong("high score", bestScore);
        editor.commit();
    }

    public long loadBestScore() {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("high score", -1);
    }

    /**
     * Run at the start of each move: clearing mergedFrom lets every tile merge once again, and
     * savePosition records where it starts.
     */
    public void clearTileStates() {
        for (Tile[] x : grid.cells) for (Tile cell : x) {
            if (grid.hasCellAt(cell)) {
                cell.setMergedFrom(null);
                cell.savePosition();
            }
        }
    }

    /**
     * Updates both grid slots and the tile's own coordinates; when the target is the tile's own
     * cell the slot is cleared and set again, so a blocked tile stays put.
     */
    public void moveTile(Tile tile, Position cell) {
        grid.cells[tile.getRow()][tile.getCol()] = null;
        grid.cells[cell.getRow()][cell.getCol()] = tile;
        tile.setPosition(cell);
    }

    public void pushScoreHistory() {
        grid.saveState();
        olderScore = oldestScore;
        oldestScore = previousScore;
        previousScore = score;
    }

    /**
     * Refused until a move has saved the board, and after game over.
     */
    public void undo() {
        if (grid.hasSaved) {
            // A fresh animator drops the timers of the move being undone.
            animator = new TimedCellManager(gridRows, gridCols);
            grid.undo();
            score = previousScore;
            previousScore = oldestScore;
            oldestScore = olderScore;
            if (!isSimulated) {
                view.boardDirty = true;
                view.refreshBoard();
                view.invalidate();
            }
        }
    }

    public boolean move(int direction) {
        // Pushed on every call, including calls that move nothing or return early below.
        pushScoreHistory();
        if (!isSimulated)
            animator = new TimedCellManager(gridRows, gridCols);
        if (over || won) {
            return false;
        }

        boolean moved = false;

        Position vector = directionVector(direction);
        List<Integer> traversalX = buildTraversalX(vector);
        List<Integer> traversalY = buildTraversalY(vector);

        clearTileStates();

        // Traversal starts beside the target edge, so tiles ahead have already slid out of the
        // way; moving right visits first coordinates 3, 2, 1, 0.
        for (int x : traversalX) {
            for (int y : traversalY) {
                Position tileCell = new Position(x, y);
                Tile tileToMove = grid.getCellAt(tileCell);

                if (tileToMove != null) {
                    // positions[0] is the farthest free cell and positions[1] the first cell past
                    // it, which holds the possible merge partner or lies outside the grid.
                    Position[] positions = findFarthestPosition(tileCell, vector);
                    Tile next = grid.getCellAt(positions[1]);

                    // mergedFrom is set only on tiles built by a merge in this move, so no tile
                    // merges twice: 4, 2, 2 and an empty cell moved right give 4, 4 at the edge,
                    // not 8.
                    if (next != null && next.getValue() == tileToMove.getValue() && next.getMergedFrom() == null) { // tile is merged
                        Tile merged = new Tile(positions[1], tileToMove.getValue() * 2);
                        Tile[] sources = new Tile[2];
                        sources[0] = tileToMove;
                        sources[1] = next;
                        merged.setMergedFrom(sources);

                        // The merged tile takes the partner's slot and the moving tile's slot is
                        // emptied; setting the source's coordinates to the merge cell makes the
                        // check below count the merge as movement.
                        grid.setCell(merged);
                        grid.clearCell(tileToMove);
                        tileToMove.setPosition(positions[1]);

                        if (!isSimulated) {
                            int[] extras = {x, y};
                            animator.addTimer(merged.getRow(), merged.getCol(), 0, 120000000, 0, extras); // move animation
                            animator.addTimer(merged.getRow(), merged.getCol(), 1, 180000000, 120000000, null);
                        }

                        // Score grows by the new value, so two 8s add 16; only the in-memory best
                        // rises here, and gameOver or the next newGame may store it.
                        score += merged.getValue();
                        bestScore = Math.max(score, bestScore);

                        if (merged.getValue() == MainView.winValue) {
                            won = true;
                        }
                    } else { // tile is moved
                        moveTile(tileToMove, positions[0]);
                        int[] extras = {x, y, 0};
                        if (!isSimulated)
                            animator.addTimer(positions[0].getRow(), positions[0].getCol(), 0, 120000000, 0, extras); // move animation
                    }

                    // A tile that stays in its cell does not count, so a fully blocked direction
                    // returns false and adds no tile.
                    if (!isSamePosition(tileCell, tileToMove)) {
                        moved = true;
                    }
                }
            }
        }

        if (moved) {
            if (!isSimulated) {
                // In select mode the next tile is placed by tapping an empty cell instead.
                if (!MainView.selectMode) {
                    addRandomTile();
                }
            }

            // Checked only after a real move, once the new random tile may have filled the last
            // empty cell.
            if (!movesAvailable()) {
                over = true;
                gameOver();
            }
        }

        if (!isSimulated) {
            view.refreshBoard();
            view.postInvalidate();
        }
        return moved;
    }

    public void gameOver() {
        AdHelper.showFullScreenAd("2048游戏结束", 1);
        Analytics.logEvent("游戏", "结束");
        if (!isSimulated) {
            animator.addTimer(-1, -1, 0, 600000000, 300000000, null); // game over animation
            if (score >= bestScore) {
                bestScore = score;
                saveBestScore();
            }

            grid.hasSaved = false;
        }
    }

    public Position directionVector(int direction) {
        Position[] map = {
                new Position(0, -1), // Up
                new Position(1, 0), // Right
                new Position(0, 1), // Down
                new Position(-1, 0)  // Left
        };

        return map[direction];
    }

    public List<Integer> buildTraversalX(Position vector) {
        List<Integer> traversalsX = new ArrayList<Integer>();

        for (int xx = 0; xx < gridRows; xx++) {
            traversalsX.add(xx);
        }
        // Reversed only for a +1 component, so the cell nearest the far edge comes first; -1 and 0
        // keep ascending order.
        if (vector.getRow() == 1) {
            Collections.reverse(traversalsX);
        }
        return traversalsX;
    }

    public List<Integer> buildTraversalY(Position vector) {
        List<Integer> traversalsY = new ArrayList<Integer>();

        for (int xx = 0; xx < gridCols; xx++) {
            traversalsY.add(xx);
        }
        if (vector.getCol() == 1) {
            Collections.reverse(traversalsY);
        }
        return traversalsY;
    }

    /**
     * Steps from cell along vector while the next cell is inside the grid and free: from (0,1)
     * moving (1,0), with (1,1) and (2,1) free and (3,1) taken, it gives (2,1) and (3,1); a tile
     * already at the edge gets its own cell back.
     */
    public Position[] findFarthestPosition(Position cell, Position vector) {
        Position previous;
        Position nextCell = new Position(cell.getRow(), cell.getCol());

        do {
            previous = nextCell;
            nextCell = new Position(previous.getRow() + vector.getRow(), previous.getCol() + vector.getCol());
        } while (grid.isInBounds(nextCell) && grid.isFree(nextCell));

        return new Position[]{previous, nextCell};
    }

    public boolean movesAvailable() {
        return grid.hasEmptyCell() || hasMergeableNeighbors();
    }

    /**
     * Each tile is compared with its four neighbours and the first equal pair returns true;
     * available is never changed, so reaching the end returns false.
     */
    public boolean hasMergeableNeighbors() {
        boolean available = false;

        for (int xx = 0; xx < gridRows; xx++) {
            for (int yy = 0; yy < gridCols; yy++) {
                Tile cell = grid.getCellAt(new Position(xx, yy));
                if (cell != null) {
                    for (int direction = 0; direction < 4; direction++) {
                        Position vector = directionVector(direction);
                        Position adjXY = new Position(vector.getRow() + xx, vector.getCol() + yy);
                        Tile adjCell = grid.getCellAt(adjXY);
                        if (adjCell != null && adjCell.getValue() == cell.getValue()) {
                            return true;
                        }
                    }
                }
            }
        }
        return available;
    }

    public boolean isSamePosition(Position a, Position b) {
        return a.getRow() == b.getRow() && a.getCol() == b.getCol();
    }

    /**
     * Only board and score are carried over; bestScore, flags and history keep their defaults, no
     * animator is made and the view is null, and isSimulated keeps move from reaching either.
     */
    public GameState copy() {
        GameState copy = new GameState(context, null);
        copy.grid = this.grid.copyBoard();
        copy.score = this.score;
        copy.isSimulated = true;
        return copy;
    }

}
