/*
 * View contracts for the main pay-change page. IMaininfoView receives the main data result for
 * first display or refresh, and failures and errors with a code and message. It also dismisses
 * loading and shows the user's agreement signature statuses with their versions.
 */
package com.huawei.wallet.business.paychange.base.view;

import com.huawei.server.agreement.response.UserSignatureStatus;
import com.huawei.server.agreement.response.VersionInfo;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;

import java.util.List;

public interface PaychangeBaseContract {

    interface IMaininfoView extends BaseActivityViewInterface{
        void showMainData(QueryMainDataResponse queryMainDataResponse);

        void refreshMainData(QueryMainDataResponse queryMainDataResponse);

        void showMainFailure(int resultCode, String msg);

        void dismissMainLoading();

        void showMainError(int result, String msg);

        /**
         * show user agent status
         * @param userSignatureStatuses user sign status list
         * @param versionList user sign versions list
         */
        void showSignStatusAndVersions(List<UserSignatureStatus> userSignatureStatuses, List<VersionInfo> versionList);

    }
}
