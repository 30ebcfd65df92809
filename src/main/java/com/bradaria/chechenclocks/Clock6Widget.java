/*
 * Gives ClockWidget the big clock's service to start and stop along with the widgets.
 */
package com.bradaria.chechenclocks;

/**
 * The big customisable clock widget, drawn by UpdateServiceClock6.
 */
public class Clock6Widget extends ClockWidget {
    public Clock6Widget() {
        super(UpdateServiceClock6.class);
    }
}
