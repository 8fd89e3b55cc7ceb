package unnamed;

import android.view.View;

import com.huawei.wallet.bankcard.zapper.view.widget.ZapperCardInfoModifyView;

/**
 * The done button of ZapperCardInfoModifyView.
 */
public class DoneClickListener implements View.OnClickListener {
    private final ZapperCardInfoModifyView view;

    public DoneClickListener(ZapperCardInfoModifyView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ZapperCardInfoModifyView.dispatchDoneClick(view, v);
    }
}
