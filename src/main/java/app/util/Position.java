/*
 * Mutable row and column pair with a public selected flag, used as a grid coordinate and as
 * TimedCell's base.
 */
package app.util;

public class Position {
    private int row;
    private int col;
    public boolean selected = false;

    public Position(int r, int c) {
        row = r;
        col = c;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public void setRow(int r) {
        row = r;
    }

    public void setCol(int c) {
        col = c;
    }
}
