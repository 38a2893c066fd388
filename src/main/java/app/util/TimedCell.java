/*
 * Grid cell timer that accumulates elapsed time and reports whether its window, beginning at
 * offset and lasting duration, has started or passed.
 */
package app.util;

public class TimedCell extends Position {

    private long duration;
    private long progress;
    private long offset;
    private int type; // custom type for differentiation


    public int[] data; //custom data

    public TimedCell(int row, int col, int type, long duration, long startDelay, int[] data) {
        super(row, col);
        this.type = type;
        this.duration = duration;
        offset = startDelay;
        this.data = data;
    }

    public int getType(){
        return type;
    }

    public void addProgress(long timePassed){
        progress += timePassed;
    }

    /**
     * Strictly greater: with offset 100 and duration 200 the cell expires only once progress
     * passes 300.
     */
    public boolean isExpired(){
        return offset + duration < progress;
    }

    /**
     * With offset 100 and duration 200, progress 250 gives 0.75; the ratio is clamped at 0 before
     * the start but not capped at 1, and is NaN when duration is 0 at progress equal to offset.
     */
    public double getProgressRatio() {
        return Math.max(0, 1.0 * ( progress - offset ) / duration);
    }

    public boolean isStarted(){
        return progress >= offset;
    }

}
