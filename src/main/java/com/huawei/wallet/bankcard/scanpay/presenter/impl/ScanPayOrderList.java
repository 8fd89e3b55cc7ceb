/*
 * Keeps scan-pay orders in one static map keyed by each order's time string, so every caller
 * shares them. getInstance creates the single instance lazily with double-checked locking on LOCK.
 * addOrder stores an item under its getTime() value and removeOrder takes that entry back out.
 */
package com.huawei.wallet.bankcard.scanpay.presenter.impl;

import com.huawei.wallet.bankcard.scanpay.model.bean.ScanPayOrderItem;

import java.util.HashMap;
import java.util.Map;

public final class ScanPayOrderList {
    public static final byte[] LOCK = new byte[0];

    public static Map<String, ScanPayOrderItem> orderMap = new HashMap<>();

    public static volatile ScanPayOrderList instance = null;

    public ScanPayOrderItem removeOrder(String time) {
        return orderMap.remove(time);
    }

    public static ScanPayOrderList getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ScanPayOrderList();
                }
            }
        }
        return instance;
    }

    /**
     * A second item with the same time string replaces the first, and item must be non-null.
     */
    public void addOrder(ScanPayOrderItem item) {
        orderMap.put(item.getTime(), item);
    }
}
