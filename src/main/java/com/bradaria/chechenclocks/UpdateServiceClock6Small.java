/*
 * Reuses the big clock's drawing with the "1" key suffix, its own update action, the small layout
 * and provider, and the id that its tap sends to the editor.
 */
package com.bradaria.chechenclocks;

/**
 * Draws the small customisable clock from the "myImageIcon" keys ending in "1".
 */
public class UpdateServiceClock6Small extends UpdateServiceClock6 {
    public UpdateServiceClock6Small() {
        super("1", "com.bradaria.chechenclocks.action.UPDATE6Small", R.layout.clock6_small,
                Clock6SmallWidget.class, "Clock6SmallID");
    }
}
