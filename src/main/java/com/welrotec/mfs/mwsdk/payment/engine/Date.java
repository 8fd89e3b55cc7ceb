/*
 * Holds a day, month and year as plain ints, set through the constructor or the setters, with no
 * range checks. Every getter and setter also advances two static counters, modulo 128. All Date
 * instances share these counters, and most of these methods branch on a counter's parity, so what
 * a call does depends on earlier calls on any instance.
 */
package com.welrotec.mfs.mwsdk.payment.engine;

public class Date {

    // Control-flow counters; every accessor keeps updating them.
    private static int flowState = 0;
    private static int flowTick = 1;
    private int day;
    private int month;
    private int year;

    /**
     * A Date built here holds 0 in all three fields until the setters run.
     */
    public Date() {
    }

    /**
     * Stores the values as given, so a day of 40 or a month of 0 is kept unchanged.
     */
    public Date(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public byte[] getDateAsByteArray() {
        // From the starting state flowState 0, flowTick becomes 81 and flowState becomes (81 + 99)
        // % 128 = 52.
        flowTick = (flowState + 81) % 128;
        flowState = (flowTick + 99) % 128;
        return null;
    }

    public int getDay() {
        int i = flowState;
        flowTick = (i + 77) % 128;
        if (flowTick % 2 == 0) {
            throw null;
        }
        int i3 = this.day;
        // ((i | 45) << 1) - (i ^ 45) equals i + 45, so a flowState of 0 gives 45.
        flowTick = ((i | 45) << 1) - (i ^ 45);
        flowTick %= 128;
        return i3;
    }

    public int getMonth() {
        int i;
        flowTick = (flowState + 25) % 128;
        int i2 = flowTick;
        if (flowTick % 2 == 0) {
            i = this.month;
            int i3 = 32 / 0;
        } else {
            i = this.month;
        }
        // These two steps add (i2 & 51) * 2 to i2 ^ 51, which equals i2 + 51.
        flowState = (i2 & 51) << 1;
        flowState = (i2 ^ 51) + flowState;
        flowState %= 128;
        if (flowState % 2 != 0) {
            int i4 = 53 / 0;
        }
        return i;
    }

    public int getYear() {
        int i = flowState;
        // This equals flowState + 25, the same or/xor identity as in getDay.
        flowTick = ((i | 25) << 1) - (i ^ 25);
        flowTick %= 128;
        if (flowTick % 2 == 0) {
            throw null;
        }
        int i2 = this.year;
        flowTick = (i + 9) % 128;
        return i2;
    }

    public boolean isValid() {
        // (a & 73) + (a | 73) equals a + 73, so a flowTick of 1 gives 74.
        flowState = ((flowTick & 73) + (flowTick | 73)) % 128;
        int i = flowState + 125;
        flowTick = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return true;
    }

    public void setDay(int day) {
        int i = flowTick;
        this.day = day;
        flowState = (i + 11) % 128;
        if (flowState % 2 != 0) {
            throw null;
        }
    }

    public void setMonth(int month) {
        flowTick = (flowState + 81) % 128;
        int i = flowTick;
        this.month = month;
        flowState = (i + 89) % 128;
    }

    public void setYear(int year) {
        int i = flowTick;
        // This is (flowTick + 47) % 128, and its parity decides the branch below after year is
        // already stored.
        flowState = (((i | 47) << 1) - (i ^ 47)) % 128;
        int i3 = flowState % 2;
        this.year = year;
        if (i3 != 0) {
            throw null;
        }
    }
}
