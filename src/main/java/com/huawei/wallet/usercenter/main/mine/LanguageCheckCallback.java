/*
 * First stage of the FAQ check: on success it opens the FAQ with the returned codes and then posts
 * message 2 to the fragment's handler. On failure it calls queryDicDefault again with key
 * "Wallet_Service_Country" and the account's service country code, handing itself to a
 * CountryCheckCallback that finishes the chain.
 */
package com.huawei.wallet.usercenter.main.mine;

import android.content.Context;
import android.os.Message;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.main.mine.help.CheckDicDefaultCallback;
import com.huawei.wallet.usercenter.main.mine.help.FaqStart;

class LanguageCheckCallback implements CheckDicDefaultCallback {
    /**
     * Read by CountryCheckCallback, which holds this object and uses its fragment, context and
     * this value for the second attempt.
     */
    public final String faqParam;
    public final Context context;
    public final MineWalletFragment fragment;

    public LanguageCheckCallback(MineWalletFragment mineWalletFragment, Context context, String faqParam) {
        this.fragment = mineWalletFragment;
        this.context = context;
        this.faqParam = faqParam;
    }

    @Override
    public void onCheckSuccess(String exceptSkuCode, String exceptDicDefaultKey) {
        Message msg = Message.obtain();
        msg.what = 2;
        MineWalletFragment.callFaqOpen(this.fragment, this.context, this.faqParam, exceptSkuCode, exceptDicDefaultKey);
        this.fragment.messageHandler.sendMessage(msg);
        LogC.infoWithFlag("MineWalletFragment", " check language success", false);
    }

    @Override
    public void onCheckFailure() {
        String country = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
        FaqStart.State.queryDicDefault(MineWalletFragment.getHostActivity(this.fragment), "Wallet_Service_Country", country, new CountryCheckCallback(this));
    }
}
