/*
 * Groups the presenter contracts of the finance screens as nested interfaces, so each screen
 * depends only on the calls it needs. In this document, FundProductQueryPresenter implements
 * FundListPresenterInterface and RiskPresenter implements IRiskPresenter. The subscribe and
 * unsubscribe contracts take the user's password, amount and bank card details as plain arguments.
 */
package com.huawei.wallet.business.paychange.function.finance.presenter;

import android.content.Context;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;

import java.util.List;
import java.util.Map;

public interface IFinanceContractPresenter {

    public interface FinanceNavPresenterInterface {
        void queryNavAccount(String deviceId);

        void refreshNav();
    }

    /**
     * queryFundProducts takes only the device id; the implementation reads the product type and
     * bank id from its view.
     */
    public interface FundListPresenterInterface {
        void queryFundProducts(String deviceId);
    }

    /**
     * queryRiskList fetches the questionnaire, and submitRisk sends the chosen answers back as a
     * list of strings.
     */
    public interface IRiskPresenter {
        void queryRiskList(String deviceId);

        void submitRisk(List<String> answers);
    }

    public interface ISubscribePresenter {
        void confirmSubscribe();

        void setAgreement(String agreement, boolean checked);

        void startSubscribe();

        /**
         * The type argument is an int code and bindCardInfo picks the card to pay with; the
         * meaning of the codes is not defined here.
         */
        void submitSubscribe(String amount, int type, BindCardInfo bindCardInfo, String deviceId);

        void verifyPassword(Context context, String password);
    }

    /**
     * The KEY_ strings are shared key names for the unsubscribe flow's string parameters.
     * financeUnsubscribe takes its parameters as a String map rather than as typed arguments.
     */
    public interface IUnsubscribePresenter {
        public static final String KEY_BIND_ID = "bindId";
        public static final String KEY_CLIENT_PASS = "clientPass";
        public static final String KEY_CLIENT_PASS_TYPE = "clientPassType";
        public static final String KEY_IS_IMMEDIATELY = "isImmediately";
        public static final String KEY_UNSUBSCRIBE_TYPE = "unSubscribeType";

        void closeCardsDialog();

        void queryUnsubsInfo();

        void queryBindBankCards(boolean isHasNewCard);

        void chooseUnsubsMethods(Context context, String bindId);

        void queryFundArrivalDate();

        /**
         * unionData is keyed by the KEY_ constants above, and checkType travels beside it as a
         * separate int.
         */
        void financeUnsubscribe(Map<String, String> unionData, int checkType, String amount);
    }
}
