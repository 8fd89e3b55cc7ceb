/*
 * Payment-card picker dialog: showDialog inflates a list, shows the dialog and then binds the
 * cards, moving the card whose id matches the given key to the top and adding a blank entry at the
 * end for adding a new bank card. Tapping the blank entry starts adding a bank card and posts an
 * UpdateAddBankEvent; tapping a real card marks it selected and, if it differs from the card
 * selected at bind time, dismisses the dialog shortly after. getSelectedKey reports the latest
 * choice, and the caller's dismiss listener is attached to the dialog.
 */
package com.huawei.wallet.transportationridecode.view.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.transportationridecode.event.UpdateAddBankEvent;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.util.RideCodeServiceCardUtil;
import com.huawei.wallet.transportationridecode.view.adapter.PaymentsAdapter;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RideCodePaymentDialog implements AdapterView.OnItemClickListener {
    public static final String TAG = "RideCodePaymentDialog";
    public static final int DISMISS_DELAY_MS = 10;
    public Context context;
    public HwDialogInterface dialog;
    public DialogInterface.OnDismissListener dismissListener;
    public List<BaseCardInfo> cardInfos = new ArrayList<>();
    public ListView listView;
    public PaymentsAdapter paymentsAdapter;
    public String selectedKey = "";
    public String serviceCardId;
    /**
     * Card id from bindCards, kept so selectCard can tell whether the choice changed from what was
     * selected at bind time.
     */
    public String tempSelectKey = "";

    public RideCodePaymentDialog(Context context, String serviceCardId, DialogInterface.OnDismissListener listener) {
        this.context = context;
        this.dismissListener = listener;
        this.serviceCardId = serviceCardId;
    }

    /**
     * Appends the trailing placeholder entry used for adding a new bank card.
     */
    public final void addEmptyCard() {
        this.cardInfos.add(new BaseCardInfo());
    }

    public String getSelectedKey() {
        return this.selectedKey;
    }

    /**
     * Changes the caller's tsmCards: the first card whose id equals key is moved to index 0, e.g.
     * ids [A, B, C] with key C become [C, A, B], then the blank entry makes four rows. With no
     * match the order stays; with no cards only the blank row is shown.
     */
    public final void bindCards(String key, List<BaseCardInfo> tsmCards, ListView view) {
        this.cardInfos.clear();
        if (!ListUtils.isEmpty(tsmCards)) {
            Iterator<BaseCardInfo> iterator = tsmCards.iterator();
            BaseCardInfo selectCard = null;
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                BaseCardInfo baseCardInfo = iterator.next();
                if (TextUtils.equals(key, RideCommonUtil.getCardIdOf(baseCardInfo))) {
                    selectCard = baseCardInfo;
                    // Removing through the iterator avoids a ConcurrentModificationException, and
                    // the break moves only the first match.
                    iterator.remove();
                    break;
                }
            }
            if (selectCard != null) {
                tsmCards.add(0, selectCard);
            }
            this.cardInfos.addAll(tsmCards);
        }
        addEmptyCard();
        this.paymentsAdapter = new PaymentsAdapter(this.context, this.cardInfos, true);
        this.tempSelectKey = key;
        this.selectedKey = key;
        this.paymentsAdapter.setSelectedCardId(key);
        view.setAdapter(this.paymentsAdapter);
        // Tips are filled asynchronously, so the adapter may update after the list is already
        // shown.
        RideCodeServiceCardUtil.asyncUpdateAdapterTips(this.context, this.serviceCardId, this.paymentsAdapter);
    }

    public void dismissDialog() {
        HwDialogInterface hwDialogInterface = this.dialog;
        // Does nothing before showDialog has created the dialog or once it is closed.
        if (hwDialogInterface != null && hwDialogInterface.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public void showDialog(String selectCardId, List<BaseCardInfo> tsmCards) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.ride_code_payment_dialog, null);
        this.listView = (ListView) view.findViewById(R.id.bankcard_listview);
        this.listView.setOnItemClickListener(this);
        this.dialog = WidgetBuilder.createDialog(this.context);
        this.dialog.setCustomContentView(view);
        this.dialog.setTitle(this.context.getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_apply_dialog_title_choose_payment));
        this.dialog.setOnDismissListener(this.dismissListener);
        this.dialog.setNegativeButton(com.huawei.nfc.R.string.nfc_cancel, null);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.show();
        // The list is filled only after show, and bindCards also builds the adapter that
        // selectCard needs.
        bindCards(selectCardId, tsmCards, this.listView);
    }

    public void selectCard(BaseCardInfo card) {
        this.selectedKey = RideCommonUtil.getCardIdOf(card);
        this.paymentsAdapter.setSelectedCardId(this.selectedKey);
        this.paymentsAdapter.notifyDataSetChanged();
        boolean isKeyEqual = TextUtils.equals(this.tempSelectKey, this.selectedKey);
        // Tapping the card selected at bind time keeps the dialog open; any other card closes it
        // 10 ms later through the UI thread, after the highlight change has been posted.
        if (!isKeyEqual) {
            UIUtil.runOnUiThreadDelayed(new Runnable() {
                @Override
                public final void run() {
                    RideCodePaymentDialog.this.dismiss();
                }
            }, 10L);
        }
    }

    public final void dismiss() {
        dismissDialog();
    }

    @Override
    @HAInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LogC.info(TAG, "card click position is " + position);
        // The position indexes cardInfos, the list handed to the adapter in bindCards.
        BaseCardInfo card = this.cardInfos.get(position);
        // A blank bank issuer id marks the add-card entry; the dialog stays open and the selection
        // is unchanged.
        if (StringUtil.isEmpty(card.getBankIssuerId(), true)) {
            RideCommonUtil.addBankCard(this.context, true, null);
            EventBus.getDefault().post(new UpdateAddBankEvent());
            ViewClickInstrumentation.clickOnListView(adapterView, view, position);
            return;
        }
        selectCard(card);
        ViewClickInstrumentation.clickOnListView(adapterView, view, position);
    }
}
