/*
 * Decides what the Huawei Card entry screen shows, as a presenter bound to an EntranceView.
 * checkSupported asks whether the service is supported and acts on the first answer only: it shows
 * the direct entrance, the account-not-ready view or the failure view, or calls handleSupportDeal
 * when the user is logged in. handleSupportDeal reads the channel, action and extras from the
 * hosting activity's intent and queries user info. The response goes to showEntranceEvent, which
 * resolves an EntranceEvent and shows its page or the default page. Every call into the view is
 * guarded by isDetached and a null-view check.
 */
package com.huawei.wallet.business.huaweicard.impl.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardSupportCallBack;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.common.OpenCardChannelEnum;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardUserQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.impl.activity.model.EntranceParams;
import com.huawei.wallet.business.huaweicard.impl.activity.model.TipsInfo;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;
import com.huawei.wallet.business.huaweicard.impl.support.HuaweiCardSupportImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;

public class EntranceActivityPresenter extends BasePresenter<EntranceView> {
    public static final String TAG = "EntranceActivityPresenter";
    /**
     * Has the same value as the literal 10 passed to setRequestDelayTimeMs in handleSupportDeal.
     */
    public static final int REQUEST_DELAY_TIME_MS = 10;
    /**
     * Reset to false by each checkSupported call and set true by the first onSupportResult, so
     * repeated results for that query are dropped.
     */
    public boolean isCallback;
    /**
     * Kept from checkSupported so that showEntranceEvent, which runs later in the user-query
     * callback, can set it as the card type.
     */
    public String entranceSource;

    @Override
    public void onAttached() {
    }

    public void checkSupported(Activity activity, boolean isDirectEntrance, String source) {
        this.entranceSource = source;
        this.isCallback = false;
        LogHuaweiCard.info(TAG, "checkSupported start", false);
        // The login flag passed here is read once, from the activity, at the time of the query.
        HuaweiCardSupportImpl.querySupport(activity, new HuaweiCardSupportCallBack() {
            @Override
            public void onSupportResult(boolean isSupported) {
                // Only the first support result is handled.
                if (!isCallback && !isDetached() && getView() != null) {
                    isCallback = true;
                    getView().onSupportChecked(isSupported);
                    // Checked again because onSupportChecked has already run view code; if the
                    // presenter is detached by then, nothing more is shown.
                    if (!isDetached() && getView() != null) {
                        if (isSupported) {
                            if (isDirectEntrance) {
                                getView().showDirectEntrance();
                            } else if (AccountManager.getInstance().isLoggedIn(getContext())) {
                                handleSupportDeal();
                            } else {
                                getView().showAccountNotReady();
                            }
                        } else {
                            getView().onSupportCheckFailed();
                        }
                    }
                }
            }

            // Support changes after the first result are ignored on this screen.
            @Override
            public void onSupportChanged(boolean isSupported) {
            }
        }, "Entrance", AccountManager.getInstance().isLoggedIn(activity));
    }

    /**
     * Gson returns null for a null or empty string, and a syntax error also leaves tipsInfo null,
     * so the view can receive null and must handle it.
     */
    public final void queryUnsupportTips() {
        TipsInfo tipsInfo = null;
        String tipsJson = HuaweiCardCommonUtil.getDicValue("huaweicard.dic", "unsupport_tips");
        try {
            tipsInfo = new Gson().fromJson(tipsJson, TipsInfo.class);
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "queryDisc  JsonSyntaxException", false);
        }
        LogHuaweiCard.info(TAG, "queryDisc  end", false);
        if (!isDetached() && getView() != null) {
            getView().showUnsupportTips(tipsInfo);
        }
    }

    /**
     * The intent's reward package value is passed as the error message and the skip type as the
     * button text. The default page is shown when resolveEvent returns null or an event whose
     * fragment name is "DEFAULT".
     */
    public final void showEntranceEvent(String action, String rewardPackageValue, String skipType, HCardUserQueryResponse hCardUserQueryResponse) {
        // Nothing is shown if the presenter is detached or has no context, so a user-query
        // response that arrives late is dropped.
        if (!isDetached() && getContext() != null) {
            EntranceParams entranceParams = new EntranceParams();
            entranceParams.setActionUrl(action);
            entranceParams.setCardType(this.entranceSource);
            entranceParams.setContext(getContext());
            entranceParams.setShowDialog(true);
            entranceParams.setUserQueryResponse(hCardUserQueryResponse);
            entranceParams.setErrorMessage(rewardPackageValue);
            entranceParams.setButtonText(skipType);
            EntranceEvent entranceEvent = EntrancePageUtil.resolveEvent(entranceParams);
            if (getView() != null) {
                if (entranceEvent != null && !"DEFAULT".equals(entranceEvent.getFragmentName())) {
                    getView().showEventPage(entranceEvent, entranceEvent.getStatus());
                } else {
                    getView().showDefaultPage();
                }
            }
        }
    }

    public void queryTipsAsync() {
        // Reads and parses the dictionary value on a pool thread. showUnsupportTips is then called
        // from that pool thread.
        ThreadPoolFactory.submit(10010, TAG, "queryDisc", () -> queryUnsupportTips());
    }

    /**
     * The four locals have no initial value and each branch assigns all of them exactly once. This
     * keeps them effectively final, which the response lambda below requires.
     */
    public void handleSupportDeal() {
        String rewardPackageValue;
        String channel;
        String action;
        String skipType;
        LogHuaweiCard.info(TAG, "supportDeal start", false);
        // Without an activity context there is no intent to read, so the channel falls back to
        // OTHER, action and skip type become empty, and the reward value becomes null.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            SafeIntent safeIntent = new SafeIntent(activity.getIntent());
            String stringExtra = safeIntent.getStringExtra("channel");
            action = safeIntent.getAction();
            // A missing or empty "channel" extra is replaced by OTHER's value, so the request
            // always carries a channel.
            if (TextUtils.isEmpty(stringExtra)) {
                stringExtra = OpenCardChannelEnum.OTHER.getValueStr();
            }
            rewardPackageValue = safeIntent.getStringExtra(EntranceConstant.REWARD_PACKAGE_VALUE_KEY);
            skipType = safeIntent.getStringExtra(EntranceConstant.SKIP_TYPE_KEY);
            channel = stringExtra;
        } else {
            channel = OpenCardChannelEnum.OTHER.getValueStr();
            action = "";
            rewardPackageValue = null;
            skipType = "";
        }
        // The request also asks for stop-service info and carries a 10 ms request delay.
        HCardUserQueryRequest hCardUserQueryRequest = new HCardUserQueryRequest(null, null);
        hCardUserQueryRequest.setChannel(channel);
        hCardUserQueryRequest.setNeedStopServiceInfo(true);
        hCardUserQueryRequest.setRequestDelayTimeMs(10);
        // The lambda captures the intent values read above and joins them with the response, so
        // showEntranceEvent gets both.
        HuaweiCardUserQueryServiceModel.getInstance().queryUserInfo(getContext(), response -> showEntranceEvent(action, rewardPackageValue, skipType, response), hCardUserQueryRequest);
    }
}
