package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.wallet.transportationcard.function.ridecode.view.adapter.IssuerInfoQueryTask;

/**
 * PaymentsAdapter: hands the bank issuer info of a pay card back to the task showing the card.
 */
public class IssuerInfoCallback implements QueryBankIssuerInfoCallback {
    private final IssuerInfoQueryTask task;
    private final TextView nameView;
    private final BaseCardInfo cardInfo;
    private final String fpan4;
    private final int chargeType;
    private final ImageView iconView;

    public IssuerInfoCallback(IssuerInfoQueryTask task, TextView nameView, BaseCardInfo cardInfo, String fpan4,
            int chargeType, ImageView iconView) {
        this.task = task;
        this.nameView = nameView;
        this.cardInfo = cardInfo;
        this.fpan4 = fpan4;
        this.chargeType = chargeType;
        this.iconView = iconView;
    }

    @Override
    public void onBankIssuerInfo(int resultCode, BankIssuerInfo issuerInfo) {
        IssuerInfoQueryTask.callOnQueryResult(task, nameView, cardInfo, fpan4, chargeType, iconView, resultCode, issuerInfo);
    }
}
