package com.huawei.oto.ui.widget;

/** Told which policy (101 privacy policy, 102 user agreement) the user chose to open. */
public interface PolicyLinkListener {
    void onPolicyLinkClick(int policyId);
}
