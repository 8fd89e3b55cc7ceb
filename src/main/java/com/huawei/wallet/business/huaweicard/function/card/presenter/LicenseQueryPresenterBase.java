/*
 * Loads license entries for a LicenseView. getLicense moves the query to a pool thread, where
 * queryLicenses checks that the presenter is still attached and has a view. It then shows either
 * the licenses or a server error message. filterLicensesByScene runs on the caller's thread and
 * hands scene filtering to the shared license model.
 */
package com.huawei.wallet.business.huaweicard.function.card.presenter;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.entity.LicenseConstant;
import com.huawei.wallet.business.huaweicard.base.request.GetLicenseRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.card.model.HcardLicenseModel;
import com.huawei.wallet.business.huaweicard.function.card.view.LicenseView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.List;

public class LicenseQueryPresenterBase extends BasePresenter<LicenseView> {
    public static final String TAG = "LicenseQueryPresenterBase";

    public void getLicense(GetLicenseRequest request) {
        ThreadPoolFactory.execute(10010, TAG, "getLicense", () -> queryLicenses(request));
    }

    @Override
    public void onAttached() {

    }

    /**
     * The model call blocks, which is why it runs on the pool thread; a null or empty result is
     * treated as a server failure.
     */
    private void queryLicenses(GetLicenseRequest request) {
        if (this.isDetached()) {
            LogHuaweiCard.error(TAG, "presenter is detached...", false);
            return;
        }

        LicenseView view = getView();
        if (view == null) {
            LogHuaweiCard.error(TAG, "getView is null", false);
            return;
        }

        List<License> licenses = HcardLicenseModel.getInstance().queryLicenses(request);
        if (ListUtils.isEmpty(licenses)) {
            LogHuaweiCard.error(TAG, "get License response fail",false);
            view.showErrorMessage(getContext().getString(R.string.bankcard_pos_server_error));
        } else {
            view.showLicenses(licenses);
        }
    }

    /**
     * Builds a request that holds only the use scene, with a null constructor argument, and lets
     * the model pick the matching entries from licenses.
     */
    public List<License> filterLicensesByScene(LicenseConstant.UseScene useScene, List<License> licenses) {
        GetLicenseRequest request = new GetLicenseRequest(null);
        request.setUseScene(useScene);
        return HcardLicenseModel.getInstance().filterLicenses(request, licenses);
    }
}
