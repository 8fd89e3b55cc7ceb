/*
 * Shows the currently selected pay-change payment channel (account balance, fund or bank card) as
 * a clickable label on a swipe-card payment-code view, and lets the user switch it. initViews
 * wires the label and the activation button, restores the last chosen pay type from the shared
 * PayChangePayTypeInfoManager singleton and fills its cache if it is empty. Tapping the label
 * opens a TakeCardPop of type 1 right away when the cache has entries; otherwise it starts a
 * loading activity and a network query first. onDialogClick with type 1 fetches the list and fills
 * the pop-up through showChannelList. Picking a row calls changePayType, and the result is posted
 * back to the UI thread before the label is updated.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.model.PayTypeInfo;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.business.financialcommon.api.PayChangeManagerApi;
import com.huawei.wallet.business.financialcommon.api.callback.QueryPayTypeCallBack;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.PayChannelListLoadingActivity;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.PayChangeChannelAdapter;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.TakeCardPop;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.OnGetPayTypeInfoListListener;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.PayChangePayTypeInfoManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SwipeCardPayChangePaymentCodeView extends SwipeCardPaymentCodeView {
    public static final String logTag = "SwipeCardPayChange";

    /**
     * Label that shows the selected channel. It is null until initViews runs, which is why
     * setChannel checks it.
     */
    public TextView cardNameView;

    public SwipeCardPayChangePaymentCodeView(@NonNull Context context) {
        // Passes the fixed brand id "1" to the parent constructor.
        super(context, "1");
    }

    public SwipeCardPayChangePaymentCodeView(@NonNull Context context, String brandId) {
        super(context, brandId);
    }

    public SwipeCardPayChangePaymentCodeView(@NonNull Context context, String brandId, BaseCardInfo cardInfo) {
        super(context, brandId, cardInfo);
    }

    // Accessors used by the anonymous callbacks below.
    public static void showChannelListFor(SwipeCardPayChangePaymentCodeView paymentView,
            List list, View view, HwDialogInterface hwDialogInterface, BaseActivity baseActivity) {
        paymentView.showChannelList(list, view, hwDialogInterface, baseActivity);
    }

    public static Context getViewContext(SwipeCardPayChangePaymentCodeView paymentView) {
        return paymentView.context;
    }

    public static TextView getCardNameView(SwipeCardPayChangePaymentCodeView paymentView) {
        return paymentView.cardNameView;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Gives the manager this view's card before the last-selected pay type is read and the
        // list is loaded below.
        PayChangePayTypeInfoManager.getInstance().setCardInfo(cardInfo);
        cardNameView = (TextView) inflatedView.findViewById(com.huawei.wallet.swipecard.R.id.card_name_and_number);
        activeAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                SwipeCardPayChangePaymentCodeView paymentView = SwipeCardPayChangePaymentCodeView.this;
                // openPayChangePage needs a real Activity and the issuer id from cardListItem. If
                // either is missing, the click is only reported to analytics.
                if ((paymentView.activityContext instanceof Activity) && paymentView.cardListItem != null) {
                    PayChangeManagerApi open3rdApi = FinancialRouter.getPayChangeManagerApi(paymentView.getContext());
                    SwipeCardPaymentCodeView swipeCardPaymentCodeView = SwipeCardPayChangePaymentCodeView.this;
                    open3rdApi.openPayChangePage((Activity) swipeCardPaymentCodeView.activityContext, swipeCardPaymentCodeView.cardListItem.getIssuerId(), "", "SwipeActivity", 0);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        // The cast requires cardNameView's parent to be a LinearLayout, or it throws
        // ClassCastException. The same params object is set back unchanged.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardNameView.getLayoutParams();
        cardNameView.setLayoutParams(layoutParams);
        cardNameView.setVisibility(View.VISIBLE);
        cardNameView.setOnClickListener(v -> onCardNameClick(v));
        // The callback restores the previously chosen channel. A null result leaves the label with
        // its layout text.
        PayChangePayTypeInfoManager.getInstance().getLaseSelectPayTypeInfo(payTypeInfo -> onLastSelectPayTypeInfo(payTypeInfo));
        // The list is fetched only when the cache is null or empty, so repeated initViews calls do
        // not refetch it.
        if (Util.isEmpty(PayChangePayTypeInfoManager.getInstance().getCachedPayTypeInfoList())) {
            PayChangePayTypeInfoManager.getInstance().loadPayTypeInfoList();
        }
    }

    @HAInstrumented
    private void onCardNameClick(View v) {
        // A repeated tap is still reported to analytics but opens nothing.
        if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // The view must be built with a BaseActivity context, or this cast throws
        // ClassCastException.
        BaseActivity activity = (BaseActivity) this.context;
        if (!NetworkUtil.isNetworkConnected(activity)) {
            SecureKeyboardUtil.showToast(activity, R.string.bankcard_transaction_network_fail);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        List<PayTypeInfo> payTypeInfoList = PayChangePayTypeInfoManager.getInstance().getCachedPayTypeInfoList();
        // Empty cache: shows the loading activity and queries the network. The pop-up opens only
        // if the query returns entries.
        if (payTypeInfoList == null || payTypeInfoList.isEmpty()) {
            Intent intent = new SafeIntent(new Intent());
            intent.setClass(this.context, PayChannelListLoadingActivity.class);
            SafeStartActivityUtil.startActivity(activity, intent);
            LogC.info(logTag, "PayTypeInfoList is empty and start PayChannelListLoadingActivity in 5s.", false);
            // Every callback below posts its UI work through runOnUiThread, so it is safe to call
            // them off the main thread.
            PayChangePayTypeInfoManager.getInstance().queryPayTypeInfoListFromNet(new QueryPayTypeCallBack() {
                // Both static helpers show the same change-failed message. Only the path that
                // leads to them differs.
                public static void showQueryFailedToast(BaseActivity baseActivity) {
                    SecureKeyboardUtil.showToast(baseActivity, R.string.bankcard_paychange_change_pay_type_failed);
                }

                public static void showEmptyListToast(BaseActivity baseActivity) {
                    SecureKeyboardUtil.showToast(baseActivity, R.string.bankcard_paychange_change_pay_type_failed);
                }

                public final void showTakeCardPop() {
                    HwDialogInterface hwDialogInterface = SwipeCardPayChangePaymentCodeView.this.dialog;
                    // Skips opening a second pop-up while this view's dialog is already showing,
                    // and only logs instead.
                    if (hwDialogInterface == null || !hwDialogInterface.isShowing()) {
                        new TakeCardPop(SwipeCardPayChangePaymentCodeView.getViewContext(SwipeCardPayChangePaymentCodeView.this), SwipeCardPayChangePaymentCodeView.this, R.layout.take_card_pop, SwipeCardPayChangePaymentCodeView.this, 1).show(SwipeCardPayChangePaymentCodeView.getCardNameView(SwipeCardPayChangePaymentCodeView.this));
                    } else {
                        LogC.info(SwipeCardPayChangePaymentCodeView.logTag, "popupWindow is showing ", false);
                    }
                }

                @Override
                public void onSuccess(List<PayTypeInfo> payTypeInfoList) {
                    LogC.info(SwipeCardPayChangePaymentCodeView.logTag, "getPayTypeInfoListFromNet successfully.", false);
                    // onFail posts the same event with code 2, so listeners receive it whatever
                    // the outcome.
                    EventBus.getDefault().post(new BusEvent<>(2, ""));
                    // A successful query with a null or empty list is treated like a failure and
                    // shows a toast instead of the pop-up.
                    if (payTypeInfoList != null && !payTypeInfoList.isEmpty()) {
                        activity.runOnUiThread(() -> showTakeCardPop());
                    } else {
                        activity.runOnUiThread(() -> showEmptyListToast(activity));
                    }
                }

                @Override
                public void onFail(String errorCode, String errorMsg) {
                    LogC.info(SwipeCardPayChangePaymentCodeView.logTag, "getPayTypeInfoListFromNet failed.", false);
                    EventBus.getDefault().post(new BusEvent<>(2, ""));
                    activity.runOnUiThread(() -> showQueryFailedToast(activity));
                }
            });
        } else {
            // Cached path: the list is already available, so the pop-up opens at once, under the
            // same not-already-showing rule.
            HwDialogInterface hwDialogInterface = this.dialog;
            if (hwDialogInterface == null || !hwDialogInterface.isShowing()) {
                new TakeCardPop(this.context, this, R.layout.take_card_pop, this, 1).show(this.cardNameView);
            } else {
                LogC.info(logTag, "popupWindow is showing ", false);
            }
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Receives the last-selected pay type from the manager. A null value is ignored and leaves the
     * label unchanged.
     */
    public final void onLastSelectPayTypeInfo(PayTypeInfo payTypeInfo) {
        if (payTypeInfo != null) {
            setChannel(payTypeInfo);
        }
    }

    private void setChannel(PayTypeInfo payTypeInfo) {
        if (payTypeInfo == null || this.cardNameView == null) {
            LogC.error(logTag, "payTypeInfo or cardNameAndNumber is null", false);
        } else {
            // The pay type is saved before it is checked, so an unrecognised type is still stored
            // even though the label is not updated.
            NFCPreferences.getInstance(this.context).putString("bankard_paytype", payTypeInfo.getPayType());
            if ("COIN".equals(payTypeInfo.getPayType())) {
                Context hostContext = this.activityContext;
                this.cardNameView.setText(hostContext.getString(ResourceUtil.getStringId(hostContext, "paychange_bank_account_balance")));
            } else if ("MFUND".equals(payTypeInfo.getPayType())) {
                this.cardNameView.setText(this.activityContext.getResources().getString(R.string.bankcard_paychange_hui));
            } else if ("BANKCARD".equals(payTypeInfo.getPayType())) {
                // Example: extend2 "2" chooses the debit string, and any other value, null
                // included, chooses credit. With extend1 "Bank" and extend3 "1234", the label
                // reads "Bank" + the debit string + "(1234)". A null extend1 or extend3 would
                // appear as "null".
                String cardTypeName = "2".equals(payTypeInfo.getExtend2()) ? this.context.getResources().getString(R.string.nfc_card_type_debit) : this.context.getResources().getString(R.string.nfc_card_type_credit);
                this.cardNameView.setText(payTypeInfo.getExtend1() + cardTypeName + "(" + payTypeInfo.getExtend3() + ")");
            } else {
                LogC.error(logTag, "invalid payType", false);
            }
            // Refreshes the accessibility description after the label text may have changed.
            TalkBackUtils.setTalkBackDescription(this.context, this.cardNameView);
        }
    }

    /**
     * Looks up the list and cancel button inside the pop-up's view. The view must contain both
     * ids, or the cast or the listener call fails.
     */
    public ListView bindChannelListView(View view, HwDialogInterface dialog) {
        ListView listView = (ListView) view.findViewById(com.huawei.wallet.swipecard.R.id.list_item_card);
        ((TextView) view.findViewById(com.huawei.wallet.swipecard.R.id.txt_cancel)).setOnClickListener(new TexViewCancelListener(dialog));
        return listView;
    }

    /**
     * Dismisses the dialog it was built with. It holds the instance passed in, not the view's own
     * dialog field.
     */
    public static class TexViewCancelListener implements View.OnClickListener {
        public HwDialogInterface dialog;

        public TexViewCancelListener(HwDialogInterface dialog) {
            this.dialog = dialog;
        }

        @Override
        @HAInstrumented
        public void onClick(View v) {
            this.dialog.dismiss();
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    /**
     * A new adapter is built on each call. Row positions are then used directly as indexes into
     * payTypeInfoList, so adapter rows must match the list one to one.
     */
    public final void showChannelList(List<PayTypeInfo> payTypeInfoList, View view, HwDialogInterface dialog, BaseActivity activity) {
        ListView listView = bindChannelListView(view, dialog);
        PayChangeChannelAdapter adapter = new PayChangeChannelAdapter(this.context);
        adapter.setData(payTypeInfoList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> onChannelItemClick(payTypeInfoList, dialog, activity, parent, itemView, position, id));
    }

    @HAInstrumented
    public final void onChannelItemClick(List payTypeInfoList, HwDialogInterface dialog, BaseActivity activity, AdapterView parent, View view, int position, long id) {
        // Row 0 is not selectable and only reaches analytics. Every other position picks the
        // same-index entry from the list.
        if (position == 0) {
            ViewClickInstrumentation.clickOnListView(parent, view, position);
            return;
        }
        NfcHianalyticsUtil.reportEvent(this.context, "action_switch_pay_type_from_swipe_paychange_qrcode");
        PayTypeInfo payTypeInfo = (PayTypeInfo) payTypeInfoList.get(position);
        // Closes the pop-up before the progress indicator appears, so the two are not shown
        // together.
        dialog.dismiss();
        activity.showProgress(activity.getResources().getString(R.string.bankcard_paychange_change_pay_type));
        // The change runs through the manager. Its callback goes through postChangePayTypeResult,
        // which cancels the progress again.
        PayChangePayTypeInfoManager.getInstance().changePayType(payTypeInfo, (resultCode, resultDesc) -> postChangePayTypeResult(activity, payTypeInfo, resultCode, resultDesc));
        ViewClickInstrumentation.clickOnListView(parent, view, position);
    }

    public final void postChangePayTypeResult(BaseActivity activity, PayTypeInfo payTypeInfo, String resultCode, String resultDesc) {
        // Hops to the UI thread because the manager's callback thread is not known. resultDesc is
        // dropped here.
        activity.runOnUiThread(() -> onChangePayTypeResult(activity, resultCode, payTypeInfo));
    }

    public final void onChangePayTypeResult(BaseActivity activity, String resultCode, PayTypeInfo payTypeInfo) {
        activity.cancelProgress();
        // Only "0" counts as success and updates the label. A null resultCode would throw
        // NullPointerException.
        if (resultCode.equals("0")) {
            setChannel(payTypeInfo);
        } else {
            SecureKeyboardUtil.showToast(activity, R.string.bankcard_paychange_change_pay_type_failed);
        }
    }

    @Override
    public void onDialogClick(View view, final HwDialogInterface dialog, int dialogType) {
        super.onDialogClick(view, dialog, dialogType);
        // Only dialog type 1, the type the label's TakeCardPop is created with, loads the channel
        // list. Other types get just the parent's handling.
        if (dialogType == 1) {
            final BaseActivity activity = (BaseActivity) this.context;
            PayChangePayTypeInfoManager.getInstance().getPayTypeInfoList(new OnGetPayTypeInfoListListener() {
                @Override
                public void onGetPayTypeInfoList(List<PayTypeInfo> payTypeInfoList) {
                    // A null list shows a failure toast. An empty list is still passed on to
                    // showChannelList.
                    if (payTypeInfoList != null) {
                        SwipeCardPayChangePaymentCodeView.showChannelListFor(SwipeCardPayChangePaymentCodeView.this, payTypeInfoList, view, dialog, activity);
                    } else {
                        SecureKeyboardUtil.showToast(activity, R.string.bankcard_paychange_get_pay_list_failed);
                    }
                }
            });
        }
    }
}
