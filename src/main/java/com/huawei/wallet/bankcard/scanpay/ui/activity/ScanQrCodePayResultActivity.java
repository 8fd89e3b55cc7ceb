/*
 * Shows the outcome of a QR scan payment, using a ScanPayResult passed in the launch intent under
 * "payResult". The screen finishes at once if that extra is missing or has another type. onCreate
 * reads the intent, sets up the header overflow icon, finds the views and then fills them, in that
 * order, because each later step reads payResult or the view fields. On success it shows order
 * details and, when extended services are on, loads service cards on a pool thread and shows them
 * in a banner on the UI thread. On failure it may offer a restricted-feedback menu entry.
 */
package com.huawei.wallet.bankcard.scanpay.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.scanpay.model.bean.ScanPayResult;
import com.huawei.wallet.business.financialcommon.api.util.ModuleUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerJsonAdapter;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionRestrictedFeedbackUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 二维码扫一扫交易结果页。
 *
  */
public class ScanQrCodePayResultActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "ScanQrCodePayResultActivity";

    /**
     * Sent as the "entrance" value, as the string "32", when the feedback menu item is reported.
     */
    public static final int ENTRANCE_ID = 32;

    /**
     * Passed to the banner as the first argument of setCornerImgWidthAndHeight.
     */
    public static final int CORNER_RADIUS = 16;

    public HwImageView payResultImg;

    public HwTextView payResultText;

    public HwTextView payDescText;

    public HwTextView payAmountText;

    public HwTextView paySymbolText;

    public HwTextView totalAmountText;

    /**
     * This and the coupon, discount and divider fields start null and are assigned in initView,
     * from either the elder or the standard layout.
     */
    public LinearLayout couponLayout = null;

    public HwTextView couponText = null;

    public LinearLayout discountInfoLayout = null;

    public HwTextView discountInfoText = null;

    public HwTextView paymentWayText;

    public LinearLayout payLayout;

    public HwAdvancedCardView payDetailView;

    public HwButton okButton;

    /**
     * Set only by initIntentData. onCreate returns early when it stays null, so every later method
     * reads it without a check.
     */
    public ScanPayResult payResult = null;

    public CardBanner cardBanner;

    /**
     * Created on the first overflow click and reused after that.
     */
    public PopupMenu overflowMenu;

    public View.OnClickListener overflowClickListener;

    public View couponDivider;

    public View discountInfoDivider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan_qrcode_pay_result);
        // initIntentData must run before updateHeadRightMenu and bindPayResult, because both read
        // payResult. Returning right after finish keeps them from running with a null result.
        if ((!initIntentData())) {
            LogC.error(TAG, "initIntentData params illegal", false);
            finish();
            return;
        }

        updateHeadRightMenu();
        initView();
        bindPayResult();
        if (KeyguardUtil.isKeyguardRestricted(this)) {
            KeyguardUtil.setActivityOn(this);
        }
    }

    private boolean initIntentData() {
        SafeIntent intent = new SafeIntent(getIntent());
        // A missing extra returns false directly. A parcel that is not a ScanPayResult leaves
        // payResult null, so the final check also returns false.
        if (!intent.hasExtra("payResult")) {
            return false;
        }

        Parcelable parcelable = intent.getParcelableExtra("payResult");
        if (parcelable instanceof ScanPayResult) {
            this.payResult = (ScanPayResult) parcelable;
        }
        return (this.payResult != null);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        LogC.infoWithFlag(TAG, "onClick ok", false);
        finish();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * The OK button listener goes through this static bridge to onClick, so the button only closes
     * the screen.
     */
    @HAInstrumented
    public static void onOkButtonClick(ScanQrCodePayResultActivity activity, View view) {
        activity.onClick(view);
    }

    private boolean shouldShowFeedbackMenu() {
        // The feedback entry applies only to failed payments, and then only when
        // UnionRestrictedFeedbackUtil allows it. Both the header icon and the menu content use
        // this same check.
        return !payResult.isSuccess() &&
                UnionRestrictedFeedbackUtil.shouldShowRestrictedMenu();
    }

    private void initOverflowMenu() {
        if (!shouldShowFeedbackMenu()) {
            return;
        }

        // The single menu item opens the restricted feedback page, then reports the click with the
        // convergence source as "jump_src" and ENTRANCE_ID as "entrance".
        overflowMenu.getMenu().add(BaseCommonContext.getContext().getResources().getString(
                R.string.bankcard_union_restricted_feedback)).
                setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        UnionRestrictedFeedbackUtil
                                .startRestrictedPage(mContext, TAG);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("jump_src", ConvergenceManager.getInstance().getSourceConvergence());
                        map.put("entrance", String.valueOf(ENTRANCE_ID));
                        UnionRestrictedFeedbackUtil
                                .reportFeedbackClick(map);
                        return false;
                    }
                });
    }

    @HAInstrumented
    private void onOverflowMenuClick(View view) {
        // Repeated clicks on the same view id are dropped. The analytics click is still reported
        // before returning, as on the normal path.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(TAG, "menu fast click");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // The popup is anchored to the first view clicked and built once. The feedback item is
        // added only at that time, so later clicks do not add it again.
        if (null == overflowMenu) {
            overflowMenu = new PopupMenu(this, view);
            initOverflowMenu();
        }
        overflowMenu.show();
        ViewClickInstrumentation.clickOnView(view);
    }

    private void updateHeadRightMenu() {
        if (null == overflowClickListener) {
            // The listener is created once and passed both when the icon is shown and when it is
            // hidden.
            overflowClickListener = view -> ScanQrCodePayResultActivity.this.onOverflowMenuClick(view);
        }

        if (shouldShowFeedbackMenu()) {
            setHeadImgViewRight(R.drawable.ic_action_bar_overflow_btn,
                    R.drawable.ic_action_bar_overflow_btn, overflowClickListener);
        } else {
            hideHeadImgViewRight(R.drawable.ic_action_bar_overflow_btn,
                    R.drawable.ic_action_bar_overflow_btn, overflowClickListener);
        }
    }

    private void initView() {
        showHead(R.string.wb_passtype_pay);

        payResultImg = findViewById(R.id.pay_result_img);
        payResultText = findViewById(R.id.pay_result_text);
        payDescText = findViewById(R.id.pay_desc_text);

        payAmountText = findViewById(R.id.pay_amount);
        paySymbolText = findViewById(R.id.pay_symbol);
        payLayout = findViewById(R.id.layout_pay);
        payDetailView = findViewById(R.id.pay_detail_view);
        // Elder mode swaps in a second set of order-detail views. bindPayResult writes to
        // whichever set is picked here, so both branches must assign every field it uses.
        if (ElderModeUtil.isElderMode()) {
            findViewById(R.id.order_item_layout).setVisibility(View.GONE);
            findViewById(R.id.order_item_elder_layout).setVisibility(View.VISIBLE);
            totalAmountText = findViewById(R.id.tv_total_amount_elder);
            couponLayout = findViewById(R.id.layout_coupon_elder);
            couponText = findViewById(R.id.tv_coupon_elder);
            couponDivider = findViewById(R.id.coupon_divider_elder);
            discountInfoLayout = findViewById(R.id.layout_discount_info_elder);
            discountInfoText = findViewById(R.id.tv_discount_info_elder);
            discountInfoDivider = findViewById(R.id.discount_info_divider_elder);
            paymentWayText = findViewById(R.id.tv_payment_way_elder);
        } else {
            findViewById(R.id.order_item_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.order_item_elder_layout).setVisibility(View.GONE);
            totalAmountText = findViewById(R.id.tv_total_amount);
            couponLayout = findViewById(R.id.layout_coupon);
            couponText = findViewById(R.id.tv_coupon);
            couponDivider = findViewById(R.id.coupon_divider);
            discountInfoLayout = findViewById(R.id.layout_discount_info);
            discountInfoText = findViewById(R.id.tv_discount_info);
            discountInfoDivider = findViewById(R.id.discount_info_divider);
            paymentWayText = findViewById(R.id.tv_payment_way);
            // Only the standard layout limits the detail texts to between a third and two thirds
            // of the screen width. The division comes first: 1080 px gives 1080 / 3 * 2 = 720 max
            // and 360 min. The discount info text is not limited.
            int maxWidth = ScreenUtil.getScreenWidth(this) / 3 * 2;
            int minWidth = ScreenUtil.getScreenWidth(this) / 3;
            totalAmountText.setMaxWidth(maxWidth);
            totalAmountText.setMinWidth(minWidth);
            couponText.setMaxWidth(maxWidth);
            couponText.setMinWidth(minWidth);
            paymentWayText.setMaxWidth(maxWidth);
            paymentWayText.setMinWidth(minWidth);
        }

        cardBanner = findViewById(R.id.card_banner);
        setupCardBanner(cardBanner);
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(v -> {
            onOkButtonClick(ScanQrCodePayResultActivity.this, v);
        });

        // The bottom text is set visible only when authorized; otherwise it keeps the visibility
        // the layout gives it.
        if (UnionPayQuickPassAuthUtil.isYsfAuthorized()) {
            findViewById(R.id.ll_bottom_txt).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns -1 for an empty id or list. When nothing matches, the loop ends with index equal to
     * the list size rather than -1: three cards and no match give 3. Callers must also check the
     * upper bound.
     */
    public final int indexOfServiceCard(String serviceCardId, List<BaseServiceCardBean> serviceCardList) {
        int index = -1;
        if (TextUtils.isEmpty(serviceCardId) || Util.isListEmpty(serviceCardList)) {
            return index;
        }

        for (index = 0; index < serviceCardList.size(); index++) {
            if (TextUtils.equals(serviceCardId, serviceCardList.get(index).getServiceCardId())) {
                return index;
            }
        }
        return index;
    }

    public final void doAfterGetServiceCardAdData(final List<BaseServiceCardBean> list, final List<String> actions) {
        // list and actions are parallel: the position of the clicked card in list selects the
        // action at the same index.
        cardBanner.setCardsWithCallBack(list, 3000, new CardBanner.ClickCallBack() {
            @Override
            public void onItemClick(String s, String s1, String servicCardId) {
                // Clicks are ignored on a double click, an empty first argument or an empty
                // actions list.
                if (NoDoubleClickUtils.isDoubleClick() || Util.isEmptyString(s) || Util.isListEmpty(actions)) {
                    return;
                }
                int index = indexOfServiceCard(servicCardId, list);
                LogC.infoWithFlag(TAG, "onClickEvent index = " + index, false);
                // Rejects -1, the list-size result of a failed search, and any index beyond a
                // shorter actions list.
                if (index == -1 || index >= actions.size() || index >= list.size()) {
                    return;
                }
                String action = actions.get(index);
                BaseServiceCardBean bean = list.get(index);
                IServiceCard serviceCard = ModuleUtil.getModule("ServiceCard", IServiceCard.class);
                String serviceCardId = bean.getServiceCardId();
                // Any card already shown for this id is cleared before the clicked card is shown
                // with its action.
                if (serviceCardId != null) {
                    serviceCard.clearServiceCard(ScanQrCodePayResultActivity.this, serviceCardId);
                }
                serviceCard.showServiceCard(ScanQrCodePayResultActivity.this, bean, action);
            }
        });
    }

    public final void loadCardBannerData() {
        IServiceCard serviceCard = ModuleUtil.getModule("ServiceCard", IServiceCard.class);
        // Runs on a pool thread started by loadServiceCards. A null or empty result returns
        // without touching the banner, which keeps the state setupCardBanner gave it.
        List<String> actions = serviceCard.queryServiceCardIds(mContext, "swipe_card_result_banner", "", "bankcard", payResult.getBannerQueryParam());
        if (actions == null || actions.size() <= 0) {
            return;
        }

        CardBannerJsonAdapter cardBannerJsonAdapter = new CardBannerJsonAdapter();
        // The JSON is parsed on the worker thread; only the banner update is posted to the UI
        // thread.
        final List<BaseServiceCardBean> list = cardBannerJsonAdapter.getDataFromJson(actions);

        UIUtil.runOnUiThread(() -> doAfterGetServiceCardAdData(list, actions));
    }

    public final void loadServiceCards() {
        // This check matches the one in setupCardBanner: when extended services are off, the
        // banner is hidden and no query is made.
        if (!ExtendServiceUtil.getInstance(mContext).isExtendServiceOpen()) {
            return;
        }

        ThreadPoolFactory.executeByType(10010, TAG, "queryServiceCardList", () -> ScanQrCodePayResultActivity.this.loadCardBannerData());
    }


    public void setupCardBanner(CardBanner cardBanner) {
        if (!ExtendServiceUtil.getInstance(mContext).isExtendServiceOpen()) {
            cardBanner.setVisibility(View.GONE);
            return;
        }

        if (TalkBackUtils.isScreenReaderEnabled(mContext)) {
            cardBanner.setAccessibilityDelegate();
        }

        // The banner is the screen width minus 32 dp. Its height is width × 110 / 328, or width ×
        // 21 / 65 when getScreenStatus returns 1. For 1000 px this gives 335 or 323, because
        // integer division truncates.
        int screenWidth = ScreenUtil.getScreenWidth(this) - Util.dpToPx(this.mContext, 32.0F);
        int imageHeight = screenWidth * 110 / 328;

        if (1 == UiUtil.getScreenStatus(this.mContext)) {
            imageHeight = screenWidth * 21 / 65;
        }

        cardBanner.setTopMargins(0);
        cardBanner.setCornerImgWidthAndHeight(CORNER_RADIUS, screenWidth, imageHeight);
        cardBanner.setHaveShadow(true);
    }


    public final void bindPayResult() {
        // loadServiceCards is called only on this branch, so failed payments never query banner
        // data.
        if (payResult.isSuccess()) {
            payResultImg.setImageResource(R.drawable.ic_successful_normal);
            payResultText.setText(R.string.bankcard_umps_qr_code_pay_success);
            okButton.setText(R.string.nfc_bind_success);
            payDetailView.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.VISIBLE);
            payAmountText.setText(payResult.getTxnNo());
            paySymbolText.setText(payResult.getPayMessage());
            totalAmountText.setText(payResult.getOrderNo());

            // A non-empty getPayAmount is shown as a deduction, "5.00" becoming "-5.00", and the
            // total is struck through. The discount detail line can appear only inside this
            // branch. setFlags replaces all the paint flags, keeping only strike-through and
            // anti-aliasing.
            if (!TextUtils.isEmpty(payResult.getPayAmount())) {
                couponDivider.setVisibility(View.VISIBLE);
                couponLayout.setVisibility(View.VISIBLE);
                couponText.setText(String.format(Locale.ENGLISH, "-%s", payResult.getPayAmount()));
                totalAmountText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                if (!StringUtil.isEmpty(payResult.getPayDetail())) {
                    discountInfoDivider.setVisibility(View.VISIBLE);
                    discountInfoLayout.setVisibility(View.VISIBLE);
                    discountInfoText.setVisibility(View.VISIBLE);
                    discountInfoText.setText(payResult.getPayDetail());
                }
            }
            paymentWayText.setText(payResult.getPayChannel());
            loadServiceCards();
        } else {
            payResultImg.setImageResource(R.drawable.ic_done_gray);
            payResultText.setText(R.string.alipay_pay_fail);
            okButton.setText(R.string.gotit);
        }
        // The pay time is shown for both outcomes.
        payDescText.setText(payResult.getPayTime());

        // The cast requires payDescText's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) payDescText.getLayoutParams();
        // The top margin is 0 dp on success and 8 dp on failure.
        layoutParams.topMargin = Util.dpToPx(mContext, payResult.isSuccess() ? 0.0F : 8.0F);
        payDescText.setLayoutParams(layoutParams);
    }


}
