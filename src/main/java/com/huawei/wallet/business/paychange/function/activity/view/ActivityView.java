/*
 * Groups the view contracts that code in the activity feature calls to render its results: account
 * and bill lists, award lists and records, award receiving and withdrawal. Each nested interface
 * extends a shared base view interface and declares only display callbacks and code constants. No
 * behavior lives here, so each implementer decides how a callback updates its screen.
 */
package com.huawei.wallet.business.paychange.function.activity.view;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;
import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAccountBillQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAwardQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.reponse.model.ActivityAward;

import java.util.List;

public interface ActivityView {

    public interface ActivityAccountBillViewInterface extends MultiBaseViewInterface {
        void showBillList(ActivityAccountBillQueryResponse billQueryResponse);

        void showMoreBills(ActivityAccountBillQueryResponse billQueryResponse);
    }

    public interface ActivityAccountViewInterface extends MultiBaseViewInterface {
        public static final String SERVICE_CODE = "1040301";

        void showAccount(ActivityAccountQueryResponse accountQueryResponse);

        void showError(int errorCode, ErrorInfo errorInfo);
    }

    public interface ActivityAwardRecordViewInterface extends BaseActivityViewInterface {
        void showAwardRecords(List<ActivityAward> list, int count);
    }

    public interface ActivityAwardViewInterface extends BaseActivityViewInterface {
        void showAwardList(ActivityAwardQueryResponse activityAwardQueryResponse, String status);

        void showMoreAwards(ActivityAwardQueryResponse activityAwardQueryResponse, String status);
    }

    public interface AwardReceiveViewInterface extends MultiBaseViewInterface {
        /**
         * CODE_ONE_ALT and CODE_TWO_ALT hold the same strings as CODE_ONE and CODE_TWO. A string
         * comparison therefore cannot tell either pair of names apart.
         */
        public static final String CODE_FOUR = "4";
        public static final String CODE_NEGATIVE_ONE = "-1";
        public static final String CODE_ONE = "1";
        public static final String CODE_ONE_ALT = "1";
        public static final String CODE_THREE = "3";
        public static final String CODE_TWO = "2";
        public static final String CODE_TWO_ALT = "2";
        public static final String CODE_ZERO = "0";

        /**
         * Implementers supply the id of the award being received, which lets callers identify it
         * through the view alone.
         */
        String getAwardId();

        void showLoading(boolean loading);

        void showMessage(String message);
    }

    public interface ActivityWithdrawViewInterface extends MultiBaseViewInterface {
        public static final int CODE_1001 = 1001;
        public static final int CODE_2001 = 2001;
        public static final int CODE_20001 = 20001;
        public static final int CODE_3002 = 3002;
        public static final long LONG_1000 = 1000;
        public static final long LONG_3000 = 3000;

        void showAccountInfo(QueryPayChangeAccountResponse accountResponse);

        /**
         * A separate callback from showAccountInfo, so the case with no account is signalled
         * without passing an account response.
         */
        void showNoAccount();

        void showWithdrawResult(String result);
    }
}
