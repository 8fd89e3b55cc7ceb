package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.wallet.bankcard.privatra.view.impl.PrivaTraPayQRCodeFragment;

import java.util.List;

/**
 * A card picked in the pay channel dialog.
 */
public class PayChannelItemClickListener implements AdapterView.OnItemClickListener {
    private final PrivaTraPayQRCodeFragment fragment;
    private final List payableCardList;
    private final HwDialogInterface dialog;

    public PayChannelItemClickListener(PrivaTraPayQRCodeFragment fragment, List payableCardList, HwDialogInterface dialog) {
        this.fragment = fragment;
        this.payableCardList = payableCardList;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PrivaTraPayQRCodeFragment.invokePayChannelSelected(fragment, payableCardList, dialog, parent, view, position, id);
    }
}
