/*
 * Lets the user choose cards, each tied to a host device, to unbind across devices in one batch.
 * initData reads the card list from the intent, moves the current device's card to the front and
 * creates the presenter with this activity as its view. initView wires the adapter, whose
 * selection callback copies the selection into selectedCards, enables the unbind button and
 * updates the title count. The unbind button passes selectedCards to the presenter. The overridden
 * view methods handle pay-password checks and verification, and callback opens the result screen
 * and returns the remaining host devices to the caller.
 */
package com.huawei.nfc.carrera.ui.carddetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.carddetail.adapter.BatchUnbindSelectRecycleAdapter;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.cardpackage.callback.CrossDeviceUnbindCardView;
import com.huawei.wallet.bankcard.cardpackage.ui.BankCardRetentionActivity;
import com.huawei.wallet.bankcard.checker.BindCardCheckManager;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.devicemanager.presenter.impl.CrossDeviceBatchUnbindCardsPresenter;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CrossDeviceBatchUnbindSelectActivity extends BasePayActivity
        implements CrossDeviceUnbindCardView {

    public static final String TAG = "CrossDeviceBatchUnbindSelectActivity";
    public static final String CARDS_INFO_LIST_KEY = "cardsInfoList";
    public static final int REQUEST_CODE_CONTINUE_DIALOG = 153;

    public List<NFCCardsInfoEntity> cardsInfoList = new ArrayList<>();
    /**
     * A copy of the adapter's selection, refreshed on every selection change; the unbind click
     * sends this field to the presenter.
     */
    public List<NFCCardsInfoEntity> selectedCards = new ArrayList<>();
    public BatchUnbindSelectRecycleAdapter adapter;

    public HwRecyclerView deviceRecycler;
    public HwButton unbindButton;

    public BindCardCheckManager checkManager;
    public CrossDeviceBatchUnbindCardsPresenter presenter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cross_device_batch_unbind_select_devices);
        UiUtil.setupRootView(findViewById(R.id.root));
        initData();
        initView();
    }

    @Override
    public void setReportData(Map<String, String> params) {
        super.setReportData(params);
        ConvergenceBindCardReportUtils.addCardBiInfo(params,
                CardBiInfo.getCardBiInfo(getIntent()));
    }

    @Override
    public void onPayPassVerifySuccess(String payToken, int errorCode) {
        super.onPayPassVerifySuccess(payToken, errorCode);
        LogC.printInfo(TAG, "onPayPassVerifySuccess ", false);
        // The base class handles the verified password first, then the token and error code go to
        // the presenter.
        presenter.onPayPassVerified(payToken, errorCode);
    }

    @Override
    public Context getContext() {
        return this.mContext;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void checkUpApkThenStartPayPassVerify() {
        LogC.info(TAG, "checkUpApkThenStartPayPassVerify");
        // The check is set to cover both the APK and the pay password before the verify dialog can
        // be shown.
        BindCardCheckInfo bindCardCheckInfo = new BindCardCheckInfo();
        bindCardCheckInfo.setNeedCheckApk(true);
        bindCardCheckInfo.setNeedCheckPayPass(true);
        this.checkManager = new BindCardCheckManager(this, bindCardCheckInfo);
        // The callback's first value becomes code in onPayCheckResult, and its second becomes
        // errorCode.
        this.checkManager.startCheck((cancel, code, bundle) ->
                CrossDeviceBatchUnbindSelectActivity.this.onPayCheckResult(cancel, code, bundle), 8);
    }

    private void onPayCheckResult(int code, int errorCode, String msg) {
        // Only a code of 0 moves on to the verify dialog or to setting a password; any other value
        // abandons the flow and resets the adapter's selection.
        if (code == 0) {
            showVerifyPayDialogOrGotoSetPasswd();
        } else {
            adapter.resetSelection();
        }
    }

    @Override
    public void startPayPassVerify() {
        LogC.info(TAG, "startPayPassVerify");
        showVerifyPayDialogOrGotoSetPasswd();
    }

    public final void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        if (intent.getSerializableExtra(CARDS_INFO_LIST_KEY) != null) {
            cardsInfoList = (List<NFCCardsInfoEntity>) intent.getSerializableExtra(CARDS_INFO_LIST_KEY);
        }
        // finish() does not stop this method. With an empty list, the loop below runs zero times
        // and the presenter is still created.
        if (ListUtils.isEmpty(cardsInfoList)) {
            LogC.error(TAG, "initData, cardInfoList is empty, finish activity");
            finish();
        }
        // 本机卡排列在第一个
        for (int index = 0; index < cardsInfoList.size(); index++) {
            // Removing the card and inserting it at index 0 moves only the first current-device
            // card to the front and keeps the others in order; for example, [A, B, C] with C
            // current becomes [C, A, B].
            if (cardsInfoList.get(index).getHostDevice().isCurrentDevice()) {
                cardsInfoList.add(0, cardsInfoList.remove(index));
                break;
            }
        }

        presenter = new CrossDeviceBatchUnbindCardsPresenter(this);
    }

    public final void initView() {
        setHeadImgViewLeft(0, 0, new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                finish();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        // The title starts at a count of 0, used both as the plural selector and as both format
        // arguments, to match the empty selection.
        showHead(getResources().getQuantityString(R.plurals.bankcard_choose_devices_desc, 0, 0, 0));
        unbindButton = (HwButton) findViewById(R.id.bottom_unbind_btn);
        deviceRecycler = findViewById(R.id.card_binded_devices_rv);
        // The guard keeps a single adapter per activity instance, so its selection state is not
        // replaced.
        if (adapter == null) {
            adapter = new BatchUnbindSelectRecycleAdapter(
                    mContext, cardsInfoList, new BatchUnbindSelectRecycleAdapter.OnItemSelectListener() {
                @Override
                public void onSelectionChanged() {
                    // Clearing before copying keeps selectedCards an exact mirror of the adapter,
                    // with no leftovers or duplicates.
                    selectedCards.clear();
                    selectedCards.addAll(adapter.getSelectedEntities());
                    int selectedSize = selectedCards.size();
                    // A non-empty selection gives a fully opaque, enabled button; an empty one
                    // gives a disabled button dimmed to 0.6.
                    if (selectedSize > 0) {
                        unbindButton.setEnabled(true);
                        unbindButton.setAlpha(1.0F);
                    } else {
                        unbindButton.setEnabled(false);
                        unbindButton.setAlpha(0.6F);
                    }
                    // For example, 2 selected cards pick the plural form for 2 and fill both
                    // placeholders with 2.
                    String title = getResources().getQuantityString(
                            R.plurals.bankcard_choose_devices_desc, selectedSize, selectedSize, selectedSize);
                    showHead(title);
                }
            });
        }
        deviceRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        deviceRecycler.setAdapter(adapter);

        // The button starts disabled and dimmed, the same state onSelectionChanged sets for zero
        // selected cards.
        unbindButton.setEnabled(false);
        unbindButton.setAlpha(0.6F);
        unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // Every early-return branch still calls clickOnView, so analytics records the
                // click whatever the outcome.
                if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                if (!NetworkUtil.isNetworkConnected(mContext)) {
                    showToast(R.string.no_network);
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                // This local list only guards against an empty selection; the presenter receives
                // the selectedCards field kept by onSelectionChanged.
                List<NFCCardsInfoEntity> selectedCards = adapter.getSelectedEntities();
                if (selectedCards.size() == 0) {
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                } else {
                    presenter.unbindCards(
                            CrossDeviceBatchUnbindSelectActivity.this.selectedCards);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    @Override
    public void callback(List<NFCCardsInfoEntity> successDevices,
                                            List<NFCCardsInfoEntity> failDevices) {
        LogC.info(TAG, "dealDeleteCrossDeviceCardResult, isSuccess = "
                + ListUtils.isEmpty(failDevices));
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(this, CrossDeviceBatchUnbindResultActivity.class);
        // 解绑成功和失败的设备都要传到结果页
        intent.putExtra("successDevicesList", (Serializable) successDevices);
        // The failed list is added only when non-empty; the result screen then keeps its empty
        // default and hides that section.
        if (!ListUtils.isEmpty(failDevices)) {
            intent.putExtra("failDevicesList", (Serializable) failDevices);
        }
        SafeStartActivityUtil.startActivity(this, intent);
        // The retention activity is finished by class name so it does not remain behind the result
        // screen.
        WalletActivityManager.finishActivity(BankCardRetentionActivity.class.getName());

        // removeAll matches entries with equals. After it, cardsInfoList holds only cards that
        // were not unbound, and their host devices are what goes back under "unbindSuccessCards".
        cardsInfoList.removeAll(successDevices);
        ArrayList<Object> successHostDevices = new ArrayList<>();
        for (NFCCardsInfoEntity card : cardsInfoList) {
            successHostDevices.add(card.getHostDevice());
        }
        SafeIntent unbindResultIntent = new SafeIntent(null);
        unbindResultIntent.putExtra("unbindSuccessCards", successHostDevices);
        // RESULT_OK carries the host-device list to the caller before this screen closes.
        setResult(Activity.RESULT_OK, unbindResultIntent);
        finish();
    }

    @Override
    public void showOtherDeviceCardNotice(boolean isSelectedCardFromHost) {
        // The dialog uses REQUEST_CODE_CONTINUE_DIALOG, an empty title, the other-device notice, a
        // continue button and a cancel button; isSelectedCardFromHost is not used here.
        showDialogTip(
                REQUEST_CODE_CONTINUE_DIALOG, "",
                getString(R.string.bankcard_sign_contract_other_device_card_notice),
                getString(R.string.hwpay_account_info_init_cancel_continue),
                getString(R.string.cancel),
                true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogC.info(TAG, "onActivityResult, requestCode = "
                + requestCode + ", resultCode = " + resultCode);
        // The base class sees every result first. checkManager is null until
        // checkUpApkThenStartPayPassVerify runs, so results that arrive before then reach only the
        // base class.
        super.onActivityResult(requestCode, resultCode, data);
        if (this.checkManager != null) {
            this.checkManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
