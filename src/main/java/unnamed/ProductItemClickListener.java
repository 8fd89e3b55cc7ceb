package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products.ProductListManager;

/**
 * Passes product grid item clicks to the product list manager.
 */
public class ProductItemClickListener implements AdapterView.OnItemClickListener {
    private final ProductListManager manager;

    public ProductItemClickListener(ProductListManager manager) {
        this.manager = manager;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProductListManager.handleItemClick(manager, parent, view, position, id);
    }
}
