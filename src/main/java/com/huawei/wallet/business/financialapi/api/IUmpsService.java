package com.huawei.wallet.business.financialapi.api;

import android.app.Activity;
import android.content.Context;

import com.huawei.server.uniwallet.base.CommonCallback;

public interface IUmpsService {

    void initUmps(Context context);

    void releaseUmps();

    void openUmpsCard(Context context, int from);

    void removeUmpsCard(String cardId);

    void queryUmpsCard(String cardId);

    String getUmpsStatus();

    /**
     * Returns a boxed Boolean, which can be null, unlike the primitive results elsewhere.
     */
    Boolean isUmpsSupported();

    /**
     * The outcome arrives through commonCallback.
     */
    void enableOrDisableSwipeHceService(boolean isEnabled, CommonCallback commonCallback);

    /**
     * The card is given by number, chId and account digest together.
     */
    boolean isUmpsCardBound(Context context, String cardNumber, String chId, String cardAcctDigest);

    void openUmpsWithType(Context context, int from, String cardId);

    /**
     * Syncs the no-pay UMPS cards with the server's card list, off the caller's thread.
     */
    void refreshCardListFromServer();

    /**
     * Queries the user's authorisation on the equity platform of an industry code; the result is
     * kept for the equity platform pages.
     */
    void queryEquityPlatformStatus(String industryCode);

    /**
     * Opens the UMPS authorization management: the list of equity platforms the user authorized;
     * the result comes back under requestCode.
     */
    void startAuthManage(Activity activity, int requestCode);

    /** Whether UMPS, and with it its authorization management, runs on this device. */
    boolean isAuthManageSupported();

}
