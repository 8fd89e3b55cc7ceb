/*
 * Runs a window with no layout of its own that takes the user through applying for a ride code
 * using dialogs. On start it loads the ride code record for the card_id extra and shows the apply
 * dialog. Choosing a bank card swaps that dialog for the payment dialog, and dismissing the
 * payment dialog brings the apply dialog back with the chosen card. Pressing apply asks for the
 * pay password, and on success the ride code is registered with card ids built from the card list
 * and inputText. An UpdateAddBankEvent starts listening for card list loads, and a newly added
 * card triggers a ride code update that selects it in the payment dialog.
 */
package com.huawei.wallet.transportationridecode.view;

import com.huawei.server.uniwallet.util.NetworkUtil;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.databinding.ViewDataBinding;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.AgreementLicenseUtil;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.ridecode.callback.RideCodeUpdateCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.transportationridecode.event.UpdateAddBankEvent;
import com.huawei.wallet.transportationridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.model.RideCodeRegistBean;
import com.huawei.wallet.transportationridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationridecode.view.base.DataBindingActivity;
import com.huawei.wallet.transportationridecode.view.widget.RideCodeApplyDialog;
import com.huawei.wallet.transportationridecode.view.widget.RideCodePaymentDialog;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RideCodeApplyActivity extends DataBindingActivity implements CardListInfoListener {
    public static final String BANK_CARD_KEY = "bankCard";

    public static final String TAG = "RideCodeApplyActivity";

    /**
     * Cards offered in both dialogs; onCardsLoaded replaces this list when a new card appears.
     */
    public List<BaseCardInfo> cardList;

    public String cardId;

    public String fromPaymentCode;

    /**
     * Stored ride code record for cardId; when the query returns null the activity finishes before
     * any dialog is shown.
     */
    public RideCodeInfoItem codeInfo;

    public RideCodeApplyDialog applyDialog;

    public String dialogTitle;

    public String dialogContent;

    /**
     * Ref id of the card the user last picked, passed between the apply and payment dialogs and
     * used to order card ids at registration; it starts empty so registration without a pick still
     * gets a non-null value.
     */
    public String inputText = "";

    public RideCodePaymentDialog paymentDialog;

    /**
     * Set only when onCardsLoaded finds a new card, then handed to the payment dialog once the
     * update succeeds.
     */
    public BaseCardInfo selectedCard;

    /**
     * All UI comes from dialogs, so no layout is requested, getLayoutId returns -1 and
     * onBindingCreated does nothing.
     */
    @Override
    public boolean isNoLayoutActivity() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(0, 0);
        SecureKeyboardUtil.applySecureKeyboard(this);
        super.onCreate(savedInstanceState);
        // Registration lets updateAddBank receive UpdateAddBankEvent on the main thread; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // Cap very large font scales so the dialogs stay usable
        if (configuration.fontScale >= 3.2f) {
            configuration.fontScale = 2.0f;
            // Writing the configuration back means later lookups see the lowered scale. For
            // example, 3.5 becomes 2.0 while 3.1 is kept as is.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public int getLayoutId() {
        return -1;
    }

    @Override
    public void onBindingCreated(ViewDataBinding binding) {
    }

    @Override
    public void initData() {
        setLogTag(TAG);
        // initParam returns false when no ride code record exists for the card, and the activity
        // closes with nothing shown.
        if (!initParam()) {
            finish();
        }
    }

    private boolean initParam() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        cardId = safeIntent.getStringExtra("card_id");
        fromPaymentCode = safeIntent.getStringExtra("is_from_payment_code");
        RideCodeDataOperator operator = new RideCodeDataOperator(this);
        codeInfo = operator.queryRideCodeInfo(cardId);
        if (codeInfo == null) {
            LogC.info(TAG, "initParam codeInfo null");
            return false;
        }
        cardList = Router.getBankCardPassengerCodeManager(this).getPassengerCodeCards(this);
        applyDialog = new RideCodeApplyDialog(this, codeInfo, cardList);
        dialogTitle = getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_apply_dialog_titile_apply);
        dialogContent = getString(com.huawei.wallet.transportationcard.R.string.transportation_ridecode_payment_content2);
        // The apply button goes to ApplyListener and the card chooser to ChooseBankCardListener;
        // DismissListener builds a fresh pair each time the dialog is shown again.
        applyDialog.showDialog(dialogTitle, dialogContent, new ApplyListener(this),
                new ChooseBankCardListener(this));
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any configuration change closes the activity; a very large font scale is first capped
        // through getResources.
        if (newConfig.fontScale >= 3.2f) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
        finish();
    }

    @Override
    public void onAlertDialogNegativeClick(int requestCode) {
        super.onAlertDialogNegativeClick(requestCode);
        // A negative click closes the activity with no transition animation, matching the zero
        // transition set in onCreate.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onAlertDialogKeyBack(int requestCode) {
        super.onAlertDialogKeyBack(requestCode);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        // Closes whichever dialogs were created, then drops the event bus and card list
        // registrations.
        dismissDialogs();
        EventBus.getDefault().unregister(this);
        Router.getCardDisplayApi(getApplicationContext()).unregisterCardListListener(this, BANK_CARD_KEY);
        super.onDestroy();
    }

    private void dismissDialogs() {
        if (applyDialog != null) {
            applyDialog.dismissDialog();
        }
        if (paymentDialog != null) {
            paymentDialog.dismiss();
        }
    }

    @Override
    public void onError(int errorCode) {
        LogC.info(TAG, "refreshError errorCode = " + errorCode);
    }

    /**
     * Handles the apply button by reporting the agreement and starting the pay password check. The
     * listener holds the activity only weakly, so a cleared reference is checked on each click,
     * and every exit path still reports the click to the instrumentation.
     */
    public static class ApplyListener implements DialogInterface.OnClickListener {

        public ApplyListener(RideCodeApplyActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public WeakReference<RideCodeApplyActivity> activityRef;

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            if (activityRef == null || activityRef.get() == null) {
                LogC.info(TAG, "ApplyListener onClick finished");
                ViewClickInstrumentation.clickOnDialog(dialog, which);
                return;
            }
            final RideCodeApplyActivity activity = activityRef.get();
            AgreementLicenseUtil.reportAgreement(activity, null);
            activity.startPayPassVerify();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    public static class ChooseBankCardListener implements View.OnClickListener {

        public ChooseBankCardListener(RideCodeApplyActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public WeakReference<RideCodeApplyActivity> activityRef;

        @Override
        @HAInstrumented
        public void onClick(View v) {
            // The double-click check runs first, so a quick second tap does nothing beyond the
            // click report.
            if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            if (activityRef == null || activityRef.get() == null) {
                LogC.info(TAG, "ChooseBankCardListener onClick finished");
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // 点击选择卡片
            final RideCodeApplyActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // The apply dialog's current card ref id is saved into inputText before the dialog is
            // dismissed, so the payment dialog opens with that card.
            RideCodeApplyActivity.setInputText(activity, getApplyDialog(activity).getCardRefId());
            getApplyDialog(activity).dismissDialog();
            activity.showPaymentDialog(getInputText(activity));
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    /**
     * Attached only to the payment dialog created in showPaymentDialog, so paymentDialog is
     * non-null whenever this runs.
     */
    public static class DismissListener implements DialogInterface.OnDismissListener {

        public DismissListener(RideCodeApplyActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public WeakReference<RideCodeApplyActivity> activityRef;

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (activityRef == null || activityRef.get() == null) {
                LogC.info(TAG, "onDismiss onClick finished");
                return;
            }
            // 回退到applyDialog
            final RideCodeApplyActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // The key picked in the payment dialog is copied into inputText even when the apply
            // dialog is gone. When the apply dialog is present, it is reopened with the current
            // card list and that ref id.
            RideCodeApplyActivity.setInputText(activity, getPaymentDialog(activity).getSelectedKey());
            if (getApplyDialog(activity) == null) {
                return;
            }
            getApplyDialog(activity).setCardList(getCardList(activity));
            getApplyDialog(activity).setRefId(getInputText(activity));
            getApplyDialog(activity).showDialog(getDialogTitle(activity), getDialogContent(activity),
                    new ApplyListener(activity), new ChooseBankCardListener(activity));
        }
    }

    /**
     * The payment dialog is created once and reused; each call shows it with the given ref id and
     * the current card list.
     */
    public void showPaymentDialog(String inputTextStr) {
        if (paymentDialog == null) {
            paymentDialog = new RideCodePaymentDialog(this, cardId, new DismissListener(this));
        }
        paymentDialog.showDialog(inputTextStr, cardList);
    }

    /**
     * Asks for the pay password of the signed-in user; the answer comes back through
     * onPayPassVerifySuccess or onPayPassVerifyFail.
     */
    public void startPayPassVerify() {
        showVerifyPayPass(NFCAccountManager.getInstance().getUserId(), "", true);
    }

    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(errorCode, response);
        LogC.info(TAG, "passVerify failed");
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onPayPassVerifySuccess(String msg, int status) {
        super.onPayPassVerifySuccess(msg, status);
        LogC.info(TAG, "passVerify success");
        NfcHianalyticsUtil.reportEventWithCommonFields(this,
                "CLICK_EVENT_PASSENGERCODE_CHOOSE_BANK_CARD_OPEN", null, null);
        BaseHianalyticsUtil.reportTrack("ridecode_track",
                2, "RideCodeApplyActivity verify password success");
        // Registration runs only after a successful password check, or when onActivityResult
        // returns with request code 1001 and RESULT_OK.
        applyRideCode();
    }

    /**
     * Without a network connection, only the no-network dialog is shown and nothing is registered.
     * Otherwise a progress indicator is shown and the registration bean carries cardId plus ref
     * ids derived from cardList and inputText. ApplyRideCodeListener receives cardId and
     * fromPaymentCode to handle the result.
     */
    private void applyRideCode() {
        if (NetworkUtil.isNetworkConnected(this)) {
            showProgress(getString(com.huawei.nfc.R.string.nfc_loading));
            String priorityRefIds = RideCodeUtil.getPriorityRefIds(cardList, inputText);
            RideCodeRegistBean bean = new RideCodeRegistBean(cardId, priorityRefIds);
            RideCodeOperateLogic.getInstance(mContext)
                    .registerRideCode(bean, new ApplyRideCodeListener(this, cardId, fromPaymentCode));
        } else {
            RideCodeUtil.showNoNetworkDialog(this, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 with RESULT_OK retries the registration; any other result only hides
        // the progress indicator.
        if (requestCode == 1001
                && resultCode == RESULT_OK) {
            applyRideCode();
        } else {
            LogC.warn(TAG, "onActivityResult other type", false);
            cancelProgress();
        }
    }

    /**
     * Receives the result of the updateRideCode call made in onCardsLoaded, reaching the activity
     * through a final weak reference.
     */
    public static class UpdateBankListener implements RideCodeUpdateCallback {
        public UpdateBankListener(RideCodeApplyActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public final WeakReference<RideCodeApplyActivity> activityRef;

        @Override
        public void onUpdateResult(int ret) {
            // 接口调用失败，进行日志打印
            if (ret != 0) {
                LogC.info(TAG, "UpdateBankListener update failed " + ret);
                return;
            }
            RideCodeApplyActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                LogC.info(TAG, "updateRideCodeCallback activity error");
                return;
            }
            // 接口调用成功，更新UI显示
            if (getPaymentDialog(activity) != null) {
                // selectedCard was set in onCardsLoaded before the update started, so the payment
                // dialog selects the newly found card before it closes.
                getPaymentDialog(activity).selectCard(getSelectedCard(activity));
                getPaymentDialog(activity).dismissDialog();
            }
        }
    }

    /**
     * Each UpdateAddBankEvent registers this activity for card list loads under BANK_CARD_KEY.
     * onCardsLoaded unregisters once it finds a new card, and onDestroy unregisters as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAddBank(UpdateAddBankEvent event) {
        Router.getCardDisplayApi(getApplicationContext()).registerCardListListener(this, BANK_CARD_KEY);
    }

    @Override
    public void onCardsLoaded(int i, List<UniCardInfo> list) {
        LogC.info(TAG, "refreshCardListInfo type = " + i);
        List<BaseCardInfo> latestCards = Router.getBankCardPassengerCodeManager(this).getPassengerCodeCards(this);
        BaseCardInfo latestSelectedCard = RideCodeUtil.findNewCard(cardList, latestCards);
        if (latestSelectedCard != null) {
            selectedCard = latestSelectedCard;
            cardList = latestCards;
            // Unregistering here means only the first load that brings a new card starts an
            // update.
            Router.getCardDisplayApi(getApplicationContext()).unregisterCardListListener(this, BANK_CARD_KEY);

            // Ref ids are built from the whole new list with an empty second argument;
            // operateLogic sends them and UpdateBankListener takes the result.
            String priorityRefIds = RideCommonUtil.getCardRefIds(cardList, "");
            operateLogic.updateRideCode(priorityRefIds, new UpdateBankListener(this));
        }
    }

    /**
     * These static accessors let the nested listener classes read the activity's fields through
     * the instance they recover from a weak reference.
     */
    public static RideCodePaymentDialog getPaymentDialog(RideCodeApplyActivity activity) {
        return activity.paymentDialog;
    }

    public static BaseCardInfo getSelectedCard(RideCodeApplyActivity activity) {
        return activity.selectedCard;
    }

    public static RideCodeApplyDialog getApplyDialog(RideCodeApplyActivity activity) {
        return activity.applyDialog;
    }

    public static List<BaseCardInfo> getCardList(RideCodeApplyActivity activity) {
        return activity.cardList;
    }

    public static String getDialogTitle(RideCodeApplyActivity activity) {
        return activity.dialogTitle;
    }

    public static String getDialogContent(RideCodeApplyActivity activity) {
        return activity.dialogContent;
    }

    public static String getInputText(RideCodeApplyActivity activity) {
        return activity.inputText;
    }

    /**
     * Returns the value just stored; the callers in this class ignore it.
     */
    public static String setInputText(RideCodeApplyActivity activity, String text) {
        activity.inputText = text;
        return activity.inputText;

    }
}
