/*
 * Shows the detail screen for a Curve card. onCreate reads the "opencard" flag, binds the views,
 * loads the card from the launch intent and wires the click listeners. Each onResume then calls
 * refreshCardState, which asks CurveController for the setup state, sets the label of the manage
 * button, and locks or unlocks the function items. The presenter sends info items back through
 * showCardInfo into a horizontal RecyclerView, whose adapter is built once and then reused.
 * onClick filters double clicks and routes each click by view id to reports and navigation, to the
 * default-card change, or to a password check that comes before deletion.
 */
package com.huawei.wallet.business.curve.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankCardInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.business.curve.inter.ICurveCardDetailPresenter;
import com.huawei.wallet.business.curve.inter.ICurveCardView;
import com.huawei.wallet.business.curve.presenter.CurveCardDetailPresenter;
import com.huawei.wallet.business.curve.util.CurveController;
import com.huawei.wallet.business.curve.util.CurveDataModel;
import com.huawei.wallet.business.curve.util.CurveReportUtil;
import com.huawei.wallet.business.curve.util.CurveState;
import com.huawei.wallet.business.curve.util.CurveUtil;
import com.huawei.wallet.business.curve.util.InfoRecycleItemDecoration;
import com.huawei.wallet.business.curve.view.CurveCardView;
import com.huawei.wallet.business.financialcommon.api.faq.HelpPageUtil;
import com.huawei.wallet.business.financialcommon.api.model.task.QueryProductPicCommTask;
import com.huawei.wallet.business.financialcommon.api.umps.information.CardDetailInfoAdapter;
import com.huawei.wallet.business.financialcommon.api.umps.information.InformationBean;
import com.huawei.wallet.business.financialcommon.api.widget.CardDetailInfoFuncItemView;
import com.huawei.wallet.business.financialresource.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.commonview.SnappingHorizontalScrollView;
import com.huawei.wallet.customview.recyclerview.GallerySnapHelper;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.ScrollToTopRecyclerView;
import com.huawei.wallet.logic.account.AccountCheckPwdCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CurveCardDetailActivity extends BasePayActivity implements View.OnClickListener, ICurveCardView {

    /**
     * Used as the log tag and also as the task tag when the picture task is queued in initData.
     */
    public static final String TAG = CurveCardDetailActivity.class.getSimpleName();

    /**
     * Alpha for items that have been made non-clickable; an alpha of 1.0 marks an item as active
     * again.
     */
    public static final float DISABLED_ALPHA = 0.3f;

    public CardDetailInfoFuncItemView insightsItem;

    public CardDetailInfoFuncItemView cardDetailsItem;

    public CardDetailInfoFuncItemView addFundingCardItem;

    public HwButton manageCardButton;

    public CardDetailInfoFuncItemView detailHelpItem;

    public CardDetailInfoFuncItemView defaultCardItem;

    public CardDetailInfoFuncItemView delCardItem;

    public CardDetailInfoFuncItemView cardOperateLayoutItem;

    public ScrollToTopRecyclerView infoRecyclerView = null;

    public TextView infoMoreText;

    public HwColumnSystem columnSystem;

    public LinearLayout infoLayout;

    public LinearLayout tipsView;

    public TextView tipInfoContent1;

    public TextView tipInfoContent2;

    public TextView tipInfoContent3;

    /**
     * Set only when the "uniCardInfo" extra is a UniCardInfo; otherwise it stays null, which the
     * password-success callback checks before deleting.
     */
    public UniCardInfo    uniCardInfo;
    /**
     * Filled asynchronously by onBankCardInfoResult, and only for result code 0 with a non-null
     * model; a failed result keeps the previous value.
     */
    public BankCardInfo   bankCardInfo;

    /**
     * The same list instance is handed to the adapter, so showCardInfo refills it in place instead
     * of replacing it.
     */
    public List<InformationBean> infoList = new ArrayList<>();
    public CardDetailInfoAdapter infoAdapter = null;

    /**
     * When this is "0", refreshCardState skips the controller's own state check; onNewIntent reads
     * it again.
     */
    public String openCardFlag;

    public CurveController curveController;

    public CurveCardView bindCardAnimationView;

    /**
     * Holds the last image added by addAnimationView, so the next call can remove it and repeated
     * refreshes leave a single image.
     */
    private ImageView animationImageView;

    public SnappingHorizontalScrollView funcScrollView;

    /**
     * Built at field init with this activity as its view; the presenter calls back into
     * showCardInfo.
     */
    public ICurveCardDetailPresenter presenter = new CurveCardDetailPresenter(this);

    /**
     * The first call builds the adapter and attaches it. Later calls push the same list again and
     * request a full rebind with notifyDataSetChanged.
     */
    private void freshInfoListView() {
        LogC.i(TAG, "freshInfoListView begin", false);
        if (infoAdapter == null) {
            infoAdapter = new CardDetailInfoAdapter(this.mContext, infoList);
            // Forwards the clicked position to onInfoItemClick, which checks the position against
            // infoList.
            infoAdapter.setOnItemClickListener((view, position) -> onInfoItemClick(view, position));
            infoRecyclerView.setAdapter(infoAdapter);
        } else {
            infoAdapter.setItems(infoList);
            infoAdapter.notifyDataSetChanged();
        }
    }

    private void queryBankCardInfo() {
        LogC.d(TAG, "Begin queryBankCardInfo");

        // initData sets the reference id to the card's AID before this call; the result arrives in
        // onBankCardInfoResult.
        Router.getCardInfoManager(this).queryBankCardInfo(uniCardInfo.getReferenceId(), this::onBankCardInfoResult);
    }

    /**
     * Every refresh starts from the locked layout: tips shown, info hidden, function items
     * disabled. Only the DONE case unlocks them. The info layout stays hidden until
     * showCardInfo() gets a non-empty list again.
     */
    private void refreshCardState() {
        tipsView.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.GONE);
        setFuncItemsEnabled(false);

        CurveState state;

        // On the "0" path the state is forced to WAIT_NFC_SETTING and raised to DONE only when
        // Curve is the default payment service, so the download and enable states are never
        // reached here. For example, flag "0" without the default service gives the set-NFC button
        // text.
        if ("0".equals(openCardFlag)) {
            curveController.setCurveState(CurveState.CURVE_STATE_WAIT_NFC_SETTING);

            if (CurveUtil.isCurveDefaultPaymentService()) {
                curveController.setCurveState(CurveState.CURVE_STATE_DONE);
            }

            state = curveController.getCurveState();
        } else {
            // Any other flag value, including null, lets the controller work out the state itself.
            state = curveController.checkCurveState();
        }

        // The tips are updated for every state, even though the DONE case then hides them.
        curveController.updateTips(tipInfoContent1, tipInfoContent2, tipInfoContent3);

        switch (state) {
            case CURVE_STATE_WAIT_NFC_SETTING:
                manageCardButton.setText(R.string.oversea_bank_curve_set_nfc);
                break;
            case CURVE_STATE_WAIT_DOWNLOAD:
                manageCardButton.setText(R.string.oversea_bank_curve_download);
                break;
            case CURVE_STATE_WAIT_ENABLE:
                manageCardButton.setText(R.string.oversea_bank_curve_to_enable);
                break;
            case CURVE_STATE_DONE:
                manageCardButton.setText(R.string.oversea_bank_curve_manage_card);
                tipsView.setVisibility(View.GONE);
                setFuncItemsEnabled(true);

                // This must run after setFuncItemsEnabled(true). If the Curve card is already the
                // default, it locks the default item again, which the bulk enable would otherwise
                // undo.
                refreshDefaultCardState();
                break;
            default:
                // Any state not listed keeps the locked layout set at the top.
                Log.i(TAG, "Invalid state = " + state);
                break;
        }
    }

    private void refreshDefaultCardState() {
        // With no default card, the default item keeps whatever state the earlier calls gave it.
        BaseCardInfo defaultCardInfo = WalletCardInfoManagerUtil.getDefaultCard(getApplicationContext());
        if (defaultCardInfo == null) {
            return;
        }

        // This literal matches the one stored by setAsDefaultCard, so after that call this branch
        // disables the default item and adds the animation image.
        if ("curvecard".equals(defaultCardInfo.getIssuerId())) {
            defaultCardItem.setClickable(false);
            defaultCardItem.setAlpha(DISABLED_ALPHA);

            addAnimationView();
        } else {
            defaultCardItem.setClickable(true);
            defaultCardItem.setAlpha(1.f);
        }
    }

    private void setAsDefaultCard(String aid) {
        // Stores "curvecard" as the default and then re-evaluates the default item immediately.
        CurveDataModel.setDefaultCard(this.mContext, "curvecard");
        refreshDefaultCardState();
    }

    private void getIntentData() {
        // Only the opencard extra is read here, which is why onNewIntent can call this again to
        // pick up a new flag.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        openCardFlag = safeIntent.getStringExtra("opencard");
    }

    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // A missing extra finishes the activity early, skipping the bank query, the presenter load
        // and the picture task.
        Serializable serializable = safeIntent.getSerializableExtra("uniCardInfo");
        if (serializable == null) {
            LogC.w(TAG, "CurveCardDetailActivity serializable is null.", false);
            finish();
            return;
        }

        if (serializable instanceof UniCardInfo) {
            uniCardInfo = (UniCardInfo)serializable;
            // The reference id is overwritten with the AID, so queryBankCardInfo looks the card up
            // by its AID.
            uniCardInfo.setReferenceId(uniCardInfo.getAid());

            queryBankCardInfo();
        }

        // Runs after initView, so defaultCardItem is already bound.
        refreshDefaultCardState();

        presenter.initLoadManager();

        // Loads the product picture on the thread pool, with bindCardAnimationView as the view the
        // task receives.
        ThreadPoolFactory.execute(10010, TAG, "QueryProductPicCommTask", new QueryProductPicCommTask(
            "000001_43985_01", this, bindCardAnimationView));
    }

    /**
     * delCardItem, detailHelpItem, infoMoreText and the manage button are outside
     * setFuncItemsEnabled, so they stay clickable in every state.
     */
    private void initListener() {
        insightsItem.setOnClickListener(this);
        cardDetailsItem.setOnClickListener(this);
        addFundingCardItem.setOnClickListener(this);
        detailHelpItem.setOnClickListener(this);
        cardOperateLayoutItem.setOnClickListener(this);
        manageCardButton.setOnClickListener(this);

        defaultCardItem.setOnClickListener(this);
        delCardItem.setOnClickListener(this);
        infoMoreText.setOnClickListener(this);
    }

    /**
     * Must run before initData, initListener and the first onResume, since all of them use the
     * fields bound here.
     */
    private void initView() {
        insightsItem = (CardDetailInfoFuncItemView)findViewById(com.huawei.wallet.business.curve.R.id.insights);
        cardDetailsItem = (CardDetailInfoFuncItemView)findViewById(com.huawei.wallet.business.curve.R.id.cardDetails);
        addFundingCardItem =
            (CardDetailInfoFuncItemView)findViewById(com.huawei.wallet.business.curve.R.id.addFundingCard);
        manageCardButton = (HwButton)findViewById(com.huawei.wallet.business.curve.R.id.manageCard);
        detailHelpItem = (CardDetailInfoFuncItemView)findViewById(com.huawei.wallet.business.curve.R.id.detail_help);
        defaultCardItem = (CardDetailInfoFuncItemView)findViewById(com.huawei.wallet.business.curve.R.id.defaultCard);
        delCardItem = (CardDetailInfoFuncItemView)findViewById(com.huawei.wallet.business.curve.R.id.delCard);
        cardOperateLayoutItem =
            (CardDetailInfoFuncItemView)findViewById(com.huawei.wallet.business.curve.R.id.card_operate_layout);

        infoRecyclerView =
            (ScrollToTopRecyclerView)findViewById(com.huawei.wallet.business.curve.R.id.recyclerview_info);
        infoMoreText = (TextView)findViewById(com.huawei.wallet.business.curve.R.id.info_more_tv);

        bindCardAnimationView =
            (CurveCardView)findViewById(com.huawei.wallet.business.curve.R.id.iv_bind_card_animation);

        columnSystem = new HwColumnSystem(getApplicationContext());
        // The layout is reversed for right-to-left locales, so the info cards start from the
        // right.
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, UiUtil.isRtl());
        infoRecyclerView.setLayoutManager(manager);
        int space = UiUtil.dp2px(this, 16.0f);
        // Each item gets a 16dp spacing plus, as the second argument, a third of the column
        // system's s() value.
        infoRecyclerView.addItemDecoration(
                new InfoRecycleItemDecoration(space, columnSystem.s() / 3));
        // Makes horizontal flings settle on an item instead of stopping part-way.
        GallerySnapHelper linearSnapHelper = new GallerySnapHelper();
        linearSnapHelper.attachToRecyclerView(infoRecyclerView);
        tipInfoContent1 = (TextView)findViewById(com.huawei.wallet.business.curve.R.id.tipInfoContent1);
        tipInfoContent2 = (TextView)findViewById(com.huawei.wallet.business.curve.R.id.tipInfoContent2);
        tipInfoContent3 = (TextView)findViewById(com.huawei.wallet.business.curve.R.id.tipInfoContent3);

        infoLayout = (LinearLayout)findViewById(com.huawei.wallet.business.curve.R.id.info_layout);
        tipsView = (LinearLayout)findViewById(com.huawei.wallet.business.curve.R.id.tipsView);

        funcScrollView = (SnappingHorizontalScrollView)findViewById(
            com.huawei.wallet.business.curve.R.id.func_scrollview_layout);
        LinearLayout funcLayout = (LinearLayout)findViewById(com.huawei.wallet.business.curve.R.id.func_grid_layout);
        // The scroll view needs its content view set explicitly to snap over the function grid.
        funcScrollView.setContentView(funcLayout);

        // Created last; refreshCardState in onResume depends on this controller.
        curveController = new CurveController(this.mContext);
    }

    public final void checkPwdAndDeleteCard() {
        // An empty user id goes to the pay-password dialog path instead of the account password
        // check.
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        if (SecureUtil.isEmpty(userId)) {
            showVerifyPayDialogOrGotoSetPasswd();
        } else {
            AccountManager.getInstance().checkPassword(this, userId,
                new AccountCheckPwdCallback() {
                    @Override
                    public void onCheckPwdSuccess() {
                        if (uniCardInfo == null) {
                            return;
                        }

                        // The activity finishes before the delete call, which still uses mContext.
                        finish();

                        CurveDataModel.deleteCurveCard(mContext, uniCardInfo.getAid());
                    }

                    @Override
                    public void onCheckPwdError(int code) {
                        LogC.error(TAG, "onCheckPwdError code = " + code);
                    }
                });
        }
    }

    public final void onInfoItemClick(View itemView, int position) {
        // Positions past the end of the list are ignored, for example when a click lands during a
        // refill.
        if (position >= infoList.size()) {
            return;
        }
        InformationBean info = infoList.get(position);
        if (info == null) {
            LogC.i(TAG, "item is null", false);
        }
    }

    /**
     * A non-zero code or a null model is only logged.
     */
    public final void onBankCardInfoResult(int resultCode, BankCardInfo bankCardInfoModel) {
        LogC.i(TAG, "queryBankCardInfo result is: " + resultCode + "   bankcardInfo == null : "
                + (bankCardInfoModel == null), false);
        if (resultCode == 0 && bankCardInfoModel != null) {
            bankCardInfo = bankCardInfoModel;
        }
    }

    /**
     * Enabled state is shown through clickability and alpha rather than setEnabled, so listeners
     * stay attached while the item is dimmed.
     */
    public final void setFuncItemEnabled(CardDetailInfoFuncItemView item, boolean enabled) {
        if (enabled) {
            item.setClickable(true);
            item.setAlpha(1.f);
        } else {
            item.setClickable(false);
            item.setAlpha(DISABLED_ALPHA);
        }
    }

    /**
     * Covers five items. The delete, help, manage and info-more views are never dimmed here.
     */
    public final void setFuncItemsEnabled(boolean enabled) {
        setFuncItemEnabled(insightsItem, enabled);
        setFuncItemEnabled(cardDetailsItem, enabled);
        setFuncItemEnabled(addFundingCardItem, enabled);
        setFuncItemEnabled(defaultCardItem, enabled);
        setFuncItemEnabled(cardOperateLayoutItem, enabled);
    }

    /**
     * The image and its layout params are configured by CurveUtil.setDefaultAngelImage using
     * bindCardAnimationView, then the image is added to ll_animation.
     */
    public final void addAnimationView() {
        RelativeLayout linearLayout = (RelativeLayout)findViewById(com.huawei.wallet.business.curve.R.id.ll_animation);
        RelativeLayout.LayoutParams bounceLayoutParams =
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ImageView verticalImageView = new ImageView(mContext);
        CurveUtil.setDefaultAngelImage(mContext, verticalImageView, bounceLayoutParams, bindCardAnimationView);
        verticalImageView.setLayoutParams(bounceLayoutParams);
        // The previous image is removed first, so each refresh that reaches this point shows only
        // one image.
        if (animationImageView != null) {
            linearLayout.removeView(animationImageView);
        }
        linearLayout.addView(verticalImageView);
        animationImageView = verticalImageView;
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        // Double clicks are detected per view id; a double click only logs.
        if (!WalletDoubleClickUtil.isDoubleClick(v.getId())) {
            if (v.getId() == com.huawei.wallet.business.curve.R.id.insights) {
                CurveReportUtil.report("curve insights");
                CurveUtil.jumpToInsights(this);
            } else if (v.getId() == com.huawei.wallet.business.curve.R.id.cardDetails) {
                CurveReportUtil.report("curve cardDetails");
                CurveUtil.jumpToCardDetail(this);
            } else if (v.getId() == com.huawei.wallet.business.curve.R.id.addFundingCard) {
                CurveReportUtil.report("curve addFundingCard");
                CurveUtil.jumpToAddFundingCard(this);
            } else if (v.getId() == com.huawei.wallet.business.curve.R.id.manageCard) {
                // handleStateClick acts on the current state first. Only when the state reads DONE
                // afterwards does the click also report and open card details.
                curveController.handleStateClick(this);
                if (curveController.getCurveState() == CurveState.CURVE_STATE_DONE) {
                    // click manage card button.
                    CurveReportUtil.report("curve manageCard");
                    CurveUtil.jumpToCardDetail(this);
                }
            } else if (v.getId() == com.huawei.wallet.business.curve.R.id.defaultCard) {
                // The default item keeps its listener in every state; its non-clickable flag is
                // what blocks this path while it is locked.
                setAsDefaultCard(uniCardInfo.getAid());
            } else if (v.getId() == com.huawei.wallet.business.curve.R.id.delCard) {
                checkPwdAndDeleteCard();
            } else if (v.getId() == com.huawei.wallet.business.curve.R.id.card_operate_layout) {
                CurveDataModel.startSwipeCard(mContext);
            } else if (v.getId() == com.huawei.wallet.business.curve.R.id.detail_help) {
                CurveReportUtil.report("curve help");
                HelpPageUtil.loadHelpPage(this);
            } else if (v.getId() == com.huawei.wallet.business.curve.R.id.info_more_tv) {
                CurveReportUtil.report("curve info more");
                // Opens the information screen by explicit class name in this package. The card is
                // passed under "UniCardInfo", a different key from the "uniCardInfo" read in
                // initData.
                SafeIntent intent = new SafeIntent(new Intent());
                intent.setClassName(mContext.getPackageName(),
                    "com.huawei.nfc.carrera.ui.carddetail.InformationActivity");
                intent.putExtra("UniCardInfo", uniCardInfo);
                SafeStartActivityUtil.safeStartActivity(this, intent);
            }

        } else {
            LogC.i(TAG, "double click", false);
        }

        // Called for every click, including filtered double clicks.
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.huawei.wallet.business.curve.R.layout.curve_card_detail_layout);
        showHead("Curve card");

        // This order matters: the flag, then the views, then the data (which needs the views),
        // then the listeners.
        getIntentData();
        initView();
        initData();
        initListener();
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogC.info(TAG, "onNewIntent");
        // setIntent makes later getIntent calls return the new intent, but only the flag is
        // re-read. The card loaded from the first intent is kept, and the onResume that follows
        // recomputes the state with the new flag.
        setIntent(intent);
        getIntentData();
        super.onNewIntent(intent);
    }

    @Override
    public void onPayPassVerifySuccess(String nfcDevice, int friendlyCode) {
        // Runs the same finish-then-delete sequence as the account password callback.
        super.onPayPassVerifySuccess(nfcDevice, friendlyCode);
        finish();
        CurveDataModel.deleteCurveCard(mContext, uniCardInfo.getAid());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The state is recomputed on every return to the screen, for example after leaving NFC
        // settings.
        refreshCardState();
    }

    @Override
    public void showCardInfo(List<InformationBean> list) {
        // The list is refilled in place because the adapter holds this same list instance.
        infoList.clear();
        infoList.addAll(list);

        // An empty list leaves the info layout hidden; refreshCardState hides it again on each
        // resume.
        if (list.size() > 0) {
            infoLayout.setVisibility(View.VISIBLE);
        }

        freshInfoListView();

    }
}
