package unnamed;

import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.oversea.operator.PassCardDeleteDialog;
import com.huawei.wallet.pass.oversea.view.detail.OverseaPassDetailBaseActivity;

/**
 * Positive action of OverseaPassDetailBaseActivity's delete dialog: deletes the chosen card.
 */
public class DeleteConfirmCallback implements PassCardDeleteDialog.PositiveAction {
    private final OverseaPassDetailBaseActivity activity;

    private final String passType;

    private final CardViewBean cardViewBean;

    private final String passId;

    public DeleteConfirmCallback(OverseaPassDetailBaseActivity activity, String passType, CardViewBean cardViewBean,
        String passId) {
        this.activity = activity;
        this.passType = passType;
        this.cardViewBean = cardViewBean;
        this.passId = passId;
    }

    @Override
    public void doAction() {
        OverseaPassDetailBaseActivity.deletePassInBackgroundFrom(activity, passType, cardViewBean, passId);
    }
}
