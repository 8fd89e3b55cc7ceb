/*
 * Lets the user choose which bank card pays for ride codes, in one of two modes set by an intent
 * extra. Opened from the manager, it shows the card list with no confirm button and picks a
 * preferred card from local QR codes or a saved preference. Opened as a step of applying for or
 * opening a ride code, it shows a confirm button. Bank cards are queried on every resume, and
 * onBankCardsQueried moves the preferred card to the front and rebuilds the adapter. Confirm
 * starts a register or activate call through operateLogic, and onApplyResult then opens the next
 * screen and finishes.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.ridecode.callback.ApplyRideCodeCallback;
import com.huawei.wallet.base.ridecode.callback.QueryBankCardCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.ridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.adapter.PaymentsAdapter;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.base.DataBindingActivity;
import com.huawei.wallet.transportationcard.databinding.RideCodePrioritizingPaymentBinding;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class RideCodePaymentActivity extends DataBindingActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, QueryBankCardCallback, ApplyRideCodeCallback {
    private static final String TAG = RideCodePaymentActivity.class.getSimpleName();

    /**
     * Backing list for the adapter; onBankCardsQueried replaces its contents in place, so list
     * positions match adapter positions.
     */
    private List<BaseCardInfo> bankCardList = new ArrayList<>(0);
    private PaymentsAdapter paymentsAdapter;

    /**
     * Preferred card id, set in initData in manager mode, made concrete by onBankCardsQueried and
     * changed by onItemClick.
     */
    private String selectedCardId;

    /**
     * The auth fields and cardId are read only when not opened from the manager; all of them go to
     * registerRideCode, and cardId alone also goes to activateRideCode.
     */
    private String authName;
    private String authMobile;
    private String authIdNum;
    private String cardId;

    private boolean isFromManager;

    /**
     * Chooses register or activate on confirm, and which screen follows; it stays false in manager
     * mode.
     */
    private boolean isApplyCode;

    @Override
    public int getLayoutId() {
        return R.layout.ride_code_prioritizing_payment;
    }

    @Override
    public void initViews(ViewDataBinding viewDataBinding) {
        initBinding((RideCodePrioritizingPaymentBinding) viewDataBinding);
    }

    @Override
    public void initData() {
        // Must run first because both branches below read the flags it sets.
        getIntentData();
        if (isFromManager) { // from manager
            showHead(getString(R.string.transportation_ridecode_prioritizing_payment));
            ((RideCodePrioritizingPaymentBinding) binding).topTip.setText(getString(R.string.transportation_ridecode_payment_content1));
            ((RideCodePrioritizingPaymentBinding) binding).layoutContainer.setVisibility(View.VISIBLE);
            ((RideCodePrioritizingPaymentBinding) binding).btnConfirm.setVisibility(View.GONE);
            // The first local QR code's refId is the preferred card; if that is empty, the id
            // saved by onItemClick is used.
            if (!operateLogic.getLocalQRCodes().isEmpty()) {
                selectedCardId = operateLogic.getLocalQRCodes().get(0).getRefId();
            }
            if (TextUtils.isEmpty(selectedCardId)) {
                LogC.i(TAG, "refId from server empty");
                selectedCardId = NFCPreferences.getInstance(getApplicationContext()).getString("ridingcode_last_transaction_card", "");
            }
        } else {
            showHead(R.string.transportation_ride_code_choose_bank_card);
            ((RideCodePrioritizingPaymentBinding) binding).topTip.setText(getString(R.string.transportation_ridecode_payment_content2));
            // Half the screen width, e.g. a 1080 px screen gives a 540 px button.
            int paddingSize = UiUtil.getScreenWidth(getApplicationContext())/2;
            ((RideCodePrioritizingPaymentBinding) binding).btnConfirm.setWidth(paddingSize);
            ((RideCodePrioritizingPaymentBinding) binding).btnConfirm.setVisibility(View.VISIBLE);
            ((RideCodePrioritizingPaymentBinding) binding).layoutContainer.setVisibility(View.GONE);
        }

        if (isApplyCode) {
            ((RideCodePrioritizingPaymentBinding) binding).btnConfirm.setText(getString(R.string.transportation_ride_code_confirm_open));
        } else {
            ((RideCodePrioritizingPaymentBinding) binding).btnConfirm.setText(getString(R.string.transportation_ridecode_payment_confirm_activate_button));
        }
        ((RideCodePrioritizingPaymentBinding) binding).addBankcardTv.setOnClickListener(this);
        ((RideCodePrioritizingPaymentBinding) binding).btnConfirm.setOnClickListener(this);
        ((RideCodePrioritizingPaymentBinding) binding).bankcardListview.setOnItemClickListener(this);
    }

    private void getIntentData() {
        SafeIntent intent = new SafeIntent(getIntent());
        isFromManager = intent.getBooleanExtra("set_payment_from_manager", false);
        if (!isFromManager) {
            authName = intent.getStringExtra("auth_name");
            authMobile = intent.getStringExtra("auth_mobile");
            authIdNum = intent.getStringExtra("auth_id_num");
            cardId = intent.getStringExtra("card_id");
            isApplyCode = intent.getBooleanExtra("is_apply_code", false);
            LogC.i(TAG, "getIntentData isApplyOperate: " + isApplyCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Querying on each resume lets a card added through the add-card screen appear on return.
        operateLogic.getBankCards(this);
    }

    @Override
    public void onDestroy() {
        // Dismisses any loading left from confirm before the activity is torn down.
        cancelProgress();
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        // Repeated taps on the same view id are dropped, so confirm cannot start two requests.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            return;
        }

        if (view.getId() == R.id.add_bankcard_tv) {
            if (bankCardList.isEmpty()) {
                RideCodeUtil.startAddBankCard(this);
            } else {
                RideCodeUtil.startAddBankCard(this);
            }
        }

        if (view.getId() == R.id.btn_confirm) {
            showProgress(getString(R.string.nfc_loading));
            // Payment card id resolved by RideCodeUtil from the current list and the selection.
            String currentCardId = RideCodeUtil.getPaymentCardId(bankCardList, selectedCardId);
            // Apply sends the auth details from the intent; open sends only the two card ids. The
            // loading shown above is dismissed in onApplyResult.
            if (isApplyCode) {
                operateLogic.registerRideCode(cardId, authName, authIdNum, authMobile, currentCardId, this);
            } else {
                operateLogic.activateRideCode(cardId, currentCardId, this); // open ride code
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogC.i(TAG, "card click position is " + position);
        // Position indexes this.bankCardList, the same list the adapter was built on.
        selectedCardId = bankCardList.get(position).getCardId();
        // Saved so manager mode can fall back to it when the local QR codes carry no refId.
        NFCPreferences.getInstance(getApplicationContext()).putString("ridingcode_last_transaction_card", selectedCardId);
        paymentsAdapter.setSelectedCardId(selectedCardId);
        paymentsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBankCardsQueried(List<BaseCardInfo> bankCardList) {
        // The query may finish after the activity has begun finishing; its views are then left
        // alone.
        if (isFinishing()) {
            return;
        }
        LogC.i(TAG, "queryBackCardCallback:" + bankCardList.size());
        ((RideCodePrioritizingPaymentBinding) binding).addBankcardTv.setVisibility(View.VISIBLE);
        // With no cards the old adapter stays, and only the add-card link is shown.
        if (bankCardList.isEmpty()) {
            return;
        }

        // Puts the preferred card first, e.g. [A, B, C] with B selected becomes [B, A, C]; with no
        // match or no preference, the first card becomes the selection.
        if (!TextUtils.isEmpty(selectedCardId)) {
            BaseCardInfo priorityCard = null;
            for (int i = 0; i < bankCardList.size(); i++) {
                String cardId = bankCardList.get(i).getCardId();
                if (selectedCardId.equals(cardId)) {
                    priorityCard = bankCardList.get(i);
                    break;
                }
            }

            if (priorityCard != null) {
                bankCardList.remove(priorityCard);
                bankCardList.add(0, priorityCard);
            } else {
                LogC.i(TAG, "bankcards not match priority");
                selectedCardId = bankCardList.get(0).getCardId();
            }
        } else {
            LogC.i(TAG, "has no priority id");
            selectedCardId = bankCardList.get(0).getCardId();
        }

        // Five or more cards cap the list at four 72dp rows; fewer cards keep the layout height.
        if (bankCardList.size() >= 5) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((RideCodePrioritizingPaymentBinding) binding).bankcardListview.getLayoutParams();
            params.height = getResources().getDimensionPixelSize(R.dimen.dp72) * 4;
        }

        // The parameter shadows the field, so "this." is needed to copy into the backing list.
        this.bankCardList.clear();
        this.bankCardList.addAll(bankCardList);

        paymentsAdapter = new PaymentsAdapter(this, this.bankCardList);
        paymentsAdapter.setSelectedCardId(selectedCardId);
        ((RideCodePrioritizingPaymentBinding) binding).bankcardListview.setAdapter(paymentsAdapter);
    }

    @Override
    public void onApplyResult(int errorCode, String subCardType, String transCardId, String serialNumber) {
        if (isFinishing()) {
            return;
        }
        LogC.i(TAG, "applyRideCode: " + errorCode);
        // Dismisses the loading shown by confirm.
        cancelProgress();
        // Apply goes to the result screen with the error code, open goes to the main screen;
        // finish keeps back navigation from returning here.
        if (isApplyCode) {
            Intent intent = new SafeIntent(new Intent(RideCodePaymentActivity.this, RideCodeShowResultActivity.class));
            intent.putExtra("apply_result_code", errorCode);
            SafeStartActivityUtil.startActivity(this, intent);
        } else {
            SafeStartActivityUtil.startActivity(this, new SafeIntent(new Intent(RideCodePaymentActivity.this, RideCodeMainActivity.class)));
        }
        finish();
    }

    public void initBinding(RideCodePrioritizingPaymentBinding viewDataBinding) {
    }
}
