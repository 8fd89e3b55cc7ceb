/*
 * Shows the outcome of a batch bank-card binding flow. onCreate reads the bind results, the
 * "other" cards to delete and some flags from the launching intent. It then picks one of three
 * pages. The first is a result page that splits the results into success and failure groups, lists
 * them beside the other cards, deletes those other cards and refreshes the card list. The second
 * is an empty page shown when account auth is set. The third explains the sync and offers a
 * learn-more link. On the result page, a failed card's link swaps the list for a reusable
 * failure-detail panel, and back closes that panel before leaving.
 */
package com.huawei.wallet.bankcard.batchbindcard.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.batchbindcard.BatchCardManager;
import com.huawei.wallet.bankcard.batchbindcard.util.BatchCardUtil;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;
import com.huawei.wallet.bankcard.token2onecard.http.model.CardApplyInfo;
import com.huawei.wallet.bankcard.uprealname.ui.activity.UPRealNameEditActivity;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.financialcommon.api.constant.BankCardCloudRes;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.combination.PetalBankCardView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.BankSupportIconViewFlowLayout;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * deal with union card push result
 */
public class BatchBindUnionCardResultActivity extends BasePayActivity
{
    /**
     * Also used as the event name in reportBatchAddEvent and as the prefix of the image-loader
     * request tags.
     */
    public static final String LOG_TAG = "BatchBindUnionCardResultActivity";


    /**
     * Intent extra names read in parseIntentData; the launching screen must put the values under
     * exactly these keys.
     */
    public static final String LEARN_MORE_URL_KEY = "learnMoreUrl";
    public static final String IS_LIMIT_KEY = "isLimit";
    public static final String IS_YSF_AUTH_KEY = "isYsfAuth";

    /**
     * Holds the result groups; it is toggled against failDetailLayout so that only one of the two
     * is visible at a time.
     */
    public RelativeLayout batchResultRootLayout;
    public RelativeLayout unionSyncLayout;
    public RelativeLayout authEmptyLayout;
    public LinearLayout topLayout;
    public LinearLayout failTopLayout;
    public HwTextView failListTitle;
    public HwTextView topMainTitle;
    public HwButton completeButton;
    /**
     * Replaced wholesale in parseIntentData by whatever list the intent carried, so this initial
     * empty list is only kept until onCreate parses.
     */
    public List<BindCardResult> resultCards = new ArrayList<>();
    public HwAdvancedCardView successCardsView;
    public HwAdvancedCardView failCardsView;
    public HwAdvancedCardView deleteCardsView;
    public LinearLayout successContent;
    public LinearLayout failContent;
    public LinearLayout deleteContent;
    public RelativeLayout failDetailLayout;
    public HwTextView failedTitle;
    public HwTextView failedReasons;
    public HwTextView failedReasonsAnalysis;
    public HwTextView failedOperation;
    public HwButton failedLaterAddButton;
    /**
     * successCards and failCards are filled only by classifyCardGroups, from the results of group
     * types 5 and 6; they are final and are cleared before each refill.
     */
    public final List<BindCardResult> successCards = new ArrayList<>();
    public final List<BindCardResult> failCards = new ArrayList<>();
    /**
     * Other cards taken straight from the intent; parseIntentData tags each with group type 7 so
     * createCardItemView renders them through its CardApplyInfo branch.
     */
    public List<CardApplyInfo> deleteCards = new ArrayList<>();
    public HwTextView topSubtitle;
    public String learnMoreUrl = "";
    public boolean isLimit;
    public boolean isYsfAuth;
    /**
     * Read from CardBiInfo; the value 76 switches titles and status-icon rules, and the value is
     * reported as the channel in setReportData.
     */
    public int entranceType;
    /**
     * Created only in the result-page branch of initView; dispatchBatchBind depends on it being
     * set.
     */
    public BatchCardManager batchCardManager;
    /**
     * Set by computeSuggestWidth at the start of refreshAllGroups, before any row is built, and
     * then applied to every row by applyItemLayoutParams.
     */
    public int suggestWidth;

    /**
     * Closes the real-name edit, select and process screens of the flow so that leaving this page
     * does not land back inside it; called from both the complete path and the back path.
     */
    private void finishAllRelatedActivities()
    {
        WalletActivityManager.finishActivity(UPRealNameEditActivity.class.getName());
        WalletActivityManager.finishActivity(BatchBindUnionCardSelectActivity.class.getName());
        WalletActivityManager.finishActivity(BatchBindUnionCardProcessActivity.class.getName());
    }

    /**
     * Both static click handlers act through finishWithResult first and only then record the click
     * for analytics.
     */
    @HAInstrumented
    public static void onEmptyCompleteClick(BatchBindUnionCardResultActivity activity, View view) {
        activity.finishWithResult(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public static void onCompleteClick(BatchBindUnionCardResultActivity activity, View view) {
        activity.finishWithResult(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogC.debug(LOG_TAG, "onCreate", false);
        super.onCreate(bundle);
        // Parsing must come before initView, because initView chooses its page from resultCards,
        // deleteCards and isYsfAuth.
        parseIntentData(new SafeIntent(getIntent()));
        initView();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // The toolbar arrow shares back handling, so it also closes an open failure-detail panel
        // before leaving.
        onBackPressed();
    }

    /**
     * Inflates the single layout and shows one of three sections. The result section is used when
     * either list has cards, the empty-auth section when isYsfAuth is set, and the
     * sync-explanation section otherwise.
     */
    private void initView() {
        View root = LayoutInflater.from(this).inflate(R.layout.activity_batch_bind_union_cards_result, null);
        setContentView(root);
        this.batchResultRootLayout = (RelativeLayout) findViewById(R.id.rl_batch_bind_result_root_layout);
        this.unionSyncLayout = (RelativeLayout) findViewById(R.id.rl_union_pay_synchronized_layout_root);
        this.authEmptyLayout = (RelativeLayout) findViewById(R.id.rl_auth_empty_layout_root);
        this.failDetailLayout = (RelativeLayout) findViewById(R.id.rl_fail_detail_layout_root);
        this.topLayout = (LinearLayout) findViewById(R.id.ll_top_layout);
        this.failTopLayout = (LinearLayout) findViewById(R.id.ll_fail_layout_top_view);
        this.failListTitle = (HwTextView) findViewById(R.id.tv_fail_list_title);
        this.topMainTitle = (HwTextView) findViewById(R.id.tv_top_main_title);
        this.topSubtitle = (HwTextView) findViewById(R.id.tv_top_subtitle);
        // Visibility value for the learn-more button; it keeps its starting value unless
        // learnMoreUrl is non-empty, and then becomes 0. Only the last branch uses it.
        int i = 8;
        // Either list is enough: with no results but two other cards, this branch still runs and
        // shows only the others group.
        if (!ListUtils.isEmpty(this.resultCards) || !ListUtils.isEmpty(this.deleteCards)) {
            hideHead();
            this.successCardsView = (HwAdvancedCardView) findViewById(R.id.cv_success_cards);
            this.failCardsView = (HwAdvancedCardView) findViewById(R.id.cv_fail_cards);
            this.deleteCardsView = (HwAdvancedCardView) findViewById(R.id.cv_delete_cards);
            this.successContent = (LinearLayout) findViewById(R.id.ll_success_content);
            this.failContent = (LinearLayout) findViewById(R.id.ll_fail_content);
            this.deleteContent = (LinearLayout) findViewById(R.id.ll_delete_content);
            this.completeButton = (HwButton) findViewById(R.id.btn_complete);
            this.completeButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    onCompleteClick(BatchBindUnionCardResultActivity.this, view);
                }
            });
            // The order matters: all views are looked up first, the titles and groups are drawn
            // from the classified lists, and only then is the deletion of the other cards started.
            this.batchCardManager = new BatchCardManager(this, null);
            this.failedTitle = (HwTextView) findViewById(R.id.tv_failed_title);
            this.failedReasons = (HwTextView) findViewById(R.id.tv_failed_reasons);
            this.failedReasonsAnalysis = (HwTextView) findViewById(R.id.tv_failed_reasons_analysis);
            this.failedOperation = (HwTextView) findViewById(R.id.tv_failed_operation);
            this.failedLaterAddButton = (HwButton) findViewById(R.id.btn_failed_later_add);
            updateTopTitle();
            refreshAllGroups();
            dispatchBatchBind();
        } else if (this.isYsfAuth) {
            hideHead();
            this.authEmptyLayout.setVisibility(View.VISIBLE);
            this.batchResultRootLayout.setVisibility(View.GONE);
            TextView emptyMainTitle = (HwTextView) findViewById(R.id.tv_top_main_title_empty);
            TextView emptyMainSubTitle = (HwTextView) findViewById(R.id.tv_top_subtitle_empty);
            emptyMainTitle.setText(getResources().getText(R.string.bankcard_unionpay_quick_bind_sync_success_title));
            emptyMainSubTitle.setText(getResources().getText(R.string.bankcard_unionpay_quick_bind_no_cards_synced_hint_new));
            ((HwButton) findViewById(R.id.btn_complete_empty)).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    onEmptyCompleteClick(BatchBindUnionCardResultActivity.this, view);
                }
            });
        } else {
            // Explanation page: the hint text depends on isLimit, and the learn-more button is
            // shown only when a URL was supplied.
            setTitle(ResourceUtil.getStringByName("bankcard_unionpay_quickpass_push_card"));
            HwTextView learnMore = (HwTextView) findViewById(R.id.learn_more_btn);
            ImageView userAuth = (ImageView) findViewById(R.id.user_auth_image);
            TextView textView = (HwTextView) findViewById(R.id.tv_authed_desc);
            this.batchResultRootLayout.setVisibility(View.GONE);
            this.unionSyncLayout.setVisibility(View.VISIBLE);
            textView.setText(this.isLimit ? R.string.bankcard_unionpay_quick_bind_limit_hint : R.string.bankcard_unionpay_quick_bind_no_cards_synced_hint_new);
            WalletImageLoader.load(new WalletImageRequest("BatchBindUnionCardResultActivity_initView_user_auth_image", this, userAuth).setUrl(BankCardCloudRes.USER_AUTH_IMAGE_URL));
            if (!TextUtils.isEmpty(this.learnMoreUrl)) {
                i = 0;
            }
            learnMore.setVisibility(i);
            learnMore.setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                public void onClick(View view) {
                    // A repeated tap that WalletDoubleClickUtil flags is only recorded for
                    // analytics and does not open a second web view.
                    if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                        ViewClickInstrumentation.clickOnView(view);
                        return;
                    }
                    // Opens learnMoreUrl in the wallet web view with the account-info JS
                    // interfaces attached.
                    WalletWebViewIntentData intentData = new WalletWebViewIntentData();
                    intentData.setUrl(BatchBindUnionCardResultActivity.this.learnMoreUrl);
                    intentData.setDicName("BankCard_CommonBusiness");
                    intentData.addJsInterfaces(UnionAccountInfoUtil.getJsInterfaces());
                    WalletWebViewActivity.launch(BatchBindUnionCardResultActivity.this, intentData);
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    /**
     * Shared by both complete buttons and ignores repeated taps. When there are results it opens
     * the card package list first, carrying the BI info in a bundle. It then reports the event,
     * closes the flow screens and finishes.
     */
    public final void finishWithResult(View view) {
        if (!WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogC.debug(LOG_TAG, "click finish button & finish", false);
            if (!ListUtils.isEmpty(this.resultCards)) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("key_bi_info", CardBiInfo.getCardBiInfo(new SafeIntent(getIntent())));
                BatchCardUtil.jumpBankCardPackageListActivity(this, bundle, 268435456);
            }
            // The entrance type is added to the event text, for example "onClickComplete 76".
            BatchCardUtil.reportBatchAddEvent(LOG_TAG, "onClickComplete " + this.entranceType, true);
            finishAllRelatedActivities();
            finish();
        }
    }

    /**
     * The width must be computed first, because each group's rows read suggestWidth when their
     * layout params are applied.
     */
    public final void refreshAllGroups() {
        computeSuggestWidth();
        initSuccessGroupView();
        initFailGroupView();
        initOthersGroupView();
    }

    public final void initSuccessGroupView() {
        // An empty group is hidden outright, because addBindResultItems would return early and
        // leave an empty card on screen.
        if (this.successCards.isEmpty()) {
            this.successCardsView.setVisibility(View.GONE);
        } else {
            this.successCardsView.setVisibility(View.VISIBLE);
            addBindResultItems(this.successContent, this.successCards);
        }
    }

    public final void initFailGroupView() {
        LogC.debug(LOG_TAG, "initFailGroupView", false);
        // Same rule as the success group: the failure card is shown only when failCards has
        // entries.
        if (this.failCards.isEmpty()) {
            this.failCardsView.setVisibility(View.GONE);
        } else {
            this.failCardsView.setVisibility(View.VISIBLE);
            addBindResultItems(this.failContent, this.failCards);
        }
    }

    public final void initOthersGroupView() {
        LogC.debug(LOG_TAG, "initOthersGroupView", false);
        // deleteCards is assigned from the intent as is, so it is checked through ListUtils rather
        // than the list's own isEmpty.
        if (ListUtils.isEmpty(this.deleteCards)) {
            this.deleteCardsView.setVisibility(View.GONE);
        } else {
            this.deleteCardsView.setVisibility(View.VISIBLE);
            addCardApplyItems(this.deleteContent, this.deleteCards);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // successCardsView is set only on the result page, so the empty and explanation pages skip
        // the rebuild. On the result page the rows are rebuilt with a fresh column width, and the
        // old rows are cleared first by the add methods.
        if (this.successCardsView != null) {
            refreshAllGroups();
        }
    }

    @Override
    public void onBackPressed() {
        // When failure details are open, back only returns to the result list and consumes the
        // press; a second press runs the normal exit.
        View view = this.failDetailLayout;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            this.failDetailLayout.setVisibility(View.GONE);
            this.batchResultRootLayout.setVisibility(View.VISIBLE);
            return;
        }
        finishAllRelatedActivities();
        super.onBackPressed();
    }

    public final void computeSuggestWidth() {
        // Passes 3 to the column system's F, stores the value of x as the row width, and logs z
        // next to it.
        HwColumnSystem columnSystem = new HwColumnSystem(this);
        columnSystem.F(3);
        int sum = columnSystem.z();
        this.suggestWidth = columnSystem.x();
        LogC.info(LOG_TAG, "sum:" + sum + ",suggestWidth:" + this.suggestWidth);
    }

    public final void dispatchBatchBind() {
        // Asks the manager to delete every other card, then refreshes the bank-card list so other
        // screens reflect the change.
        this.batchCardManager.deleteOthersCards(this.deleteCards);
        Router.getCardInfoManager(this.mContext).refreshCardList("bankCard");
    }

    public final void addCardApplyItems(LinearLayout group, List<CardApplyInfo> groupCardsList) {
        // groupCardsList must not be null, because isEmpty is called on it; a null group or an
        // empty list leaves the group's current children untouched.
        if (group == null || groupCardsList.isEmpty()) {
            LogC.debug(LOG_TAG, "addGroupItemView group or groupCardsList null", false);
            return;
        }
        // Existing rows are removed first, so calling this again, as on a configuration change,
        // does not duplicate rows.
        group.removeAllViews();
        int entSize = groupCardsList.size();
        for (int i = 0; i < entSize; i++) {
            addCardItem(group, groupCardsList.get(i), i);
        }
    }

    public final void addBindResultItems(LinearLayout group, List<BindCardResult> groupCardsList) {
        // Mirrors addCardApplyItems for bind results; the index is passed on so that only the
        // first row omits its divider.
        if (group == null || groupCardsList.isEmpty()) {
            LogC.debug(LOG_TAG, "addGroupItemView group or groupCardsList null", false);
            return;
        }
        group.removeAllViews();
        int entSize = groupCardsList.size();
        for (int i = 0; i < entSize; i++) {
            addCardItem(group, groupCardsList.get(i), i);
        }
    }

    public final void addCardItem(final LinearLayout cardGroup, final WalletCloneCardsEntity entity, final int index) {
        if (cardGroup == null || entity == null) {
            LogC.debug(LOG_TAG, "addBatchBindCardItem cardGroup or entity null", false);
        } else {
            // Row building is posted to the UI thread, so the rows are added in list order after
            // this method returns.
            runOnUiThread(new Runnable() {
                public void run() {
                    BatchBindUnionCardResultActivity.this.createCardItemView(index, cardGroup, entity);
                }
            });
        }
    }

    /**
     * Builds one row: it picks the elder-mode or normal layout, fills the title and number, then
     * styles the row by its group type before adding the image placeholder.
     */
    public final void createCardItemView(int index, LinearLayout cardGroup, WalletCloneCardsEntity entity) {
        View itemView;
        if (ElderModeUtil.isElderModeActive()) {
            itemView = View.inflate(BatchBindUnionCardResultActivity.this.mContext, R.layout.layout_eld_batch_card_item, null);
        } else {
            itemView = View.inflate(BatchBindUnionCardResultActivity.this.mContext, R.layout.layout_batch_card_item, null);
        }
        final RelativeLayout cardLayout = (RelativeLayout) itemView.findViewById(R.id.rl_card_layout);
        RelativeLayout imgLayout = (RelativeLayout) itemView.findViewById(R.id.card_image_wrapper);
        ImageView cardImg = (ImageView) itemView.findViewById(R.id.card_img);
        HwTextView cloudType = (HwTextView) itemView.findViewById(R.id.tv_cloud_type);
        final TextView cardTitle = (HwTextView) itemView.findViewById(R.id.tv_title);
        TextView cardSubTitle = (HwTextView) itemView.findViewById(R.id.tv_sub_title);
        HwButton addBtn = (HwButton) itemView.findViewById(R.id.btn_add);
        HwTextView subDesc = (HwTextView) itemView.findViewById(R.id.tv_sub_des);
        // Dividers separate rows, so with three cards only rows 1 and 2 show one.
        if (index != 0) {
            itemView.findViewById(R.id.v_batch_card_item_divider).setVisibility(View.VISIBLE);
        }
        cardGroup.addView(itemView);
        // applyItemLayoutParams changes the width only when cardLayout carries LinearLayout
        // params.
        applyItemLayoutParams(cardLayout);
        cardImg.setVisibility(View.VISIBLE);
        addBtn.setVisibility(View.GONE);
        cloudType.setVisibility(View.GONE);
        cardLayout.setBackground(null);
        // When CardGlUtil recognises the product id, the title gets a fixed resource title, a "-"
        // and then the card name.
        if (CardGlUtil.isHuaweiCardName(entity.getProductId())) {
            cardTitle.setText(getResources().getString(com.huawei.base.R.string.huaweicard_title) + "-" + entity.getCardName());
        } else {
            cardTitle.setText(entity.getCardName());
        }
        String cardStr = "";
        if (!TextUtils.isEmpty(entity.getCardNumber())) {
            // The mask is stripped and the rest trimmed: a number of "**** 1234" gives "(1234)".
            // Card type 3 gets the credit label, and any other type gets the debit label.
            String cardTemp = "(" + entity.getCardNumber().replace("****", "").trim() + ")";
            if (entity.getCardType() == 3) {
                cardStr = BatchBindUnionCardResultActivity.this.mContext.getResources().getString(R.string.nfc_card_type_credit) + cardTemp;
            } else {
                cardStr = BatchBindUnionCardResultActivity.this.mContext.getResources().getString(R.string.nfc_card_type_debit) + cardTemp;
            }
        }
        cardSubTitle.setText(cardStr);
        // Group 5 rows are shown at full opacity with the server image and status icons. Group 6
        // rows are slightly dimmed and carry a link to the failure details. Any other row must be
        // a CardApplyInfo, drawn with a local bitmap. A mismatched type returns before the
        // placeholder step.
        if (5 == entity.getGroupTitleType()) {
            if (entity instanceof BindCardResult) {
                final BindCardResult successEntity = (BindCardResult) entity;
                subDesc.setVisibility(View.GONE);
                cardImg.setAlpha(1.0f);
                WalletImageLoader.load(new WalletImageRequest(false, LOG_TAG + "_loadSuccessCardImage_card_img", BatchBindUnionCardResultActivity.this, cardImg).setUrl(successEntity.getPictureUrl()));
                updateCardStatusIcons(itemView, successEntity);
            } else {
                LogC.e(LOG_TAG, "addBatchBindCardItem, wrong cast");
                return;
            }
        } else if (6 == entity.getGroupTitleType()) {
            if (entity instanceof BindCardResult) {
                final BindCardResult failEntity = (BindCardResult) entity;
                subDesc.setVisibility(View.VISIBLE);
                cardImg.setAlpha(0.8f);
                WalletImageLoader.load(new WalletImageRequest(false, LOG_TAG + "_loadFailCardImage_card_img", BatchBindUnionCardResultActivity.this, cardImg).setUrl(failEntity.getPictureUrl()));
                String link_info = BatchBindUnionCardResultActivity.this.getString(R.string.hwpay_mbe_card_link_info);
                // The link text is inserted into the hint, and the span covers its first
                // occurrence; if it starts at index 10 and is 4 characters long, the span is [10,
                // 14).
                String s = BatchBindUnionCardResultActivity.this.getResources().getString(R.string.bankcard_unionpay_quick_bind_sync_fail_tint, link_info);
                SpannableString spannableString = new SpannableString(s);
                int start = s.indexOf(link_info);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    @HAInstrumented
                    public void onClick(@NonNull View view) {
                        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                            ViewClickInstrumentation.clickOnView(view);
                            return;
                        }
                        // Goes through the static helper to swap the result list for this card's
                        // detail panel.
                        BatchBindUnionCardResultActivity.openFailDetail(BatchBindUnionCardResultActivity.this, failEntity);
                        ViewClickInstrumentation.clickOnView(view);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Removes the link underline and uses the theme colour so the link matches
                        // the wallet styling.
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(BatchBindUnionCardResultActivity.this.getResources().getColor(R.color.wallet_revision_theme_color));
                    }
                };
                spannableString.setSpan(clickableSpan, start, link_info.length() + start, 33);
                subDesc.setText(spannableString);
                // Without LinkMovementMethod the TextView would not pass taps on to the
                // ClickableSpan.
                subDesc.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                LogC.e(LOG_TAG, "addBatchBindCardItem, wrong cast");
                return;
            }
        } else if (entity instanceof CardApplyInfo) {
            CardApplyInfo deleteEntity = (CardApplyInfo) entity;
            subDesc.setVisibility(View.GONE);
            cardImg.setAlpha(1.0f);
            cardImg.setImageBitmap(CardPicRescManager.getInstance(BatchBindUnionCardResultActivity.this.mContext).getCardBitmap(deleteEntity.getProductId(), 1));
        } else {
            LogC.e(LOG_TAG, "addBatchBindCardItem, wrong cast");
            return;
        }
        // Runs for every type that was handled above and draws a generated card face when the
        // entity has no picture URL.
        loadCardPlaceholder(entity, imgLayout);
    }

    /**
     * Does nothing when a picture URL exists. Otherwise it drops the ImageView children of the
     * wrapper and adds a drawn card in their place. That card is a GL view when CardGlUtil
     * recognises the product id, and a PetalBankCardView built from the entity's fields in all
     * other cases.
     */
    public final void loadCardPlaceholder(WalletCloneCardsEntity entity, RelativeLayout imgLayout) {
        if (TextUtils.isEmpty(entity.getPictureUrl())) {
            int childCount = imgLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View itemView = imgLayout.getChildAt(i);
                if (itemView instanceof ImageView) {
                    imgLayout.removeView(itemView);
                }
            }
            if (CardGlUtil.isHuaweiCardName(entity.getProductId())) {
                LogC.info(LOG_TAG, "dealWithoutPicUrl for huawei card");
                // The GL view is given rounded corners and a router holding the issuer and product
                // ids, and FinancialRouter then loads the card content into it.
                CardGlView cardGlView = new CardGlView(this);
                cardGlView.setCornerRadius(8.0f);
                CardRounter router = new CardRounter<>();
                router.setIssuerId(entity.getIssuerId());
                router.setProductId(entity.getProductId());
                cardGlView.setCardRounter(router);
                FinancialRouter.getInstance(getApplicationContext()).loadCardView(getApplicationContext(), cardGlView, null);
                imgLayout.addView(cardGlView);
                return;
            }
            LogC.info(LOG_TAG, "dealWithoutPicUrl not huawei card");
            UniCardInfo cardInfo = new UniCardInfo();
            cardInfo.setBankIssuerID(entity.getIssuerId());
            cardInfo.setHwMPanId(entity.getHwMPanId());
            cardInfo.setBankProductID(entity.getProductId());
            cardInfo.setType(entity.getCardType());
            // The number is masked through BatchCardUtil before it reaches the drawn card.
            cardInfo.setCardNum(BatchCardUtil.maskCardNumber(entity.getCardNumber()));
            cardInfo.setName(entity.getCardName());
            cardInfo.setLogoPicUrl(entity.getLogUrl());
            imgLayout.addView(new PetalBankCardView(this.mContext, cardInfo));
        }
    }

    /**
     * Sets the row width to the column width and the height to -2; rows whose params are not
     * LinearLayout params keep their inflated size.
     */
    public final void applyItemLayoutParams(RelativeLayout cardLayout) {
        ViewGroup.LayoutParams viewParams = cardLayout.getLayoutParams();
        if ((viewParams instanceof LinearLayout.LayoutParams)) {
            LinearLayout.LayoutParams groupLayoutParams = (LinearLayout.LayoutParams) viewParams;
            LogC.info(LOG_TAG, "initViewLayoutParams:" + this.suggestWidth + ",screen:" + UiUtil.getDisplayMetrics(this.mContext).widthPixels);
            groupLayoutParams.width = this.suggestWidth;
            groupLayoutParams.height = -2;
            cardLayout.setLayoutParams(groupLayoutParams);
        }
    }

    /**
     * Swaps the result root for the detail panel. A missing error info gives the code -99;
     * otherwise the code string is parsed. ErrorInfoUtil maps that code to the reason, analysis
     * and action texts. Each text and its heading are shown only when non-empty. The panel is
     * reused, so an empty card description keeps the title set for the previous card.
     */
    public final void showFailDetail(BindCardResult failEntity) {
        this.batchResultRootLayout.setVisibility(View.GONE);
        this.failDetailLayout.setVisibility(View.VISIBLE);
        int errorCode = failEntity.getErrorInfo() == null ? -99 : StringUtil.parseInt(failEntity.getErrorInfo().getErrorCode());
        ErrorInfo errorInfo = ErrorInfoUtil.dealBindCardErrorCode(this, errorCode, failEntity.getErrorInfo());
        if (!TextUtils.isEmpty(failEntity.getCardDesc())) {
            this.failedTitle.setText(failEntity.getCardDesc());
        }
        if (TextUtils.isEmpty(errorInfo.getFailReason())) {
            findViewById(R.id.tv_failed_reasons_hint).setVisibility(View.GONE);
            this.failedReasons.setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_failed_reasons_hint).setVisibility(View.VISIBLE);
            this.failedReasons.setVisibility(View.VISIBLE);
            this.failedReasons.setText(errorInfo.getFailReason());
        }
        if (TextUtils.isEmpty(errorInfo.getReasonAnalysis())) {
            findViewById(R.id.tv_failed_reasons_analysis_hint).setVisibility(View.GONE);
            this.failedReasonsAnalysis.setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_failed_reasons_analysis_hint).setVisibility(View.VISIBLE);
            this.failedReasonsAnalysis.setVisibility(View.VISIBLE);
            this.failedReasonsAnalysis.setText(errorInfo.getReasonAnalysis());
        }
        if (TextUtils.isEmpty(errorInfo.getOperation())) {
            findViewById(R.id.tv_failed_operation_hint).setVisibility(View.GONE);
            this.failedOperation.setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_failed_operation_hint).setVisibility(View.VISIBLE);
            this.failedOperation.setVisibility(View.VISIBLE);
            this.failedOperation.setText(errorInfo.getOperation());
        }
        // The later-add button only returns to the result list; it does not retry the bind.
        this.failedLaterAddButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                BatchBindUnionCardResultActivity.this.hideFailDetail(view);
            }
        });
    }

    @HAInstrumented
    public final void hideFailDetail(View view) {
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        this.failDetailLayout.setVisibility(View.GONE);
        this.batchResultRootLayout.setVisibility(View.VISIBLE);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The subtitle depends on whether any card succeeded, and the main header on whether any
     * failed. With no failures it shows the success title. With failures plus some successes, or
     * in the account-auth case, it shows the finish title. When every card failed it swaps in the
     * failure header with a count, so two failures and no successes give a header pluralised for
     * 2. Entrance 76 replaces several of these texts.
     */
    public final void updateTopTitle() {
        LogC.info(LOG_TAG, "setTopTitleInfo enter");
        if (ListUtils.isEmpty(this.successCards)) {
            this.topSubtitle.setText(getResources().getText(R.string.bankcard_unionpay_quick_bind_no_cards_synced_hint));
        } else if (76 == this.entranceType) {
            this.topSubtitle.setText(getString(R.string.bind_card_success_combination_tips));
        } else {
            this.topSubtitle.setText(getResources().getText(R.string.bankcard_unionpay_quick_bind_has_synced_hint));
        }
        if (ListUtils.isEmpty(this.failCards)) {
            if (76 == this.entranceType) {
                this.topMainTitle.setText(getString(R.string.bind_card_success_combination_title));
            } else {
                this.topMainTitle.setText(getResources().getText(R.string.bankcard_unionpay_quick_bind_sync_success_title));
            }
        } else if (!ListUtils.isEmpty(this.successCards) || this.isYsfAuth) {
            // The bind-fail hint under the failure header is replaced only when entrance 76 also
            // has successes.
            if (!ListUtils.isEmpty(this.successCards) && 76 == this.entranceType) {
                ((TextView) findViewById(R.id.tv_fail_title_hint)).setText(R.string.bankcard_cards_bind_fail);
            }
            if (76 == this.entranceType) {
                this.topMainTitle.setText(getString(R.string.bind_card_success_combination_title));
            } else {
                this.topMainTitle.setText(getResources().getText(R.string.bankcard_unionpay_quick_bind_sync_finish_title));
            }
        } else {
            this.topLayout.setVisibility(View.GONE);
            this.failTopLayout.setVisibility(View.VISIBLE);
            if (76 == this.entranceType) {
                // Entrance 76 uses a quantity string looked up by name, hides the hint and returns
                // early.
                this.failListTitle.setText(ResourceUtil.getQuantityStringByName("wallet_clone_result_fail_title_global", this.failCards.size(), Integer.valueOf(this.failCards.size())));
                findViewById(R.id.tv_fail_title_hint).setVisibility(View.GONE);
                return;
            }
            this.failListTitle.setText(getResources().getQuantityString(R.plurals.bankcard_unionpay_quick_bind_fail_title, this.failCards.size(), Integer.valueOf(this.failCards.size())));
        }
    }

    /**
     * Copies the intent extras into fields, tags the other cards with group type 7 and splits the
     * results only when the intent carried at least one.
     */
    public final void parseIntentData(SafeIntent intent) {
        LogC.debug(LOG_TAG, "initData", false);
        this.entranceType = CardBiInfo.getCardBiInfo(intent).getEntranceType();
        LogC.info(LOG_TAG, "initData entrance " + this.entranceType);
        List<BindCardResult> entCards = (List) intent.getSerializableExtra("result_cards_list");
        List<CardApplyInfo> deleteCardsTep = (List) intent.getSerializableExtra("union_pay_quick_bind_delete_list");
        this.resultCards = entCards;
        this.deleteCards = deleteCardsTep;
        this.learnMoreUrl = intent.getStringExtra(LEARN_MORE_URL_KEY);
        this.isLimit = intent.getBooleanExtra(IS_LIMIT_KEY, false);
        this.isYsfAuth = intent.getBooleanExtra(IS_YSF_AUTH_KEY, false);
        if (!ListUtils.isEmpty(this.deleteCards)) {
            for (WalletCloneCardsEntity entity : this.deleteCards) {
                // Type 7 matches neither 5 nor 6, so createCardItemView draws these through its
                // CardApplyInfo branch.
                entity.setGroupTitleType(7);
            }
        }
        if (entCards != null && !entCards.isEmpty()) {
            int entrySize = this.resultCards.size();
            LogC.debug(LOG_TAG, "initData result size = " + entrySize, false);
            classifyCardGroups(this.resultCards);
        } else {
            LogC.info(LOG_TAG, "initData resultCardList is null or empty");
        }
    }

    /**
     * Clears both groups and re-splits the list by group type; null items and any type other than
     * 5 or 6 are dropped. For example, types [5, 6, 7, 5] give two successes and one failure.
     */
    public final void classifyCardGroups(List<BindCardResult> cardsItemList) {
        LogC.debug(LOG_TAG, "initCardsItemList", false);
        if (cardsItemList != null && !cardsItemList.isEmpty()) {
            this.successCards.clear();
            this.failCards.clear();
            for (int index = 0; index < cardsItemList.size(); index++) {
                BindCardResult item = cardsItemList.get(index);
                if (item != null) {
                    if (item.getGroupTitleType() == 5) {
                        this.successCards.add(item);
                    } else if (item.getGroupTitleType() == 6) {
                        this.failCards.add(item);
                    } else {
                        LogC.debug(LOG_TAG, "initCardsItemList other group", false);
                    }
                }
            }
        }
    }

    @Override
    public void setReportData(Map<String, String> map) {
        super.setReportData(map);
        map.put("channel", String.valueOf(this.entranceType));
        ConvergenceBindCardReportUtils.fillDefaultReportParams(map);
    }

    /**
     * All three support flags start as true. The status view is shown only when CommonUtil does
     * not report the device as unsupported. The third flag is cleared for supported type "10", and
     * for type "20" when a fail code is present. Entrance 76 then overrides the third flag,
     * setting it true only when the NFC bind status is "0".
     */
    public final void updateCardStatusIcons(@NonNull View view, BindCardResult entity) {
        BankSupportIconViewFlowLayout cardStatusLayout = (BankSupportIconViewFlowLayout) view.findViewById(R.id.ll_pay_status);
        cardStatusLayout.setVisibility(View.VISIBLE);
        cardStatusLayout.setStatuSupport(true, true, true);
        if (!CommonUtil.isDeviceUnsupported()) {
            cardStatusLayout.setStatusShow(true, true, false);
        }
        if (TextUtils.equals(entity.getSupportedCardType(), "10")) {
            cardStatusLayout.setStatuSupport(true, true, false);
        }
        if (TextUtils.equals(entity.getSupportedCardType(), "20") && !TextUtils.isEmpty(entity.getCardFailCode())) {
            cardStatusLayout.setStatuSupport(true, true, false);
        }
        if (76 == this.entranceType) {
            cardStatusLayout.setStatuSupport(true, true, TextUtils.equals(entity.getNfcBindStatus(), "0"));
        }
    }

    /**
     * Static entry point used by the failure-link span to open the detail panel for one failed
     * card.
     */
    public static void openFailDetail(BatchBindUnionCardResultActivity activity, BindCardResult failEntity) {
        activity.showFailDetail(failEntity);
    }
}
