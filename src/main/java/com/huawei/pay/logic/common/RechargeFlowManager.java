/*
 * A single shared hub that holds at most one NFC listener and one script-result listener and
 * forwards integer result codes to whichever is registered. A dispatch with no listener set is
 * dropped silently, setting a listener replaces the previous one, and clearing sets that slot to
 * null.
 */
package com.huawei.pay.logic.common;

public class RechargeFlowManager {
    public PayRechargeNfcListener nfcListener;

    public RechargeScriptResultListener scriptResultListener;

    /**
     * Holder class: the instance is built when getInstance first touches it, and class
     * initialization makes the creation happen once.
     */
    public static class Singletone {
        public static final RechargeFlowManager INSTANCE = new RechargeFlowManager();
    }

    private RechargeFlowManager() {

    }

    public static RechargeFlowManager getInstance() {
        return Singletone.INSTANCE;
    }

    public void dispatchScriptResult(int result) {
        // Reading the field into a local first means a clear between the null check and the call
        // cannot cause a NullPointerException.
        RechargeScriptResultListener listener = this.scriptResultListener;
        if (listener != null) {
            listener.notifyRechargeScriptResult(result);
        }
    }

    public void dispatchNfcResult(int result) {
        PayRechargeNfcListener listener = this.nfcListener;
        if (listener != null) {
            listener.onRechargeNfcResult(result);
        }
    }

    /**
     * Starts the card's recharge script once the payment is through: the NFC listener (the
     * recharge page) is told SUCCESS_CODE and writes the recharge to the card.
     */
    public void startRechargeScript() {
        dispatchNfcResult(PayRechargeNfcListener.SUCCESS_CODE);
    }

    public void setNfcListener(PayRechargeNfcListener nfcListenerTmp) {
        this.nfcListener = nfcListenerTmp;
    }

    public void setScriptResultListener(RechargeScriptResultListener scriptResultListenerTmp) {
        this.scriptResultListener = scriptResultListenerTmp;
    }

    public void clearNfcListener() {
        this.nfcListener = null;
    }

    public void clearScriptResultListener() {
        this.scriptResultListener = null;
    }
}
