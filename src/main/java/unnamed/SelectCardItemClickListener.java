package unnamed;

import android.view.View;

import com.huawei.wallet.bankcard.zapper.view.adapter.SelectCardFaceAdpater;

/**
 * A card face item of SelectCardFaceAdpater.
 */
public class SelectCardItemClickListener implements View.OnClickListener {
    private final SelectCardFaceAdpater adapter;

    public SelectCardItemClickListener(SelectCardFaceAdpater adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        SelectCardFaceAdpater.onItemClick(adapter, view);
    }
}
