/*
 * Holder for thirteen nullable Integer counters, each with a named getter and setter plus one
 * positional setter that takes a primitive int. The positional setters run from setCounterBitmap
 * through setBit11Value down to setBit0Value, and each writes exactly one named field. Values set
 * either way are read back through the named getters.
 */
package com.huawei.wallet.transportationcard.function.nol.model;

public class BeanCounter {
    public Integer dailyCount;

    public Integer weeklyCount;

    public Integer peakCount;

    public Integer tripCounter;

    public Integer transferCount;

    public Integer monthlyCount;

    public Integer yearlyCount;

    public Integer counterStart;

    public Integer refundCount;

    public Integer fareCount;

    public Integer penaltyCount;

    public Integer counterEnd;

    public Integer offPeakCount;

    public Integer getDailyCount() {
        return dailyCount;
    }

    public Integer getWeeklyCount() {
        return weeklyCount;
    }

    public Integer getPeakCount() {
        return peakCount;
    }

    public Integer getTripCounter() {
        return tripCounter;
    }

    public Integer getTransferCount() {
        return transferCount;
    }

    public Integer getMonthlyCount() {
        return monthlyCount;
    }

    public Integer getYearlyCount() {
        return yearlyCount;
    }

    public Integer getCounterStart() {
        return counterStart;
    }

    public Integer getRefundCount() {
        return refundCount;
    }

    public Integer getFareCount() {
        return fareCount;
    }

    public Integer getPenaltyCount() {
        return penaltyCount;
    }

    public Integer getCounterEnd() {
        return counterEnd;
    }

    public Integer getOffPeakCount() {
        return offPeakCount;
    }

    /**
     * The named setters accept null and can reset a counter; the positional ones take an int and
     * cannot.
     */
    public void setDailyCount(Integer dailyCount) {
        this.dailyCount = dailyCount;
    }

    public void setWeeklyCount(Integer weeklyCount) {
        this.weeklyCount = weeklyCount;
    }

    public void setPeakCount(Integer peakCount) {
        this.peakCount = peakCount;
    }

    public void setTripCounter(Integer tripCounter) {
        this.tripCounter = tripCounter;
    }

    public void setTransferCount(Integer transferCount) {
        this.transferCount = transferCount;
    }

    public void setMonthlyCount(Integer monthlyCount) {
        this.monthlyCount = monthlyCount;
    }

    public void setYearlyCount(Integer yearlyCount) {
        this.yearlyCount = yearlyCount;
    }

    public void setCounterStart(Integer counterStart) {
        this.counterStart = counterStart;
    }

    public void setRefundCount(Integer refundCount) {
        this.refundCount = refundCount;
    }

    public void setFareCount(Integer fareCount) {
        this.fareCount = fareCount;
    }

    public void setPenaltyCount(Integer penaltyCount) {
        this.penaltyCount = penaltyCount;
    }

    public void setCounterEnd(Integer counterEnd) {
        this.counterEnd = counterEnd;
    }

    public void setOffPeakCount(Integer offPeakCount) {
        this.offPeakCount = offPeakCount;
    }

    /**
     * Writes dailyCount; the class keeps no separate bitmap field, so this value and a later
     * setDailyCount overwrite each other.
     */
    public void setCounterBitmap(int counterBitmap) {
        this.dailyCount = counterBitmap;
    }

    /**
     * Bit setters map in descending order onto the declaration order: bit 11 to weeklyCount, 10 to
     * peakCount, 9 to tripCounter, 8 to transferCount, 7 to monthlyCount and 6 to yearlyCount.
     */
    public void setBit11Value(int bit11Value) {
        this.weeklyCount = bit11Value;
    }

    public void setBit10Value(int bit10Value) {
        this.peakCount = bit10Value;
    }

    public void setBit9Value(int bit9Value) {
        this.tripCounter = bit9Value;
    }

    public void setBit8Value(int bit8Value) {
        this.transferCount = bit8Value;
    }

    public void setBit7Value(int bit7Value) {
        this.monthlyCount = bit7Value;
    }

    public void setBit6Value(int bit6Value) {
        this.yearlyCount = bit6Value;
    }

    /**
     * Continuing the mapping: bit 5 to counterStart, 4 to refundCount, 3 to fareCount, 2 to
     * penaltyCount, 1 to counterEnd and 0 to offPeakCount.
     */
    public void setBit5Value(int bit5Value) {
        this.counterStart = bit5Value;
    }

    public void setBit4Value(int bit4Value) {
        this.refundCount = bit4Value;
    }

    public void setBit3Value(int bit3Value) {
        this.fareCount = bit3Value;
    }

    public void setBit2Value(int bit2Value) {
        this.penaltyCount = bit2Value;
    }

    public void setBit1Value(int bit1Value) {
        this.counterEnd = bit1Value;
    }

    public void setBit0Value(int bit0Value) {
        this.offPeakCount = bit0Value;
    }
}
