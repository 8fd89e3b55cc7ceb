/*
 * Client for four bank-account endpoints (bank authorization, account list, bank list, country
 * list), built on the shared card server base class. Every call follows the same path: look up the
 * endpoint address in the base class from a command name and the "BankCard" group, send the
 * request through a REST client with that command name and the inherited context, and map the
 * reply onto the typed response class. The class keeps no state of its own beyond what the base
 * class holds, so calls can be made in any order.
 */
package com.huawei.wallet.business.bankcardeuob.account.model.http.server;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.bankcardeuob.account.model.http.request.GetTppAccountListRequest;
import com.huawei.wallet.business.bankcardeuob.account.model.http.request.GetTppBankListRequest;
import com.huawei.wallet.business.bankcardeuob.account.model.http.request.GetTppCountryListRequest;
import com.huawei.wallet.business.bankcardeuob.account.model.http.request.TppBankAuthRequest;
import com.huawei.wallet.business.bankcardeuob.account.model.http.response.GetTppAccountListResponse;
import com.huawei.wallet.business.bankcardeuob.account.model.http.response.GetTppBankListResponse;
import com.huawei.wallet.business.bankcardeuob.account.model.http.response.GetTppCountryListResponse;
import com.huawei.wallet.business.bankcardeuob.account.model.http.response.TppBankAuthResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class EUOBAccountServer extends CommonCardServer {
    /**
     * Each command name below serves twice: as the key for the server address lookup and as the
     * command passed to the REST request.
     */
    public static final String GET_ACCOUNT_LIST = "tpp.get.account.list";

    public static final String GET_BANK_LIST = "tpp.get.bank.list";

    public static final String GET_COUNTRY_LIST = "tpp.get.country.list";

    public static final String REQUEST_BANK_AUTH = "tpp.request.bank.auth";

    public static final String TAG = "EUOBAccountServer";

    public EUOBAccountServer(Context context) {
        super(context);
    }

    /**
     * The channel is handed to the base class unchanged; the single-argument constructor leaves
     * that choice to the base class.
     */
    public EUOBAccountServer(Context context, String channel) {
        super(context, channel);
    }

    /**
     * Asks the server to authorize access to a bank account; the result is whatever the REST
     * client parses into the response type.
     */
    public TppBankAuthResponse authTppBankAccount(TppBankAuthRequest request) {
        LogC.infoWithFlag(TAG, "authTppBankAccount  start.", false);
        // The address is resolved on every call rather than cached, so any change the base class
        // makes to its address table applies to the next request.
        String url = super.getServerAddress(REQUEST_BANK_AUTH, "BankCard");
        // The request runs synchronously on the caller's thread, so these methods belong off the
        // UI thread.
        TppBankAuthResponse response = new HttpRestClientRequest(request,
                REQUEST_BANK_AUTH, super.mContext, url)
                .doRestClientRequest(TppBankAuthResponse.class);
        LogC.infoWithFlag(TAG, "authTppBankAccount end", false);
        return response;
    }

    /**
     * Same request pattern as the bank authorization call, using the account-list command and
     * response type.
     */
    public GetTppAccountListResponse getTppAccountList(GetTppAccountListRequest request) {
        LogC.infoWithFlag(TAG, "getTppAccountList  start.", false);
        String url = super.getServerAddress(GET_ACCOUNT_LIST, "BankCard");
        GetTppAccountListResponse response = new HttpRestClientRequest(request,
                GET_ACCOUNT_LIST, super.mContext, url)
                .doRestClientRequest(GetTppAccountListResponse.class);
        LogC.infoWithFlag(TAG, "getTppAccountList end", false);
        return response;
    }

    /**
     * Same request pattern, using the bank-list command and response type.
     */
    public GetTppBankListResponse getTppBankList(GetTppBankListRequest request) {
        LogC.infoWithFlag(TAG, "getTppBankList  start.", false);
        String url = super.getServerAddress(GET_BANK_LIST, "BankCard");
        GetTppBankListResponse response = new HttpRestClientRequest(request,
                GET_BANK_LIST, super.mContext, url)
                .doRestClientRequest(GetTppBankListResponse.class);
        LogC.infoWithFlag(TAG, "getTppBankList end", false);
        return response;
    }

    /**
     * Same request pattern, using the country-list command and response type.
     */
    public GetTppCountryListResponse getTppCountryList(GetTppCountryListRequest request) {
        LogC.infoWithFlag(TAG, "getTppCountryList  start.", false);
        String url = super.getServerAddress(GET_COUNTRY_LIST, "BankCard");
        GetTppCountryListResponse response = new HttpRestClientRequest(request,
                GET_COUNTRY_LIST, super.mContext, url)
                .doRestClientRequest(GetTppCountryListResponse.class);
        LogC.infoWithFlag(TAG, "getTppCountryList end", false);
        return response;
    }
}
