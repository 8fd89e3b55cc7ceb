package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.wallet.transportationcard.function.ridecode.view.adapter.IssuerInfoQueryTask;

/**
 * PaymentsAdapter: on the UI thread, shows a pay card's name and icon from its bank issuer info.
 */
public class IssuerUiUpdateTask implements Runnable {
    private final IssuerInfoQueryTask task;
    private final TextView nameView;
    private final BaseCardInfo cardInfo;
    private final String fpan4;
    private final int chargeType;
    private final BankIssuerInfo issuerInfo;
    private final ImageView iconView;

    public IssuerUiUpdateTask(IssuerInfoQueryTask task, TextView nameView, BaseCardInfo cardInfo, String fpan4,
            int chargeType, BankIssuerInfo issuerInfo, ImageView iconView) {
        this.task = task;
        this.nameView = nameView;
        this.cardInfo = cardInfo;
        this.fpan4 = fpan4;
        this.chargeType = chargeType;
        this.issuerInfo = issuerInfo;
        this.iconView = iconView;
    }

    @Override
    public void run() {
        IssuerInfoQueryTask.callUpdateCardView(task, nameView, cardInfo, fpan4, chargeType, issuerInfo, iconView);
    }
}
