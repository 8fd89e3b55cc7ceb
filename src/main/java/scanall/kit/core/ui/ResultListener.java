package scanall.kit.core.ui;

import com.huawei.scanall.R;
import com.huawei.scanall.activity.ScanallActivity;
import com.huawei.scanall.model.InfoItem;

import java.util.List;

import scanall.kit.core.callback.ResultCallback;
import scanall.kit.core.util.LoadingHelper;

/**
 * A recognised picture's items fill the result tabs and the label marks the first. With nothing
 * found, a picked picture says so; a camera frame lets scanning go on.
 */
public class ResultListener implements ResultCallback {
    private final ScanallActivity activity;

    public ResultListener(ScanallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String source, List<String> titles, List<List<InfoItem>> groups) {
        LoadingHelper.dismissLoading();
        ScanallActivity.setTabTitles(activity, titles);
        ScanallActivity.setInfoGroups(activity, groups);
        ScanallActivity.callLogResultSource(activity, source);
        if (!groups.isEmpty()) {
            ScanallActivity.callSetupResultTabs(activity);
            ScanallActivity.callShowFirstValidItem(activity, groups);
        } else if (source.startsWith("picture")) {
            activity.showNoNet(activity.getString(R.string.scanall_unfound));
        } else {
            ScanallActivity.setReadyForFrame(activity, true);
        }
    }
}
