/*
 * Drives the lower detail area of an access-card page. It binds the views once from a root view.
 * On each refresh it reads the card and pass from the detail view, hides the optional rows, builds
 * the rule-driven detail list and decides which info rows to show. For card types 1 and 13 two
 * branches run: a create-time lookup (local preference cache first, then the server) and a
 * share/feedback config load on a pool thread, each reporting to a MultiCondition whose callback
 * runs the final visibility pass on the UI thread. Other card types go straight to that pass, and
 * setDetailView must be called before refresh because loadPassData reads everything from it.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.accesscard.logic.model.QueryAccessStatusInfo;
import com.huawei.wallet.accesscard.server.AccessWebViewActivity;
import com.huawei.wallet.accesscard.ui.AccessCardAllDetailUtil;
import com.huawei.wallet.accesscard.ui.KitParkCardDetailManager;
import com.huawei.wallet.accesscard.ui.entity.BlankCardShareAndFeedbackInfo;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccessDetailUtil;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.accesscard.util.SpManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.carddetail.CardDetailView;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.mappingrule.MappingRule;
import com.huawei.wallet.customview.mappingrule.MappingRuleUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.business.passui.cardholdergroup.MappingRulePreprocessor;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.usercenter.walletcard.accesscard.IDetailView;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.JumpToUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AccessCardInfoViewManager {
    /**
     * Same string as the preference map key that queryCreateTime and onQueryAccessStatus use for
     * cached creation times.
     */
    public static final String CREATE_TIME_KEY = "createTime";

    /**
     * Passed to condition.complete by the share/feedback branch, and also compared against
     * cardType to pick the types that load share and create-time data.
     */
    public static final int STATUS_ONE = 1;

    /**
     * Passed to condition.complete by the create-time branch, and also written as the red-point
     * status when the improve row is clicked.
     */
    public static final int STATUS_TWO = 2;

    public static final String TAG = "AccessCardDesInfoViewManager";

    /**
     * Share and feedback config loaded on a pool thread by loadShareInfo; null means the config
     * was not found and the share area stays hidden.
     */
    public BlankCardShareAndFeedbackInfo shareInfo;

    public Activity activity;

    public TACardInfo taCardInfo;

    public boolean isInitialized;

    public boolean isDetailShown;

    public View shareFeedbackLayout;

    public String shareSmallPicUrl;

    public LinearLayout customerServiceLayout;

    public View customerServiceLine;

    public TextView customerServiceText;

    public LinearLayout improveLayout;

    public View improveLine;

    public String sharePicUrl;

    public String contentDescription;

    public String blankCardFeedbackUrl;

    public String accessCardFeedbackUrl;

    public String shareUrl;

    public String shareUid;

    /**
     * Card creation time shown in the create-time row; reset to empty on every refresh, so a stale
     * value from a previous card is never shown.
     */
    public String createTime;

    /**
     * Pass type used for URL whitelist checks; for car keys it is the source pass type instead of
     * passType.
     */
    public String effectivePassType;

    /**
     * Read from the card bean on refresh; values 1 and 13 take the share/create-time path, all
     * others only run the visibility pass.
     */
    public int cardType;

    public TextView redPointView;

    public RelativeLayout createTimeLayout;

    public TextView createTimeText;

    public HwAdvancedCardView advancedCardView;

    public CardDetailView cardDetailView;

    public IDetailView detailView;

    public LinearLayout blankCardShowOffSharingLayout;

    public View blankCardShowOffSharingLine;

    public LinearLayout blankCardFeedbackLayout;

    public View blankCardFeedbackLine;

    public LinearLayout kitBottomItemsLayout;

    /**
     * Rules built by initTailView; onCardListClick searches them to find a page title for a
     * clicked URL.
     */
    public List<MappingRule> mappingRules = new ArrayList<>();

    public CardBean cardBean;

    public IPassData passData;

    public IPassManagerImpl passManager;

    public String passType;

    public String passId;

    /**
     * Rebuilt by each bindFeedbackAndShare call and stays null for card types that never reach it,
     * so the completion callbacks that use it only run on that path.
     */
    public MultiCondition condition;

    public HwAdvancedCardView cardDetailLayout;

    /**
     * One listener shared by the share, feedback and customer-service rows; onViewClick tells them
     * apart by view id.
     */
    public View.OnClickListener clickListener = view -> onViewClick(view);

    /**
     * All views are found here, so paramView must contain every id that bindViews looks up.
     */
    public AccessCardInfoViewManager(Activity paramActivity, IPassManagerImpl paramIPassManagerImpl, View paramView) {
        this.activity = paramActivity;
        this.passManager = paramIPassManagerImpl;
        bindViews(paramView);
    }

    /**
     * Callback for the server create-time query. Only httpCode 0 with a non-null creation time
     * counts as success. On success the value is stored in the per-user preference map, so later
     * refreshes read it from queryCreateTime's cache.
     */
    public final void onQueryAccessStatus(String userId, int httpCode, QueryAccessStatusInfo revAccessStatusInfo) {
        LogC.i(TAG, "queryAccessStatusCallback code:" + httpCode, false);
        if (httpCode == 0) {
            if (revAccessStatusInfo == null || revAccessStatusInfo.createTime == null) {
                LogC.w(TAG, "queryAccessStatusCallback json invalid", false);
            } else {
                LogC.d(TAG, "queryAccessStatusCallback: " + revAccessStatusInfo.createTime + ",reserved==" + revAccessStatusInfo.countryCode);
                createTime = revAccessStatusInfo.createTime;
                Map<String, String> queryMap = SpManager.getInstance(activity).getStringMap("createTime");
                queryMap.put(userId, revAccessStatusInfo.createTime);
                SpManager.getInstance(activity).saveStringMap("createTime", queryMap);
            }
        }
        // Runs on every outcome, including errors and bad data, so the create-time branch always
        // reports to the condition and the final visibility pass is not held back by a failed
        // query.
        condition.complete(STATUS_TWO);
    }

    /**
     * Looks up the creation time cached under the card key. A non-empty cached value ends the
     * branch at once; otherwise the server is queried with the card ref id and AID, and the result
     * is stored under the same card key.
     */
    public final void queryCreateTime() {
        LogC.i(TAG, "queryCardCreateTime enter", false);
        String userId = taCardInfo.getCardKey();
        Map<String, String> queryMap = SpManager.getInstance(activity).getStringMap("createTime");
        createTime = queryMap.get(userId);
        LogC.i(TAG, "queryCardCreateTime queryMap size:" + queryMap.size() + ", createTime:" + createTime, false);
        if (!TextUtils.isEmpty(createTime)) {
            condition.complete(STATUS_TWO);
            return;
        }
        LogC.info(TAG, "query createTime from service");
        // The callback captures the same userId used for the cache read, so the stored value is
        // found again on the next refresh.
        AccessCardOperateLogic
                .getInstance(activity).queryAccessStatus(taCardInfo.getCardRefId(), taCardInfo.getAid(),
                        (paramInt, paramRevAccessStatusInfo) -> onQueryAccessStatus(userId, paramInt,
                                paramRevAccessStatusInfo));
    }

    /**
     * The order matters: pass data must be loaded before the views that read cardType, passType
     * and taCardInfo are reset and rebuilt.
     */
    public void refresh() {
        loadPassData();
        hideDefaultViews();
        initTailView();
        showCardInfoView();
    }

    /**
     * Copies card, TA info and pass data from detailView into fields so that later steps and click
     * handlers use one consistent snapshot. It also sets the red point on the improve row.
     */
    public final void loadPassData() {
        this.createTime = "";
        this.cardBean = detailView.getCardBean();
        this.cardType = this.cardBean.getCardType();
        this.taCardInfo = this.detailView.getTaCardInfo();
        this.passData = this.detailView.getPassData();
        IPassData iPassData = this.passData;
        if (iPassData != null) {
            this.passId = iPassData.getPassId();
            this.passType = this.passData.getPassType();
            // Example: a car key whose source pass type is an access pass uses that source type
            // for whitelist checks, while passType stays the car-key type.
            this.effectivePassType = CarKeyUtil.isCarKey(this.passType) ? this.passData.getSrcPassType() : this.passType;
        } else {
            this.passId = "";
            this.passType = "";
        }
        // Uid sent with share and feedback requests; it comes from the first card part of the TA
        // info.
        this.shareUid = AccessDetailUtil.getFirstCardPart(this.taCardInfo);
        boolean bool = IntelligentSwitchCardUtil.shouldShowRedPoint(this.activity.getApplicationContext(), this.taCardInfo, false);
        if (bool) {
            this.redPointView.setVisibility(View.VISIBLE);
            return;
        }
        this.redPointView.setVisibility(View.GONE);
    }

    /**
     * Card types 1 and 13 keep their share, create-time and detail layouts because the
     * asynchronous branches decide their visibility later. Every type hides the rule-driven detail
     * view and the kit bottom items; initTailView shows them again only when it has content.
     */
    public void hideDefaultViews() {
        if ((this.cardType != STATUS_ONE) && (this.cardType != 13)) {
            this.shareFeedbackLayout.setVisibility(View.GONE);
            this.createTimeLayout.setVisibility(View.GONE);
            this.cardDetailLayout.setVisibility(View.GONE);
        }
        this.cardDetailView.setVisibility(View.GONE);
        // When the kit items sit inside a card view, that parent is hidden too, so an empty card
        // frame is not left on screen.
        if ((this.kitBottomItemsLayout.getParent() instanceof HwAdvancedCardView)) {
            ((HwAdvancedCardView) this.kitBottomItemsLayout.getParent()).setVisibility(View.GONE);
        }
        this.kitBottomItemsLayout.setVisibility(View.GONE);
    }

    /**
     * Runs on the UI thread after loadShareInfo. Only blank Mifare cards, blank-card pass types
     * and white-card types show the share area, and then only when shareInfo was loaded. It copies
     * the share and feedback URLs into fields for the click handlers and finishes by reporting the
     * share branch to the condition.
     */
    public void updateBlankCardView() {
        String str;
        boolean bool = AccessCardAllDetailUtil.isMifareBlankCard(this.taCardInfo);
        TACardInfo tACardInfo = this.taCardInfo;
        if (tACardInfo == null) {
            str = "";
        } else {
            str = tACardInfo.getPassType();
        }
        LogC.i("AccessCardDesInfoViewManager", "setBlankCardViewShow miFareBlankCard:" + bool + ", passType:" + str, false);
        if ((bool) || (AccessCardUtils.isBlankCardPassType(str)) || (AccessCardUtil.isWhiteCardType(str))) {
            if (this.shareInfo == null) {
                shareFeedbackLayout.setVisibility(View.GONE);
            } else {
                shareFeedbackLayout.setVisibility(View.VISIBLE);
                sharePicUrl = shareInfo.getSharePicUrl();
                contentDescription = shareInfo.getContentDescription();
                blankCardFeedbackUrl = shareInfo.getBlankCardFeedbackUrl();
                accessCardFeedbackUrl = shareInfo.getAccessCardFeedBackUrl();
                shareSmallPicUrl = shareInfo.getShareSmallPicUrl();
                shareUrl = shareInfo.getShareUrl();
                // The show-off sharing row is always hidden here and its listener removed, so
                // goBlankCardShare cannot be reached from this row after an update.
                blankCardShowOffSharingLayout.setVisibility(View.GONE);
                blankCardShowOffSharingLine.setVisibility(View.GONE);
                blankCardShowOffSharingLayout.setOnClickListener(null);
                if (!TextUtils.isEmpty(sharePicUrl)) {
                    if (AccountComonUtil.canShare()) {
                        // The separate advanced card view is shown only when a share picture
                        // exists, sharing is allowed, the view was set through setAdvancedCardView
                        // and the card status is 2. No path here hides it again.
                        if (this.advancedCardView != null) {
                            BaseCardInfo baseCardInfo = this.taCardInfo;
                            if ((baseCardInfo != null) &&
                                    (baseCardInfo.getCardStatus() == 2)) {
                                this.advancedCardView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                // Empty or missing customer-service text hides both the row and its divider and
                // clears the label.
                boolean vis = !TextUtils.isEmpty(shareInfo.getCustomerService());
                customerServiceLayout.setVisibility(vis ? View.VISIBLE : View.GONE);
                customerServiceLine.setVisibility(vis ? View.VISIBLE : View.GONE);
                customerServiceText.setText(vis ? shareInfo.getCustomerService() : "");
                // Feedback needs both URLs, because goFeedBack picks one by card kind. If either
                // is blank, or feedback is turned off, the row is hidden and its listener removed.
                if ((StringUtil.isEmpty(blankCardFeedbackUrl, true)) || (StringUtil.isEmpty(accessCardFeedbackUrl, true)) ||
                        (AccountComonUtil.isFeedbackDisabled())) {
                    blankCardFeedbackLayout.setVisibility(View.GONE);
                    blankCardFeedbackLine.setVisibility(View.GONE);
                    blankCardFeedbackLayout.setOnClickListener(null);
                } else {
                    blankCardFeedbackLayout.setVisibility(View.VISIBLE);
                    blankCardFeedbackLine.setVisibility(View.VISIBLE);
                    blankCardFeedbackLayout.setOnClickListener(clickListener);
                }
                // White-card types never show the improve row, even on devices that support card
                // switching.
                boolean bool1 = IntelligentSwitchCardUtil.isSwitchCardSupported(BaseCommonContext.getContext()) && !AccessCardUtil.isWhiteCardType(str);
                this.improveLayout.setVisibility(bool1 ? View.VISIBLE : View.GONE);
                this.improveLine.setVisibility(bool1 ? View.VISIBLE : View.GONE);
            }
        } else {
            shareFeedbackLayout.setVisibility(View.GONE);
        }
        // Reached on every path, including non-blank cards and a missing config, so the share
        // branch always reports to the condition.
        condition.complete(STATUS_ONE);
    }

    public void setAdvancedCardView(HwAdvancedCardView hwadvancedCardView) {
        this.advancedCardView = hwadvancedCardView;
    }

    /**
     * Types 1 and 13 defer the visibility pass to the condition callback. For other types it runs
     * at once with the reset, empty creation time.
     */
    public void showCardInfoView() {
        LogC.i("AccessCardDesInfoViewManager", "showAccessCardInfoView enter", false);
        if ((this.cardType == STATUS_ONE) || (this.cardType == 13)) {
            bindFeedbackAndShare();
            return;
        }
        updateCardInfoVisibility();
    }

    /**
     * Decides whether the outer detail card is shown. A creation time (except for car keys) shows
     * it together with the time row. Otherwise it is shown when the share area has a visible
     * sharing or feedback row, or when the rule-driven detail view is visible. Example: empty
     * createTime, share area visible and feedback visible gives a hidden time row and a visible
     * card.
     */
    public void updateCardInfoVisibility() {
        boolean bool1 = !TextUtils.isEmpty(createTime);
        if ((bool1) && (!CarKeyUtil.isCarKey(passType))) {
            createTimeLayout.setVisibility(View.VISIBLE);
            createTimeText.setText(this.createTime);
            cardDetailLayout.setVisibility(View.VISIBLE);
            return;
        }
        createTimeLayout.setVisibility(View.GONE);
        if ((isViewVisible(shareFeedbackLayout)) &&
                ((isViewVisible(blankCardShowOffSharingLayout)) ||
                (isViewVisible(blankCardFeedbackLayout)))) {
            cardDetailLayout.setVisibility(View.VISIBLE);
            return;
        }
        if ((cardDetailView != null) && (cardDetailView.getVisibility() == View.VISIBLE)) {
            cardDetailLayout.setVisibility(View.VISIBLE);
            return;
        }
        cardDetailLayout.setVisibility(View.GONE);
    }

    /**
     * With no TA info there is nothing to query, so only the visibility pass runs and no condition
     * is created.
     */
    public void bindFeedbackAndShare() {
        if (this.taCardInfo == null) {
            LogC.w(TAG, "bindFeedBackAndShareView taCardInfo is null", false);
            updateCardInfoVisibility();
            return;
        }
        // Built with 3 and the refresh callback before either branch starts. This ordering ensures
        // that a create-time value already in the cache, which completes at once, is recorded.
        this.condition = new MultiCondition(3, () -> postCardInfoRefresh());
        int access_status = AccessDetailUtil.getCardStatus(this.taCardInfo);
        // The creation time is looked up for card status 2 or for pass types that support it.
        // Otherwise the branch reports done at once with the same value it would send after a
        // query.
        if ((access_status == 2) || (AccessCardUtil.supportsCreateTime(this.taCardInfo.getPassType()))) {
            queryCreateTime();
        } else {
            condition.complete(STATUS_TWO);
        }
        LogC.i("AccessCardDesInfoViewManager", "bindFeedBackAndShareView enter", false);
        // Loads the share/feedback config entry; its callback moves the heavy share-info query
        // onto a pool thread.
        AccessCardUtils.queryAccessCommonItem(this.activity, "blankcard_share_feedback_config", this::loadBlankCardInfoAsync);
    }

    public void setDetailView(IDetailView iDetailView) {
        this.detailView = iDetailView;
    }

    /**
     * Handles a clicked detail link. A missing network stops it with a toast. https URLs open the
     * in-app web page after a whitelist check, with the title taken from the first mapping rule
     * whose action equals the URL. thirdApp: URLs open or download the app. Any other scheme is
     * only logged, and url must be non-null because startsWith is called on it.
     */
    public final void onCardListClick(String url) {
        LogC.i("AccessCardDesInfoViewManager", "cardListClick Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT, false);
        if (!Util.isNetworkAvailable(this.activity)) {
            LogC.i("AccessCardDesInfoViewManager", "no network ", false);
            Toast.makeText(this.activity, com.huawei.pay.R.string.no_network, Toast.LENGTH_LONG).show();
            return;
        }
        if (url.startsWith("https://")) {
            LogC.i("AccessCardDesInfoViewManager", "start checkUrlThenJumpToWebActivity", false);
            String title = "";
            Iterator<MappingRule> iterator = this.mappingRules.iterator();
            while (iterator.hasNext()) {
                MappingRule mappingRule = iterator.next();
                if (url.equals(mappingRule.getAction())) {
                    title = mappingRule.getLabelValue();
                    break;
                }
            }
            // The third-party tip toast is shown before the jump, so the user sees it for every
            // https link, even one the whitelist check later rejects.
            ToastManager.show(this.activity, R.string.hw_life_third_party_tips);
            AccesscardManager.checkUrlThenJumpToWebActivity(this.activity, title, url, false, "acUrlWhiteList",
                    this.effectivePassType, null);
            return;
        }
        if (url.startsWith("thirdApp:")) {
            LogC.i("AccessCardDesInfoViewManager", "start downOrJumpToThirdApp", false);
            AccesscardManager.downOrJumpToThirdApp(url, this.activity);
        } else {
            LogC.i("AccessCardDesInfoViewManager", "cardListClick url is invalid", false);
        }
    }

    /**
     * Blank-card pass types share the common partners URL from the dictionary. Every other type
     * uses the shareUrl from the loaded share info.
     */
    public void goBlankCardShare() {
        LogC.i("AccessCardDesInfoViewManager", "goBlankCardShare enter", false);
        if (this.taCardInfo == null) {
            LogC.e("AccessCardDesInfoViewManager", "goBlankCardShare taCardInfo is null", false);
            return;
        }
        String url = GetDicUtil.getValue("accesscard_common", "accesscard_share_thirdpartners_config");
        if (!AccessCardUtils.isBlankCardPassType(this.taCardInfo.getPassType())) {
            url = this.shareUrl;
        }
        Intent localIntent = new Intent();
        localIntent.setClassName(AccessCardUtils.getPackageName(), "com.huawei.wallet.accesscard.ui.blankcard.BlankCardShareActivity");
        localIntent.putExtra("share_picUrl", this.sharePicUrl);
        localIntent.putExtra("content_description", this.contentDescription);
        localIntent.putExtra("share_ima_url", this.shareSmallPicUrl);
        localIntent.putExtra("share_new_picUrl", url);
        localIntent.putExtra("share_uid", this.shareUid);
        localIntent.putExtra("share_userid", this.taCardInfo.getUserId());
        localIntent.putExtra("share_aid", this.taCardInfo.getAid());
        // Limits the explicit intent to this app's own package.
        localIntent.setPackage(this.activity.getPackageName());
        SafeStartActivityUtil.startActivity(this.activity, localIntent);
    }

    /**
     * Sets the card kind, uid, user id and AID on AccessWebViewActivity through static setters
     * before the jump, so the feedback page reads them from there. A blank Mifare card uses the
     * blank-card feedback URL and type; every other card uses the access-card ones.
     */
    public final void goFeedBack() {
        LogC.i("AccessCardDesInfoViewManager", "goFeedBack enter", false);
        if (this.taCardInfo == null) {
            LogC.e("AccessCardDesInfoViewManager", "goFeedBack taCardInfo is null", false);
            return;
        }
        boolean miFareBlankCard = AccessCardAllDetailUtil.isMifareBlankCard(this.taCardInfo);
        LogC.i("AccessCardDesInfoViewManager", "goFeedBack isMiFareBlankCard:" + miFareBlankCard, false);
        new AccessWebViewActivity().setFromFeedback(true);
        AccessWebViewActivity.setAccessCardType(miFareBlankCard ? "card_type_blank" : "card_type_access");
        AccessWebViewActivity.setUid(this.shareUid);
        AccessWebViewActivity.setUserId(this.taCardInfo.getUserId());
        AccessWebViewActivity.setAid(this.taCardInfo.getAid());
        AccesscardManager.checkUrlThenJumpToWebActivity(this.activity,
                this.activity.getResources().getString(R.string.blankcard_detail_nfc_feed_back_global),
                miFareBlankCard ? this.blankCardFeedbackUrl : this.accessCardFeedbackUrl, true,
                "acUrlWhiteList", "t_huawei_mjk_m1", null);
    }

    /**
     * Walks ten fixed link slots, pairing each label id with its row id by index. A row is shown
     * when its label has text that is not the unresolved placeholder for that index. Any shown row
     * also makes the whole detail view visible; otherwise it stays hidden as initTailView left it.
     */
    public final void initDetailLinks() {
        int i = 0;

        int[] arrayOfInt1 = {R.id.detail_link_0, R.id.detail_link_1, R.id.detail_link_2, R.id.detail_link_3, R.id
                .detail_link_4, R.id.detail_link_5, R.id.detail_link_6, R.id.detail_link_7, R.id.detail_link_8, R.id
                .detail_link_9};
        int[] arrayOfInt2 = {R.id.layout_detail_link_0, R.id.layout_detail_link_1, R.id.layout_detail_link_2, R.id
                .layout_detail_link_3, R.id.layout_detail_link_4, R.id.layout_detail_link_5, R.id
                .layout_detail_link_6, R.id.layout_detail_link_7, R.id.layout_detail_link_8, R.id
                .layout_detail_link_9};
        while (i < 10) {
            TextView detailLabelTextView = activity.findViewById(arrayOfInt1[i]);
            RelativeLayout detailLayout = activity.findViewById(arrayOfInt2[i]);
            // An unresolved binding leaves this literal as the label. Example: slot 3 compares
            // against the placeholder with diversionText[3], and a match means no data, so the row
            // stays as laid out.
            String str1 = "@pass/fields.appendFields[diversionText[" + i + "]].label";
            if (detailLabelTextView != null) {
                if ((!("".equals(detailLabelTextView.getText())))
                        && (!TextUtils.equals(str1, detailLabelTextView.getText()))) {
                    detailLayout.setVisibility(View.VISIBLE);
                    cardDetailView.setVisibility(View.VISIBLE);
                }
            }

            // In elder mode the label height is set to wrap content so larger text is not clipped.
            if (ElderModeUtil.isElderMode()) {
                RelativeLayout.LayoutParams labelLayoutParams =
                        (RelativeLayout.LayoutParams) detailLabelTextView.getLayoutParams();
                labelLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                detailLabelTextView.setLayoutParams(labelLayoutParams);
            }
            i = i + 1;
        }


    }

    /**
     * Rebuilds the rule-driven detail list for the current pass. The detail view is hidden first,
     * so only initDetailLinks can show it again. The rule JSON is read from assets, its icons are
     * resolved for this pass, and it is converted into mappingRules for click titles and bound to
     * the view with the pass data.
     */
    public void initTailView() {
        LogC.info("AccessCardDesInfoViewManager", "initTailViewNew enter");
        this.cardDetailView.setVisibility(View.GONE);
        int layoutId = R.layout.tail_base_detail;
        String content = MappingRulePreprocessor.readMappingRuleFromAssets(this.activity, "qingke_rule_pass_detail");
        content = MappingRulePreprocessor.resolvePassIcons(this.passManager, this.activity, content, this.passType, this.passId);
        this.mappingRules = MappingRuleUtils.convertRules(this.activity, content,
                this.passData == null ? null : this.passData.getPassData());
        // Item clicks send the item's action string to onCardListClick.
        this.cardDetailView.setOnItemClickListener(paramAnonymousString -> onDetailItemClick(paramAnonymousString));
        this.cardDetailView.setData(content,
                this.passData == null ? null : this.passData.getPassData(), layoutId);
        initDetailLinks();
        // The kit park bottom items are filled after the detail list, into the layout that
        // hideDefaultViews hid.
        KitParkCardDetailManager.initKitParkDetailItem(this.activity, this.cardBean, this.kitBottomItemsLayout);
    }

    /**
     * Finds and wires all views once. The improve row starts hidden on devices without card-switch
     * support. In elder mode the create-time value moves below its title and the elder
     * customer-service views replace the regular ones.
     */
    public final void bindViews(View rootView) {
        this.cardDetailLayout = rootView.findViewById(R.id.card_view_detail_layout);
        this.cardDetailView = rootView.findViewById(R.id.card_detail_view);
        this.shareFeedbackLayout = rootView.findViewById(R.id.ll_share_feedback);
        this.blankCardShowOffSharingLayout = rootView.findViewById(R.id.ll_blank_card_show_off_sharing);
        this.blankCardShowOffSharingLine = rootView.findViewById(R.id.blank_card_show_off_sharing_line);
        this.blankCardFeedbackLayout = rootView.findViewById(R.id.ll_blank_card_feedback);
        this.blankCardFeedbackLine = rootView.findViewById(R.id.blank_card_feedback_line);
        this.customerServiceLayout = rootView.findViewById(R.id.customer_service_layout);
        this.customerServiceLine = rootView.findViewById(R.id.customer_service_line);
        this.customerServiceText = rootView.findViewById(R.id.customer_service_tv);
        this.improveLayout = rootView.findViewById(R.id.ll_improve);
        this.improveLine = rootView.findViewById(R.id.improve_line);
        this.redPointView = rootView.findViewById(R.id.tv_red_point);
        this.createTimeLayout = rootView.findViewById(R.id.rl_access_card_create_time);
        this.createTimeText = rootView.findViewById(R.id.tv_card_create_time);
        this.blankCardShowOffSharingLayout.setOnClickListener(this.clickListener);
        this.blankCardFeedbackLayout.setOnClickListener(this.clickListener);
        if (!(IntelligentSwitchCardUtil.isSwitchCardSupported(this.activity.getApplicationContext()))) {
            this.improveLayout.setVisibility(View.GONE);
            this.improveLine.setVisibility(View.GONE);
        }
        this.improveLayout.setOnClickListener(view -> onImproveClick(view));
        this.kitBottomItemsLayout = rootView.findViewById(R.id.ll_kit_bottom_item_contains);
        if (ElderModeUtil.isElderMode()) {
            TextView timeTitleTextView = rootView.findViewById(R.id.accesscard_detail_entity_time_tv);
            // The title is made full width and its start, left, vertical-center and before-other
            // rules are removed so it stands on its own line.
            RelativeLayout.LayoutParams timeTitleLayoutParams = (RelativeLayout.LayoutParams) timeTitleTextView.getLayoutParams();
            timeTitleLayoutParams.width = (ViewGroup.LayoutParams.MATCH_PARENT);
            timeTitleLayoutParams.removeRule(20);
            timeTitleLayoutParams.removeRule(9);
            timeTitleLayoutParams.removeRule(15);
            timeTitleLayoutParams.removeRule(16);
            timeTitleLayoutParams.removeRule(0);
            timeTitleTextView.setLayoutParams(timeTitleLayoutParams);
            RelativeLayout.LayoutParams createTimeTextLayoutParams =
                    (RelativeLayout.LayoutParams) this.createTimeText.getLayoutParams();
            createTimeTextLayoutParams.removeRule(21);
            createTimeTextLayoutParams.removeRule(11);
            createTimeTextLayoutParams.removeRule(15);
            // 3 is RelativeLayout.BELOW, so the creation-time value sits under its title instead
            // of at the end of the same line.
            createTimeTextLayoutParams.addRule(3, timeTitleTextView.getId());
            this.createTimeText.setLayoutParams(createTimeTextLayoutParams);
            this.customerServiceLayout = rootView.findViewById(R.id.customer_service_title_layout_elder);
            this.customerServiceText = rootView.findViewById(R.id.customer_service_tv_elder);
        }
        // Attached after the elder-mode swap, so the listener goes on whichever customer-service
        // layout is active; onViewClick accepts both ids.
        this.customerServiceLayout.setOnClickListener(this.clickListener);
    }

    /**
     * A null view counts as not visible, so missing optional views never make the detail card
     * appear.
     */
    public final boolean isViewVisible(View paramView) {
        return (paramView != null) && (paramView.getVisibility() == View.VISIBLE);
    }

    public final void refreshCardInfoView() {
        updateCardInfoVisibility();
    }

    /**
     * Completion callback of the condition. It may be invoked from a worker thread, so the
     * visibility pass is posted to the UI thread; nothing runs once activity is null.
     */
    public final void postCardInfoRefresh() {
        if (this.activity == null) {
            return;
        }
        this.activity.runOnUiThread(() -> refreshCardInfoView());
    }

    public final void postBlankCardViewUpdate() {
        updateBlankCardView();
    }

    /**
     * Runs on a pool thread. Blank card types use the default share info; other types read the
     * card detail info of their source pass type. The view update is posted back to the UI thread.
     */
    public final void loadShareInfo() {
        if (AccessCardUtils.isBlankCardPassType(this.passType)) {
            this.shareInfo = AccessCardUtils.queryBlankCardShareFeedback();
        } else {
            this.shareInfo = AccessCardUtils.queryCardDetailInfo(
                    OverseaWhiteCardUtils.getIssuerId(this.activity,
                            CarKeyUtil.isCarKey(this.passType) ? this.passData.getSrcPassType() : this.passType, this.passId));
        }
        // The view update also completes the share branch of the condition, so the final
        // visibility pass follows it.
        this.activity.runOnUiThread(() -> postBlankCardViewUpdate());
    }

    /**
     * The config string argument is not read; the call only starts loadShareInfo on the pool, so
     * no network or storage work runs on the UI thread.
     */
    public final void loadBlankCardInfoAsync(String paramString) {
        ThreadPoolFactory.execute(10010, "AccessCardDesInfoViewManager", "setBlankCardViewShow", () -> loadShareInfo());
    }

    public final void onDetailItemClick(String paramString) {
        onCardListClick(paramString);
    }

    @HAInstrumented
    public final void onImproveClick(View paramView) {
        this.redPointView.setVisibility(View.GONE);
        if (this.taCardInfo != null) {
            AccessCardUtils.updateRedPointStatus(this.activity, this.taCardInfo.getAid(), STATUS_TWO);
        }
        ViewClickInstrumentation.clickOnView(paramView);
    }

    @HAInstrumented
    public final void onViewClick(View paramView) {
        if (WalletDoubleClickUtil.isDoubleClick("AccessCardDesInfoViewManager")) {
            LogC.info("AccessCardDesInfoViewManager", "toWriteCardListener isDoubleClick.");
            ViewClickInstrumentation.clickOnView(paramView);
            return;
        }
        int i = paramView.getId();
        if (i == R.id.ll_blank_card_show_off_sharing) {
            goBlankCardShare();
            ViewClickInstrumentation.clickOnView(paramView);
            return;
        }
        if (i == R.id.ll_blank_card_feedback) {
            goFeedBack();
        }
        if ((i == R.id.customer_service_layout) || (i == R.id.customer_service_title_layout_elder)) {
            if (this.shareInfo != null) {
                // Customer-service text from the share info is used as the jump target, so nothing
                // happens until loadShareInfo has finished.
                JumpToUtil.jump(this.activity, this.shareInfo.getCustomerService());
            }
        }
        ViewClickInstrumentation.clickOnView(paramView);
    }
}
