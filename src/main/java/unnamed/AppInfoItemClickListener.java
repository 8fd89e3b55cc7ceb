package unnamed;

import android.view.View;

import com.huawei.wallet.bankcard.common.widget.CardDetailInfoAppInfoItemView;

/**
 * Click on a CardDetailInfoAppInfoItemView.
 */
public class AppInfoItemClickListener implements View.OnClickListener {
    private final CardDetailInfoAppInfoItemView source;

    public AppInfoItemClickListener(CardDetailInfoAppInfoItemView source) {
        this.source = source;
    }

    @Override
    public void onClick(View view) {
        CardDetailInfoAppInfoItemView.onClick(source, view);
    }
}
