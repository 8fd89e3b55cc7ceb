package com.huawei.wallet.passcommon.business.uwb.range.model;

/**
 * Ranging settings read from the config TLV: tags 01, 02 and 04 in constructor order.
 */
public class RangeConfigParam {
    private final int slotDuration;
    private final int slotsPerRound;
    private final int rangingInterval;

    public RangeConfigParam(int slotDuration, int slotsPerRound, int rangingInterval) {
        this.slotDuration = slotDuration;
        this.slotsPerRound = slotsPerRound;
        this.rangingInterval = rangingInterval;
    }

    public int getSlotDuration() {
        return slotDuration;
    }

    public int getSlotsPerRound() {
        return slotsPerRound;
    }

    public int getRangingInterval() {
        return rangingInterval;
    }
}
