/*
 * Holds per-category card counts, where -1 in any field means that category has not reported yet.
 * Setters fill the counters one by one. isAllCounted tells when every category has reported, and
 * getTotalCount sums them with unreported ones treated as 0. reset returns every field to -1 so a
 * new round of counting can start. The membership setter reads CardNumCountManager's elder-mode
 * flag, so that flag must be current before counts arrive.
 */
package com.huawei.wallet.usercenter.main.cardnum.bean;

import com.huawei.wallet.usercenter.main.cardnum.manager.CardNumCountManager;

public class CardNumCount {

    /**
     * The sentinel -1 marks the category as not yet counted, and every count field below uses the
     * same convention. The fields are public, so a direct write skips setter rules such as the
     * elder-mode override.
     */
    public int trafficCount = -1;

    public int rideCodeCount = -1;

    public int decpCount = -1;

    public int oneCardCount = -1;

    public int epCardCount = -1;

    public int medicareCardCount = -1;

    public int bankCardCount = -1;

    public int accessCardCount = -1;

    public int memberShipCardCount = -1;

    public int otherCardCount = -1;

    public int vaccineCount = -1;

    public int oEPassCount = -1;

    public void setVaccineCount(int VaccineCount) {
        this.vaccineCount = VaccineCount;
    }

    public int getAccessCardCount() {
        // Clamps to 0 so the -1 sentinel, or any other negative value, never reaches a sum; every
        // getter below follows the same pattern.
        return Math.max(accessCardCount, 0);
    }

    /**
     * Adds the twelve clamped getters, so a category still at -1 contributes 0 rather than
     * subtracting one. Example: trafficCount 2, bankCardCount 3 and every other field -1 gives 5.
     */
    public int getTotalCount() {
        return getTrafficCount() + getDecpCount() + getOneCardCount() + getEpCardCount()
                + getMedicareCardCount() + getBankCardCount() + getAccessCardCount()
                + getMemberShipCardCount() + getOtherCardCount() + getOEPassCount()
                + getVaccineCount() + getRideCodeCount();
    }

    public int getBankCardCount() {
        return Math.max(bankCardCount, 0);
    }

    public int getDecpCount() {
        return Math.max(decpCount, 0);
    }

    public int getEpCardCount() {
        return Math.max(epCardCount, 0);
    }

    public int getMedicareCardCount() {
        return Math.max(medicareCardCount, 0);
    }

    public int getMemberShipCardCount() {
        return Math.max(memberShipCardCount, 0);
    }

    public int getOEPassCount() {
        return Math.max(oEPassCount, 0);
    }

    public int getOneCardCount() {
        return Math.max(oneCardCount, 0);
    }

    public int getOtherCardCount() {
        return Math.max(otherCardCount, 0);
    }

    public int getRideCodeCount() {
        return Math.max(rideCodeCount, 0);
    }

    public int getTrafficCount() {
        return Math.max(trafficCount, 0);
    }

    public int getVaccineCount() {
        return Math.max(vaccineCount, 0);
    }

    /**
     * True only when all twelve fields differ from -1. A value of 0 counts as reported, and so
     * does any other negative number, since only -1 is tested.
     */
    public boolean isAllCounted() {
        return trafficCount != -1
                && decpCount != -1
                && oneCardCount != -1
                && rideCodeCount != -1
                && epCardCount != -1
                && medicareCardCount != -1
                && bankCardCount != -1
                && accessCardCount != -1
                && memberShipCardCount != -1
                && otherCardCount != -1
                && oEPassCount != -1
                && vaccineCount != -1;
    }

    /**
     * Puts every field back to the -1 sentinel, so isAllCounted stays false until all twelve
     * categories are set again.
     */
    public void reset() {
        trafficCount = -1;
        decpCount = -1;
        oneCardCount = -1;
        epCardCount = -1;
        medicareCardCount = -1;
        bankCardCount = -1;
        accessCardCount = -1;
        memberShipCardCount = -1;
        otherCardCount = -1;
        oEPassCount = -1;
        vaccineCount = -1;
        rideCodeCount = -1;
    }

    public void setAccessCardCount(int AccessCardCount) {
        this.accessCardCount = AccessCardCount;
    }

    public void setBankCardCount(int BankCardCount) {
        this.bankCardCount = BankCardCount;
    }

    public void setDecpCount(int DecpCount) {
        this.decpCount = DecpCount;
    }

    public void setEpCardCount(int EpCardCount) {
        this.epCardCount = EpCardCount;
    }

    public void setMedicareCardCount(int MedicareCardCount) {
        this.medicareCardCount = MedicareCardCount;
    }

    @Override
    public String toString() {
        return "CardNumCount{" +
                "trafficCount=" + trafficCount +
                ", rideCodeCount=" + rideCodeCount +
                ", decpCount=" + decpCount +
                ", oneCardCount=" + oneCardCount +
                ", epCardCount=" + epCardCount +
                ", medicareCardCount=" + medicareCardCount +
                ", bankCardCount=" + bankCardCount +
                ", accessCardCount=" + accessCardCount +
                ", memberShipCardCount=" + memberShipCardCount +
                ", otherCardCount=" + otherCardCount +
                ", vaccineCount=" + vaccineCount +
                ", oEPassCount=" + oEPassCount +
                '}';
    }

    public void setMemberShipCardCount(int MemberShipCardCount) {
        // In elder mode the stored value is forced to 0 whatever the caller passes, which still
        // marks the category as counted for isAllCounted.
        if (CardNumCountManager.isElderMode()) {
            memberShipCardCount = 0;
        } else {
            memberShipCardCount = MemberShipCardCount;
        }
    }

    public void setOEPassCount(int OEPassCount) {
        this.oEPassCount = OEPassCount;
    }

    public void setOneCardCount(int OneCardCount) {
        this.oneCardCount = OneCardCount;
    }

    public void setOtherCardCount(int OtherCardCount) {
        this.otherCardCount = OtherCardCount;
    }

    public void setRideCodeCount(int RideCodeCount) {
        this.rideCodeCount = RideCodeCount;
    }

    public void setTrafficCount(int TrafficCount) {
        this.trafficCount = TrafficCount;
    }
}
