/*
 * Contract for asking the progress screen's model to load its step list, given the current
 * fragment tag.
 */
package com.huawei.wallet.superaccesscard.ui.interfacemodel;

public interface ICopyEncryptionCardProgressModel {
    void queryStepList(String currentTag);
}
