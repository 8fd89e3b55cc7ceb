/*
 * Abstract adapter for the web view navigation callbacks. Every method here is an empty no-op, and
 * onCanPay reports false, so subclasses override only the events they care about.
 */
package com.huawei.wallet.bankcard.privatra.view.impl;

import com.huawei.wallet.bankcard.privatra.view.webview.BCWidgetWebViewPWA;

public abstract class BCWebViewNavigationPWAImpl implements BCWidgetWebViewPWA.BCWebViewNavigationPWA {
    @Override
    public void onRequestLoyaltyId() {
    }

    @Override
    public void onInitiatePayment(String paymentId, boolean isPartnerPayment) {
    }

    @Override
    public boolean onCanPay() {
        // Default answer is that payment is not possible. A subclass must override this to allow
        // payment.
        return false;
    }

    @Override
    public void onShareString(String stringToShare) {
    }

    @Override
    public void onOpenScanner() {
    }

    @Override
    public void onCloseMiniApp() {
    }

    @Override
    public void onRefreshed() {
    }

    @Override
    public void onFocused() {
    }

    @Override
    public void onPageStarted() {
    }

    @Override
    public void onStartOnboarding() {
    }

    @Override
    public void onLoadInternal(String inUrl) {
    }

    @Override
    public void onOpenOverlayWebView(String url, String title, float opacity, String style) {
    }

    @Override
    public void onMinimizeWebview() {
    }

    @Override
    public void onError(int errorCode) {
    }

    @Override
    public void onPlaySound(String soundName) {
    }

    @Override
    public void onVibrate() {
    }
}
