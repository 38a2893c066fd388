/*
 * Grid of Tile objects with a three-slot rotating undo history. saveState deep-copies the current
 * tile values into stateB, stateA or stateC, chosen by step % 3, and advances step; undo steps
 * back and copies the matching snapshot into cells, up to three times in a row. Queries treat a
 * null entry as empty and return null instead of throwing for out-of-range positions.
 */
package app.util;

import java.util.ArrayList;

public class UndoableBoard {
    public Tile[][] cells;
    public boolean hasSaved=false;
    /**
     * stateC starts as an all-null grid, while stateA and stateB stay null until saveState first
     * writes them.
     */
    public Tile[][] stateC;
    Tile[][] stateB;
    Tile[][] stateA;
    /**
     * step counts saves and picks the snapshot slot; undoCount caps consecutive undos at three and
     * is reset only by a saveState that follows an undo.
     */
    private int step=0;
    private int undoCount=0;
    boolean undone=false;
    int rows,cols;

    public UndoableBoard(int r, int c) {
        rows=r;
        cols=c;
        cells = new Tile[r][c];
        stateC=new Tile[r][c];
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[0].length; j++) {
                cells[i][j] = null;
                stateC[i][j]=null;
            }
        }
    }

    public Position randomEmptyCell() {
        ArrayList<Position> emptyCells = getEmptyCells();
        if (emptyCells.size() >= 1) {
            // Uniform pick: with 5 empty cells, Math.random() of 0.73 gives floor(3.65) = 3, the
            // fourth empty cell in row-major order; a full board returns null.
            return emptyCells.get((int) Math.floor(Math.random()
                    * emptyCells.size()));
        }
        return null;
    }

    /**
     * Creates fresh Position objects in row-major order on each call; cells[0].length assumes at
     * least one row.
     */
    public ArrayList<Position> getEmptyCells() {
        ArrayList<Position> ret = new ArrayList<>();
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[0].length; j++) {
                if (cells[i][j] == null) {
                    ret.add(new Position(i, j));
                }
            }
        }
        return ret;
    }

    public boolean hasEmptyCell() {
        ArrayList<Position> emptyCells = getEmptyCells();
        if (emptyCells.size() >= 1) {
            return true;
        }
        return false;
    }

    public boolean isFree(Position pos) {
        return !hasCellAt(pos);
    }

    /**
     * Null or out-of-range positions report no tile, so isFree returns true for them too.
     */
    public boolean hasCellAt(Position pos) {
        return !(getCellAt(pos) == null);
    }

    public Tile getCellAt(Position pos) {
        if (pos == null || !isInBounds(pos)) {
            return null;
        } else {
            return cells[pos.getRow()][pos.getCol()];
        }

    }

    public Tile getCell(int r, int c) {
        if (!isValidIndex(r, c)) {
            return null;
        } else {
            return cells[r][c];
        }

    }

    public boolean isInBounds(Position pos) {
        return pos.getRow() >= 0 && pos.getRow() < cells.length
                && pos.getCol() >= 0 && pos.getCol() < cells[0].length;
    }

    public boolean isValidIndex(int r, int c) {
        return r >= 0 && r < cells.length && c >= 0 && c < cells[0].length;
    }

    /**
     * Places the tile at the row and column it carries; there is no bounds check, so an
     * out-of-range tile throws.
     */
    public void setCell(Tile tile) {
        cells[tile.getRow()][tile.getCol()] = tile;
    }

    public void clearCell(Tile tile) {
        cells[tile.getRow()][tile.getCol()] = null;
    }

    /**
     * step % 3 of 0, 1 and 2 writes stateB, stateA and stateC. Example: the first save at step 0
     * fills stateB and step becomes 1; an undo moves step back to 0 and restores stateB.
     */
    public void saveState() {
        hasSaved = true;

        // After an undo, step moves forward once so the next snapshot lands in the slot after the
        // one just restored, keeping that state in history, and the undo budget is refilled.
        if (undone){
            undone = false;
            undoCount = 0;
            step++;
        }

        if(step%3==0){
            stateB=new Tile[rows][cols];
            for(int i=0;i<cells.length;i++) {
                for (int j=0;j<cells[0].length;j++) {
                    if (cells[i][j] == null) {
                        stateB[i][j] = null;
                    } else {
                        // Snapshots hold new Tile objects carrying only the value, so later
                        // changes to cells cannot alter saved history.
                        stateB[i][j] = new Tile(i,j, cells[i][j].getValue());
                    }
                }
            }
        }
        if(step%3==1){
            stateA=new Tile[rows][cols];
            for(int i=0;i<cells.length;i++) {
                for (int j=0;j<cells[0].length;j++) {
                    if (cells[i][j] == null) {
                        stateA[i][j] = null;
                    } else {
                        stateA[i][j] = new Tile(i,j, cells[i][j].getValue());
                    }
                }
            }
        }

        if(step%3==2){
            stateC=new Tile[rows][cols];
            for(int i=0;i<cells.length;i++) {
                for (int j=0;j<cells[0].length;j++) {
                    if (cells[i][j] == null) {
                        stateC[i][j] = null;
                    } else {
                        stateC[i][j] = new Tile(i,j, cells[i][j].getValue());
                    }
                }
            }
        }

        step++;
    }
    public void undo() {
    // Each undo moves step back one and copies the snapshot for the new step % 3 into cells; after
    // three undos further calls do nothing until the next saveState.
    if(undoCount < 3 ) {
        undoCount++;
        step--;
        undone = true;

        if(step%3==2){
            for(int i=0;i< stateC.length;i++) {
                for (int j=0;j<stateC[0].length;j++) {
                    if (stateC[i][j] == null) {
                        cells[i][j] = null;
                    } else {
                        // Restored tiles are fresh copies as well, so the same snapshot can be
                        // restored more than once.
                        cells[i][j] = new Tile(i,j, stateC[i][j].getValue());
                    }
                }
            }
        }
        if(step%3==1){
            for(int i=0;i< stateA.length;i++) {
                for (int j=0;j<stateA[0].length;j++) {
                    if (stateA[i][j] == null) {
                        cells[i][j] = null;
                    } else {
                        cells[i][j] = new Tile(i,j, stateA[i][j].getValue());
                    }
                }
            }
        }
        if(step%3==0){
            for(int i=0;i< stateB.length;i++) {
                for (int j=0;j<stateB[0].length;j++) {
                    if (stateB[i][j] == null) {
                        cells[i][j] = null;
                    } else {
                        cells[i][j] = new Tile(i,j, stateB[i][j].getValue());
                    }
                }
            }
        }
        }
    }


    /**
     * Copies only the tiles; the copy starts with step 0, no undo history and hasSaved false.
     */
    public UndoableBoard copyBoard() {
        Tile[][] newCells = new Tile[rows][cols];
        for(int i=0;i< cells.length;i++) {
            for (int j=0;j<cells[0].length;j++) {
                if (cells[i][j] == null) {
                    newCells[i][j] = null;
                } else {
                    newCells[i][j] = new Tile(i,j, cells[i][j].getValue());
                }
            }
        }
        UndoableBoard copy = new UndoableBoard(rows, cols);
        copy.cells = newCells;
        return copy;
    }

    @Override
    public Object clone(){
            return copyBoard();
    }

}
