package unnamed;

import android.view.View;

import com.huawei.wallet.bankcard.common.widget.CardDetailInfoNewsItemView;

/**
 * Click on a CardDetailInfoNewsItemView.
 */
public class NewsItemClickListener implements View.OnClickListener {
    private final CardDetailInfoNewsItemView source;

    public NewsItemClickListener(CardDetailInfoNewsItemView source) {
        this.source = source;
    }

    @Override
    public void onClick(View view) {
        CardDetailInfoNewsItemView.onClick(source, view);
    }
}
