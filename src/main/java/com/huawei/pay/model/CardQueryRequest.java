package com.huawei.pay.model;

/**
 * The card screens' query of the payer's cards: a pay-info query (its queryFlags).
 */
public class CardQueryRequest extends BuyRunnable {
}
