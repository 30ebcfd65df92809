/*
 * Gives ClockWidget the small clock's service to start and stop along with the widgets.
 */
package com.bradaria.chechenclocks;

/**
 * The small customisable clock widget, drawn by UpdateServiceClock6Small.
 */
public class Clock6SmallWidget extends ClockWidget {
    public Clock6SmallWidget() {
        super(UpdateServiceClock6Small.class);
    }
}
