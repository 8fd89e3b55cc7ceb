/*
 * Payment-code view for card-swiping payment that shows the currently selected pay type on a card
 * line and lets the user switch it. initView wires the account-manage button, shows the card line
 * and loads the last selected pay type through setChannel. Tapping the card line opens the
 * TakeCardPop channel pop from the cached pay type list. When that cache is empty, it opens a
 * loading screen and fetches the list with PayTypeListQueryCallBack. Choosing a channel in the
 * dialog sends it to the server, and only a response of "0" updates the stored pay type and the
 * label.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.swipecardpayment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.model.PayTypeInfo;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.PayChannelListLoadingActivity;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.PayChangeChannelAdapter;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.TakeCardPop;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.listener.TexViewCancelListener;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.OnGetPayTypeInfoListListener;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.PayChangePayTypeInfoManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

public class SwipeCardPayChangePaymentCodeView extends SwipeCardPaymentCodeView {
    /**
     * Package-private so PayTypeListQueryCallBack can anchor its pop here; it is assigned in
     * initView, and setChannel returns early while it is null.
     */
    TextView cardNameAndNumberView;

    public SwipeCardPayChangePaymentCodeView(@NonNull Context context, String qrCodeUrl) {
        super(context, qrCodeUrl);
    }

    public SwipeCardPayChangePaymentCodeView(@NonNull Context context) {
        // Passes the fixed string "1" to the parent as the qrCodeUrl argument.
        super(context, "1");
    }

    @Override
    public void initView() {
        // The parent setup runs first; inflatedView and btActiveAccount are used right after it.
        super.initView();
        cardNameAndNumberView = inflatedView.findViewById(R.id.card_name_and_number);
        btActiveAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the pay-change account manage screen in the com.huawei.wallet package by
                // explicit class name and tags the source as SwipeActivity.
                SafeIntent intent = new SafeIntent(new Intent());
                intent.setClassName(
                        "com.huawei.wallet",
                        "com.huawei.wallet.business.paychange.function.account.manage" +
                                ".ui.PayChangeManageActivity");
                intent.putExtra("sourceKey", "SwipeActivity");
                SafeStartActivityUtil.startActivity(mContext, (Intent) intent);
            }
        });
        LinearLayout.LayoutParams  layoutParams
                = (LinearLayout.LayoutParams) cardNameAndNumberView.getLayoutParams();
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.margin_m);
        cardNameAndNumberView.setLayoutParams(layoutParams);
        cardNameAndNumberView.setVisibility(View.VISIBLE);
        cardNameAndNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChannelPop(v);
            }
        });

        // load the last selected pay type and show it
        PayChangePayTypeInfoManager.getInstance().getLaseSelectPayTypeInfo(
                payTypeInfo -> applyChannel(payTypeInfo));
    }

    /**
     * Handles a tap on the card line. Taps that whetherResponseClick rejects are dropped, and
     * without a network connection only a toast is shown.
     */
    private void showChannelPop(View v) {
        if (whetherResponseClick()) {
            BaseActivity activity = (BaseActivity) mContext;
            if (!NetworkUtil.isNetworkConnected(activity)) {
                activity.showToast(R.string.network_instability);
                return;
            }
            // With no cached list, the loading activity is started and the list is queried from
            // the network, and PayTypeListQueryCallBack then shows the pop or a failure toast.
            // With a cached list the pop opens at once.
            List<PayTypeInfo> payTypeInfoList = PayChangePayTypeInfoManager.getInstance().getCachedPayTypeInfoList();
            if (payTypeInfoList == null || payTypeInfoList.isEmpty()) {
                SafeIntent intent = new SafeIntent(new Intent());
                intent.setClass(mContext, PayChannelListLoadingActivity.class);
                SafeStartActivityUtil.startActivity(activity, intent);
                LogC.i("SwipeCardPayChange",
                        "PayTypeInfoList is empty and start PayChannelListLoadingActivity in 5s.", false);
                PayChangePayTypeInfoManager.getInstance().queryPayTypeInfoListFromNet(
                        new PayTypeListQueryCallBack(this, activity));
            } else {
                TakeCardPop takeCardPop = new TakeCardPop(mContext, this,
                        R.layout.take_card_pop, this, 1);
                takeCardPop.bottomwindow(cardNameAndNumberView);
            }
        }
    }

    /**
     * A null result leaves the label as it is.
     */
    private void applyChannel(PayTypeInfo info) {
        if (info == null) {
            return;
        }
        setChannel(info);
    }

    /**
     * After the parent handles the click, which == 1 loads the pay type list and fills the
     * dialog's list view. A null list shows a toast, while an empty list still gets an empty
     * adapter.
     */
    @Override
    public void onDialogClick(View v, HwDialogInterface dialog, int which) {
        super.onDialogClick(v, dialog, which);
        if (which == 1) {
            final BaseActivity activity = (BaseActivity) mContext;
            PayChangePayTypeInfoManager.getInstance().getPayTypeInfoList(new OnGetPayTypeInfoListListener() {
                @Override
                public void onGetPayTypeInfoList(List<PayTypeInfo> list) {
                    if (list != null) {
                        showChannelList(list, v, dialog, activity);
                    } else {
                        activity.showToast(R.string.bankcard_paychange_get_pay_list_failed);
                    }
                }
            });
        }
    }

    /**
     * Fills the dialog's list_item_card list with the pay types and passes item taps, with this
     * same list, to onChannelItemSelected.
     */
    private void showChannelList(final List<PayTypeInfo> payTypeInfoList,
            View v, final HwDialogInterface dialog, final BaseActivity activity) {
        ListView listItemCard = initChannelView(v, dialog);
        PayChangeChannelAdapter payChangeChannelAdapter = new PayChangeChannelAdapter(mContext);
        payChangeChannelAdapter.setPayTypes(payTypeInfoList);
        listItemCard.setAdapter(payChangeChannelAdapter);
        listItemCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onChannelItemSelected(payTypeInfoList, dialog, activity, parent, view, position, id);
            }
        });
    }

    private void onChannelItemSelected(final List list,
            final HwDialogInterface dialog, final BaseActivity activity,
            final AdapterView<?> parent,
            final View view,
            final int position,
            final long id) {
        // A tap on row 0 does nothing: nothing is reported, the dialog stays open and no server
        // call is made.
        if (position == 0) {
            return;
        }
        NfcHianalyticsUtil.reportUserAction(mContext,
                "action_switch_pay_type_from_swipe_paychange_qrcode");
        // The adapter was given this same list, so position indexes it directly; for position 2
        // the third PayTypeInfo is sent.
        PayTypeInfo payTypeInfo = (PayTypeInfo)list.get(position);
        // The dialog closes, and the progress indicator stays up until handlePayTypeChangeResult
        // cancels it.
        dialog.dismiss();
        String message = activity.getResources().getString(R.string.bankcard_paychange_change_pay_type);
        activity.showProgress(message);
        // The server result goes through onPayTypeChangeResultUi, which moves handling onto the UI
        // thread; errInfo is not used after that.
        PayChangePayTypeInfoManager.getInstance().setPayTypeToServer(payTypeInfo,
                (response, errInfo) -> onPayTypeChangeResultUi(activity, payTypeInfo, response, errInfo));
    }

    private void onPayTypeChangeResultUi(final BaseActivity activity, final PayTypeInfo payTypeInfo,
            final String response, final String errInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handlePayTypeChangeResult(activity, response, payTypeInfo);
            }
        });
    }

    /**
     * Always cancels the progress first. Only a response equal to "0" applies the new channel; any
     * other value shows the change-failed toast and keeps the old label.
     */
    private void handlePayTypeChangeResult(BaseActivity activity, String response, PayTypeInfo payTypeInfo) {
        activity.cancelProgress();
        if (response.equals("0")) {
            setChannel(payTypeInfo);
        } else {
            activity.showToast(
                    mConText.getResources().getString(R.string.bankcard_paychange_change_pay_type_failed));
        }
    }

    /**
     * Protected hook that returns the dialog's list view and makes txt_cancel dismiss the dialog
     * through TexViewCancelListener.
     */
    protected ListView initChannelView(View v, final HwDialogInterface dialog) {
        ListView listItemCard = v.findViewById(R.id.list_item_card);
        TextView tvCancel = v.findViewById(R.id.txt_cancel);
        tvCancel.setOnClickListener(new TexViewCancelListener(dialog));
        return listItemCard;
    }

    /**
     * Saves the pay type and sets the card line text that matches it.
     */
    private void setChannel(PayTypeInfo payTypeInfo) {
        if (payTypeInfo == null || cardNameAndNumberView == null) {
            LogC.d("SwipeCardPayChange", "payTypeInfo or cardNameAndNumber is null", false);
            return;
        }
        // Saved under "bankard_paytype" before the type is checked, so an unknown type is stored
        // even though the label stays unchanged.
        NFCPreferences.getInstance(mContext).putString("bankard_paytype", payTypeInfo.getPayType());
        // COIN and MFUND show fixed strings, while BANKCARD builds its text from the extend
        // fields.
        if ("COIN".equals(payTypeInfo.getPayType())) {
            cardNameAndNumberView.setText(
                    mConText.getResources().getString(R.string.bankcard_pay_change_coin));
        } else if ("MFUND".equals(payTypeInfo.getPayType())) {
            cardNameAndNumberView.setText(
                    mConText.getResources().getString(R.string.bankcard_paychange_hui));
        } else if ("BANKCARD".equals(payTypeInfo.getPayType())) {
            // An extend2 of "2" picks the debit label, and any other value, null included, picks
            // the credit label. With extend1 "Bank", extend2 "2" and extend3 "1234", the text is
            // Bank, then the debit label, then (1234).
            String cardType = "2".equals(payTypeInfo.getExtend2()) ? mContext.getResources().getString(R.string.nfc_card_type_debit):mContext.getResources().getString(R.string.nfc_card_type_credit);
            cardNameAndNumberView.setText(payTypeInfo.getExtend1()
                    + cardType
                    + "("
                    + payTypeInfo.getExtend3()
                    + ")");
        } else {
            LogC.d("SwipeCardPayChange", "invalid payType", false);
        }

    }
}
