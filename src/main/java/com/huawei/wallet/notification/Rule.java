package com.huawei.wallet.notification;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * When the notification switch tip may show, as read from the dictionary: the views (place),
 * the card groups, the most times (count) and the days between two tips (period).
 */
@KeepNotProguard
public class Rule {
    private String place;

    private List<Integer> cardGroups;

    private int count;

    private int period;

    public String getPlace() {
        return place;
    }

    public List<Integer> getCardGroups() {
        return cardGroups;
    }

    public int getCount() {
        return count;
    }

    public int getPeriod() {
        return period;
    }
}
