/*
 * Lets the user pick which bank card a ride code charges first, in one of two modes chosen by an
 * intent flag. In manager mode the chosen card is sent to the server through updateBankCard when
 * the user leaves, and only if something changed. Otherwise a confirm button asks for the payment
 * password, then registers or activates the ride code with the card list. Each onResume queries
 * the bank cards again, and the callback puts the priority card at the top and rebuilds the list
 * adapter. Apply results lead to the authentication screen, the result screen or the QR code
 * screen.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.ridecode.callback.ApplyRideCodeCallback;
import com.huawei.wallet.base.ridecode.callback.QueryBankCardCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodeUpdateCallback;
import com.huawei.wallet.base.ridecode.logic.RideCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.databinding.RideCodePrioritizingPaymentBinding;
import com.huawei.wallet.transportationcard.function.ridecode.util.RideCodeCardListRefresher;
import com.huawei.wallet.transportationcard.function.ridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationcard.function.ridecode.view.adapter.PaymentsAdapter;
import com.huawei.wallet.transportationcard.function.ridecode.view.base.DataBindingActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class RideCodePaymentActivity extends DataBindingActivity<RideCodePrioritizingPaymentBinding> implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = RideCodePaymentActivity.class.getSimpleName();
    /**
     * These auth values are read from the intent only outside manager mode. They are passed on to
     * registerRideCode and to the result screen.
     */
    private String authMobile;
    private String authName;
    private String authIdNum;
    private PaymentsAdapter paymentsAdapter;
    private String cardId;
    private String refIds;
    /**
     * Counts onResume calls. The card query callback checks it against 1, so the result of the
     * first resume becomes the baseline.
     */
    private int resumeCount = 0;
    /**
     * Number of cards in the first query result. saveBankCardChanges compares the current list
     * size with it to see whether cards were added or removed.
     */
    private int bankCardCount = 0;
    /**
     * The card that currently has priority. selectedRefId is the card the user tapped, and in
     * manager mode it is copied here only after the server update succeeds.
     */
    private String priorityRefId;
    private String selectedRefId;
    private boolean isFromManager;
    private boolean isApplyCode;
    /**
     * The same list object is handed to PaymentsAdapter, so item click positions index into it
     * directly.
     */
    private List<BaseCardInfo> bankCards = new ArrayList<>(0);

    @Override
    public int getContentLayout() {
        return R.layout.ride_code_prioritizing_payment;
    }

    @Override
    public void initData() {
        // Must run first, because every branch below depends on isFromManager and priorityRefId,
        // which it fills from the intent.
        this.initBinding();
        if (this.isFromManager) {
            this.showHead(this.getString(R.string.transportation_ridecode_prioritizing_payment));
            this.binding.topTip.setText(this.getString(R.string.transportation_ridecode_payment_content1));
            this.binding.tipLayout.setVisibility(View.VISIBLE);
            this.binding.btnConfirm.setVisibility(View.GONE);
            // Fallback order for the priority card: the refIds extra, then the last stored
            // transaction card, then the first local QR code's refId.
            if (TextUtils.isEmpty(this.priorityRefId)) {
                LogC.i(TAG, "refId from server empty");
                this.priorityRefId = NFCPreferences.getInstance(this.getApplicationContext()).getString("ridingcode_last_transaction_card", "");
            }

            if (TextUtils.isEmpty(this.priorityRefId) && !this.rideCodeOperate.getLocalQRCodes().isEmpty()) {
                this.priorityRefId = this.rideCodeOperate.getLocalQRCodes().get(0).getRefId();
            }
        } else {
            this.showHead(R.string.transportation_ride_code_choose_bank_card);
            this.binding.topTip.setText(this.getString(R.string.transportation_ridecode_payment_content2));
            // The confirm button is sized to half the screen width.
            this.binding.btnConfirm.setWidth(UiUtil.getScreenWith(this.getApplicationContext()) / 2);
            this.binding.btnConfirm.setVisibility(View.VISIBLE);
            this.binding.tipLayout.setVisibility(View.GONE);
        }

        if (this.isApplyCode) {
            this.binding.btnConfirm.setText(this.getString(R.string.transportation_ride_code_confirm_open));
        } else {
            this.binding.btnConfirm.setText(this.getString(R.string.transportation_ridecode_payment_confirm_activate_button));
        }

        this.binding.addBankcardTv.setOnClickListener(this);
        this.binding.btnConfirm.setOnClickListener(this);
        this.binding.bankcardListview.setOnItemClickListener(this);
    }

    private void initBinding() {
        SafeIntent safeIntent = new SafeIntent(this.getIntent());
        this.isFromManager = safeIntent.getBooleanExtra("set_payment_from_manager", false);
        if (!this.isFromManager) {
            this.authName = safeIntent.getStringExtra("auth_name");
            this.authMobile = safeIntent.getStringExtra("auth_mobile");
            this.authIdNum = safeIntent.getStringExtra("auth_id_num");
            this.cardId = safeIntent.getStringExtra("card_id");
            this.isApplyCode = safeIntent.getBooleanExtra("is_apply_code", false);
            LogC.i(TAG, "getIntentData isApplyOperate: " + this.isApplyCode);
        } else {
            // In manager mode the intent carries only the current priority refId. The auth data
            // and card id stay null.
            this.priorityRefId = safeIntent.getStringExtra("refIds");
        }

    }

    @Override
    public void setBinding(RideCodePrioritizingPaymentBinding binding) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cards are queried on every resume, so a card added through the add button shows up after
        // returning to this screen.
        this.rideCodeOperate.getBankCards(new QueryBankCardCallbackImpl());
        ++this.resumeCount;
    }

    @Override
    public void onBackPressed() {
        // Only manager mode saves on leaving. In the apply flow the confirm button is the way to
        // commit.
        if (this.isFromManager) {
            this.saveBankCardChanges();
        }

        super.onBackPressed();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        if (this.isFromManager) {
            this.saveBankCardChanges();
            NfcHianalyticsUtil.reportTransportationBi(this, "CLICK_EVENT_TRAFFIC_MANAGER_PREFERENTIAL_DEDUCTION_RETURN", null, null);
        } else {
            NfcHianalyticsUtil.reportTransportationBi(this, "CLICK_EVENT_PASSENGERCODE_CHOOSE_BANK_CARD_RETURN", null, null);
        }

        super.onHomeRetrunArrowClick();
    }

    private void saveBankCardChanges() {
        // An update is sent if the selection differs from the priority card or the card count
        // changed since the first query. For example, with a baseline of 3 and 4 cards now, it is
        // sent even with no new selection.
        if (!TextUtils.equals(this.selectedRefId, this.priorityRefId) || this.bankCards.size() != this.bankCardCount) {
            this.showProgress(this.getString(R.string.nfc_loading));
            this.refIds = RideCodeUtil.parseRefIds(this.bankCards, this.selectedRefId);
            this.rideCodeOperate.updateBankCard(this.refIds, new RideCodeUpdateCallbackImpl());
        }

    }

    @Override
    public void onClick(View view) {
        // Repeated taps on the same view id are ignored, so verification or the add-card screen
        // cannot start twice.
        if (!WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            if (view.getId() == R.id.add_bankcard_tv) {
                RideCommonUtil.addBankCard(this, false, "");
                if (this.isFromManager) {
                    NfcHianalyticsUtil.reportTransportationBi(this, "CLICK_EVENT_TRAFFIC_MANAGER_PREFERENTIAL_DEDUCTION_ADD_BANKCARD", null, null);
                } else {
                    NfcHianalyticsUtil.reportTransportationBi(this, "CLICK_EVENT_PASSENGERCODE_CHOOSE_BANK_CARD_ADD", null, null);
                }
            } else if (view.getId() == R.id.btn_confirm) {
                this.checkPayPassAndVerify();
            }

        }
    }

    private void checkPayPassAndVerify() {
        String currentUserId = AccountManager.getInstance().getAccountInfo().getUserId();
        // With no payment password set, a dialog offers to go to settings and verification is not
        // started.
        if (!SecureUtil.hasPayPassSetted(currentUserId)) {
            this.showDialogTip(0, this.getResources().getString(com.huawei.base.R.string.pay_pass_set_title), this.getResources().getString(com.huawei.base.R.string.pay_pass_set_tip), this.getResources().getString(R.string.go_settings), this.getResources().getString(R.string.cancel), false);
        } else {
            // Verification starts only from call(). cancel() just logs, so the flow stops there.
            this.getMserver().updateAllFinger(new OriginalMethodCallback() {
                @Override
                public void call() {
                    RideCodePaymentActivity.this.showVerifyPayPass(currentUserId, "", true, true, 0);
                }

                @Override
                public void cancel() {
                    LogC.i(RideCodePaymentActivity.TAG, "updateAllFinger cancel.", false);
                }
            });
        }

    }

    @Override
    public void onPayPassVerifyFail(String userId, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        super.onPayPassVerifyFail(userId, verifyPwdOrQuizResponse);
        LogC.i(TAG, "passVerify failed");
    }

    @Override
    public void onPayPassVerifySuccess(String token, int type) {
        super.onPayPassVerifySuccess(token, type);
        LogC.i(TAG, "passVerify success");
        this.showProgress(this.getString(R.string.nfc_loading));
        // Uses priorityRefId. In this non-manager flow onItemClick keeps it equal to selectedRefId
        // through savePriorityCard.
        this.refIds = RideCodeUtil.parseRefIds(this.bankCards, this.priorityRefId);
        // Registering needs the auth name, ID number and mobile. Activating needs only the card id
        // and refIds. Both report back through ApplyRideCodeCallbackImpl.
        if (this.isApplyCode) {
            this.rideCodeOperate.registerRideCode(this.cardId, this.authName, this.authIdNum, this.authMobile, this.refIds, new ApplyRideCodeCallbackImpl());
        } else {
            this.rideCodeOperate.activateRideCode(this.cardId, this.refIds, new ApplyRideCodeCallbackImpl());
        }

        NfcHianalyticsUtil.reportTransportationBi(this, "CLICK_EVENT_PASSENGERCODE_CHOOSE_BANK_CARD_OPEN", null, null);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
        LogC.i(TAG, "card click position is " + position);
        // position indexes bankCards, which holds the cards in the order the adapter shows them,
        // with the priority card first.
        this.selectedRefId = RideCommonUtil.getRefId(this.bankCards.get(position));
        // The apply flow stores the choice in preferences at once. Manager mode waits until
        // leaving and a successful server update.
        if (!this.isFromManager) {
            this.savePriorityCard();
        }

        // Redraws the list so the tapped card is marked as the priority card.
        this.paymentsAdapter.setPriorityRefId(this.selectedRefId);
        this.paymentsAdapter.notifyDataSetChanged();
    }

    private void savePriorityCard() {
        this.priorityRefId = this.selectedRefId;
        NFCPreferences.getInstance(this.getApplicationContext()).putString("ridingcode_last_transaction_card", this.priorityRefId);
    }

    private void movePriorityCardToTop(List<BaseCardInfo> cards) {
        BaseCardInfo priority = null;

        for(int index = 0; index < cards.size(); ++index) {
            // priorityRefId is not empty here, because showBankCards calls this only after
            // checking it.
            if (this.priorityRefId.equals(RideCommonUtil.getRefId(cards.get(index)))) {
                priority = cards.get(index);
                break;
            }
        }

        // Moves the match to the front. For example, [A, B, C] with priority C becomes [C, A, B].
        if (null != priority) {
            cards.remove(priority);
            cards.add(0, priority);
        } else {
            LogC.i(TAG, "bankcards not match priority");
            // If no card matches, the first card becomes the priority card. The caller only passes
            // non-empty lists.
            this.priorityRefId = RideCommonUtil.getRefId(cards.get(0));
        }

    }

    private void showBankCards(List<BaseCardInfo> result) {
        if (!TextUtils.isEmpty(this.priorityRefId)) {
            this.movePriorityCardToTop(result);
        } else {
            LogC.i(TAG, "has no priority id");
            // result is non-empty here, because the query callback skips empty lists.
            this.priorityRefId = RideCommonUtil.getRefId(result.get(0));
        }

        // Limit the list height to four rows when there are many cards
        if (result.size() >= 5) {
            ((LinearLayout.LayoutParams)this.binding.bankcardListview.getLayoutParams()).height = this.getResources().getDimensionPixelSize(R.dimen.dp72) * 4;
        }

        this.bankCards.clear();
        this.bankCards.addAll(result);
        this.paymentsAdapter = new PaymentsAdapter(this, this.bankCards);
        // Once the user has tapped a card, that choice stays highlighted when a later resume
        // reloads the list. Before that, the priority card is shown.
        this.paymentsAdapter.setPriorityRefId(TextUtils.isEmpty(this.selectedRefId) ? this.priorityRefId : this.selectedRefId);
        this.binding.bankcardListview.setAdapter(this.paymentsAdapter);
    }

    private void startAuthActivity(Intent intent) {
        intent.setClass(this, RideCodeAuthActivity.class);
        intent.putExtra("card_id", this.cardId);
        // The error code is fixed at the same 13003 sub-code that sends the flow here.
        intent.putExtra("error_code", 13003);
        SafeStartActivityUtil.startActivity(this, intent);
    }

    private void startResultActivity(Intent intent, int errorCode) {
        intent.setClass(this, RideCodeShowResultActivity.class);
        // The return code goes into two extras. The auth data, card id, refIds and mode are passed
        // on with it.
        intent.putExtra("apply_result_code", errorCode);
        intent.putExtra("error_code", errorCode);
        intent.putExtra("card_id", this.cardId);
        intent.putExtra("auth_name", this.authName);
        intent.putExtra("auth_id_num", this.authIdNum);
        intent.putExtra("auth_mobile", this.authMobile);
        intent.putExtra("refIds", this.refIds);
        intent.putExtra("is_apply_code", this.isApplyCode);
        SafeStartActivityUtil.startActivity(this, intent);
    }

    class QueryBankCardCallbackImpl implements QueryBankCardCallback {
        @Override
        public void onBankCardsQueried(List<BaseCardInfo> result) {
            // Results that arrive while the activity is finishing are dropped, so no views are
            // touched.
            if (!RideCodePaymentActivity.this.isFinishing()) {
                LogC.i(RideCodePaymentActivity.TAG, "queryBackCardCallback:" + result.size());
                RideCodePaymentActivity.this.binding.addBankcardTv.setVisibility(View.VISIBLE);
                // An empty list leaves only the add-card button visible. showBankCards needs at
                // least one card.
                if (!result.isEmpty()) {
                    RideCodePaymentActivity.this.showBankCards(result);
                    // Only the first resume sets the baseline count and selection. Later resumes
                    // keep the user's selection and the original count for saveBankCardChanges.
                    if (RideCodePaymentActivity.this.resumeCount == 1) {
                        RideCodePaymentActivity.this.bankCardCount = result.size();
                        RideCodePaymentActivity.this.selectedRefId = RideCodePaymentActivity.this.priorityRefId;
                    }
                }

            }
        }
    }

    class ApplyRideCodeCallbackImpl implements ApplyRideCodeCallback {
        @Override
        public void onApplyResult(int retCode, String resultData, String returnCode, String errorMsg) {
            if (!RideCodePaymentActivity.this.isFinishing()) {
                LogC.i(RideCodePaymentActivity.TAG, "applyRideCode: " + retCode);
                RideCodePaymentActivity.this.cancelProgress();
                Intent intent = new Intent();
                // Keeps the intent inside this app's own package.
                intent.setPackage(RideCodePaymentActivity.this.getPackageName());
                // Result code 410 with sub-code 13003 sends the user back to authentication
                if ((long)retCode / 100000L == 410L && (long)retCode % 100000L == 13003L) {
                    // For example, retCode 41013003 gives 41013003 / 100000 = 410 and 41013003 %
                    // 100000 = 13003, so the user goes back to authentication.
                    RideCodePaymentActivity.this.startAuthActivity(intent);
                    RideCodePaymentActivity.this.finish();
                } else {
                    // A successful registration refreshes the ride code card list before moving on
                    // to the result screen below.
                    if (RideCodePaymentActivity.this.isApplyCode && 0 == retCode) {
                        RideCodeCardListRefresher.getInstance().refreshRideCodeCardList(true, null);
                    }

                    // A successful activation opens the QR code screen without finishing this
                    // activity. Every other case, including a successful registration, goes to the
                    // result screen and finishes.
                    if (!RideCodePaymentActivity.this.isApplyCode && 0 == retCode) {
                        RideCodeUtil.goShowQRCodeActivity(RideCodePaymentActivity.this, RideCodePaymentActivity.this.cardId);
                    } else {
                        RideCodeUtil.addErrorInfo(intent, retCode, resultData, returnCode, errorMsg);
                        RideCodePaymentActivity.this.startResultActivity(intent, retCode);
                        RideCodePaymentActivity.this.finish();
                    }

                }
            }
        }
    }

    class RideCodeUpdateCallbackImpl implements RideCodeUpdateCallback {
        @Override
        public void onUpdateResult(int returnCode) {
            // Unlike the other callbacks, this one does not check isFinishing.
            LogC.i(RideCodePaymentActivity.TAG, "updateRideCodeCallback, returnCode = " + returnCode);
            RideCodePaymentActivity.this.cancelProgress();
            // The selection is stored as the priority card only when the server reports success.
            // On failure a toast is shown and the stored card stays unchanged.
            if (returnCode == 0) {
                RideCodePaymentActivity.this.savePriorityCard();
            } else {
                ToastManager.show(RideCodePaymentActivity.this, RideCodePaymentActivity.this.getResources().getString(R.string.transportation_ridecode_set_default_payment_failed_toast));
            }

            // The activity finishes whether the update succeeded or failed.
            RideCodePaymentActivity.this.finish();
        }
    }
}
