/*
 * Keeps timers per grid cell plus a list of unbound timers and advances them together. addTimer
 * places a TimedCell by row and column, where (-1, -1) means unbound; tick adds elapsed time to
 * every timer and removes those that expire. count tracks live timers and drives isActive.
 */
package app.util;

import java.util.ArrayList;

public class TimedCellManager {
    public ArrayList<TimedCell>[][] timers;
    public ArrayList<TimedCell> unboundTimers;

    int count = 0;
    boolean busy = false;

    public TimedCellManager(int rows, int cols){
        unboundTimers = new ArrayList<>();
        // Raw generic array creation; every cell gets its own empty list, so getTimers never
        // returns null for valid indices.
        timers = new ArrayList[rows][cols];
        for(int r = 0; r < rows; r++){
            for(int c = 0; c < cols; c++){
                timers[r][c] = new ArrayList<>();
            }
        }
    }

    public void addTimer(int r, int c, int type, long duration, long offset, int[]data){
        TimedCell timedCell = new TimedCell(r, c, type, duration, offset, data);
        // Only the exact pair (-1, -1) is unbound; any other out-of-range index throws
        // ArrayIndexOutOfBoundsException.
        if (r == -1 && c == -1){
            unboundTimers.add(timedCell);
        } else {
            timers[r][c].add(timedCell);
        }
        count++;
    }

    public void tick(long dt){
        // Expired timers are collected and removed after the loops, because removing from a list
        // during its for-each loop would throw ConcurrentModificationException.
        ArrayList<TimedCell> done = new ArrayList<>();

        for(TimedCell tc : unboundTimers){
            tc.addProgress(dt);
            if(tc.isExpired()){
                done.add(tc);
                count--;
            }
        }

        for(ArrayList<TimedCell>[] row : timers){
            for(ArrayList<TimedCell> cellTimers : row){
                for(TimedCell tc : cellTimers){
                    tc.addProgress(dt);
                    if(tc.isExpired()){
                        done.add(tc);
                        count--;
                    }
                }
            }
        }

        // count was already decremented for each of these in the loops above; removeTimer itself
        // leaves count unchanged.
        for(TimedCell tc : done){
            removeTimer(tc);
        }

    }

    /**
     * Stays true for one extra call after count reaches zero: with count 0 and busy true the call
     * clears busy and still returns true, and only the next call returns false.
     */
    public boolean isActive(){
        boolean active = true;
        if(count != 0){
            busy = true;
        } else if (busy){
            busy = false;
        } else {
            active = false;
        }
        return active;
    }

    public ArrayList<TimedCell> getTimers(int r, int c){
        return timers[r][c];
    }

    public void removeTimer(TimedCell tc){
        if (tc.getRow() == -1 && tc.getCol() == -1){
            unboundTimers.remove(tc);
        } else {
            timers[tc.getRow()][tc.getCol()].remove(tc);
        }
    }

}
