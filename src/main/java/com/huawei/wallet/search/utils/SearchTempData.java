/*
 * Holds the search screen's card lists and last refresh time in static fields, shared by every
 * caller in the process. Getters return the live list objects. Each setter clears its list and
 * copies the given elements in, so a reference obtained earlier sees later updates.
 * lastRefreshTime is 0 until updateRefreshTime stamps the current epoch milliseconds, and
 * clearRefreshTime sets it back to 0.
 */
package com.huawei.wallet.search.utils;

import androidx.annotation.NonNull;

import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;

import java.util.ArrayList;
import java.util.List;

public class SearchTempData {
    /**
     * These fields are public and mutable, so code can edit the lists directly, bypassing the
     * setters.
     */
    public static List<CardViewBeanEx> searchCards = new ArrayList();
    public static List<CardViewBeanEx> recentCards = new ArrayList();
    public static List<CardViewBeanEx> cardCaseCards = new ArrayList();
    public static List<CardViewBeanEx> faqCards = new ArrayList();
    public static List<CardViewBeanEx> promotionCards = new ArrayList();
    public static List<CardViewBeanEx> serviceCards = new ArrayList();
    public static List<CardViewBeanEx> loanCards = new ArrayList();
    public static long lastRefreshTime = 0;

    public static void clearRefreshTime() {
        lastRefreshTime = 0L;
    }

    public static List<CardViewBeanEx> getSearchCards() {
        return searchCards;
    }

    public static List<CardViewBeanEx> getServiceCards() {
        return serviceCards;
    }

    public static List<CardViewBeanEx> getFaqCards() {
        return faqCards;
    }

    public static long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public static List<CardViewBeanEx> getPromotionCards() {
        return promotionCards;
    }

    public static List<CardViewBeanEx> getRecentCards() {
        return recentCards;
    }

    public static List<CardViewBeanEx> getLoanCards() {
        return loanCards;
    }

    public static List<CardViewBeanEx> getCardCaseCards() {
        return cardCaseCards;
    }

    public static void updateRefreshTime() {
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Passing the list returned by the matching getter clears it before copying and leaves it
     * empty. A null argument throws at addAll.
     */
    public static void setSearchCards(@NonNull List<CardViewBeanEx> list) {
        searchCards.clear();
        searchCards.addAll(list);
    }

    public static void setServiceCards(List<CardViewBeanEx> list) {
        serviceCards.clear();
        serviceCards.addAll(list);
    }

    public static void setFaqCards(@NonNull List<CardViewBeanEx> list) {
        faqCards.clear();
        faqCards.addAll(list);
    }

    public static void setPromotionCards(@NonNull List<CardViewBeanEx> list) {
        promotionCards.clear();
        promotionCards.addAll(list);
    }

    public static void setRecentCards(@NonNull List<CardViewBeanEx> list) {
        recentCards.clear();
        recentCards.addAll(list);
    }

    public static void setLoanCards(List<CardViewBeanEx> list) {
        loanCards.clear();
        loanCards.addAll(list);
    }

    public static void setCardCaseCards(@NonNull List<CardViewBeanEx> list) {
        cardCaseCards.clear();
        cardCaseCards.addAll(list);
    }
}
