/*
 * Looks up a marketing award for a card issuer and shows it as a clickable image. The constructors
 * record the activity, issuer and card status, then bind the marketing view and hide it until data
 * arrives. requestMarketingAwards maps the issuer id to a service-card name and asks the
 * ServiceCard component for it. The callback parses the first returned JSON string into a
 * WhiteCardMarketingBean and, when an image view is bound, moves to the UI thread to load the
 * picture, reveal the view and attach a click listener. A click opens the redirect URL in the
 * wallet web view.
 */
package com.huawei.wallet.accesscard.logic.resulthandler;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.accesscard.ui.entity.WhiteCardMarketingBean;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.marketing.MarketingView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMarketingViewManager {
    public static final String TAG = "GetMarketingViewManager";

    /**
     * Possible values of viewType, chosen by bindView from the class of the view it receives.
     */
    public static final int VIEW_TYPE_IMAGE = 0;

    public static final int VIEW_TYPE_MARKETING = 1;

    /**
     * Dictionary name handed to the web view whenever a marketing link is opened.
     */
    public static final String DIC_NAME_AWARD_WHITE_URL = "accesscard_awardWhiteUrl";

    // 营销奖励活动的service card的name
    public static final String SERVICE_CARD_YKT = "WhiteCard_Ykt_Marketing_1";

    public static final String SERVICE_CARD_ORGANIZATION = "WhiteCard_Organization_Marketing_1";

    public static final String SERVICE_CARD_HOUSEHOLD = "WhiteCard_Household_Marketing_1";

    public static final String SERVICE_CARD_DEVICE = "WhiteCard_device_Marketing_1";

    public static final String SERVICE_CARD_MJK = "WhiteCard_Mjk_Marketing_1";

    /**
     * bindView sets at most one of marketingView and imageView; both stay null if the view was
     * null or of another class.
     */
    public MarketingView marketingView = null;

    public RoundCornersImageView imageView = null;

    public String issuerId = null;

    public int viewType = VIEW_TYPE_IMAGE;

    /**
     * Passed to the web view's default JavaScript interfaces; stays -1 when the three-argument
     * constructor is used.
     */
    public int cardStatus = -1;

    /**
     * Used for the service-card request, UI-thread posting, image loading and launching the web
     * view; a null activity makes isActivityDestroyed return true, so showView returns early.
     */
    public Activity activity = null;

    /**
     * Binding runs inside the constructor, so the passed view is already hidden when construction
     * returns.
     */
    public GetMarketingViewManager(Activity acitvity, String issuerId, View view) {
        this.activity = acitvity;
        this.issuerId = issuerId;
        bindView(view);
    }

    public GetMarketingViewManager(Activity activity, int cardStatus, String issuerId, View view) {
        this.activity = activity;
        this.issuerId = issuerId;
        this.cardStatus = cardStatus;
        bindView(view);
    }

    /**
     * Sends at most one request, because each check compares against a different constant; for
     * example issuer "t_huawei_mjk_m1" requests SERVICE_CARD_MJK, while a null, empty or unlisted
     * issuer id sends nothing.
     */
    public void requestMarketingAwards() {
        if (!TextUtils.isEmpty(issuerId)) {
            LogC.infoWithFlag(TAG, "issuerId = " + issuerId, false);
            if ("card_allpowerful".equals(issuerId)) {
                requestServiceCard(SERVICE_CARD_YKT);
            }

            if ("key_household".equals(issuerId)) {
                requestServiceCard(SERVICE_CARD_HOUSEHOLD);
            }
            if ("key_device".equals(issuerId)) {
                requestServiceCard(SERVICE_CARD_DEVICE);
            }
            if ("key_organization".equals(issuerId)) {
                requestServiceCard(SERVICE_CARD_ORGANIZATION);
            }
            if ("t_huawei_mjk".equals(issuerId) || "t_huawei_mjk_m1".equals(issuerId)) {
                requestServiceCard(SERVICE_CARD_MJK);
            }
        } else {
            LogC.infoWithFlag(TAG, "issuerId is not set!", false);
        }
    }

    /**
     * A null view, or one of neither class, leaves both view fields null and viewType at its
     * default image value.
     */
    public final void bindView(View view) {
        if (null == view) {
            LogC.infoWithFlag(TAG, " no view for marketing has passed", false);
            return;
        }

        if (view instanceof RoundCornersImageView) {
            viewType = VIEW_TYPE_IMAGE;
            imageView = (RoundCornersImageView) view;
            imageView.setVisibility(View.GONE);
        } else if (view instanceof MarketingView) {
            viewType = VIEW_TYPE_MARKETING;
            marketingView = (MarketingView) view;
            marketingView.setVisibility(View.GONE);
        }
    }

    /**
     * The result arrives later through cardCallBack, so any change to the views is routed through
     * showViewOnUiThread.
     */
    public void requestServiceCard(String serviceName) {
        LogC.infoWithFlag(TAG, "getMarketingAwards: servicecard name = " + serviceName, false);

        IServiceCardCallBack cardCallBack = new IServiceCardCallBack() {
            @Override
            public void onSuccess(Object result) {
                LogC.infoWithFlag(TAG, "getMarketingAwards ： handleMsg callSuccess ", false);

                try {
                    // A result that is not a List throws ClassCastException, which is caught
                    // below; an element that is not a String fails at v.get(0), which is also
                    // inside the try.
                    List<String> v = (List<String>) result;

                    // Only the first returned string is used; a null or empty list leaves the view
                    // hidden.
                    if (v != null && v.size() > 0) {
                        final WhiteCardMarketingBean bean = parseMarketingBean(v.get(0));

                        // Display needs a bound image view, because showView draws into imageView.
                        if (null != imageView) {
                            showViewOnUiThread(bean);
                        }
                    }
                } catch (ClassCastException e) {
                    LogC.errorWithFlagRaw(TAG, " callSuccess didnt return proper data type ", false);
                }
            }

            @Override
            public void onError(String err) {
                LogC.infoWithFlag(TAG, "getMarketingAwards ： handleMsg callError " + err, false);
            }
        };
        // Looks up the ServiceCard component's IServiceCard interface and sends the request with
        // the callback above.
        ComponentRepository.b().lookup("ServiceCard").b((IServiceCard.class)).requestServiceCard(activity, serviceName, null, cardCallBack);
    }

    /**
     * 将返回的json数据转成WhiteCardMarketingBean
     */
    public final WhiteCardMarketingBean parseMarketingBean(String awardInfo) {
        // Starting from an empty bean means malformed JSON or missing keys yield a bean with unset
        // fields instead of a null result; for example
        // {"fields":{"commonFields":[{"key":"picUrl[0]","value":"u"}]}} sets only the picture URL.
        WhiteCardMarketingBean whiteCardMarketingBean = new WhiteCardMarketingBean();
        try {
            JSONObject jsonObject = new JSONObject(awardInfo);
            if (jsonObject.has("fields")) {
                JSONObject fields = jsonObject.getJSONObject("fields");
                if (fields.has("commonFields")) {
                    JSONArray commonFields = fields.getJSONArray("commonFields");
                    if (commonFields != null && commonFields.length() > 0) {
                        // A later entry with the same key overwrites an earlier one, and entries
                        // without a key are skipped. A matched key with no "value" throws
                        // JSONException, which ends the loop but keeps whatever was already set.
                        for (int i = 0; i < commonFields.length(); i++) {
                            JSONObject commonFiled = commonFields.getJSONObject(i);
                            if (commonFiled.has("key")) {
                                String key = commonFiled.getString("key");
                                if ("picUrl[0]".equals(key)) {
                                    whiteCardMarketingBean.setPicUrl(commonFiled.getString("value"));
                                }
                                if ("redirectUrl[0]".equals(key)) {
                                    whiteCardMarketingBean.setRedirectUrl(commonFiled.getString("value"));
                                }
                                if ("redirectName[0]".equals(key)) {
                                    whiteCardMarketingBean.setRedirectName(commonFiled.getString("value"));
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "getMarketingBean : parse json to WhiteCardMarketingBean failed", false);
        }
        return whiteCardMarketingBean;
    }

    public final void showViewOnUiThread(final WhiteCardMarketingBean bean) {
        // runOnUiThread runs showView at once when already on the UI thread, and otherwise posts
        // it.
        activity.runOnUiThread(() -> showView(bean));
    }

    public final void showView(WhiteCardMarketingBean whiteCardMarketingBean) {
        LogC.infoWithFlag(TAG, "showViewOnMainThread ： viewType = " + viewType, false);
        // Skips all view work if the activity is null, finishing or destroyed by the time the
        // result arrives.
        if (isActivityDestroyed(activity)) {
            return;
        }

        // The request targets imageView directly; showViewOnUiThread is only reached after the
        // non-null check in the callback.
        WalletImageRequest request = new WalletImageRequest(false, "GetMarketingViewManager_showViewOnMainThread_NA", activity, imageView);
        WalletImageLoader.loadImage(request.setUrl(whiteCardMarketingBean.getPicUrl()));
        imageView.setVisibility(View.VISIBLE);
        // setOnClickListener replaces any earlier listener, so a click always opens the most
        // recently shown bean.
        imageView.setOnClickListener(new MarkertingViewClickListener(whiteCardMarketingBean));
        LogC.infoWithFlag(TAG, "showViewOnMainThread ： show s over ", false);
    }

    public final boolean isActivityDestroyed(Activity activity) {
        boolean isDestroy = true;
        // A null activity counts as destroyed.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            isDestroy = false;
        }
        if (isDestroy) {
            LogC.infoWithFlag(TAG, "isDestroy true", false);
        }
        return isDestroy;
    }

    /**
     * Keeps the bean that was shown when the listener was attached, so a click opens that award's
     * link.
     */
    public class MarkertingViewClickListener implements View.OnClickListener {
        public WhiteCardMarketingBean bean;

        public MarkertingViewClickListener(WhiteCardMarketingBean bean) {
            this.bean = bean;
        }

        @Override
        @HAInstrumented
        public void onClick(View v) {
            if (null != bean) {
                jumpToMarketActivity(bean);
            }
            // The analytics click hook runs on every click, including when bean is null.
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    /**
     * Builds the web view intent from the bean, with redirectName as the title and redirectUrl as
     * the URL, either of which stays unset if parsing missed it. It also adds default JavaScript
     * interfaces created for cardStatus (-1 when not given) and the award dictionary name.
     */
    public final void jumpToMarketActivity(WhiteCardMarketingBean bean) {
        LogC.infoWithFlag(TAG, "jumpToMarketActivity : card status = " + cardStatus, false);
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setGoBackWalletMainActivity(true);
        webViewIntentData.setCanGoBack(true);
        webViewIntentData.setTitle(bean.getRedirectName());
        webViewIntentData.setUrl(bean.getRedirectUrl());
        webViewIntentData.setJsObjList(WalletWebViewActivityUtil.createDefaultJsInterfaces(cardStatus));
        webViewIntentData.setDicName(DIC_NAME_AWARD_WHITE_URL);
        WalletWebViewActivity.launchWalletWebView(activity, webViewIntentData);
    }
}
