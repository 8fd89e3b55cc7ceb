/*
 * Drives a membership card detail screen: the constructor finds the detail view, pager, dot
 * indicator and loading view in the activity, registers their listeners and builds a mapping rule
 * whose phone label comes from the help line string. queryPasses asks PassOperateImpl for the
 * account's passes with this object as callback. onSuccess finds the pass the screen was opened
 * for by transaction id, builds card beans from the whole list and fills the pager and detail view
 * on the UI thread, while onError only hides the loading view. Swiping to a page swaps passInfo
 * for that page's pass and re-renders the detail view, and detail item clicks open a web page or
 * place a call. The activity finishes when the list is empty, the opening pass has no transaction
 * id, or no entry matches it.
 */
package com.huawei.wallet.pass.membership.airline.ui.detail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.carddetail.CardDetailView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.logic.impl.PassOperateImpl;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipTranslateUtils;
import com.huawei.wallet.pass.membership.airline.ui.MembershipDataAdapter;
import com.huawei.wallet.pass.membership.airline.ui.webview.MemberShipWebViewActivity;
import com.huawei.wallet.pass.membership.airline.util.AirlinePassInfoUtil;
import com.huawei.wallet.pass.membership.common.server.MembershipReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class CardDetailViewManager implements PassCallBack<PassInfo> {
    public static final String TAG = "CardDetailViewManager";
    /**
     * Position of the matching pass in the queried list; -1 means no match, and onSuccess then
     * finishes the activity.
     */
    public int currentCardIndex = -1;
    /**
     * Null until onSuccess builds it from the query result; onPageSelected reads it by page index.
     */
    public List<CardViewBean> cardViewBeans;
    public Activity activity;
    public CardDetailView cardDetailView;
    public OneByOneViewPager viewPager;
    public HwDotsPageIndicator pointDots;
    public CardViewBean currentCardBean;
    public ClickListenerUtil clickListenerUtil;
    /**
     * Starts as the pass the screen was opened for; onSuccess replaces it with the fresh matching
     * copy and page selection replaces it with the selected page's pass, so clicks, getNotifyDel
     * and refreshCardDetail follow the visible card.
     */
    public PassInfo passInfo;
    public View loadingView;
    /**
     * Built once in the constructor and reused by refreshCardDetail for every card.
     */
    public String mappingRule;

    public CardDetailViewManager(PassInfo passInfo, Activity activity) {
        this.passInfo = passInfo;
        this.activity = activity;
        this.clickListenerUtil = new ClickListenerUtil();
        this.mappingRule = buildMappingRule(AirlinePassInfoUtil.getHelpLineStr(activity, passInfo));
        // initView looks up views by id, so the activity's content view must already be set;
        // otherwise findViewById returns null and initListeners fails on the pager.
        initView();
    }

    public PassInfo getPassInfo() {
        return this.passInfo;
    }

    @Override
    public void onError(int errorCode) {
        LogC.info(TAG, "fail,errorCode is  " + errorCode, false);
        // Only the loading view changes, posted through runOnUiThread; the pager and detail view
        // stay empty.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CardDetailViewManager.this.hideLoading();
            }
        });
    }

    @Override
    public void onSuccess(List<PassInfo> list) {
        LogC.info(TAG, "success", false);
        if (list == null || list.size() <= 0) {
            LogC.info(TAG, "passInfoList = null || size() <= 0", false);
            this.activity.finish();
        } else if (this.passInfo == null || this.passInfo.getTransactionId() == null) {
            LogC.info(TAG, "mPassInfo || getTransactionId() = null", false);
            this.activity.finish();
        } else {
            // Reset so a repeated query never keeps an index from an earlier result.
            this.currentCardIndex = -1;
            int i2 = 0;
            // The loop does not stop at the first match: with passes A, B, B' where B and B' share
            // the opening transaction id, currentCardIndex ends at 2 and passInfo is B'.
            while (i2 < list.size()) {
                PassInfo passInfo = list.get(i2);
                if (passInfo == null || passInfo.getTransactionId() == null) {
                    LogC.info(TAG, "passInfo || getTransactionId()  = null", false);
                } else if (TextUtils.equals(passInfo.getTransactionId(), this.passInfo.getTransactionId())) {
                    this.passInfo = passInfo;
                    this.currentCardIndex = i2;
                }
                i2++;
            }
            if (this.currentCardIndex == -1) {
                LogC.info(TAG, "mCurrentCardIndex == -1", false);
                this.activity.finish();
                return;
            }
            // Beans cover the whole list, not just the match, and handleData uses currentCardIndex
            // as the pager position among them.
            this.cardViewBeans = MembershipDataAdapter.buildCardViewBeans(list, this.activity);
            // The pager and detail view are touched only inside runOnUiThread.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CardDetailViewManager.this.handleData();
                }
            });
        }
    }

    /**
     * Queries with the fixed pass type "1100" and the current account's user id; the result
     * arrives through onSuccess or onError.
     */
    public void queryPasses() {
        LogC.info(TAG, "queryPass begin", false);
        PassInfo passInfo = new PassInfo();
        passInfo.setPassType("1100");
        passInfo.setUserId(AccountManager.getInstance().getAccountInfo2().getUserId());
        PassOperateImpl.getInstance(this.activity).queryPass(passInfo, this);
    }

    private void initView() {
        this.cardDetailView = (CardDetailView) this.activity.findViewById(R.id.detail_card_view);
        this.viewPager = (OneByOneViewPager) this.activity.findViewById(R.id.mViewPager);
        this.pointDots = (HwDotsPageIndicator) this.activity.findViewById(R.id.mPointDots);
        this.loadingView = this.activity.findViewById(R.id.loading);
        initListeners();
    }

    private void initListeners() {
        // The page's bean carries its PassInfo as original data; a null bean leaves passInfo and
        // the shown detail unchanged.
        this.viewPager.setOnPageSelectedListener(new OneByOneViewPager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int i) {
                CardDetailViewManager.this.currentCardBean = CardDetailViewManager.this.cardViewBeans.get(i);
                if (CardDetailViewManager.this.currentCardBean != null) {
                    CardDetailViewManager.this.passInfo = (PassInfo) CardDetailViewManager.this.currentCardBean.getOrgData();
                    CardDetailViewManager.this.refreshCardDetail();
                }
            }
        });
        this.cardDetailView.setOnItemClickListener(new CardDetailView.ItemClickListener() {
            @Override
            public void onItemClick(String str) {
                // Clicks that clickListenerUtil rejects are only logged.
                if (!CardDetailViewManager.this.clickListenerUtil.isAllowedClick()) {
                    LogC.info(TAG, "whetherResponseClick is false", false);
                } else if (str.startsWith("https")) {
                    Intent intent = new Intent(CardDetailViewManager.this.activity, MemberShipWebViewActivity.class);
                    intent.putExtra("title", CardDetailViewManager.this.activity.getResources().getString(R.string.membership_card));
                    intent.putExtra("intent_bundle_url", str);
                    intent.setAction("cardDetail");
                    intent.putExtra("PassInfo", CardDetailViewManager.this.passInfo);
                    SafeStartActivityUtil.startActivityPlain(CardDetailViewManager.this.activity, intent);
                    MembershipReportManager.getInstance(CardDetailViewManager.this.activity).membershipCardReport("membership_eventid_click_h5_detail");
                } else if (str.startsWith("@phone")) {
                    try {
                        AirlinePassInfoUtil.callContactPhone(CardDetailViewManager.this.activity, CardDetailViewManager.this.passInfo);
                    } catch (Exception e2) {
                        LogC.error(TAG, "call phone failed ", false);
                    }
                } else {
                    LogC.warn(TAG, "onItemClickListener other action");
                }
            }
        });
    }

    /**
     * Returns the value of the "notifydel" common field, or an empty string if there is none.
     */
    public String getNotifyDel() {
        // The pass data JSON is parsed on every call; the loop does not break, so the last
        // "notifydel" entry wins, and an entry with that key but a null value yields null.
        if (this.passInfo == null || this.passInfo.getPassDataInfo() == null) {
            LogC.info(TAG, "mPassInfo = null || getPassDataInfo() = null ", false);
            return "";
        }
        PassDataInfo passDataInfo = StringUtil.fromJson(this.passInfo.getPassDataInfo(), PassDataInfo.class);
        if (passDataInfo == null || passDataInfo.getFields() == null) {
            LogC.info(TAG, "passDataInfo = null || getFields() = null ", false);
            return "";
        }
        List<PassDataFieldInfo> commonFields = passDataInfo.getFields().getCommonFields();
        if (commonFields == null || commonFields.size() <= 0) {
            LogC.info(TAG, "commonFields = null || commonFields.szie() <= 0 ", false);
            return "";
        }
        String str = "";
        for (PassDataFieldInfo passDataFieldInfo : commonFields) {
            String key = passDataFieldInfo.getKey();
            String value = passDataFieldInfo.getValue();
            if ("notifydel".equals(key)) {
                str = value;
            }
        }
        return str;
    }

    /**
     * Builds the JSON mapping rule for the detail view; the given label value is inserted as is.
     */
    public final String buildMappingRule(String str) {
        // The cardDetail entry binds label, info and action to appendFields[cardDetail]; the
        // cardPhone entry takes its label from str and its info and action from
        // commonFields[cardPhone] with the "@phone" prefix that onItemClick checks.
        return " {\"mappingRule\": [\n{\n\"key\":\"cardDetail\",\n\"labelId\": \"tv_membership_card_detail\",\n\"labelValue\" : \"@pass/fields.appendFields[cardDetail].label\",\n\"infoId\": \"ll_membership_card_detail\",\n\"infoValue\": \"@pass/fields.appendFields[cardDetail].label\",\n\"action\":\"@pass/fields.appendFields[cardDetail].value\"\n},\n{\n\"key\":\"cardPhone\",\n\"labelId\": \"tv_membership_personal_information\",\n\"labelValue\" : " + str + ",\n\"infoId\": \"ll_membership_help_line\",\n\"infoValue\": \"@phone/fields.commonFields[cardPhone].value\",\n\"action\":\"@phone/fields.commonFields[cardPhone].action\"\n}\n]}";
    }

    /**
     * Must run on the UI thread after onSuccess has set cardViewBeans and currentCardIndex; with a
     * single card the dots are hidden, e.g. one bean gives View.GONE and three give View.VISIBLE.
     */
    private void handleData() {
        LogC.info(TAG, "handleData begin", false);
        this.viewPager.setAdapter(new MemberShipDetailPagerAdapter(this.activity, this.cardViewBeans, this.viewPager));
        this.pointDots.setViewPager(this.viewPager);
        this.viewPager.setCurrentItem(this.currentCardIndex);
        if (this.cardViewBeans.size() == 1) {
            this.pointDots.setVisibility(View.GONE);
        } else {
            this.pointDots.setVisibility(View.VISIBLE);
        }
        refreshCardDetail();
        hideLoading();
    }

    /**
     * Shared by the success and error paths, so the loading view disappears whichever way the
     * query ends.
     */
    private void hideLoading() {
        if (this.loadingView.getVisibility() == View.VISIBLE) {
            this.loadingView.setVisibility(View.GONE);
        }
    }

    private void refreshCardDetail() {
        // Clearing first stops rows from the previous card from stacking under the new one; a pass
        // without data leaves the view empty.
        this.cardDetailView.removeAllViews();
        MembershipDataAdapter.requestImageUrlPrefix(this.activity);
        if (this.passInfo == null || this.passInfo.getPassDataInfo() == null) {
            LogC.info(TAG, "mPassInfo = null || getPassDataInfo() = null", false);
        } else {
            this.cardDetailView.setupFromMapping(this.mappingRule, translatePassDataJson(this.passInfo.getPassDataInfo()), R.layout.layout_detail_membership_content);
        }
    }

    /**
     * Translates the pass data JSON; returns the input unchanged if translation fails.
     */
    public final String translatePassDataJson(String str) {
        // Because the data goes through PassDataInfo and back through Gson, JSON fields that
        // PassDataInfo does not declare are dropped from the result.
        Gson gson = new Gson();
        PassDataInfo passDataInfo = null;
        try {
            passDataInfo = MemberShipTranslateUtils.prepareInfo(gson.fromJson(str, PassDataInfo.class), this.activity);
        } catch (Exception e2) {
            LogC.error(TAG, "translate exception", false);
        }
        if (passDataInfo == null) {
            LogC.error(TAG, "passData is null", false);
            return str;
        }
        return gson.toJson(passDataInfo);
    }
}
