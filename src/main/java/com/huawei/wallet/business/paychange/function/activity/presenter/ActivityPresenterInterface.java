/*
 * Groups the presenter contracts for the activity feature as nested interfaces covering account
 * query, paged bill query, withdrawal, award query, used-award records and award receiving. Every
 * method returns void. The implementing presenters below run their work on a pool thread and
 * report back through a matching view interface.
 */
package com.huawei.wallet.business.paychange.function.activity.presenter;

import com.huawei.wallet.business.paychange.function.activity.reponse.model.ActivityAward;

public interface ActivityPresenterInterface {
    interface ActivityAccountInterface {
        void queryActivityAccount();
    }

    interface ActivityAccountBillInterface {
        /**
         * The presenter names the first parameter beginIndex and copies it into the request
         * unchanged, while pageSize stays an int.
         */
        void queryAccountBill(String startIndex, int pageSize, String queryType);
    }

    interface ActivityWithdrawInterface {
        void withdrawStart(String tradeAmount);

        void onWithdrawSuccess(String activityFee, String actualAmount, String exchangeRate);

        void onWithdrawResult(String resultCode, int returnCode, String resultDesc, String errorCode);

        void withdrawCancel();
    }

    interface ActivityAwardInterface {
        void queryAwards(String awardStatus, String type);
    }

    interface ActivityAwardRecordInterface {
        void queryUsedAwards(String awardStatus);
    }

    interface ActivityAwardReceiveInterface {
        void onReceiveSuccess(String awardNo, String exchangeRate, String awardAmount);

        /**
         * Unlike onWithdrawResult, which takes returnCode as an int, this callback takes it as a
         * String and adds a success flag and a status code.
         */
        void onReceiveResult(boolean flag, String returnCode, String resultDesc, String errorCode, String statusCode);

        void showLoading();

        void showReceiveProgress(String awardNo);

        void hideLoading();

        void hideReceiveProgress();

        void onAwardReceived(String awardNo, int position, String from);

        void showAward(ActivityAward activityAward);

        void onReceiveError(String awardNo);
    }
}
