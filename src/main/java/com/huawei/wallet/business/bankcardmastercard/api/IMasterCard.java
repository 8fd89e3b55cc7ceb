package com.huawei.wallet.business.bankcardmastercard.api;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.huawei.wallet.business.financialcommon.api.base.inter.IInputCardNumView;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.NullifyCardResultCallback;

import java.util.Map;

/**
 * Contract for MasterCard card actions. MasterCardImpl provides it as a singleton. Boolean results
 * mean true on success. In that implementation, deleteCard and masterCardProvisionApduPush only
 * queue work on a thread pool. Delete results arrive through the listener. A true from the
 * provision push means the task was queued, not that the card was provisioned. The other methods
 * run on the caller's thread.
 */
public interface IMasterCard {

    /**
     * return Master Card info Fragment
     */
    Fragment getMasterCardInfoFragment();

    /**
     * MasterCardImpl returns the argument after a fixed label, for example "1234" becomes "from
     * MasterCard 1234".
     */
    String doSomeThing(String card);

    /**
     * check whether user qualify to add MasterCard
     *
     * @param view       view for eInputCardNumPresenter callback
     * @param cardNum    MasterCard number
     * @param cardSource card source
     */
    void checkEligibility(IInputCardNumView view, String cardNum, String cardSource);

    /**
     * delete mastercard
     *
     * @param aid       card reference id
     * @param issuerId  issuer Id
     * @param listener  listener for delete action
     * @param userId    source of the delete request
     * @param isDeleted whether the card should be deleted
     */
    void deleteCard(String aid, String issuerId, NullifyCardResultCallback listener, String userId, boolean isDeleted);

    /**
     * handle a nullified card
     *
     * @param tokenInfo      token info
     * @param data     data
     * @return execute result boolean(true: successful, false: failed)
     */
    boolean masterCardNullifiedCard(Map<String, String> tokenInfo, String data);

    /**
     * token modifier return info
     *
     * @param context   context
     * @param aid       aid
     * @param userId    userId
     * @param fieldList input data get from master card
     * @return execute result boolean(true: successful, false: failed)
     */
    boolean masterCardModifier(Context context, String aid, String userId, String fieldList);

    /**
     * mastreCard token Check
     *
     * @param context    context
     * @param aid        aid
     * @param tokenCheck token
     * @return result of the token status check
     */
    boolean masterCardTokenCheck(Context context, String aid, String tokenCheck);

    /**
     * get sysInfo
     *
     * @param context     context
     * @param qryParams   Parameters of the query request
     * @param sysInfo     device information
     * @param userInfo    userId
     * @param requestInfo request information
     * @return execute result boolean(true: successful, false: failed)
     */
    boolean masterCardSysMetaData(Context context, String qryParams, String sysInfo, String userInfo,
        String requestInfo);

    /**
     * update token status from mastercard server
     *
     * @param context    context
     * @param statusJson json information
     * @return execute result boolean(true: successful, false: failed)
     */
    boolean masterCardTokenStatusPush(Context context, String statusJson);

    /**
     * add mastercard card
     *
     * @param statusJson  json information
     * @return execute result boolean(true: successful, false: failed)
     */
    boolean masterCardProvisionApduPush(Context context, String statusJson);

    /**
     * show mastercard activate
     *
     * @param context          Context
     * @param aid              aid
     * @param userInfo         pan unique reference
     * @param cvm              issuer id
     * @param cardStatus       token unique reference
     */
    void jumpToActiveActivity(Context context, String aid, String userInfo, String cvm, String cardStatus);
}
