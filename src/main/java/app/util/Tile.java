/*
 * A board tile: a Position that also carries its fixed value, the cell it held when the move
 * began, and the two tiles it was merged from.
 */
package app.util;

public class Tile extends Position {
    private Position previousPosition = null;
    /**
     * Non-null only for a tile built by a merge in the current move.
     */
    private Tile[] mergedFrom = null;

    private int value;

    public Tile(int row, int col, int value) {
        super(row, col);
        this.value = value;
    }

    public Tile(Position pos, int value) {
        super(pos.getRow(), pos.getCol());
        this.value = value;
    }

    public void savePosition() {
        previousPosition = new Position(getRow(), getCol());
    }

    public void setPosition(Position position) {
        setRow(position.getRow());
        setCol(position.getCol());
    }

    public int getValue() {
        return value;
    }

    public Tile[] getMergedFrom() {
        return mergedFrom;
    }

    public void setMergedFrom(Tile[] tiles) {
        mergedFrom = tiles;
    }

}
