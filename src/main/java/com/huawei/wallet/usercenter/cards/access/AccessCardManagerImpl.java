/*
 * Routes access-card requests to screens: writing a card, the swipe-optimization page, the detail
 * or operation page, and the card-art album. Most entry points first drop repeated taps through
 * WalletDoubleClickUtil keyed on the shared TAG. They then look the card up through WalletTAProxy
 * and hand off to AccessCardUtils or to an activity intent. Card lists load off the main thread,
 * either for a caller's callback or, for card art, through an AccessDataLoadManager whose result
 * is used once, guarded by isWaitingCardData. The context given at construction drives loading
 * and, when it is an Activity, hosts the card-art flow.
 */
package com.huawei.wallet.usercenter.cards.access;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.request.QueryDicsTask;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.accesscard.ui.SwipeOptimizationActivity;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.cardart.sync.CardArtConstant;
import com.huawei.wallet.cardart.sync.WalletCardArt;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBeanCon;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.route.AccessCardRouteApi;
import com.huawei.wallet.route.AccessCardsCallBack;
import com.huawei.wallet.usercenter.cards.access.data.AccessCardsDataManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity;
import com.huawei.wallet.usercenter.walletcard.accesscard.manager.AccessDataLoadManager;
import com.huawei.wallet.usercenter.walletcard.callback.AccessAndWhiteCardDataCallBack;
import com.huawei.wallet.usercenter.walletcard.callback.CardArtCallBack;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardArtUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class AccessCardManagerImpl implements AccessCardRouteApi {
    /**
     * The same tag names the double-click check, so every guarded entry point in this class shares
     * one tap window.
     */
    public static final String TAG = "AccessCardRouteImpl";
    /**
     * Holds the last dictionary value read locally in queryAndJumpOptimizationDetail; the server
     * fallback result is not stored here.
     */
    public String dicValue;
    public Context context;
    /**
     * Kept so the card-art callback can release the loader it came from once the data has been
     * used.
     */
    public AccessDataLoadManager dataLoadManager;
    /**
     * Set just before a card-art load starts and cleared by the first callback, so a repeated
     * callback from the same loader does not open the album twice.
     */
    public boolean isWaitingCardData;

    public AccessCardManagerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void openCardPage(Activity activity, String str, String str2) {
        if (WalletDoubleClickUtil.isDoubleClick(TAG)) {
            LogC.info(TAG, "jumpToAccessCardWrite isDoubleClick", false);
        } else {
            AccessCardUtils.dealJumpToWriteCard(activity, str, str2);
        }
    }

    @Override
    public void setCardState(boolean z, String str, String str2) {
        AccessCardUtils.updateFeedBackDefault(z, str, str2);
    }

    @Override
    public boolean isCardAvailable(String str, String str2) {
        return AccessCardUtils.checkAccessCard(str, str2);
    }

    @Override
    public void queryCards(AccessCardsCallBack accessCardsCallBack) {
        // With no context nothing is scheduled, so the callback is never invoked and the caller
        // gets no result.
        if (this.context == null) {
            LogC.info(TAG, "getAccessCardData mContext is null", false);
        } else {
            ThreadPoolFactory.execute(10010, TAG, "getAccessCardData", new Runnable() {
                @Override
                public void run() {
                    AccessCardManagerImpl.this.loadAccessCards(accessCardsCallBack);
                }
            });
        }
    }

    /**
     * Builds a fresh data manager on every call, so concurrent queries do not share loading state.
     */
    public final void loadAccessCards(AccessCardsCallBack accessCardsCallBack) {
        new AccessCardsDataManager(this.context, accessCardsCallBack).loadCards();
    }

    @Override
    public void openCardRecord(Activity activity, String str, String str2) {
        if (WalletDoubleClickUtil.isDoubleClick(TAG)) {
            LogC.info(TAG, "jumpToAccessCardDetail isDoubleClick", false);
        } else {
            jumpToOptimizationDetail(activity, str, str2);
        }
    }

    /**
     * Extracts the swipe-optimization content from a raw dictionary value; an empty result means
     * there is nothing to show and drives the local-then-server fallback.
     */
    public String parseDicValue(String str) {
        return AccessCardUtils.getSwipeOptimizationValue(str, this.context);
    }

    /**
     * The first string is the parsed optimization content and the second is the card AID; fromFlag
     * 4 tags where the page was opened from.
     */
    public final void startSwipeOptimizationActivity(Activity activity, String str, String str2) {
        LogC.debug(TAG, "jump SwipeOptimizationActivity start", false);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(activity, SwipeOptimizationActivity.class);
        ActivityUtil.setPackage(safeIntent, activity.getPackageName());
        safeIntent.putExtra("dicOptimizationData", str);
        safeIntent.putExtra("AID", str2);
        safeIntent.putExtra("fromFlag", 4);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
        // The one-card pass page is closed by class name after the new page starts, so going back
        // skips it.
        WalletActivityManager.finishActivity("com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity");
    }

    /**
     * The first string is the card AID passed to the page, and the next two are the identifiers
     * used only for event reporting. The dictionary item is "model|version"; for example, model X1
     * on system 10 gives "X1|10".
     */
    public final void queryAndJumpOptimizationDetail(final Activity activity, final String str, final String str2, final String str3) {
        String deviceModel = PhoneDeviceUtil.getDeviceModel();
        String systemVersion = PhoneDeviceUtil.getSystemVersion();
        this.dicValue = GetDicUtil.queryDicValue("PassAcOptimization", deviceModel + "|" + systemVersion, true, false, "WalletPass");
        // The page and report run immediately only when the locally read value parses to non-empty
        // content.
        if (TextUtils.isEmpty(parseDicValue(this.dicValue))) {
            // Not cached locally, query the dictionary from the server
            DefaultQueryDicsRequest defaultQueryDicsRequest = new DefaultQueryDicsRequest();
            defaultQueryDicsRequest.setDicName("PassAcOptimization");
            defaultQueryDicsRequest.setItemName(deviceModel + "|" + systemVersion);
            ThreadPoolFactory.submit(10030, TAG, "jumpOptimizationDetail", new QueryDicsTask(defaultQueryDicsRequest, this.context, new QueryDicsResponseCallback<String>() {
                @Override
                public void onSuccess(String str4, int i) {
                    LogC.debug(TAG, "getSwipeOptimizationValue asyncQueryDics onSuccess", false);
                    // The server answer gets the same emptiness check, so an empty item ends
                    // silently with no page and no report.
                    if (TextUtils.isEmpty(AccessCardManagerImpl.this.parseDicValue(str4))) {
                        return;
                    }
                    AccessCardManagerImpl.this.startSwipeOptimizationActivity(activity, AccessCardManagerImpl.this.parseDicValue(str4), str);
                    AccessCardUtils.reportEvent(str2, str3, "Wallet_048009", "access_card_other", "9021");
                }

                @Override
                public void onFail(int i) {
                    LogC.log(TAG, "getSwipeOptimizationValue asyncQueryDics onFail");
                }
            }, "WalletPass"));
            return;
        }
        startSwipeOptimizationActivity(activity, parseDicValue(this.dicValue), str);
        AccessCardUtils.reportEvent(str2, str3, "Wallet_048009", "access_card_other", "9021");
    }

    /**
     * Null activity or empty identifiers end silently, and so does a card the TA proxy cannot
     * find.
     */
    public final void jumpToOptimizationDetail(Activity activity, String str, String str2) {
        if (activity != null && !TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            BaseCardInfo cardInfo = WalletTAProxy.getCardInfo(activity, str, str2);
            if (cardInfo == null) {
                LogC.debug(TAG, "jumpToOptimizationDetail ta is null", false);
            } else {
                // The AID from the TA lookup goes on to the page, while the caller's two
                // identifiers are kept for reporting.
                queryAndJumpOptimizationDetail(activity, cardInfo.getAid(), str, str2);
            }
        }
    }

    /**
     * Without a double-click check, so callers guard it themselves. The mode i selects the target:
     * 2 opens the one-card pass page, and any other value goes to the card operation screen with
     * the card's AID.
     */
    public final void openCardDetail(Activity activity, String str, String str2, int i) {
        if (activity != null && !TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            BaseCardInfo cardInfo = WalletTAProxy.getCardInfo(activity, str, str2);
            if (cardInfo == null) {
                LogC.debug(TAG, "jumpToAccessCardDetail ta is null", false);
                return;
            }
            // Reported only after the card is found, so lookups that fail are not counted.
            AccessCardUtils.reportEvent(str, str2, "Wallet_048008", "access_card_other", "9020");
            if (i != 2) {
                AccessCardUtils.jumpToCardOperation(activity, cardInfo.getAid(), i);
                return;
            }
            IPassData passData = new IPassManagerImpl().queryPassData(str, str2);
            // The -1 passed to CardBean is a placeholder; the page is driven by the card type and
            // the pass data set next.
            CardBeanCon cardBeanCon = new CardBean(-1);
            cardBeanCon.setCardType(cardInfo.getCardType());
            cardBeanCon.setOrgData(passData);
            Intent intent = new Intent();
            intent.setClass(activity, OneCardPassActivity.class);
            ActivityUtil.setPackage(intent, activity.getPackageName());
            intent.putExtra("cardBean", cardBeanCon);
            intent.putExtra("flag", i);
            intent.putExtra("enterDetailFlag", "userCardList");
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_REORDER_TO_FRONT
            intent.addFlags(268566528);
            SafeStartActivityUtil.startActivity(activity, new SafeIntent(intent));
        }
    }

    @Override
    public void openCardOperation(Activity activity, String str, String str2, int i) {
        if (WalletDoubleClickUtil.isDoubleClick(TAG)) {
            LogC.info(TAG, "[AccessCard]jumpToAccessCardDetail isDoubleClick", false);
        } else {
            openCardDetail(activity, str, str2, i);
        }
    }

    @Override
    public void openCardDetail(Activity activity, String str, String str2) {
        if (WalletDoubleClickUtil.isDoubleClick(TAG)) {
            LogC.info(TAG, "jumpToAccessCardDetail isDoubleClick", false);
        } else {
            // The plain detail request is mode 2, the one-card pass page.
            openCardDetail(activity, str, str2, 2);
        }
    }

    @Override
    public void handleCardInfo(TACardInfo tACardInfo) {
        // A null card is checked before the double-click guard, so it does not use up the tap
        // window.
        if (tACardInfo == null) {
            LogC.info(TAG, "jumpToAlbumMainActivity taCardInfo is null", false);
        } else if (WalletDoubleClickUtil.isDoubleClick(TAG)) {
            LogC.info(TAG, "jumpToAlbumMainActivity isDoubleClick", false);
        } else {
            AccessCardUtils.reportEvent(tACardInfo.getIssuerId(), tACardInfo.getProductId(), "Wallet_048007", "access_card_art", "9019");
            Context context = this.context;
            // A non-Activity context stops the flow here, after the event has already been
            // reported.
            if (context instanceof Activity) {
                LogC.info(TAG, "jumpToAlbumMainActivity start", false);
                final Activity activity = (Activity) context;
                this.isWaitingCardData = true;
                // Identifies the tapped card to the card-art sync by joining the two ids, for
                // example issuer "12" and product "34" give "1234".
                final String str = tACardInfo.getIssuerId() + tACardInfo.getProductId();
                this.dataLoadManager = new AccessDataLoadManager(activity, new AccessAndWhiteCardDataCallBack() {
                    @Override
                    public void onAccessAndWhiteCardData(List<CardBean> list, List<CardBean> list2) {
                        LogC.info(TAG, "jumpToAlbumMainActivity query end", false);
                        if (AccessCardManagerImpl.this.isWaitingCardData) {
                            AccessCardManagerImpl.this.isWaitingCardData = false;
                            AccessCardManagerImpl.this.jumpToCardArt(activity, list, str);
                            AccessCardManagerImpl.this.dataLoadManager.release();
                        }
                    }
                });
                // Cards not yet activated are left out of the loaded list passed to the card-art
                // sync.
                this.dataLoadManager.setHideNotActivated(true);
                this.dataLoadManager.loadCard();
            }
        }
    }

    /**
     * The sync runs with the loaded list and the joined card key. Its result is moved to the UI
     * thread before the album opens, and the hosting activity is finished afterwards.
     */
    public final void jumpToCardArt(final Activity activity, List<CardBean> list, String str) {
        AccessCardArtUtil.syncCardArt(this.context, list, str, new CardArtCallBack<ArrayList<com.huawei.wallet.cardart.sync.bean.CardBean>>() {
            @Override
            public void onResult(final ArrayList<com.huawei.wallet.cardart.sync.bean.CardBean> arrayList) {
                UIUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCardArt(arrayList, activity);
                    }
                });
            }

            public final void showCardArt(ArrayList arrayList, Activity activity) {
                LogC.info(TAG, "jumpToAlbumMainActivity end", false);
                WalletCardArt.getInstance().startCardArtPage(AccessCardManagerImpl.this.context, "key", CardArtConstant.PageType.CARD_DETAIL, arrayList);
                activity.finish();
            }
        });
    }

    @Override
    public boolean isCardSupported(String str, String str2) {
        // Support is decided by AccessCardArtUtil using this instance's context and the two card
        // identifiers.
        return AccessCardArtUtil.isCardArtSupported(this.context, str, str2);
    }
}
