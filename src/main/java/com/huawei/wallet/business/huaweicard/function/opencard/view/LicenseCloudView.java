/*
 * Receives agreement outcomes: a sign code, the user's signature statuses with version info, and
 * separate error callbacks for version, signing and license cases, each carrying a code.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.view;

import com.huawei.server.agreement.response.UserSignatureStatus;
import com.huawei.server.agreement.response.VersionInfo;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

import java.util.List;

public interface LicenseCloudView extends IBaseView {
    void showSignCode(int code);

    void showSignatureStatus(List<UserSignatureStatus> userSignatureStatusList, List<VersionInfo> versionInfoList,
            int map);

    void showVersionError(int code, String message, int type);

    void showSignError(int code, String message, int type);

    void showLicenseError(int code);
}
