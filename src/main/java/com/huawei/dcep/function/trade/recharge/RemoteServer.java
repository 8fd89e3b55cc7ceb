/*
 * Builds and signs recharge requests and calls the account server. Each signRequest overload turns
 * its request type into a sign text through SignTextGenerator. addSignature passes that text to
 * the Sign function, which sends a sign-apply request to the server with the bank number stored in
 * DcepSpUtil as issuer. The returned signed text is written back onto the same request object,
 * which is then returned. queryAccount and updateOperationRecord read and write account data under
 * that same issuer id.
 */
package com.huawei.dcep.function.trade.recharge;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.dcep.base.model.DcepHardWalletInfo;
import com.huawei.dcep.base.model.HardWalletInfo;
import com.huawei.dcep.base.presenter.sign.DcepSignUtil;
import com.huawei.dcep.base.server.DcepServer;
import com.huawei.dcep.base.server.request.DcepAccountQueryRequest;
import com.huawei.dcep.base.server.request.DcepAccountUpdateRequest;
import com.huawei.dcep.base.server.request.DcepSignApplyRequest;
import com.huawei.dcep.base.server.response.DcepAccountQueryResponse;
import com.huawei.dcep.base.server.response.DcepSignApplyResponse;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.function.trade.recharge.model.reuqest.DigitalCurrencyGetRequest;
import com.huawei.dcep.function.trade.recharge.model.reuqest.DigitalCurrencyReturnRequest;
import com.huawei.dcep.function.trade.recharge.model.reuqest.ExchangeInRequest;
import com.huawei.dcep.function.trade.recharge.model.reuqest.ExchangeOutRequest;
import com.huawei.dcep.function.trade.recharge.model.reuqest.SignedRequest;
import com.huawei.dcep.function.trade.recharge.model.reuqest.WalletInfoRequest;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class RemoteServer {
    private static final String TAG = ("tag-" + RemoteServer.class.getSimpleName());
    private Context context;
    private DcepServer dcepServer;
    private SignTextGenerator generator;
    private final Sign sign;

    public RemoteServer(Context context) {
        this.context = context;
        this.dcepServer = new DcepServer(context);
        this.generator = new SignTextGenerator();
        // The lambda reads the bank number at signing time, not at construction, so a value stored
        // later still applies to every overload.
        this.sign = originText -> signWithBankNo(context, originText);
    }

    private DcepSignApplyResponse signWithBankNo(Context context, String originText) {
        return getSignature(originText, DcepSpUtil.getInstance(context).getDcepCreateBankNo());
    }

    /**
     * Each overload signs in place and returns the same instance so callers can chain it; the
     * server round trip happens synchronously on the calling thread.
     */
    public ExchangeOutRequest signRequest(ExchangeOutRequest request) {
        addSignature(request, this.generator.generateSoftwareWalletSignText(request));
        return request;
    }

    public DigitalCurrencyReturnRequest signRequest(DigitalCurrencyReturnRequest request) {
        addSignature(request, this.generator.generateHardwareWalletSignText(request));
        return request;
    }

    public DigitalCurrencyGetRequest signRequest(DigitalCurrencyGetRequest request) {
        addSignature(request, this.generator.generateHardWalletSignText(request));
        return request;
    }

    public ExchangeInRequest signRequest(ExchangeInRequest request) {
        addSignature(request, this.generator.generateSoftWalletSignText(request));
        return request;
    }

    public WalletInfoRequest signRequest(WalletInfoRequest request) {
        addSignature(request, this.generator.generateSignText(request));
        return request;
    }

    /**
     * Queries account data under the stored bank number as issuer, passing the query type value as
     * is.
     */
    public DcepAccountQueryResponse queryAccount() {
        DcepAccountQueryRequest request = new DcepAccountQueryRequest();
        request.setIssuerId(DcepSpUtil.getInstance(this.context).getDcepCreateBankNo());
        request.setQueryType("1");
        return this.dcepServer.dcepAccountQuery(request);
    }

    /**
     * Copies real-name, bind-card and soft-wallet data from the response into an update request,
     * rewriting only the status record inside the first hard wallet's JSON. It returns without
     * calling the server when the hard wallet list is empty or that JSON fails to parse.
     */
    public void updateOperationRecord(DcepAccountQueryResponse response, String record) {
        HardWalletInfo hardWalletInfo;
        DcepAccountUpdateRequest request = new DcepAccountUpdateRequest();
        request.setRealNameInfo(response.getRealNameInfo());
        request.setBindCardInfo(response.getBindCardInfo());
        // Checked before any parsing: with no hard wallet there is nowhere to store the record, so
        // no update request is sent.
        if (response.getHardWalletInfoList().size() <= 0) {
            return;
        }
        try {
            hardWalletInfo = response.getHardWalletInfoList().get(0);
            // The stored value is itself a JSON string, so it is parsed into DcepHardWalletInfo,
            // changed and serialised back rather than edited as text.
            DcepHardWalletInfo dcepHardWallet = new Gson().fromJson(hardWalletInfo.getHardWalletInfo(), DcepHardWalletInfo.class);
            dcepHardWallet.setStatusRecord(record);
            hardWalletInfo.setHardWalletInfo(new Gson().toJson(dcepHardWallet));
            List<HardWalletInfo> hardwalletList = response.getHardWalletInfoList();
            // The updated entry goes back at index 0 and the whole list goes into the request, so
            // any further hard wallets are sent unchanged.
            hardwalletList.set(0, hardWalletInfo);
            request.setHardWalletInfoList(hardwalletList);
        } catch (JsonSyntaxException e) {
            LogC.e(TAG, "hard wallet info parse exception");
            return;
        }
        request.setSoftWalletInfo(response.getSoftWalletInfo());
        request.setIssuerId(DcepSpUtil.getInstance(this.context).getDcepCreateBankNo());
        this.dcepServer.dcepAccountUpdate(request);
    }

    private DcepSignApplyResponse getSignature(String originText, String bankNo) {
        DcepSignApplyRequest request = new DcepSignApplyRequest();
        request.setIssuerId(bankNo);
        request.setTxt(originText);
        return this.dcepServer.dcepSignApply(request);
    }

    /**
     * The signedTxt of the sign-apply response becomes the request's sign field.
     */
    private void addSignature(SignedRequest request, String originText) {
        request.setSign(this.sign.apply(originText).getSignedTxt());
        LogC.i(TAG, "Request has been signed successfully");
    }

    /**
     * Function that turns a sign text into the server's sign-apply response; the constructor
     * supplies the only implementation shown.
     */
    @FunctionalInterface
    public interface Sign {
        DcepSignApplyResponse apply(String originText);
    }

    static final class SignTextGenerator {
        private SignTextGenerator() {
        }

        /**
         * Joins fixed key=value pairs in this order through DcepSignUtil.signConnect, with the
         * user id in the nonce slot. Key names and order make up the sign text, so changing either
         * changes the signature. The exchange-out generator below uses the same ten keys in the
         * same order.
         */
        private String generateSoftWalletSignText(ExchangeInRequest request) {
            List<String> signList = new ArrayList<>();
            signList.add("requestId=" + request.getRequestId());
            signList.add("walletId=" + request.getWalletId());
            signList.add("amount=" + request.getAmount());
            signList.add("bankCardNo=" + request.getBankCardNo());
            signList.add("walletPassword=" + request.getWalletPassword());
            signList.add("transactionNo=" + request.getTransactionNo());
            signList.add("bankCardCd=" + request.getBankCardCd());
            signList.add("bankCardOwnerName=" + request.getBankCardOwnerName());
            signList.add("nonce=" + request.getUserId());
            signList.add("widTk=" + request.getWidTk());
            return DcepSignUtil.signConnect(signList);
        }

        /**
         * DcepSignUtil and currentRequest accept this request, so DigitalCurrencyReturnRequest
         * must be assignable to DigitalCurrencyGetRequest; return and get requests therefore share
         * one sign text layout.
         */
        private String generateHardwareWalletSignText(DigitalCurrencyReturnRequest request) {
            return currentRequest(request);
        }

        private String generateSoftwareWalletSignText(ExchangeOutRequest request) {
            List<String> signList = new ArrayList<>();
            signList.add("requestId=" + request.getRequestId());
            signList.add("walletId=" + request.getWalletId());
            signList.add("amount=" + request.getAmount());
            signList.add("bankCardNo=" + request.getBankCardNo());
            signList.add("walletPassword=" + request.getWalletPassword());
            signList.add("transactionNo=" + request.getTransactionNo());
            signList.add("bankCardCd=" + request.getBankCardCd());
            signList.add("bankCardOwnerName=" + request.getBankCardOwnerName());
            signList.add("nonce=" + request.getUserId());
            signList.add("widTk=" + request.getWidTk());
            return DcepSignUtil.signConnect(signList);
        }

        private String generateHardWalletSignText(DigitalCurrencyGetRequest request) {
            return currentRequest(request);
        }

        /**
         * Eight pairs, again with the user id under the nonce key, plus the parent wallet password
         * and the password-free flag.
         */
        private String currentRequest(DigitalCurrencyGetRequest request) {
            List<String> signList = new ArrayList<>();
            signList.add("requestId=" + request.getRequestId());
            signList.add("parentWalletId=" + request.getParentWalletId());
            signList.add("walletId=" + request.getWalletId());
            signList.add("amount=" + request.getAmount());
            signList.add("nonce=" + request.getUserId());
            signList.add("parentWalletPassword=" + request.getParentWalletPassword());
            signList.add("passwordFree=" + request.getPasswordFree());
            signList.add("transactionNo=" + request.getTransactionNo());
            return DcepSignUtil.signConnect(signList);
        }

        /**
         * Wallet info requests are signed over just three fields: user id as nonce, parent wallet
         * id and request id.
         */
        private String generateSignText(WalletInfoRequest request) {
            List<String> signList = new ArrayList<>();
            signList.add("nonce=" + request.getUserId());
            signList.add("parentWalletId=" + request.getParentWalletId());
            signList.add("requestId=" + request.getRequestId());
            return DcepSignUtil.signConnect(signList);
        }
    }
}
