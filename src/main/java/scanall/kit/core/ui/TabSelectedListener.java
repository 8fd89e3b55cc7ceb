package scanall.kit.core.ui;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.huawei.scanall.R;
import com.huawei.scanall.activity.ScanallActivity;

import scanall.kit.core.util.DensityUtil;

/**
 * Marks the chosen result tab as setupResultTabs marks the first one: larger black title and its
 * underline image.
 */
public class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    private static final int UNSELECTED_COLOR = 0x99000000;
    private final ScanallActivity activity;

    public TabSelectedListener(ScanallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        mark(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        mark(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private void mark(TabLayout.Tab tab, boolean selected) {
        View custom = tab.getCustomView();
        if (custom == null) {
            return;
        }
        TextView title = custom.findViewById(R.id.text_tab);
        title.setTextSize(DensityUtil.toTextSize(activity, selected ? 18.0f : 16.0f));
        title.setTextColor(selected ? activity.getResources().getColor(R.color.bdm_color_000000) : UNSELECTED_COLOR);
        custom.findViewById(R.id.image_tab).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
