/*
 * Shows a modal dialog listing cards that don't support the special card operation. showDialog
 * inflates a layout, fills its RecyclerView through SpecialDeleteCardAdapter, and adds one
 * negative button whose handler dismisses the dialog and reports the click to analytics.
 * buildBalanceText builds a card-number-and-balance line for a card, and it does not depend on the
 * dialog.
 */
package com.huawei.wallet.transportationcard.function.specialdeleteapp;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.bus.widget.DeleteCardApplyItemView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.TransportationCardManager;
import com.huawei.wallet.transportationcard.base.model.SpecialDeleteCardInfo;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;

/**
 * Decription show dialog that all the cards in wallet are not support special Card operation, such as delete.
 */
public class AllNotSupportCardsDialog {
    public static final String TAG = "AllNotSupportCardsDialog";

    /**
     * Dismisses the dialog before the click is passed to the analytics instrumentation, so the
     * dialog closes even if reporting does nothing.
     */
    @HAInstrumented
    public static void onNegativeClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public static String buildBalanceText(String cardNumber, String balance) {
        // Resolves the display form of the card number through the shared card manager, using the
        // application-wide context and not a caller's context.
        String cardNo = TransportationCardManager.getInstance().getCardNumber(BaseCommonContext.getContext(), cardNumber);
        // An empty or blank balance is replaced by "0" before formatting, so the formatter always
        // receives a value.
        String balanceValue = StringUtil.isEmpty(balance, true) ? "0" : balance;
        String balanceFmt = TransportMoneyUtil.getInstance().formatAmount(balanceValue);
        // In right-to-left languages the two format arguments are swapped, so the balance comes
        // before the card number; otherwise the card number comes first. An empty string is passed
        // as the default.
        if (RtlUtil.isRtlLanguage()) {
            return ResourceUtil.getFormattedStringOrDefault("swipe_bali_traffic_balance", "", balanceFmt,
                    cardNo);
        }
        return ResourceUtil.getFormattedStringOrDefault("swipe_bali_traffic_balance", "", cardNo,
                balanceFmt);
    }

    /**
     * show this dialog, if all the cards in wallet are not support special Card operation.
     *
     * @param context Activity context
     * @param listNotSupportCards not support special Card Operation List.
     */
    public static void showDialog(Context context, ArrayList<SpecialDeleteCardInfo> listNotSupportCards) {
        // Both guards only log and return, so a null context or an empty or null list shows
        // nothing and gives no error to the caller.
        if (context == null) {
            LogTransUtil.logError(TAG, "showDialog, context is null.");
            return;
        }

        if (ListUtils.isEmpty(listNotSupportCards)) {
            LogTransUtil.logError(TAG, "showDialog, listNotSupportCards is empty.");
            return;
        }

        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        // The layout is inflated with no parent, because the dialog takes it later as custom
        // content.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_show_not_support_cards, null);

        RecyclerView recyclerView = view.findViewById(R.id.dialog_show_not_support_cards_rcy);
        SpecialDeleteCardAdapter adapter = new SpecialDeleteCardAdapter(context, listNotSupportCards);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        dialog.setNegativeButton(R.string.know_the_policy,
                (dialog1, which) -> onNegativeClick(dialog1, which));

        // The content view is attached after the list and button are set up; the dialog is only
        // shown once everything is in place.
        dialog.setCustomContentView(view);
        // Back presses and outside taps can't close the dialog, so the negative button is the only
        // way to dismiss it.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static class SpecialDeleteCardAdapter extends RecyclerView.Adapter<DeleteCardApplyItemView> {

        public final Context context;

        public final ArrayList<SpecialDeleteCardInfo> cardInfoList;

        public SpecialDeleteCardAdapter(Context context, ArrayList<SpecialDeleteCardInfo> cardInfoList) {
            this.context = context;
            this.cardInfoList = cardInfoList;
        }

        @Override
        public int getItemCount() {
            // Reports zero items when the list is null, so an adapter built with null draws an
            // empty list.
            return cardInfoList == null ? 0 : cardInfoList.size();
        }

        @Override
        @NonNull
        public DeleteCardApplyItemView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DeleteCardApplyItemView(View.inflate(context, R.layout.delete_card_apply_card_item, null));
        }

        @Override
        public void onBindViewHolder(@NonNull DeleteCardApplyItemView holder, int pos) {
            // Only the last row gets true, e.g. with 3 cards only position 2, which lets the item
            // view style the final row differently.
            holder.bindNotSupportedCard(context, cardInfoList.get(pos), (pos == getItemCount() - 1));
        }
    }
}
