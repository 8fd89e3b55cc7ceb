/*
 * Sign-in callback that starts the FAQ SDK once account sign-in returns. onResult takes the access
 * token from the signed-in ID, fills a BankCardFaqStart builder with it and default OS, country
 * and EMUI values, hands the builder and token to the listener, then initializes the SDK with the
 * builder's URI and that same listener.
 */
package com.huawei.wallet.bankcard.creditrepay.function.callback;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.nfc.carrera.ui.carddetail.model.BankCardFaqStart;
import com.huawei.nfc.carrera.ui.carddetail.model.FaqSdkListener;
import com.huawei.phoneservice.faq.utils.SdkFaqManager;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.HmsAccountManager;

public class FaqSignInCallback implements HmsAccountManager.SignInCallback
{
    private Context context = null;

    private FaqSdkListener sdkListener;

    public FaqSignInCallback(Context context, FaqSdkListener sdkListener)
    {
        this.context = context;
        this.sdkListener = sdkListener;
    }

    @Override
    public void onResult(SignInResult signInResult)
    {
        LogC.i("FaqSignInCallback", "Faq sign in onResult success", false);
        // A missing result or ID ends here, so the SDK is not initialized and the listener is not
        // reset.
        if ((signInResult == null) || (signInResult.getAuthHuaweiId() == null))
        {
            LogC.i("FaqSignInCallback",
                    "Faq sign in onResult signInResult = null Or accessToken = null", false);
            return;
        }
        String accessToken = signInResult.getAuthHuaweiId().getAccessToken();
        BankCardFaqStart.Builder builder = new BankCardFaqStart.Builder(this.context);
        if ((accessToken != null) && (accessToken.length() > 0))
        {
            // The same token fills both the access and refresh fields; a null or empty token
            // leaves both unset.
            builder.accessToken(accessToken).refreshToken(accessToken);
        }
        builder.osVersion(BankCardFaqStart.DefaultConfig.getDefaultOsVersion())
                .countryCode(
                        BankCardFaqStart.DefaultConfig.getDefaultCountryCode(this.context)).emuiVersion(
                        BankCardFaqStart.DefaultConfig.getDefaultEmuiVersion()).shareParams(
                        "WECHAT_APP_ID_PLACEHOLDER", "", R.drawable.huaweipay_apk_icon);
        this.sdkListener.reSet(builder, accessToken);
        // The context passed to the constructor must be an Application, or this cast throws
        // ClassCastException.
        SdkFaqManager.getSdk().init((Application)this.context,
                Uri.parse(builder.getUriData()), this.sdkListener);
    }
}
