/*
 * Singleton dialog for choosing the card type to quick-bind. It shows masked real-name details and
 * pay-service guidance and returns the outcome through resultCallback. show resets earlier state
 * with close, builds the views, then startQuery starts asynchronous lookups: user info, the auth
 * phone, the pay-service open status, and a protocol query triggered when the card-type manager
 * reports its first selection. Each handler runs on the UI thread and counts down countDownLatch,
 * and showIfReady shows the dialog only once the count reaches zero. OK reports code 0 and cancel
 * or back reports -2, each together with phoneNo.
 */
package com.huawei.wallet.bankcard.token2onecard.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.response.nonpay.GetUserInfoResponse;
import com.huawei.nfc.util.Router;
import com.huawei.protocol.listener.PetalPayOpenStatusListener;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.token2onecard.presenter.impl.QuickBindPresenter;
import com.huawei.wallet.bankcard.token2onecard.util.UIElderUtils;
import com.huawei.wallet.bankcard.unionpay.util.TsmServiceBindCardUtil;
import com.huawei.wallet.bankcard.uprealname.model.response.UPRealNameInfoGetResponse;
import com.huawei.wallet.bankcard.uprealname.util.UPRealNameUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.nonpay.task.callback.GetUserInfoCallBack;
import com.huawei.wallet.nonpay.task.runabletask.GetUserInfoRunnaleTask;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.concurrent.CountDownLatch;

public class UnionCardSelectDialog implements DialogInterface, CommOneCallback<Boolean>, CommonCallBack, PetalPayOpenStatusListener, View.OnClickListener {
    /**
     * Matches the count startQuery gives the latch.
     */
    public static final int LATCH_COUNT = 4;

    public static final String TAG = "UnionCardSelectDialog";

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    public static volatile UnionCardSelectDialog instance;

    public static final byte[] LOCK = new byte[0];

    public Activity activity;

    public HwDialogInterface dialog;

    public HwTextView dialogTitle;

    public HwTextView authTipsView;

    public HwTextView authInfoView;

    public UnionBankCardTypeViewManager bankCardTypeManager;

    public PetalPayProtocolsViewManager petalProtocolsManager;

    public HwButton okButton;

    public HwButton cancelButton;

    public CommTwoCallback<Integer, String> resultCallback;

    public QuickBindPresenter quickBindPresenter;

    public HwAdvancedCardView realNameInfoView;

    public HwTextView realNameView;

    public HwTextView realIdCardView;

    public HwTextView realAuthPhoneView;

    /**
     * Starts empty and is filled from the cached auth phone or the bind-state query; it is handed
     * to resultCallback on OK or cancel.
     */
    public String phoneNo = "";

    /**
     * Recreated by every startQuery, so each showing waits for a fresh set of four results.
     */
    public CountDownLatch countDownLatch;

    public GuideBindCardInfo guideBindCardInfo;

    public CardBiInfo cardBiInfo;

    /**
     * The last known open status, reused when a new card-type selection re-renders the texts.
     */
    public boolean petalOpened = false;

    /**
     * Double-checked locking: the unsynchronized check avoids taking LOCK once the instance
     * exists, and the second check inside stops two threads from each creating one.
     */
    public static UnionCardSelectDialog getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new UnionCardSelectDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Runs the user-info task on a pool thread and handles the answer on the UI thread, since it
     * writes text views.
     */
    private void queryUserInfo() {
        ThreadPoolFactory.executeByType(10010, TAG, "GetUserInfoRunnaleTask", new GetUserInfoRunnaleTask(this.activity, new GetUserInfoCallBack() {
            @Override // com.huawei.wallet.nonpay.task.callback.GetUserInfoCallBack
            public void onResponse(int statusCode, final GetUserInfoResponse response) {
                UIUtil.runOnUiThread(() -> handleUserInfo(statusCode, response));
            }

            public final void handleUserInfo(int statusCode, GetUserInfoResponse response) {
                // The masked values are written only on status 0 with a non-empty name and email.
                // The latch is counted down either way, so a failed lookup still lets the dialog
                // appear with those fields unchanged.
                if (statusCode == 0 && !TextUtils.isEmpty(response.getName()) && !TextUtils.isEmpty(response.getEmail())) {
                    UnionCardSelectDialog.this.realNameView.setText(UPRealNameUtil.maskName(response.getName()));
                    UnionCardSelectDialog.this.realIdCardView.setText(UPRealNameUtil.maskIdCard(response.getEmail()));
                }
                UnionCardSelectDialog.this.countDownLatch.countDown();
                UnionCardSelectDialog.this.showIfReady();
            }
        }));
    }

    /**
     * Uses the cached auth phone when there is one. Otherwise it asks the presenter, passing this
     * dialog as the CommonCallBack, so the answer comes back through onResult3.
     */
    private void loadPhoneNo() {
        String authPhone = UnionPayQuickPassAuthUtil.getAuthPhone();
        if (!TextUtils.isEmpty(authPhone)) {
            UIUtil.runOnUiThread(() -> onPhoneNoLoaded(authPhone));
            return;
        }
        this.quickBindPresenter.loadBindState(this);
    }

    /**
     * Stores the raw number for the result callback but shows only the masked form.
     */
    public final void onPhoneNoLoaded(String phone) {
        this.phoneNo = phone;
        this.realAuthPhoneView.setText(UPRealNameUtil.maskPhone(phone));
        this.countDownLatch.countDown();
        showIfReady();
    }

    /**
     * Moves the bind-state answer onto the UI thread before touching views.
     */
    @Override
    public void onResult3(final int status, final Object data, final Object index) {
        UIUtil.runOnUiThread(() -> onPhoneNoResult(status, data));
    }

    /**
     * On a non-zero status or an unexpected payload, phoneNo keeps its previous value, but the
     * latch is still counted down so the dialog is not held back.
     */
    public final void onPhoneNoResult(int status, Object data) {
        if (status == 0 && (data instanceof UPRealNameInfoGetResponse)) {
            String phoneNo2 = ((UPRealNameInfoGetResponse) data).getPhoneNo();
            this.phoneNo = phoneNo2;
            this.realAuthPhoneView.setText(UPRealNameUtil.maskPhone(phoneNo2));
        }
        this.countDownLatch.countDown();
        showIfReady();
    }

    private void startQuery() {
        // Four countdowns are expected: the user info, the phone number, the open-status result
        // and the updateViews call after the protocol query.
        this.countDownLatch = new CountDownLatch(4);
        GuideBindCardInfo guideBindCardInfo2 = this.guideBindCardInfo;
        if (guideBindCardInfo2 != null) {
            // initData checks a radio, which calls callback() on this dialog and starts the
            // protocol query whose completion later counts the latch down.
            this.bankCardTypeManager.initData(guideBindCardInfo2.getQuickBindIssuerList());
            // Returning here starts none of the other lookups, so the latch never reaches zero and
            // the dialog stays hidden.
            if (this.bankCardTypeManager.getSelectedIssuerInfo() == null) {
                LogC.infoWithFlag(TAG, "quickBindIssuerInfo is null", false);
                return;
            }
        }
        queryUserInfo();
        loadPhoneNo();
        // The open status arrives later through openStatus or error.
        Router.getRouterPetalPayManager(this.activity).registerOpenStatusListener(this.activity, this);
    }

    /**
     * Reads the card type's support from guideBindCardInfo, where callback() stored the selection.
     */
    @Override // com.huawei.protocol.listener.PetalPayOpenStatusListener
    public void openStatus(boolean open) {
        this.petalOpened = open;
        updateOnUi(open, this.guideBindCardInfo.getSelectedIssuerInfo() != null && this.guideBindCardInfo.getSelectedIssuerInfo().isSupportPetal());
    }

    public final void updateOnUi(final boolean open, final boolean supportPetal) {
        UIUtil.runOnUiThread(() -> updateViews(open, supportPetal));
    }

    public final void updateViews(boolean open, boolean supportPetal) {
        this.countDownLatch.countDown();
        String bankName = this.guideBindCardInfo.getBankInfo().getBankName();
        // The real-name card appears only when the selected card supports the service and the
        // service is not yet open.
        this.realNameInfoView.setVisibility(!open && supportPetal ? View.VISIBLE : View.GONE);
        if (supportPetal) {
            if (!open) {
                this.authInfoView.setVisibility(View.VISIBLE);
                this.authInfoView.setText(this.activity.getString(R.string.bankcard_unionpay_petal_copyright_information));
                this.authTipsView.setText(this.activity.getString(R.string.bankcard_unionpay_authorized_account_not_open_petal_guide_message, new Object[]{bankName}));
                this.dialogTitle.setText(this.activity.getString(R.string.bankcard_authorization_apply));
            } else {
                this.authInfoView.setVisibility(View.GONE);
                this.authTipsView.setText(this.activity.getString(R.string.bankcard_unionpay_authorized_account_open_petal_guide_message, new Object[]{bankName}));
                this.dialogTitle.setText(this.activity.getString(R.string.bankcard_select_card_type_title));
            }
        } else {
            this.authInfoView.setVisibility(View.GONE);
            this.authTipsView.setText(this.activity.getString(R.string.bankcard_unionpay_authorized_account_no_coverage_guide_message, new Object[]{bankName}));
            this.dialogTitle.setText(this.activity.getString(R.string.bankcard_select_card_type_title));
        }
        showIfReady();
    }

    public final void showIfReady() {
        // A CountDownLatch never goes below zero, so later updateViews calls after a new selection
        // keep the count at zero. The isShowing check then stops a second show.
        if (this.countDownLatch.getCount() == 0 && !this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    /**
     * A null guide info is rejected before close, so an open dialog stays as it is. Otherwise the
     * previous dialog and callback are discarded before the new ones are set up.
     */
    public void show(Activity activity2, GuideBindCardInfo guideCardInfo, CardBiInfo cardBiInfo2, CommTwoCallback<Integer, String> resultCallback2) {
        if (guideCardInfo == null) {
            LogC.error(TAG, "guideBindCardInfo is null.");
            return;
        }
        close();
        this.guideBindCardInfo = guideCardInfo;
        this.cardBiInfo = cardBiInfo2;
        init(activity2, resultCallback2);
    }

    /**
     * The order matters: the manager must exist before createDialogView binds its views.
     * startQuery needs those views, the OK button and petalProtocolsManager, because the selection
     * callback uses them. The cancel listener needs the dialog that createDialogView made.
     */
    public final void init(Activity activity2, final CommTwoCallback<Integer, String> callback) {
        this.activity = activity2;
        this.quickBindPresenter = new QuickBindPresenter(this.activity);
        this.bankCardTypeManager = new UnionBankCardTypeViewManager(this.activity, this.cardBiInfo, this);
        this.resultCallback = callback;
        createDialogView(this.activity);
        startQuery();
        initCancelListener();
    }

    public final void initCancelListener() {
        HwDialogInterface hwDialogInterface = this.dialog;
        if (hwDialogInterface != null) {
            hwDialogInterface.setOnCancelListener(dialogInterface -> onDialogCancel(dialogInterface));
        }
    }

    public final void onDialogCancel(DialogInterface dialog2) {
        notifyCancel();
    }

    /**
     * Reports a bind-card event, dismisses the dialog and returns -2 with whatever phone number
     * was loaded.
     */
    public final void notifyCancel() {
        TsmServiceBindCardUtil.postBindCardEvent(this.cardBiInfo, "0001", "", Token2AuthorizationActivity.class.getSimpleName());
        HwDialogInterface hwDialogInterface = this.dialog;
        if (hwDialogInterface != null) {
            hwDialogInterface.dismiss();
        }
        CommTwoCallback<Integer, String> callback = this.resultCallback;
        if (callback != null) {
            callback.callback(-2, this.phoneNo);
        }
    }

    /**
     * Disables OK until the protocols for the new selection are loaded. It saves the selection
     * into guideBindCardInfo so that openStatus and error read the current card type.
     */
    @Override // com.huawei.server.uniwallet.base.CommOneCallback
    public void callback(Boolean support) {
        this.okButton.setClickable(false);
        this.petalProtocolsManager.queryProtocols(this.bankCardTypeManager.getSelectedIssuerInfo(), result -> onProtocolsQueried(result));
        this.guideBindCardInfo.setSelectedIssuerInfo(this.bankCardTypeManager.getSelectedIssuerInfo());
    }

    /**
     * Re-renders the texts with the last known open status and the new selection's support, then
     * lets OK be pressed again.
     */
    public final void onProtocolsQueried(Integer result) {
        updateOnUi(this.petalOpened, this.bankCardTypeManager.getSelectedIssuerInfo().isSupportPetal());
        this.okButton.setClickable(true);
    }

    /**
     * A failed status query is handled as "not opened", so the guidance for opening the service is
     * shown when the card supports it.
     */
    @Override // com.huawei.protocol.listener.PetalPayOpenStatusListener
    public void error(String code, String errorMsg) {
        LogC.infoWithFlag(TAG, "queryOpenStatus fail, code: " + code, false);
        this.petalOpened = false;
        updateOnUi(false, this.guideBindCardInfo.getSelectedIssuerInfo() != null && this.guideBindCardInfo.getSelectedIssuerInfo().isSupportPetal());
    }

    @Override
    public void dismiss() {
    }

    @Override
    public void cancel() {
    }

    /**
     * Dismisses any current dialog and drops the view and callback references. Fields not cleared
     * here, such as guideBindCardInfo and cardBiInfo, are overwritten by show before they are used
     * again.
     */
    public void close() {
        if (this.dialog != null) {
            LogC.info(TAG, "closeDialog");
            this.dialog.dismiss();
            this.dialog = null;
        }
        if (this.resultCallback != null) {
            this.resultCallback = null;
        }
        this.activity = null;
        this.bankCardTypeManager = null;
        this.authTipsView = null;
        this.realNameInfoView = null;
        this.authInfoView = null;
        this.okButton = null;
        this.cancelButton = null;
        this.petalProtocolsManager = null;
        this.dialogTitle = null;
        this.realNameView = null;
        this.realIdCardView = null;
        this.realAuthPhoneView = null;
        this.quickBindPresenter = null;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        // Repeat clicks on the same view are dropped, which prevents reporting the result twice.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(TAG, "double click");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (R.id.ok == viewId) {
            // Without a network, OK does nothing and the dialog stays open.
            if (!UnionAccountInfoUtil.checkNetworkAvailable(this.activity)) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            this.resultCallback.callback(0, this.phoneNo);
        } else if (R.id.cancel == viewId) {
            notifyCancel();
        } else {
            LogC.infoWithFlag(TAG, "invalid click", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The standard layout is inflated first and replaced by the elder layout when elder mode is
     * on. The dialog's own title is blanked because the layout carries dialog_title.
     */
    public final void createDialogView(Activity activity2) {
        View customV = LayoutInflater.from(activity2).inflate(R.layout.union_card_select_dialog, null, false);
        if (ElderModeUtil.isElderModeActive()) {
            customV = LayoutInflater.from(activity2).inflate(R.layout.union_card_select_dialog_elder, null, false);
        }
        this.dialog = WidgetBuilder.createDialog(activity2);
        this.dialog.setListContentView(customV);
        this.dialog.setTitle("");
        // Hands the bank-card subtree to the manager, which binds its own rows and radio listeners
        // there.
        this.bankCardTypeManager.initView(customV.findViewById(R.id.bank_card_view));
        this.dialogTitle = (HwTextView) customV.findViewById(R.id.dialog_title);
        this.authTipsView = (HwTextView) customV.findViewById(R.id.tv_auth_tips);
        this.authInfoView = (HwTextView) customV.findViewById(R.id.tv_auth_info);
        this.okButton = (HwButton) customV.findViewById(R.id.ok);
        this.cancelButton = (HwButton) customV.findViewById(R.id.cancel);
        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.realNameInfoView = (HwAdvancedCardView) customV.findViewById(R.id.real_name_info_view);
        this.realNameView = (HwTextView) customV.findViewById(R.id.tv_real_name);
        if (UiUtil.isRtlLayoutDefault()) {
            // 8388613 is Gravity.END, aligning the name to the end edge in right-to-left layouts.
            this.realNameView.setGravity(8388613);
        }
        this.realIdCardView = (HwTextView) customV.findViewById(R.id.tv_real_id_card);
        this.realAuthPhoneView = (HwTextView) customV.findViewById(R.id.tv_real_auth_phone);
        this.petalProtocolsManager = new PetalPayProtocolsViewManager(activity2, this.cardBiInfo, true, false, customV.findViewById(R.id.petal_protocols_view));
        // Outside touches do not close the dialog; a back press still cancels it through
        // onDialogCancel and reports -2.
        this.dialog.setCanceledOnTouchOutside(false);
        applyElderPadding(customV);
    }

    /**
     * In elder mode, adds the same top and bottom padding to the name, ID card and phone rows of
     * the real-name card.
     */
    public final void applyElderPadding(View rootView) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }
        int paddingSize = UIElderUtils.getElderMarginSize(this.activity);
        LinearLayout realNameLayout = (LinearLayout) rootView.findViewById(R.id.real_name_info_layout);
        LinearLayout realIDLayout = (LinearLayout) rootView.findViewById(R.id.real_id_card_info_layout);
        LinearLayout realPhoneLayout = (LinearLayout) rootView.findViewById(R.id.real_auth_phone_info_layout);
        realNameLayout.setPadding(0, paddingSize, 0, paddingSize);
        realIDLayout.setPadding(0, paddingSize, 0, paddingSize);
        realPhoneLayout.setPadding(0, paddingSize, 0, paddingSize);
    }
}
