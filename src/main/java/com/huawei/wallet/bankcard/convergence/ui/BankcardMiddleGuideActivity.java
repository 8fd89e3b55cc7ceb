/*
 * Shows a guide page that offers to bind a bank card to Huawei Pay or Petal Pay, or to delete a
 * card already bound to one of them. initData reads the guide action and card from the intent
 * extras, and initView uses them to pick the title, notice text, image and visible buttons. The
 * add button starts a bind processor chosen by the action, and activity results are forwarded to
 * that processor. The delete button hands off to CardDetailPresenterImp, which calls back through
 * the CardDetailView methods here for progress, password checks and card data. The
 * ConvergenceManager singleton receives the pay type, bind source and source type along the way.
 */
package com.huawei.wallet.bankcard.convergence.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.ui.carddetail.presenter.impl.CardDetailPresenterImp;
import com.huawei.nfc.carrera.ui.carddetail.view.CardDetailView;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.impl.consumerinfo.UpdateFp2Server;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor;
import com.huawei.wallet.bankcard.bindcard.processor.strategy.HPCheckerStrategy;
import com.huawei.wallet.bankcard.bindcard.processor.task.PetalBindCardTask;
import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.base.ConvergenceConstant.GuideAction;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.constant.BankCardCloudRes;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.Map;

/**
 * 银行卡开通或删除华为支付、Petal 支付的引导页
 */
public class BankcardMiddleGuideActivity extends BasePayActivity implements View.OnClickListener, CardDetailView {
    public static final String TAG = BankcardMiddleGuideActivity.class.getSimpleName();

    /**
     * Stays null until jumpToCombination creates it, so onActivityResult forwards results only
     * after a bind flow has started.
     */
    public BaseProcessor processor;

    public HwImageView guideImage;

    public HwTextView guideTitle;

    public HwTextView guideContent;

    public HwButton addCardGuideButton;

    public HwButton addLaterButton;

    public HwButton deleteCardGuideButton;

    /**
     * Null when the extra is missing or has the wrong type, which makes initView log an error and
     * finish.
     */
    public GuideAction guideAction;

    /**
     * Null when the extra is missing; the card getters then return null, isDeletable returns false
     * and jumpToCombination does nothing.
     */
    public UniCardInfo uniCardInfo;

    /**
     * Empty unless setCardId is called; getCardId returns it as is.
     */
    public String cardId = "";

    public CardDetailPresenterImp presenter;

    /**
     * Written and read by the presenter through setVerified and isVerified; the page itself never
     * checks it.
     */
    public boolean verified = false;

    /**
     * Copied from cardBiInfo in initData and handed to the presenter by
     * getBindCardStartTimestamp2.
     */
    public String bindCardStartTimestamp = "";

    /**
     * Starts as an empty instance so reporting still works if initData returns early; replaced
     * with the intent's data otherwise.
     */
    public CardBiInfo cardBiInfo =  new CardBiInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, which branches on guideAction, and initView must run
        // before initListener, which uses the buttons it finds.
        LogC.info(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard_pre_guide_layout);
        this.presenter = new CardDetailPresenterImp(this);
        initData();
        initView();
        initListener();
    }

    public final void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle extras = safeIntent.getExtras();
        // Finishing here does not stop onCreate: initView still runs, sees a null guideAction and
        // finishes again.
        if (extras == null) {
            LogC.error(TAG, "bundle empty", false);
            finish();
            return;
        }
        cardBiInfo = CardBiInfo.getCardBiInfo(safeIntent);
        bindCardStartTimestamp = cardBiInfo.getBindCardStartTimestamp();
        if (extras.get("preGuideAction") instanceof GuideAction) {
            guideAction = (GuideAction) extras.get("preGuideAction");
        }
        if (extras.get("uniCardInfo") instanceof UniCardInfo) {
            uniCardInfo = (UniCardInfo) extras.get("uniCardInfo");
            // The bind source is cleared for every card that arrives here, before the pay type is
            // chosen.
            ConvergenceManager.getInstance().setBindSource("");
            // Huawei Pay is checked first, so a card with both statuses at 1 gets pay type "1";
            // only Petal at 1 gives "3", and neither gives "".
            if (1 == uniCardInfo.getHuaweiPayStatus()) {
                ConvergenceManager.getInstance().setPayType("1");
            } else if (1 == uniCardInfo.getPetalPayStatus()) {
                ConvergenceManager.getInstance().setPayType("3");
            } else {
                ConvergenceManager.getInstance().setPayType("");
            }
        }
    }

    public final void initListener() {
        addCardGuideButton.setOnClickListener(this);
        addLaterButton.setOnClickListener(this);
        deleteCardGuideButton.setOnClickListener(this);
    }

    public final void initView() {
        // The title lives in the page body, so the action bar is left blank.
        mActionBar.setTitle("");
        guideImage = findViewById(R.id.guide_img);
        guideTitle = findViewById(R.id.guide_title);
        guideContent = findViewById(R.id.guide_content);
        addCardGuideButton = findViewById(R.id.add_card_guide_btn);
        addLaterButton = findViewById(R.id.add_later_btn);
        deleteCardGuideButton = findViewById(R.id.delete_card_guide_btn);
        // Open actions keep the buttons as the layout declares them; delete actions end in
        // refreshButtonVisibility, which leaves only the delete button.
        if (guideAction == GuideAction.GUIDE_OPEN_PETAL) {
            guideTitle.setText(getString(R.string.bankcard_bind_petal));
            guideContent.setText(getString(R.string.bankcard_bind_petal_desc));
            WalletImageLoader.load(new WalletImageRequest("BankcardMiddleGuideActivity_initView_guide_img",
                    this, guideImage).setImageUrl(BankCardCloudRes.PETAL_GUIDE_IMG));
        } else if (guideAction == GuideAction.GUIDE_OPEN_PAY) {
            guideTitle.setText(getString(R.string.bankcard_bind_huaweipay));
            updateNoticeText();
            // The Huawei Pay image has a dark-mode variant chosen by the current theme; the Petal
            // image does not.
            if (ThemeUtil.isDarkMode(this)) {
                WalletImageLoader.load(new WalletImageRequest("BankcardMiddleGuideActivity_initView_guide_img",
                        this, guideImage).setImageUrl(BankCardCloudRes.HUAWEI_PAY_GUIDE_IMG_DARK));
            } else {
                WalletImageLoader.load(new WalletImageRequest("BankcardMiddleGuideActivity_initView_guide_img",
                        this, guideImage).setImageUrl(BankCardCloudRes.HUAWEI_PAY_GUIDE_IMG));
            }
        } else if (guideAction == GuideAction.GUIDE_DELETE_PETAL) {
            guideTitle.setText(getString(R.string.bankcard_bind_petal_already));
            guideContent.setText(getString(R.string.bankcard_bind_petal_desc));
            WalletImageLoader.load(new WalletImageRequest("BankcardMiddleGuideActivity_initView_guide_img",
                    this, guideImage).setImageUrl(BankCardCloudRes.PETAL_GUIDE_IMG));
            refreshButtonVisibility();
        } else if (guideAction == GuideAction.GUIDE_DELETE_PAY) {
            guideTitle.setText(getString(R.string.bankcard_bind_huaweipay_already));
            updateNoticeText();
            if (ThemeUtil.isDarkMode(this)) {
                WalletImageLoader.load(new WalletImageRequest("BankcardMiddleGuideActivity_initView_guide_img",
                        this, guideImage).setImageUrl(BankCardCloudRes.HUAWEI_PAY_GUIDE_IMG_DARK));
            } else {
                WalletImageLoader.load(new WalletImageRequest("BankcardMiddleGuideActivity_initView_guide_img",
                        this, guideImage).setImageUrl(BankCardCloudRes.HUAWEI_PAY_GUIDE_IMG));
            }
            refreshButtonVisibility();
        } else {
            LogC.error(TAG, "initView fail, guideAction category illegal", false);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.info(TAG, "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode, false);
        // Results only matter to a bind processor, so they are dropped when no bind flow has
        // begun.
        if (processor != null) {
            processor.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called after the default back handling so the page closes even if that
        // handling did not.
        super.onBackPressed();
        finish();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        LogC.info(TAG, "onClick");
        // Repeated taps on the same view are ignored; each exit path of this method still calls
        // clickOnView for click analytics.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogC.info(TAG, "double click");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (view.getId() == R.id.add_card_guide_btn) {
            // Binding needs the network, so without it only a toast is shown and no processor is
            // created.
            if (!NetworkUtil.isNetworkConnected(mContext)) {
                SecureKeyboardUtil.showToast(this, getResources().getString(R.string.no_network));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            LogC.info(TAG, "onClick, click bind huaweipay or petal", false);
            jumpToCombination();
            // The click is reported after the flow starts; reportClickEvent sends nothing when
            // uniCardInfo is null.
            reportClickEvent("action_next_step");
        } else if (view.getId() == R.id.add_later_btn) {
            // Finishing first is fine: the report calls below use only fields and the application
            // context.
            finish();
            LogC.info(TAG, "onClick, click bind later", false);
            BankCardPackageReportUtil.reportSceneEvent("huaweipayOrPetalPayGuideClickAddLater",
                    TAG, "BankcardMiddleGuideActivity click back", BaseCommonContext.getContext());
            reportClickEvent("action_back_press");
        } else if (view.getId() == R.id.delete_card_guide_btn) {
            // Deletion needs the network just like binding, and stops here with a toast when
            // offline.
            if (!NetworkUtil.isNetworkConnected(mContext)) {
                SecureKeyboardUtil.showToast(this, getResources().getString(R.string.no_network));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            String cardSrcPrefer = "";
            if (guideAction == GuideAction.GUIDE_DELETE_PAY) {
                cardSrcPrefer = "pay";
            } else if (guideAction == GuideAction.GUIDE_DELETE_PETAL) {
                cardSrcPrefer = "petal";
            } else {
                cardSrcPrefer = "";
            }
            // The presenter reads the card through getUniCardInfo() and stops if it is null. It
            // unbinds a Petal-bound card first, else asks for the pay password, then deletes.
            presenter.onDeleteBankCard();
            LogC.info(TAG, "onClick, click delete", false);
            BankCardPackageReportUtil.reportSceneEvent("package_bank_card_delete",
                    TAG, "BankcardMiddleGuideActivity click delete", BaseCommonContext.getContext());
        } else {
            LogC.error(TAG, "onClick error view id");
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Returns before creating a processor when the card is missing, so onActivityResult keeps
     * ignoring results.
     */
    public final void jumpToCombination() {
        if (uniCardInfo == null) {
            LogC.error(TAG, "jumpToCombination activity or uniCardInfo is null.", false);
            return;
        }
        // Only GUIDE_OPEN_PETAL uses the Petal bind task; every other action goes through the
        // Huawei Pay checker strategy.
        if (GuideAction.GUIDE_OPEN_PETAL == guideAction) {
            processor = new PetalBindCardTask(this);
        } else {
            processor = new HPCheckerStrategy(this);
        }
        GuideBindCardInfo guideBindCardInfo = new GuideBindCardInfo(uniCardInfo, 66);
        // Marks the request as coming from this guide, and the source type is pushed to
        // ConvergenceManager before startProcess so it is already set when processing begins.
        guideBindCardInfo.setFromGuide(true);
        ConvergenceManager.getInstance().setSourceType(guideBindCardInfo.getSourceType());
        processor.startProcess(guideBindCardInfo);
    }

    /**
     * Sends the click with the card's name, issuer ID and type plus the constant 1, using
     * cardBiInfo for the shared report fields.
     */
    public final void reportClickEvent(String clickId) {
        if (uniCardInfo != null) {
            ConvergenceBindCardReportUtils.reportWithInfo(cardBiInfo, TAG, clickId, uniCardInfo.getName(),
                uniCardInfo.getBankIssuerID(), 1,
                uniCardInfo.getCardType());
        }
    }

    @Override
    public void onRefreshComplete() {

    }

    @Override
    public void showProgressDialog(String message) {
        LogC.info(TAG, "toShowProgress.", false);
        showProgress(message);
    }

    @Override
    public void setInitParams(InitParams initParams) {
        this.mInitParams = initParams;
    }

    @Override
    public InitParams getInitParams() {
        return mInitParams;
    }

    @Override
    public int getMode() {
        // The guide page always reports mode 0 to the presenter.
        return 0;
    }

    @Override
    public void cancelProgressDialog() {
        LogC.info(TAG, "toCancelProgress.", false);
        cancelProgress();
    }

    @Override
    public void showToast(int msgStringId) {
        LogC.info(TAG, "toShowToast.", false);
        SecureKeyboardUtil.showToast(this, msgStringId);
    }

    @Override
    public void requestPayPassVerify(String title, String subhead, boolean isDebitCard, boolean crediblePayCardFlag,
                                     int result) {
        LogC.info(TAG, "toShowVerifyPayPass.", false);
        showVerifyPayPass(title, subhead, isDebitCard, crediblePayCardFlag, result);
    }

    @Override
    public void onCardDetailEmpty() {

    }

    @Override
    public void onPayPassVerifySuccess(String userToken, int result) {
        // The base activity handles the verification first, then the presenter continues the
        // pending delete with the user token.
        super.onPayPassVerifySuccess(userToken, result);
        presenter.onPayPassVerifySuccess(userToken, result);
    }

    @Override
    public void onBindingStarted() {

    }

    @Override
    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    @Override
    public boolean isVerified() {
        return verified;
    }

    // The guide page shows no card detail, default-card or transfer controls: the card detail
    // hooks below only report the guide's card or do nothing.
    @Override
    public void showLoading() {
        showProgress(getString(R.string.loading));
    }

    @Override
    public String getCardStatus() {
        // The card's reference ID serves as its status here, and getCardToken returns the same
        // value.
        return uniCardInfo == null ? null : uniCardInfo.getReferenceId();
    }

    @Override
    public UpdateFp2Server getUpdateFp2Server() {
        // Resolves through getUpdateServer to the base activity's getMserver.
        return getUpdateServer();
    }

    @Override
    public String getCardName() {
        return uniCardInfo == null ? null : uniCardInfo.getName();
    }

    @Override
    public String getCardToken() {
        return getCardStatus();
    }

    @Override
    public void setDefaultCard(Boolean isDefault) {
    }

    @Override
    public boolean isDeletable() {
        // Deletion is allowed whenever a card was passed in, regardless of guide action.
        return uniCardInfo != null;
    }

    @Override
    public boolean isSupportTransfer() {
        return false;
    }

    @Override
    public String getCardAlias() {
        // No separate alias is kept, so the card name is returned.
        return getCardName();
    }

    @Override
    public void openCardPage(int cardType, String cardId, String omniCardInfo, String shopTokenId,
            boolean isDefaultCard) {
    }

    @Override
    public String getCardImageUrl() {
        return uniCardInfo == null ? null : uniCardInfo.getPictureUrl();
    }

    @Override
    public void showDefaultCardTip() {
    }

    @Override
    public void refreshView() {
        // The presenter can call this from any thread; refreshButtonVisibility moves the work to
        // the UI thread when needed.
        refreshButtonVisibility();
    }

    @Override
    public void showCardInfo(String number, String cardName, boolean isDefault, boolean isSupportDefault,
            int mode) {
    }

    @Override
    public void dismissLoading() {
        // Closes the same progress dialog opened by showLoading, showProgressDialog or
        // showErrorMessage3.
        cancelProgress();
    }

    @Override
    public void showErrorMessage3(String s) {
        // The presenter passes its progress text here while a request runs.
        showProgress(s);
    }

    @Override
    public String getCardNumber() {
        return uniCardInfo == null ? null : uniCardInfo.getCardNum();
    }

    @Override
    public void showStatus(int status) {
    }

    @Override
    public void showCardDeleteDialog(int cardClass) {
        // The guide page's delete button is the confirmation, so no further dialog is shown here.
        LogC.info(TAG, "showCardDeleteDialog, cardClass = " + cardClass, false);
    }

    @Override
    public UniCardInfo getUniCardInfo() {
        return uniCardInfo;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getBindCardStartTimestamp2() {
        return bindCardStartTimestamp;
    }

    @Override
    public BankCardInfo getBankCardInfo() {
        // The guide works only with UniCardInfo, so the presenter gets no BankCardInfo or
        // BankIssuerInfo from this page.
        return null;
    }

    @Override
    public BankIssuerInfo getBankIssuerInfo() {
        return null;
    }

    @Override
    public Context getContext() {
        // Returns the application context, not this activity; callers that need the activity use
        // getActivity.
        return BaseCommonContext.getContext().getApplicationContext();
    }

    @Override
    public String getCardId() {
        return cardId;
    }

    @Override
    public String getDefaultText() {
        return null;
    }

    @Override
    public String getFallbackText() {
        return null;
    }

    @Override
    public String getEmptyText() {
        return null;
    }

    @Override
    public String getPlaceholderText() {
        return null;
    }

    @Override
    public String getSecondaryPlaceholderText() {
        return null;
    }

    @Override
    public boolean shouldShowGuide() {
        return false;
    }

    @Override
    public void onErrorReceived(int errorCode, String errMsg, String type, String dispMsg, boolean isShowSysDialog) {
        // Errors from the presenter are shown through the base activity's error display with all
        // fields passed unchanged.
        showErrorMessage(errorCode, errMsg, type, dispMsg, isShowSysDialog);
    }

    @Override
    public void onModeChanged(int srd) {

    }

    @Override
    public UpdateFp2Server getUpdateServer() {
        LogC.info(TAG, "toGetMserver.", false);
        return getMserver();
    }

    @Override
    public void setReportData(Map<String, String> map) {
        // The base activity fills the map first, then the card's BI fields are added to the same
        // map.
        super.setReportData(map);
        ConvergenceBindCardReportUtils.fillReportParams(map, cardBiInfo);
    }

    /**
     * 只显示删除按钮，隐藏添加和稍后添加按钮
     */
    private void setDeleteButtonOnlyVisible() {
        addCardGuideButton.setVisibility(View.GONE);
        addLaterButton.setVisibility(View.GONE);
        deleteCardGuideButton.setVisibility(View.VISIBLE);
    }

    public final void refreshButtonVisibility() {
        // 非主线程时切换到主线程更新按钮
        if (UIUtil.isMainThread()) {
            // On the main thread the buttons are changed directly, with the same result as
            // setDeleteButtonOnlyVisible.
            addCardGuideButton.setVisibility(View.GONE);
            addLaterButton.setVisibility(View.GONE);
            deleteCardGuideButton.setVisibility(View.VISIBLE);
        } else {
            UIUtil.runOnUiThread(() -> {
                setDeleteButtonOnlyVisible();
            });
        }
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public final void updateNoticeText() {
        // A device without NFC always gets the no-NFC tip; with NFC, the tip is shown only for a
        // card that CardUtil flags as non-NFC.
        boolean isSupportNfc = CommonUtil.isSupportNfc();
        if (isSupportNfc) {
            // Example: NFC device and null card gives the Huawei Pay description; NFC device and a
            // non-NFC card falls through to the no-NFC tip.
            if (uniCardInfo == null || !CardUtil.isNonNfcCard(uniCardInfo.getReferenceId())) {
                guideContent.setText(getString(R.string.bankcard_bind_huaweipay_desc));
                return;
            }
        }
        guideContent.setText(getString(R.string.bind_card_success_combination_no_nfc_tips));
    }
}
