/*
 * Second stage of the FAQ check, created when the language check fails; it reuses that callback's
 * fragment, context and FAQ parameter. On success it posts message 2 to the fragment's handler and
 * opens the FAQ with the returned codes; on failure it posts message 1.
 */
package com.huawei.wallet.usercenter.main.mine;

import android.os.Message;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.main.mine.help.CheckDicDefaultCallback;

class CountryCheckCallback implements CheckDicDefaultCallback {
    public final LanguageCheckCallback languageCallback;

    public CountryCheckCallback(LanguageCheckCallback languageCheckCallback) {
        this.languageCallback = languageCheckCallback;
    }

    @Override
    public void onCheckSuccess(String exceptSkuCode, String exceptDicDefaultKey) {
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = 2;
        this.languageCallback.fragment.messageHandler.sendMessage(msg);
        MineWalletFragment.callFaqOpen(this.languageCallback.fragment, this.languageCallback.context, this.languageCallback.faqParam, exceptSkuCode, exceptDicDefaultKey);
        LogC.infoWithFlag("MineWalletFragment", " check country success", false);
    }

    @Override
    public void onCheckFailure() {
        Message msg = Message.obtain();
        msg.what = 1;
        this.languageCallback.fragment.messageHandler.sendMessage(msg);
        LogC.infoWithFlag("MineWalletFragment", " check failure", false);
    }
}
