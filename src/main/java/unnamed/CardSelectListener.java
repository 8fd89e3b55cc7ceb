package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.wallet.bankcard.overseas.cloudpay.CheckoutActivity;
import com.huawei.wallet.bankcard.overseas.cloudpay.CheckoutCardInfo;

import java.util.List;

/**
 * A card picked in the CheckoutActivity card list.
 */
public class CardSelectListener implements DialogInterface.OnClickListener {
    private final CheckoutActivity checkout;
    private final Activity activity;
    private final List<CheckoutCardInfo> cards;
    private final HwDialogCustom dialog;

    public CardSelectListener(CheckoutActivity checkout, Activity activity, List<CheckoutCardInfo> cards, HwDialogCustom dialog) {
        this.checkout = checkout;
        this.activity = activity;
        this.cards = cards;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface diag, int which) {
        CheckoutActivity.invokeCardSelected(checkout, activity, cards, dialog, diag, which);
    }
}
