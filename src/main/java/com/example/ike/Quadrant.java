/*
 * Fixed quadrant numbers 0 to 3, used as indexes into the view tables and passed to the database
 * helper, plus their label lookup.
 */
package com.example.ike;

public class Quadrant {
    public static final int DO = 0;
    public static final int SCHEDULE = 1;
    public static final int DELEGATE = 2;
    public static final int DELETE = 3;
    public static final int COUNT = 4;

    /**
     * Any number other than 0, 1 or 2, including an invalid one such as -1, gets the DELETE label.
     */
    public static int labelRes(int q) {
        switch (q) {
            case DO: return R.string.quadrant_do;
            case SCHEDULE: return R.string.quadrant_schedule;
            case DELEGATE: return R.string.quadrant_delegate;
            default: return R.string.quadrant_delete;
        }
    }
}
