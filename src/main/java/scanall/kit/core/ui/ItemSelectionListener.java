package scanall.kit.core.ui;

import com.huawei.scanall.activity.ScanallActivity;
import com.huawei.scanall.model.InfoItem;

import scanall.kit.core.callback.ItemCallback;

/**
 * A result item chosen in the sheet gets the label at its box in the frame.
 */
public class ItemSelectionListener implements ItemCallback<InfoItem> {
    private final ScanallActivity activity;

    public ItemSelectionListener(ScanallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(InfoItem item) {
        ScanallActivity.callShowLabel(activity, ScanallActivity.callParseRect(activity, item.getBox(),
                ScanallActivity.getScaleXFactor(activity), ScanallActivity.getScaleYFactor(activity)), item);
    }
}
