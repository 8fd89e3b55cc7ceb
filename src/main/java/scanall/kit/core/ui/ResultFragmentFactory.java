package scanall.kit.core.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.huawei.scanall.model.InfoItem;
import com.huawei.scanall.view.CustomBottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

import scanall.kit.core.callback.ItemCallback;

/**
 * One result tab: the group's items by name and price; choosing one folds the sheet and tells the
 * item callback.
 */
public class ResultFragmentFactory extends Fragment {
    private List<InfoItem> items = new ArrayList<>();
    private CustomBottomSheetBehavior bottomSheet;
    private ItemCallback<InfoItem> itemCallback;

    public static ResultFragmentFactory newInstance() {
        return new ResultFragmentFactory();
    }

    public void setItemCallback(ItemCallback<InfoItem> itemCallback) {
        this.itemCallback = itemCallback;
    }

    public void setData(List<InfoItem> items, CustomBottomSheetBehavior bottomSheet) {
        this.items = items;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> rows = new ArrayList<>();
        for (InfoItem item : items) {
            String price = item.getMinPrice() > 0 ? "  " + item.getMinPrice() + " " + (item.getPriceUnit() == null ? "" : item.getPriceUnit()) : "";
            rows.add(item.getName() + price);
        }
        ListView list = new ListView(inflater.getContext());
        list.setNestedScrollingEnabled(true);
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (bottomSheet != null) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            if (itemCallback != null) {
                itemCallback.onItemClick(items.get(position));
            }
        });
        return list;
    }
}
