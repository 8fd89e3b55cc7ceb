/*
 * Screen for unbinding one bank card from selected devices, with one NFC card entry per device in
 * a selectable list. loadData runs initData, which reads the card from the intent, builds the
 * check manager and the batch-unbind presenter, and hands nfcCardsInfoList to the presenter.
 * bindDeviceList puts the current device's entry first and wires a selection adapter whose changes
 * turn the delete button on or off. A delete click sends the selected entries to the presenter, a
 * passed pay-password check is forwarded to it, and callback removes the unbound entries from the
 * shared list.
 */
package com.huawei.wallet.bankcard.cardpackage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.ui.carddetail.adapter.BatchUnbindSelectRecycleAdapter;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.cardpackage.callback.CrossDeviceUnbindCardView;
import com.huawei.wallet.bankcard.checker.BindCardCheckManager;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.devicemanager.presenter.impl.CrossDeviceBatchUnbindCardsPresenter;
import com.huawei.wallet.bankcard.report.DeleteCardReportUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CrossDeviceUnbindCardsActivity extends BankCardDeleteActivity implements CrossDeviceUnbindCardView {
    public static final String TAG = "CrossDeviceUnbindCardsActivity";

    public static final int DIALOG_CONTRACT_NOTICE = 153;

    /**
     * Request code whose result carries the unbound entries under UNBIND_SUCCESS_CARDS_KEY; any
     * other request code goes to bindCardCheckManager.
     */
    public static final int REQUEST_CODE_UNBIND = 1002;

    public static final String UNBIND_SUCCESS_CARDS_KEY = "unbindSuccessCards";

    public BindCardCheckManager bindCardCheckManager;

    public FakeToastHelper fakeToastHelper2;

    public CrossDeviceBatchUnbindCardsPresenter batchUnbindPresenter;

    /**
     * Shared list: the presenter receives it in initData, the adapter is built on it, and callback
     * removes unbound entries from it before the adapter is reset with it.
     */
    public List<NFCCardsInfoEntity> nfcCardsInfoList = new ArrayList<NFCCardsInfoEntity>();

    /**
     * Starts false; when true, onDestroy asks the Router to refresh bank cards.
     */
    public boolean shouldRouteToBankCard = false;

    /**
     * Stops early without a card, so the presenter and check manager stay null in that case.
     */
    private void initData() {
        LogC.log(TAG, "initData", false);
        showHead(getResources().getString(R.string.bankcard_creditcard_item_manage_card));
        Intent intent = new SafeIntent(getIntent());
        if (intent.getSerializableExtra("uniCardInfo") instanceof UniCardInfo) {
            uniCardInfo = (UniCardInfo) intent.getSerializableExtra("uniCardInfo");
        }
        if (uniCardInfo == null) {
            LogC.log(TAG, "initData uniCardInfo is null ", false);
            return;
        }
        // An empty last-digits value falls back to the full card number, so the number line below
        // still has text.
        if (TextUtils.isEmpty(uniCardInfo.getLastDigits())) {
            LogC.log(TAG, "initData lastDigits is empty ", false);
            uniCardInfo.setLastDigits(uniCardInfo.getCardNum());
        }

        // The delete button starts disabled until the adapter reports a selection.
        showLoadingState();

        BindCardCheckInfo info = new BindCardCheckInfo();
        info.setNeedCheckLogin(true);
        info.setNeedCheckNetwork(true);
        info.setNeedCheckApk(true);
        bindCardCheckManager = new BindCardCheckManager(this, info);

        batchUnbindPresenter = new CrossDeviceBatchUnbindCardsPresenter(this);

        if (!StringUtil.isEmpty(uniCardInfo.getLastDigits(), true)) {
            // A value that already contains '*' is treated as masked and shown unchanged; plain
            // digits are put into the bankcard_nfc_card_num_show format string.
            if (uniCardInfo.getLastDigits().contains("*")) {
                this.setCardNumber(uniCardInfo.getLastDigits());
            } else {
                this.setCardNumber(getString(R.string.bankcard_nfc_card_num_show, uniCardInfo.getLastDigits()));
            }
        }
        updateCardImage();
        batchUnbindPresenter.dealWithDevice(nfcCardsInfoList, uniCardInfo);

        if (uniCardInfo != null && !TextUtils.isEmpty(uniCardInfo.getName()) && getCardImageView() != null) {
            getCardImageView().setContentDescription(uniCardInfo.getName());
        }
    }

    /**
     * Reorders nfcCardsInfoList in place; the devices argument is not read here.
     */
    @Override
    public void bindDeviceList(List<Device> devices) {
        // finish() only requests closing the screen; the code below still runs.
        if (ListUtils.isEmpty(nfcCardsInfoList)) {
            LogC.error(TAG, "initData, cardInfoList is empty, finish activity");
            finish();
        }

        // 将当前设备卡数据放在最上面
        NFCCardsInfoEntity nfcCardsInfoEntity = null;
        // Only the first entry whose host device is the current device is moved, e.g. [A,
        // B(current), C] becomes [B, A, C].
        Iterator<NFCCardsInfoEntity> iterator = nfcCardsInfoList.listIterator();

        while (iterator.hasNext()) {
            NFCCardsInfoEntity entity = iterator.next();
            if (entity.getHostDevice() != null && entity.getHostDevice().isCurrentDevice()) {
                iterator.remove();
                nfcCardsInfoEntity = entity;
                break;
            }
        }
        if (nfcCardsInfoEntity != null) {
            nfcCardsInfoList.add(0, nfcCardsInfoEntity);
        }
        // The adapter is created once; later calls only reorder the list it already holds.
        if (mDeviceListAdapter == null) {
            mDeviceListAdapter = new BatchUnbindSelectRecycleAdapter(this.mContext, nfcCardsInfoList, new BatchUnbindSelectRecycleAdapter.OnItemSelectListener() {
                @Override
                public void onSelectionChanged() {
                    List<NFCCardsInfoEntity> list = ((BatchUnbindSelectRecycleAdapter) CrossDeviceUnbindCardsActivity.getDeviceListAdapter(CrossDeviceUnbindCardsActivity.this)).getSelectedEntities();
                    updateDeleteButtonState(list.size() > 0);
                }
            });
            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mCardManagerRecyclerview.setLayoutManager(manager);
            mCardManagerRecyclerview.setNestedScrollingEnabled(false);
            mCardManagerRecyclerview.setAdapter(mDeviceListAdapter);
        }
    }

    @Override
    public void callback(List<NFCCardsInfoEntity> unbindSuccessList, List<NFCCardsInfoEntity> unbindFailList) {
        LogC.info(TAG, "dealDeleteCrossDeviceCardResult, isSuccess = " + !ListUtils.isEmpty(unbindSuccessList));

        boolean isSuccess = !ListUtils.isEmpty(unbindSuccessList);
        if (!isSuccess) {
            LogC.error(TAG, "dealDeleteCrossDeviceCardResult, unbindSuccessList is empty");
            UIUtil.runOnUiThread(() -> showUnbindFailToast());
            return;
        }

        // Removes entries equal to the unbound ones, e.g. [B, A, C] minus [A] leaves [B, C] for
        // onUnbindSuccess to show.
        nfcCardsInfoList.removeAll(unbindSuccessList);
        runOnUiThread(() -> onUnbindSuccess());
    }

    /**
     * Goes straight to the pay-password dialog, or to setting a password, without running the
     * checks.
     */
    @Override
    public void onVerifySuccess() {
        LogC.info(TAG, "startPayPassVerify");
        showVerifyPayDialogOrGotoSetPasswd();
    }

    @Override
    public void startPayPassVerify() {
        onVerifySuccess();
    }

    /**
     * Runs the login, network and APK checks before verification, through onVerifyFailed.
     */
    @Override
    public void checkUpApkThenStartPayPassVerify() {
        onVerifyFailed();
    }

    @Override
    public void showOtherDeviceCardNotice(boolean isSelectedCardFromHost) {
        onVerifyResult(isSelectedCardFromHost);
    }

    /**
     * Shows dialog DIALOG_CONTRACT_NOTICE with continue and cancel buttons; the flag passed in
     * does not change the text.
     */
    @Override
    public void onVerifyResult(boolean isContinueUnbind) {
        showDialogTip(DIALOG_CONTRACT_NOTICE, "", getString(R.string.bankcard_sign_contract_other_device_card_notice),
                getString(R.string.hwpay_account_info_init_cancel_continue), getString(R.string.cancel), true);
    }

    @Override
    public void loadData() {
        LogC.info(TAG, "loadDevicesData enter");
        // Must run before onClick, which uses fakeToastHelper2 for the network error toast.
        fakeToastHelper2 = new FakeToastHelper(this);
        initData();
    }

    /**
     * Hides the remove-account button and shows the button area with the delete button disabled.
     */
    public final void showLoadingState() {
        setRemoveAccountButtonVisible(false);
        getButtonLayout().setVisibility(View.VISIBLE);
        updateButtonVisibility(View.VISIBLE);
        updateDeleteButtonState(false);
    }

    private void showUnbindFailToast() {
        FakeToastHelper fakeToastHelper = new FakeToastHelper(this);
        fakeToastHelper.show(getString(R.string.bankcard_card_manager_unbind_fail));
    }

    /**
     * Resets the adapter with the shrunken list and disables the button, since the old selection
     * is gone.
     */
    private void onUnbindSuccess() {
        RecyclerView.Adapter adapter = mDeviceListAdapter;
        if (!(adapter instanceof BatchUnbindSelectRecycleAdapter)) {
            LogC.error(TAG, "deviceListAdapter wrong cast");
            return;
        }

        ((BatchUnbindSelectRecycleAdapter) adapter).setEntities(nfcCardsInfoList);

        updateDeleteButtonState(false);

        FakeToastHelper fakeToastHelper = new FakeToastHelper(this);
        fakeToastHelper.show(getString(R.string.bankcard_card_manager_unbind_success));

        // When no entries remain, finishActivity is posted 500 ms later on a Handler bound to the
        // calling thread's looper.
        if (getDeviceAdapter().getItemCount() == 0) {
            LogC.info(TAG, "dealDeleteCrossDeviceCardResult, all devices are unbind already, finishActivity");
            new Handler().postDelayed(this::finishActivity, 500L);
        }
    }

    /**
     * Only check type 0 leads on to the password dialog; message and result are not read, and
     * other types are ignored.
     */
    private void onVerifyCheckResult(int checkType, int checkResult, String message) {
        if (checkType == 0) {
            showVerifyPayDialogOrGotoSetPasswd();
        }
    }

    /**
     * Handles entries returned under REQUEST_CODE_UNBIND and finishes at once, with no delay, when
     * the adapter is empty.
     */
    private void dealDeleteCrossDeviceCardSuccess(List cardInfoEntityList) {
        onDevicesUnbound(cardInfoEntityList);
        if (getDeviceAdapter().getItemCount() == 0) {
            LogC.info(TAG, "dealDeleteCrossDeviceCardSuccess, all devices are unbind already, finishActivity");
            finishActivity();
        }
    }

    /**
     * Posts the change through UIUtil.runOnUiThread so it can be called from the presenter's
     * callbacks; enabled uses the theme colour, disabled uses gray.
     */
    public final void updateDeleteButtonState(boolean isEnabled) {
        UIUtil.runOnUiThread(() -> {
            mDeleteButton.setText(R.string.bankcard_card_manager_unbind);
            if (isEnabled) {
                mDeleteButton.setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
                mDeleteButton.setEnabled(true);
            } else {
                mDeleteButton.setTextColor(getResources().getColor(R.color.text_color_gray));
                mDeleteButton.setEnabled(false);
            }
        });
    }

    @Override
    public void onDevicesUnbound(List<Device> devices) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                LogC.info(TAG, "currentCardDevices size：" + devices.size());
                CrossDeviceUnbindCardsActivity.showCurrentCardDevices(CrossDeviceUnbindCardsActivity.this, devices);
                getTipView().setText(getResources().getString(R.string.bankcard_card_manager_tips, "95516"));
            }
        });
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * The result Intent is wrapped in a SafeIntent before its extras are read.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SafeIntent intent = new SafeIntent(data);
        LogC.log(TAG, "onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode, false);
        if (requestCode == REQUEST_CODE_UNBIND) {
            if (intent.getSerializableExtra(UNBIND_SUCCESS_CARDS_KEY) != null) {
                // The extra is cast to a raw List, and that list is passed on unchanged.
                List cardInfoEntityList = (List) intent.getSerializableExtra(UNBIND_SUCCESS_CARDS_KEY);
                runOnUiThread(() -> dealDeleteCrossDeviceCardSuccess(cardInfoEntityList));
            }
        } else if (bindCardCheckManager != null) {
            bindCardCheckManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A repeated click on the same view id is ignored first, then nothing proceeds without a
     * network connection.
     */
    @Override
    public void onClick(View v) {
        if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
            LogC.log(TAG, "double click", false);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            LogC.info(TAG, "network is not available");
            fakeToastHelper2.show(mContext.getResources().getString(R.string.huaweipay_network_error));
            return;
        }
        if (v.getId() == R.id.card_manager_delete_btn) {
            // Unbinding needs at least one selected entry. The cast assumes mDeviceListAdapter is a
            // BatchUnbindSelectRecycleAdapter.
            if (mDeviceListAdapter == null || ListUtils.isEmpty(((BatchUnbindSelectRecycleAdapter) mDeviceListAdapter).getSelectedEntities())) {
                LogC.error(TAG, "deviceListAdapter == null or selectCard is empty");
                return;
            }

            // The selection is read again for the report, so the reported count is the number of
            // entries handed to the presenter.
            batchUnbindPresenter.unbindCards(((BatchUnbindSelectRecycleAdapter) mDeviceListAdapter).getSelectedEntities());
            DeleteCardReportUtil.reportDeleteDeviceNum(CardBiInfo.getCardBiInfo(getIntent()), ((BatchUnbindSelectRecycleAdapter) mDeviceListAdapter).getSelectedEntities().size());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bank card refresh happens only when the flag has been set.
        if (shouldRouteToBankCard) {
            Router.getInstance(mContext).refreshCards("bankCard");
        }
    }

    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse verifyResponse) {
        LogC.log(TAG, "onPayPassVerifyFail errorCode = " + errorCode, false);
    }

    /**
     * Passes the check-factor result and type to the presenter to carry on unbinding, then closes
     * BankCardRetentionActivity if it is open.
     */
    @Override
    public void onPayPassVerifySuccess(String checkFactorResult, int type) {
        LogC.log(TAG, "onPayPassVerifySuccess", false);
        batchUnbindPresenter.onPayPassVerified(checkFactorResult, type);
        WalletActivityManager.finishActivityByName(BankCardRetentionActivity.class.getName());
    }

    @Override
    public void onVerifyFailed() {
        LogC.info(TAG, "checkUpApkThenStartPayPassVerify");
        bindCardCheckManager.start((checkType, checkResult, message) -> onVerifyCheckResult(checkType, checkResult, message), 8);
    }

    /**
     * Adds the card's BI fields from the launching intent to the map after the parent fills it.
     */
    @Override
    public void setReportData(Map<String, String> map) {
        super.setReportData(map);
        ConvergenceBindCardReportUtils.fillReportParams(map, CardBiInfo.getCardBiInfo(getIntent()));
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Static forwarders used from inner classes and lambdas: showCurrentCardDevices in
     * onDevicesUnbound and getDeviceListAdapter in the selection listener.
     */
    public static void showCurrentCardDevices(CrossDeviceUnbindCardsActivity activity, List currentCardDevices) {
        activity.showDevicesList(currentCardDevices);
    }

    public static RecyclerView.Adapter getDeviceListAdapter(CrossDeviceUnbindCardsActivity activity) {
        return activity.mDeviceListAdapter;
    }

    public static void updateDeleteButtonState(CrossDeviceUnbindCardsActivity activity, boolean isSelectedNotNull) {
        activity.updateDeleteButtonState(isSelectedNotNull);
    }
}
