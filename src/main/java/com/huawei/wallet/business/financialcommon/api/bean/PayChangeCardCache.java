/*
 * Keeps one process-wide card id in a single instance reached through getInstance. Every caller
 * reads and writes the same volatile field, so a write from one thread is visible to readers on
 * other threads.
 */
package com.huawei.wallet.business.financialcommon.api.bean;

public class PayChangeCardCache {
    public volatile String cardId;

    private PayChangeCardCache() {

    }

    public static PayChangeCardCache getInstance() {
        return Singleton.getInstance();
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public static class Singleton {
        /**
         * Created once, and thread-safely by the JVM, when the Singleton holder is first used,
         * which normally happens on the first getInstance call.
         */
        public static final PayChangeCardCache instance = new PayChangeCardCache();

        public static PayChangeCardCache getInstance() {
            return instance;
        }
    }

}
