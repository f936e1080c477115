/*
 * Holds a start and end value pair; nothing checks that start comes before end.
 */
package com.fast.vpn.vpnapp;

public class TimeRange {
    public long start;
    public long end;

    public TimeRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
