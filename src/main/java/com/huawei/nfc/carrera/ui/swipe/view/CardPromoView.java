/*
 * Shows one promotional card: its picture, a detail panel and two action buttons, with a delete
 * button for some cards. The activity constructor wraps the card image in a shadow view and then
 * calls initData. initData picks one of two panels. No-prepay transport cards get the
 * recommendation panel with privileges, benefits and a protocol check box, which may be fetched
 * asynchronously. Other cards get the title and subtitle panel. onClick sends left, right and
 * delete presses to their handlers, and removal goes out through DeleteListener. Most paths report
 * an analytics event, and the activity is held only weakly.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.AddSwipeGiftCardListener;
import com.huawei.nfc.carrera.logic.cardinfo.model.TransBenefitsBean;
import com.huawei.nfc.carrera.logic.cardinfo.model.TransPrivilegeBean;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.PromoProtocolInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.PromoUniCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.logic.util.PromoCardHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.epidemicprevention.callback.EpidemicPreventionCardAddedCallBack;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.ui.carddisplay.CardAnimImageView;
import com.huawei.wallet.ui.carddisplay.HwShadowEngineView;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class CardPromoView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "CardPromoView";

    /**
     * Minimum gap between two accepted clicks on the same view id, used by both onClick and
     * onBenefitClick; a repeat inside this window is dropped but still recorded by click
     * instrumentation.
     */
    public static final long DOUBLE_CLICK_INTERVAL_MS = 1000L;

    public final Context context;

    /**
     * Stays null until initData receives a PromoUniCardInfo; the guards in onClick,
     * shouldShowDeleteButton and the listeners rely on that.
     */
    public PromoUniCardInfo cardInfo;

    /**
     * Held weakly so this view does not keep the activity reachable; callers must check get() for
     * null, as onRightButtonClick and showProtocolDialog do.
     */
    public WeakReference<Activity> activityRef;

    public FrameLayout container;

    public ConstraintLayout detailLayout;

    public ImageView deleteButton;

    public ViewGroup descLayout;

    public TextView descTitle;

    public TextView descSubTitle;

    public ViewGroup recomLayout;

    public GridLayout recomGrid;

    public CheckBox agreeCheckBox;

    public TextView leftButton;

    public TextView rightButton;

    public HwProgressBar rightButtonProgress;

    public DeleteListener deleteListener;

    public CardAnimImageView animImageView;

    /**
     * True only for type 43 cards; then hideDetail leaves the delete button showing instead of
     * hiding it with the detail panel.
     */
    public boolean keepDeleteVisible = false;

    /**
     * Static, so it can outlive any single view. On success it removes the promo entry by its
     * fixed card id and reports an activation event with type "40", which matches the card type
     * whose right-button path passes this callback.
     */
    public static EpidemicPreventionCardAddedCallBack epidemicCardAddedCallBack = new EpidemicPreventionCardAddedCallBack() {
        @Override
        public void onFailure(String err, int errorCode) {
            LogC.e(CardPromoView.TAG, "cardAddedCallBack fail errorCode " + errorCode);
        }

        @Override
        public void success() {
            LogC.info(CardPromoView.TAG, "cardAddedCallBack success");
            PromoCardOperate.deletePromoItem("hwpass.license.epcard");
            PromoCardHianalyticsUtil.reportPromoCardEvent(BaseCommonContext.getInstance().getContext(),
                    "promo_card_active_event_id", "hwpass.license.epcard", String.valueOf(40));
        }
    };

    /**
     * Called back once a gift card add started from the type 2 branch of onRightButtonClick has
     * finished; it undoes the loading state that branch set.
     */
    public final AddSwipeGiftCardListener swipeGiftCardListener = new AddSwipeGiftCardListener() {
        @Override
        public void onSwipeGiftCardAdded() {
            // Bail out if the view was only partly set up, since updateAfterCardAdded dereferences
            // all three fields.
            if (null == CardPromoView.this.rightButtonProgress || null == CardPromoView.this.rightButton
                    || null == CardPromoView.this.cardInfo) {
                return;
            }
            // The reset is posted 100 ms later on the UI thread. Hiding the progress bar also
            // re-enables the type 2 branch, whose guard returns while the bar is visible.
            UIUtil.runOnUiThreadDelayed(this::updateAfterCardAdded, 100L);
        }

        public final void updateAfterCardAdded() {
            CardPromoView.this.rightButtonProgress.setVisibility(View.GONE);
            CardPromoView.this.rightButton.setText(CardPromoView.this.cardInfo.getRightButtonText());
        }
    };

    /**
     * 构造函数.
     *
     * @param context 上下文.
     */
    public CardPromoView(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.promo_card_view, this);

        this.context = context;
        findViews();
    }

    /**
     * 构造函数.
     *
     * @param activity     activity对象.
     * @param promoView    图片view对象.
     * @param cardInfo     卡片信息.
     * @param shouldShadow 为true时不显示卡片投影.
     */
    public CardPromoView(Activity activity, CardAnimImageView promoView, UniCardInfo cardInfo, boolean shouldShadow) {
        // Runs the context constructor first so the layout is inflated and findViews has filled
        // container and the other view fields before they are used below.
        this(activity.getBaseContext());

        this.activityRef = new WeakReference<>(activity);
        this.animImageView = promoView;

        // The shadow view hosts the card image; its layout params are built here, before the image
        // is added.
        HwShadowEngineView hwShadowEngineView = new HwShadowEngineView(activity.getBaseContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(14);
        hwShadowEngineView.setLayoutParams(params);

        // No shadow when the card group is 36 or when shouldShadow is true, otherwise the shadow
        // is shown. For example, group 12 with shouldShadow false gives a shadow.
        if ((null != cardInfo && 36 == cardInfo.getCardGroup()) || shouldShadow) {
            hwShadowEngineView.setShouldShowShadow(false);
        } else {
            hwShadowEngineView.setShouldShowShadow(true);
        }

        if (null != this.animImageView) {
            hwShadowEngineView.addView(this.animImageView);
        }

        // Inserted at index 0, ahead of the children the layout already placed in the container,
        // so it is drawn beneath them.
        this.container.addView(hwShadowEngineView, 0);

        // Must follow findViews and the assignment of animImageView, because initData writes to
        // the panel views and to the image's content description.
        initData(cardInfo);

        // Computed after initData because it reads cardInfo. It is also applied after initData,
        // since bindCardDetails hides the delete button and this re-shows it for type 43.
        this.keepDeleteVisible = (null != this.cardInfo && this.cardInfo.getType() == 43);
        if (this.keepDeleteVisible && null != this.deleteButton) {
            this.deleteButton.setVisibility(View.VISIBLE);
        }

        LogC.info(TAG, "CardPromoView create");
    }

    private void setTransPromoCardMark(PromoUniCardInfo tmpCardInfo) {
        String cardFaceMark = tmpCardInfo.getCardFaceMark();
        // The mark appears only when there is mark text and the gift type is exactly "0". Nothing
        // here hides it again, so a later refresh leaves an earlier mark visible.
        if (!StringUtil.isNullOrEmpty(cardFaceMark) && "0".equals(tmpCardInfo.getGiftType())) {
            TextView contentTxtView = findViewById(R.id.promo_card_view_card_mark);
            contentTxtView.setText(cardFaceMark);
            contentTxtView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Anything other than a PromoUniCardInfo, null included, is logged and ignored, leaving
     * cardInfo and all views as they were.
     */
    public final void initData(UniCardInfo tmpCardInfo) {
        if (!(tmpCardInfo instanceof PromoUniCardInfo)) {
            LogC.warn(TAG, "initData, info type is not PromoUniCardInfo:" + tmpCardInfo);
            return;
        }

        this.cardInfo = (PromoUniCardInfo) tmpCardInfo;

        // The two panels are exclusive: the recommendation panel for no-prepay transport cards,
        // the description panel for everything else. Button labels are set in both cases.
        if (this.cardInfo.isNoPrePayPromoCard()) {
            LogC.info(TAG, "initData, init noPrePay transportation card data");
            this.descLayout.setVisibility(View.GONE);
            this.recomLayout.setVisibility(View.VISIBLE);
            bindCardDetails(this.cardInfo);
            // The description is cleared here because this card shows no detail title to announce.
            this.animImageView.setContentDescription(null);
        } else {
            LogC.info(TAG, "initData, init other card data");
            this.recomLayout.setVisibility(View.GONE);
            this.descLayout.setVisibility(View.VISIBLE);

            this.descTitle.setText(this.cardInfo.getDetailTitle());
            this.descSubTitle.setText(this.cardInfo.getDetailSubTitle());

            this.animImageView.setContentDescription(this.cardInfo.getDetailTitle());
        }

        this.leftButton.setText(this.cardInfo.getLeftButtonText());
        this.rightButton.setText(this.cardInfo.getRightButtonText());
    }

    /**
     * Hides the delete button first; the constructor may show it again afterwards for type 43
     * cards.
     */
    public final void bindCardDetails(@NonNull PromoUniCardInfo tmpCardInfo) {
        if (null != this.deleteButton) {
            this.deleteButton.setVisibility(View.GONE);
        }
        bindProtocol(tmpCardInfo.getProtocolInfo());

        setTransPromoCardMark(tmpCardInfo);

        // When the card carries neither privileges nor benefits, they are fetched by issuer id and
        // bound later in onTransPrivilegesLoaded; otherwise the cached data is bound at once.
        if (ListUtils.isEmpty(tmpCardInfo.getListPrivileges()) && null == tmpCardInfo.getBenefitsInfo()) {
            Router.getTransportationCardManager(BaseCommonContext.getAppContext())
                    .queryPromoCardPrivileges(tmpCardInfo.getBankIssuerID(),
                            (callbackPromoUniCardInfo) -> onTransPrivilegesLoaded(tmpCardInfo, callbackPromoUniCardInfo));
        } else {
            bindPrivileges(tmpCardInfo.getListPrivileges());
            bindBenefits(tmpCardInfo.getBenefitsInfo());
        }
    }

    /**
     * An empty or null list hides the grid and keeps any items it already holds.
     */
    public final void bindPrivileges(List<TransPrivilegeBean> privileges) {
        if (ListUtils.isEmpty(privileges)) {
            recomGrid.setVisibility(View.GONE);
            return;
        }

        int itemCount = privileges.size();
        int rows;
        int cols;
        // One or two items share a single horizontal item view in a 1x1 grid. Larger counts use at
        // most four per row: 5 items give rows ceil(5/4)=2 and cols ceil(5/2)=3; 9 items give 3
        // rows of 3.
        if (itemCount <= 2) {
            rows = 1;
            cols = 1;
        } else {
            rows = (int) Math.ceil(itemCount / 4f);
            cols = (int) Math.ceil(itemCount / (rows * 1f));
        }
        LogC.info(TAG,
                "loadTransPrivilegeGrid, load " + itemCount + " privileges, Grid(" + rows + "," + cols + ")");

        recomGrid.setRowCount(rows);
        recomGrid.setColumnCount(cols);
        recomGrid.setVisibility(View.VISIBLE);
        // Cleared before adding, so a rebind after the async load does not leave old items in the
        // grid.
        recomGrid.removeAllViews();

        // In the two-item case, the second slot of the horizontal layout is made visible only when
        // exactly two privileges exist.
        if (itemCount <= 2) {
            View itemView = View.inflate(this.context, R.layout.icon_item_horizontal, null);

            View subView = itemView.findViewById(R.id.icon_item_horizontal_1);
            subView.setVisibility(VISIBLE);
            ImageView iconImgView = itemView.findViewById(R.id.icon_item_horizontal_icon_1);
            TextView titleTxtView = itemView.findViewById(R.id.icon_item_horizontal_txt_1);
            bindPrivilegeItem(privileges.get(0), iconImgView, titleTxtView);
            if (itemCount == 2) {
                subView = itemView.findViewById(R.id.icon_item_horizontal_2);
                subView.setVisibility(VISIBLE);
                iconImgView = itemView.findViewById(R.id.icon_item_horizontal_icon_2);
                titleTxtView = itemView.findViewById(R.id.icon_item_horizontal_txt_2);
                bindPrivilegeItem(privileges.get(1), iconImgView, titleTxtView);
            }

            View unionView = itemView.findViewById(R.id.icon_item_horizontal_main);
            unionView.setVisibility(View.VISIBLE);

            // Width 0 with column weight 1 lets the cell take the free width; height -2 is
            // WRAP_CONTENT.
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = 0;
            layoutParams.height = -2;
            layoutParams.columnSpec = GridLayout.spec(GridLayout
                    .UNDEFINED, 1f);
            recomGrid.addView(itemView, layoutParams);
        } else {
            // Each privilege becomes its own vertical cell. GridLayout places them row by row
            // using the row and column counts set above.
            privileges.forEach(this::addPrivilegeItem);
        }
    }

    /**
     * Cells get width 0 and weight 1, so they split each row's width equally.
     */
    public final void addPrivilegeItem(TransPrivilegeBean privilegeBean) {
        View itemView = View.inflate(this.context, R.layout.item_privilege_vertical, null);
        ImageView iconImgView = itemView.findViewById(R.id.item_privilege_vertical_icon);
        TextView titleTxtView = itemView.findViewById(R.id.item_privilege_vertical_txt);

        bindPrivilegeItem(privilegeBean, iconImgView, titleTxtView);
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        layoutParams.width = 0;
        layoutParams.height = -2;
        layoutParams.columnSpec = GridLayout.spec(GridLayout
                .UNDEFINED, 1f);
        recomGrid.addView(itemView, layoutParams);
    }

    /**
     * Loads the icon from its URL asynchronously and sets the title at once.
     */
    public final void bindPrivilegeItem(@NonNull TransPrivilegeBean privilegeBean, @NonNull ImageView iconImgView,
                                   @NonNull TextView titleTxtView) {
        WalletImageLoader.loadImage(
                new WalletImageRequest(true, "CardPromoView_setContent", this.context, iconImgView)
                        .setUrl(privilegeBean.getSwipeIcon()));

        titleTxtView.setText(privilegeBean.getTitle());
    }

    /**
     * A null bean hides the benefit block and returns before any exposure is reported.
     */
    public final void bindBenefits(TransBenefitsBean benefitsBean) {
        if (null == benefitsBean) {
            View benefitView = findViewById(R.id.promo_card_view_benefit);
            benefitView.setVisibility(View.GONE);
            return;
        }

        ImageView iconImgView = findViewById(R.id.item_benefit2_icon);
        TextView titleTxtView = findViewById(R.id.item_benefit2_title);
        TextView subTitleTxtView = findViewById(R.id.item_benefit2_sub_title);

        WalletImageLoader.loadImage(
                new WalletImageRequest(true, "CardPromoView_loadBenefit", this.context, iconImgView)
                        .setUrl(benefitsBean.getSwipeIcon()));
        titleTxtView.setText(benefitsBean.getTitle());
        subTitleTxtView.setText(benefitsBean.getSubTitle());

        // The block is shown and its exposure reported only after all three views hold the new
        // content.
        View benefitView = findViewById(R.id.promo_card_view_benefit);
        benefitView.setVisibility(View.VISIBLE);
        RecommendGoodsReportUtil.reportExposure(this, benefitsBean);

        // Tapping is wired only when there is a jump URI to open.
        if (!StringUtil.isNullOrEmpty(benefitsBean.getJumpUri())) {
            benefitView.setOnClickListener(v -> onBenefitClick(benefitsBean, v));
        }
    }

    /**
     * Sends the benefit URI and the card's issuer id to the benefit jump, then reports a click
     * action. Repeat taps within one second do nothing but are still recorded by the
     * instrumentation.
     */
    @HAInstrumented
    public final void onBenefitClick(TransBenefitsBean benefitsBean, View view) {
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(view.getId(), DOUBLE_CLICK_INTERVAL_MS)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("url", benefitsBean.getJumpUri());
        paramMap.put("issuer_id", this.cardInfo.getBankIssuerID());
        Router.getTransportationCardManager(this.context).jumpToBenefit(this.context, paramMap);
        RecommendGoodsReportUtil.reportGoodsAction("RECOM_CLICK", benefitsBean);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Without protocol info the agreement row is hidden, and agreeCheckBox keeps whatever value it
     * had.
     */
    public final void bindProtocol(PromoProtocolInfo protocolInfo) {
        if (null == protocolInfo) {
            findViewById(R.id.promo_card_view_layout_recom_agree).setVisibility(View.GONE);
            return;
        }

        // Colors are overwritten on the card's own protocol object, so later readers of it see
        // white and 60% white too. showProtocolDialog works on a clone instead.
        protocolInfo.setProtocolColor(Color.WHITE);
        protocolInfo.setContentColor(this.context.getColor(R.color.card_white_60_percent));

        findViewById(R.id.promo_card_view_layout_recom_agree).setVisibility(View.VISIBLE);
        TextView agreeContentTxtView = findViewById(R.id.promo_card_view_layout_recom_agree_txt);
        // Kept in a field so onProtocolAgreed can tick the box programmatically, which goes
        // through onAgreeChanged.
        this.agreeCheckBox = findViewById(R.id.promo_card_view_layout_recom_agree_check);

        agreeContentTxtView.setTextColor(protocolInfo.getContentColor());
        agreeContentTxtView.setText(PromoProtocolInfo.getProtocolSpanStr(this.context, protocolInfo, false));
        agreeContentTxtView.setMovementMethod(LocalLinkMovementMethod.getInstance());
        agreeCheckBox.setChecked(protocolInfo.isAgree());

        // The box starts from the stored agree state. Each change is written back to the protocol
        // info, which is what onRightButtonClick checks.
        agreeCheckBox.setOnCheckedChangeListener(this::onAgreeChanged);
    }

    /**
     * Mirrors the check box into the card's protocol info when both exist, then records the click.
     */
    @HAInstrumented
    public final void onAgreeChanged(CompoundButton compoundButton, boolean isCheck) {
        if (null != this.cardInfo && null != this.cardInfo.getProtocolInfo()) {
            this.cardInfo.getProtocolInfo().setAgree(isCheck);
        }
        ViewClickInstrumentation.clickOnView(compoundButton);
    }

    /**
     * Gates run in order: protocol agreement, live activity, network. Only then is the card type
     * dispatched; the analytics event at the end is skipped by every early return.
     */
    public final void onRightButtonClick() {
        // An unaccepted protocol opens the agreement dialog; accepting it there calls this method
        // again.
        if (null != cardInfo.getProtocolInfo() && !this.cardInfo.getProtocolInfo().isAgree()) {
            LogC.warn(TAG, "onClickRightBtnEvent, not agree protocol.");
            showProtocolDialog();
            return;
        }

        // The cast assumes the activity given to the constructor is a SwipeActivity.
        SwipeActivity activity = (SwipeActivity) this.activityRef.get();
        if (null == activity) {
            LogC.e(TAG, "onClickRightBtnEvent, promoView activity is null");
            return;
        }

        if (!NetworkUtil.isNetworkConnected(this.context)) {
            SecureKeyboardUtil.showToast(activity, this.context.getResources()
                    .getString(R.string.nfc_bindcard_error_no_network_failed));
            return;
        }

        // Type 40 starts an add flow with the static callback. The background swipe activity is
        // told not to finish first, so the flow it starts can run.
        if (cardInfo.getType() == 40) {
            if (!NetworkUtil.isNetworkConnected(this.context)) {
                SecureKeyboardUtil.showToast(this.context, this.context
                        .getResources().getString(R.string.nfc_bindcard_error_no_network_failed));
                return;
            }
            activity.getSwipeManager().setNeedFinishBackGroundSwipeActivity(false);
            Router.getWalletCommonManager(this.context).addEpidemicPreventionCard(activity,
                    "CardPromo", epidemicCardAddedCallBack);
        } else if (cardInfo.getType() == 2) {
            // A visible progress bar means an add is still running, so repeated taps are ignored
            // and not reported.
            if (null == this.rightButtonProgress || this.rightButtonProgress.getVisibility() == View.VISIBLE) {
                return;
            }

            // The loading state set here is reverted by swipeGiftCardListener once the gift card
            // is added.
            this.rightButtonProgress.setVisibility(View.VISIBLE);
            this.rightButton.setText(this.context.getResources().getString(R.string.nfc_loading));

            ScreenUtil.requestDismissKeyguard(activity);
            Router.getTransportationCardManager(this.context)
                    .addSwipeGiftCard(activity, cardInfo, this.swipeGiftCardListener);
        } else if (cardInfo.getType() == 43) {
            ScreenUtil.requestDismissKeyguard(activity);
            Router.getWalletCommonManager(this.context).activatePromoCard(activity, "CardPromo");
        } else {
            // Any other type follows the right-button link and then closes the activity.
            JumpClickManager jumpClickManager = new JumpClickManager();
            jumpClickManager.dealLinkJump(activity, cardInfo.getRightButtonLink());
            activity.finish();
        }
        // Reported with the card id and its numeric type as a string, for example "43".
        PromoCardHianalyticsUtil.reportPromoCardEvent(this.context, "promo_card_active_click_event_id",
                cardInfo.getCardID(), String.valueOf(cardInfo.getType()));
    }

    /**
     * Reports the face-click event only when there is a detail panel to show. The delete button is
     * set independently of that.
     */
    public void showPromoDetail() {
        if (null != this.detailLayout) {
            this.detailLayout.setVisibility(View.VISIBLE);

            // On small screens the subtitle is dropped to save space, and nothing here brings it
            // back.
            if (UiUtil.isSmallScreen(this.context)) {
                this.descSubTitle.setVisibility(View.GONE);
            }

            PromoCardHianalyticsUtil.reportPromoCardEvent(this.context, "promo_card_card_face_click_event_id",
                    this.cardInfo.getCardID(), String.valueOf(this.cardInfo.getType()));
        }

        if (null != this.deleteButton) {
            // Driven by shouldShowDeleteButton, which may differ from keepDeleteVisible: for a
            // no-prepay type 43 card it returns false.
            this.deleteButton.setVisibility(shouldShowDeleteButton() ? View.VISIBLE : View.GONE);
        }
    }

    public View getDeleteView() {
        return this.deleteButton;
    }

    public View getPromoDetailView() {
        return this.detailLayout;
    }

    /**
     * Undoes showPromoDetail, except that a type 43 card keeps its delete button.
     */
    public void hideDetail() {
        if (null != this.detailLayout) {
            this.detailLayout.setVisibility(View.GONE);
        }

        if (null != this.deleteButton && !this.keepDeleteVisible) {
            this.deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds text and panels from the current cardInfo, then sets the card picture from its
     * group, local path and URL, and also loads the URL into the image.
     */
    public void refreshView() {
        initData(this.cardInfo);
        this.animImageView.setCardPicture(this.cardInfo.getCardGroup(),
                this.cardInfo.getPictureLocalPath(),
                this.cardInfo.getPictureUrl());
        WalletImageLoader.loadImage(new WalletImageRequest(true, "CardPromoView_refreshView", this.context, this.animImageView)
                .setUrl(this.cardInfo.getPictureUrl()));
    }

    /**
     * Returns null instead of throwing when no image was supplied.
     */
    public CardAnimImageView getAnimImgView() {
        View animView = this.animImageView;
        return animView instanceof CardAnimImageView ? (CardAnimImageView) animView : null;
    }

    public void setDeleteListener(DeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Every exit path ends by recording the click with the instrumentation, including the
     * double-click and null-card returns.
     */
    @HAInstrumented
    @Override
    public void onClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(view.getId(), DOUBLE_CLICK_INTERVAL_MS)) {
            LogC.info(TAG, "double click");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        LogC.info(TAG, "onClick...");

        if (null == this.cardInfo) {
            LogC.e(TAG, "onClick, promoUniCardInfo is null");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        int viewId = view.getId();
        // Left button by case: no-prepay cards ask to delete; type 2 first checks whether card
        // opening is stopped; all others follow the left link and report.
        if (R.id.promo_card_view_left_btn == viewId) {
            if (this.cardInfo.isNoPrePayPromoCard()) {
                showDeleteDialog();
            } else if (this.cardInfo.getType() == 2) {
                // The follow-up runs in onLeftButtonCallback once the check answers.
                Router.getTransportationCardManager(this.context.getApplicationContext())
                        .checkOpenCardStopService(this.activityRef.get(), this.cardInfo.getBankIssuerID(),
                                b -> this.onLeftButtonCallback(b));
            } else {
                JumpClickManager jumpClickManager = new JumpClickManager();
                jumpClickManager.dealLinkJump(this.context, this.cardInfo.getLeftButtonLink());
                PromoCardHianalyticsUtil.reportPromoCardEvent(this.context, "promo_card_more_click_event_id", this.cardInfo
                        .getCardID(), String.valueOf(this.cardInfo.getType()));
            }
        } else if (R.id.promo_card_view_right_btn == viewId) {
            onRightButtonClick();
        } else if (R.id.promo_card_view_delete == viewId) {
            deleteCard(true);
        } else {
            LogC.e(TAG, "onClick other");
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Called once from the context constructor. It registers this view as click listener for the
     * delete, left and right buttons, so all three go through onClick.
     */
    public final void findViews() {
        this.container = findViewById(R.id.promo_card_view_container);
        this.detailLayout = findViewById(R.id.promo_card_view_content_detail);

        this.deleteButton = findViewById(R.id.promo_card_view_delete);
        this.deleteButton.setOnClickListener(this);

        this.descLayout = findViewById(R.id.promo_card_view_layout_desc);
        this.descTitle = findViewById(R.id.promo_card_view_layout_desc_title);
        this.descSubTitle = findViewById(R.id.promo_card_view_layout_desc_sub_title);

        this.leftButton = findViewById(R.id.promo_card_view_left_btn);
        this.leftButton.setOnClickListener(this);
        this.rightButton = findViewById(R.id.promo_card_view_right_btn);
        this.rightButton.setOnClickListener(this);
        this.rightButtonProgress = findViewById(R.id.promo_card_view_right_btn_progress);

        this.recomLayout = findViewById(R.id.promo_card_view_layout_recom);
        this.recomGrid = findViewById(R.id.promo_card_view_layout_recom_grid);
    }

    /**
     * Null card or no-prepay card gives false. An empty gift type gives true. Otherwise the button
     * shows only if dialog content exists, so gift type "1" with no dialog content gives false.
     */
    public final boolean shouldShowDeleteButton() {
        if (null == this.cardInfo) {
            return false;
        }

        if (this.cardInfo.isNoPrePayPromoCard()) {
            return false;
        }

        if (TextUtils.isEmpty(this.cardInfo.getGiftType())) {
            return true;
        }

        return !TextUtils.isEmpty(this.cardInfo.getDialogContent());
    }

    /**
     * The dialog result is a three-way Boolean handled by onDeleteConfirm.
     */
    public final void showDeleteDialog() {
        Router.getTransportationCardManager(this.context.getApplicationContext())
                .showNoPrePayDeleteDialog(this.activityRef.get(), cardInfo, b -> this.onDeleteConfirm(b));
    }

    /**
     * false means the service is not stopped, so the left link opens and is reported; true is only
     * logged.
     */
    public final void onLeftButtonCallback(Boolean b) {
        if (!b) {
            JumpClickManager jumpClickManager = new JumpClickManager();
            jumpClickManager.dealLinkJump(this.context, this.cardInfo.getLeftButtonLink());
            PromoCardHianalyticsUtil.reportPromoCardEvent(this.context, "promo_card_more_click_event_id", this.cardInfo
                    .getCardID(), String.valueOf(this.cardInfo.getType()));
        } else {
            LogC.warn(TAG, "onClick, open card stop service.");
        }
    }

    /**
     * null means no custom dialog was shown, so the card is deleted with notify true. true means
     * the user cancelled. false means the user agreed, and the card is deleted with notify false.
     */
    public final void onDeleteConfirm(Boolean b) {
        if (null == b) {
            LogC.warn(TAG, "onClickNoPrePayPromoDelete, No user-defined dialog");
            deleteCard(true);
        } else if (b) {
            LogC.info(TAG, "onClickNoPrePayPromoDelete, user cancel delete card.");
        } else {
            LogC.info(TAG, "onClickNoPrePayPromoDelete, user agree delete card.");
            deleteCard(false);
        }
    }

    /**
     * Without a listener nothing happens, and no delete event is reported.
     */
    public final void deleteCard(boolean needNotify) {
        if (null != this.deleteListener) {
            this.deleteListener.onCardDelete(this.cardInfo, needNotify);
            PromoCardHianalyticsUtil.reportPromoCardEvent(this.context, "promo_card_delete_click_event_id",
                    this.cardInfo.getCardID(), String.valueOf(this.cardInfo.getType()));
        }
    }

    /**
     * A null result leaves the card without privileges and benefits, and nothing is bound.
     */
    public final void onTransPrivilegesLoaded(PromoUniCardInfo uniCardInfo, PromoUniCardInfo callbackPromoUniCardInfo) {
        if (null == callbackPromoUniCardInfo) {
            LogC.warn(TAG, "initDataForTransNoPrePayPromoCard, callbackPromoUniCardInfo is null.");
            return;
        }

        LogC.info(TAG, "initDataForTransNoPrePayPromoCard, async load privileges and benefits.");
        // Written back into the card so later binds use this data instead of querying again.
        uniCardInfo.setListPrivileges(callbackPromoUniCardInfo.getListPrivileges());
        uniCardInfo.setBenefitsInfo(callbackPromoUniCardInfo.getBenefitsInfo());
        // Binding touches views, so it is posted to the UI thread.
        UIUtil.runOnUiThread(() -> bindPrivilegesAndBenefits(uniCardInfo));
    }

    public final void bindPrivilegesAndBenefits(PromoUniCardInfo uniCardInfo) {
        bindPrivileges(uniCardInfo.getListPrivileges());
        bindBenefits(uniCardInfo.getBenefitsInfo());
    }

    /**
     * Needs the card, its protocol and a live activity; if any is missing only an error is logged.
     */
    public final void showProtocolDialog() {
        if (null != this.cardInfo && null != this.cardInfo.getProtocolInfo() && null != this.activityRef.get()) {
            // A clone is styled so the red link color and dialog text leave the card's own
            // protocol info unchanged.
            PromoProtocolInfo protocol = this.cardInfo.getProtocolInfo().clone();
            protocol.setProtocolColor(this.context.getResources().getColor(R.color.red_F34D4F, this.context.getTheme()));
            protocol.setProtocolContent(ResourceUtil.getFormattedStringOrDefault(
                    "transportation_card_agreement_read_dialog_global", "", protocol.getProtocolName()));

            HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(this.activityRef.get());
            hwDialogInterface.setCanceledOnTouchOutside(false);
            hwDialogInterface.setTitle(ResourceUtil.getStringByName("transportation_card_agreement_global"));
            hwDialogInterface.setMessage(PromoProtocolInfo.getProtocolSpanStr(this.context, protocol, false));

            // Cancel only dismisses; the agreement stays unaccepted and the right-button action
            // does not run.
            hwDialogInterface.setNegativeButton(R.string.wb_hicloud_show_dialog_cancel,
                    (dialogInterface, i) -> dismissDialog(hwDialogInterface, dialogInterface, i));
            hwDialogInterface.setPositiveButton(R.string.wb_hicloud_show_dialog_agree_as_param,
                    this::onProtocolAgreed);
            hwDialogInterface.show();
        } else {
            LogC.e(TAG, "showTransProtocolDialog, info or weak activity is null.");
        }
    }

    /**
     * Static because it uses only its arguments; dismisses first, then records the dialog click.
     */
    @HAInstrumented
    public static void dismissDialog(HwDialogInterface hwDialogInterface, DialogInterface dialogInterface, int i) {
        hwDialogInterface.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    /**
     * The check box is ticked before onRightButtonClick runs because its change listener,
     * onAgreeChanged, marks the protocol as agreed; with no check box bound, the protocol is marked
     * directly. Reversed, the agreement gate at the top of onRightButtonClick fails again and this
     * dialog is shown once more.
     */
    @HAInstrumented
    public final void onProtocolAgreed(DialogInterface dialogInterface, int i) {
        LogC.info(TAG, "showTransProtocolDialog, click positive button");
        if (null != this.agreeCheckBox) {
            this.agreeCheckBox.setChecked(true);
        } else if (null != this.cardInfo && null != this.cardInfo.getProtocolInfo()) {
            this.cardInfo.getProtocolInfo().setAgree(true);
        }

        if (null != this.rightButton) {
            onRightButtonClick();
        }

        dialogInterface.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    /**
     * Gets the card to remove and the notify flag: true from the delete button and when no custom
     * dialog exists, false after the user confirmed in the no-prepay dialog.
     */
    public interface DeleteListener {
        void onCardDelete(UniCardInfo cardInfo, boolean b);
    }
}
