/*
 * Shows a dialog listing the cards for a cover item and reports the chosen card back through a
 * callback. showDialog loads a SelectCardViewModel with the item, binds its data to the dialog's
 * list, and wires SelectDialogAdapter so that each reported position goes through onItemSelected
 * and updatePositiveButton to set the apply button's state. The apply button starts disabled and
 * is enabled when the adapter reports a position of 0 or more. Apply dismisses the dialog, passes
 * the card's product id and logical card number to the callback and sends an analytics event;
 * cancel only sends an event. The single instance holds no state between dialogs.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.view.widget.WrapContentLinearLayoutManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.PostCardFaceManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.SelectCardViewModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data.SelectCardItem;
import com.huawei.wallet.transportationcard.databinding.TrafficCoverSelectCardDialogBinding;

import java.util.LinkedHashMap;

public class SelectCardDialogUtil {
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile SelectCardDialogUtil sInstance;

    private SelectCardDialogUtil() {
    }

    private void setPositiveButtonEnabled(HwDialogInterface hwDialogInterface, boolean z) {
        // -1 matches DialogInterface.BUTTON_POSITIVE, the apply button.
        Button button = hwDialogInterface.getButton(-1);
        if (z) {
            button.setEnabled(true);
            button.setAlpha(1.0f);
        } else {
            button.setEnabled(false);
            button.setAlpha(0.38f);
        }
    }

    public static SelectCardDialogUtil getInstance() {
        // The first check avoids locking once the instance exists; the second, inside the lock,
        // stops two racing threads from creating two instances.
        if (sInstance == null) {
            synchronized (SelectCardDialogUtil.class) {
                if (sInstance == null) {
                    sInstance = new SelectCardDialogUtil();
                }
            }
        }
        return sInstance;
    }

    public void showDialog(final Context context, TrafficCoverItem trafficCoverItem, final PostCardFaceManager.SelectCardCallBack selectCardCallBack) {
        final SelectCardViewModel selectCardViewModel = new SelectCardViewModel(context);
        // A null item skips loading, so the view model is used as constructed.
        if (trafficCoverItem != null) {
            selectCardViewModel.loadCardItem(trafficCoverItem);
        }
        HwDialogInterface hwDialogInterfaceCreateDialog = WidgetBuilder.createDialog(context);
        hwDialogInterfaceCreateDialog.setTitle(context.getString(R.string.transportation_select_buscard));
        TrafficCoverSelectCardDialogBinding trafficCoverSelectCardDialogBinding = (TrafficCoverSelectCardDialogBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.traffic_cover_select_card_dialog, null, false);
        // Left and right padding of the custom content view are removed so the list reaches the
        // dialog edges; top and bottom padding are kept.
        if (hwDialogInterfaceCreateDialog instanceof HwDialogCustom) {
            View contentView = ((HwDialogCustom) hwDialogInterfaceCreateDialog).getContentView();
            contentView.setPadding(0, contentView.getPaddingTop(), 0, contentView.getPaddingBottom());
        }
        hwDialogInterfaceCreateDialog.setCustomContentView(trafficCoverSelectCardDialogBinding.getRoot());
        trafficCoverSelectCardDialogBinding.setData(selectCardViewModel.getData());
        // Each selection the adapter reports updates the apply button through onItemSelected.
        final SelectDialogAdapter selectDialogAdapter = new SelectDialogAdapter(context, R.layout.traffic_cover_select_card_item, BR.selectItem, position -> onItemSelected(this, hwDialogInterfaceCreateDialog, position));
        trafficCoverSelectCardDialogBinding.mRecyclerview.setAdapter(selectDialogAdapter);
        trafficCoverSelectCardDialogBinding.mRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(context));
        hwDialogInterfaceCreateDialog.setPositiveButton(context.getString(R.string.traffic_cover_button_apply), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The dialog is dismissed even when no card is selected.
                hwDialogInterfaceCreateDialog.dismiss();
                int pos = selectDialogAdapter.getPos();
                // A negative position means no card is selected, so neither the callback nor the
                // event is sent.
                if (pos < 0) {
                    return;
                }
                // The position indexes the same live-data list shown in the dialog; for example,
                // position 1 is the second card.
                SelectCardItem selectCardItem = (SelectCardItem) selectCardViewModel.getData().getLiveData().get(pos);
                PostCardFaceManager.SelectCardCallBack selectCardCallBack2 = selectCardCallBack;
                if (selectCardCallBack2 != null) {
                    selectCardCallBack2.selectCardCallBack(selectCardItem.getProductId(), selectCardItem.getLogicCardNum());
                }
                // The analytics event carries the selected card's issuer id.
                SelectCardItem selectCardItem2 = (SelectCardItem) selectCardViewModel.getData().getLiveData().get(selectDialogAdapter.getPos());
                SelectCardDialogUtil selectCardDialogUtil = SelectCardDialogUtil.this;
                Context context2 = context;
                selectCardDialogUtil.reportCardFaceClick(context2, "CLICK_EVENT_CHOOSE_CARDFACE_SELECT", selectCardItem2.getIssueId());
            }
        });
        hwDialogInterfaceCreateDialog.setNegativeButton(context.getString(R.string.remove_traffic_card_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                hwDialogInterfaceCreateDialog.dismiss();
                // Cancelling with no selection sends no event; otherwise the selected card's
                // issuer id is reported.
                if (selectDialogAdapter.getPos() < 0) {
                    return;
                }
                SelectCardItem selectCardItem = (SelectCardItem) selectCardViewModel.getData().getLiveData().get(selectDialogAdapter.getPos());
                SelectCardDialogUtil selectCardDialogUtil = SelectCardDialogUtil.this;
                Context context2 = context;
                selectCardDialogUtil.reportCardFaceClick(context2, "CLICK_EVENT_CHOOSE_CARDFACE_CANCEL", selectCardItem.getIssueId());
            }
        });
        hwDialogInterfaceCreateDialog.show();
        // Set after show, so no card can be applied until one is selected.
        setPositiveButtonEnabled(hwDialogInterfaceCreateDialog, false);
    }

    private void updatePositiveButton(HwDialogInterface hwDialogInterface, int i) {
        // A position of 0 or more enables apply; any negative position disables it.
        if (i >= 0) {
            setPositiveButtonEnabled(hwDialogInterface, true);
        } else {
            setPositiveButtonEnabled(hwDialogInterface, false);
        }
    }

    private void reportCardFaceClick(Context context, String str, String str2) {
        // The event parameters hold only the issuer id, under the key issuerId.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("issuerId", str2);
        NfcHianalyticsUtil.onReportForCardFaceShop(context, str, linkedHashMap);
    }

    // Entry point used by the card list selection listener.
    public static void onItemSelected(SelectCardDialogUtil selectCardDialogUtil, HwDialogInterface hwDialogInterface, int i) {
        selectCardDialogUtil.updatePositiveButton(hwDialogInterface, i);
    }
}
