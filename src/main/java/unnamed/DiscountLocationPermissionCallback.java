package unnamed;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.wallet.usercenter.discount.util.DiscoutActionUtil;

/**
 * DiscoutActionUtil.getLocation's answer to the location permission request: hands the grant
 * results back to the util, which locates or answers the page with what it has.
 */
public class DiscountLocationPermissionCallback implements PermissionsManager.PermissionsResultsCallback {
    private final DiscoutActionUtil util;

    public DiscountLocationPermissionCallback(DiscoutActionUtil util) {
        this.util = util;
    }

    @Override
    public void onRequestPermissionsResult(int[] grantResults) {
        DiscoutActionUtil.handlePermissionResult(util, grantResults);
    }
}
