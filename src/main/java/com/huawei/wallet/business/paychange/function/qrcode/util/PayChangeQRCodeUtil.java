/*
 * Fetches the device's pay-change QR-code card list from a server and either turns it into
 * BaseCardInfo objects for a callback or answers whether the list lacks any card of category "1".
 * Both paths build the same request. Its device id is the CPLC from the ESE info manager when
 * CommonUtil.isHuaweiPayPhone() is true, and otherwise comes from getDeviceId.
 * getPayChangeQRCodeList and bindPayChangeQRCode queue their work on the shared ThreadPoolManager,
 * so callbacks run on a pool thread. queryCardListHasNoPayChange makes its network call on the
 * caller's thread. No state is kept between calls.
 */
package com.huawei.wallet.business.paychange.function.qrcode.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.wallet.business.financialcommon.api.callback.QRCodeBankListCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.QRCodeBaseCallBack;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.qrcode.mode.PayChangeAppInfo;
import com.huawei.wallet.business.paychange.function.qrcode.request.PayChangeQRCodeCardListRequest;
import com.huawei.wallet.business.paychange.function.qrcode.response.PayChangeQRCodeCardListResponse;
import com.huawei.wallet.business.paychange.function.qrcode.service.PayChangeQRCodeServiceImp;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedList;
import java.util.List;

public class PayChangeQRCodeUtil {
    /**
     * Queues a PayChangeQRCodeTask built with an empty second argument and returns at once; any
     * result reaches callBack from that task, not from this method.
     */
    public void bindPayChangeQRCode(Context context, QRCodeBaseCallBack callBack) {
        Runnable task = new PayChangeQRCodeTask(context, "", callBack);
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Runs the query on the thread pool and reports through handleCallBackSuccess or
     * handleCallBackFail, both of which skip a null callBack.
     */
    public void getPayChangeQRCodeList(final Context context, final QRCodeBankListCallBack callBack) {
        Runnable task = new Runnable() {
            public void run() {
                PayChangeQRCodeCardListRequest request = new PayChangeQRCodeCardListRequest();
                if (CommonUtil.isHuaweiPayPhone()) {
                    request.setDeviceId(ESEApiFactory.createESEInfoManagerApi(context).queryCplc());
                } else {
                    request.setDeviceId(PayChangeQRCodeUtil.this.getDeviceId(context));
                }
                PayChangeQRCodeCardListResponse response = new PayChangeQRCodeServiceImp(context).queryCardList(request);
                // A null response is reported as code "-99" with "server error", so callers always
                // get exactly one of onSuccess or onFail.
                if (response == null) {
                    PayChangeQRCodeUtil.this.handleCallBackFail("-99", "server error", callBack);
                } else if (response.getReturnCode() == 0) {
                    List<BaseCardInfo> ret = new LinkedList<>();
                    if (response.getCards() != null && !response.getCards().isEmpty()) {
                        for (PayChangeAppInfo appbean : response.getCards()) {
                            BaseCardInfo bank = new BaseCardInfo();
                            bank.setCardGroupType(1);
                            try {
                                // A missing or non-numeric card type makes parseInt throw, and the
                                // type falls back to 2, e.g. "abc" gives 2.
                                bank.setCardType(Integer.parseInt(appbean.getCardType()));
                            } catch (NumberFormatException e) {
                                bank.setCardType(2);
                            }
                            bank.setIssuerId(appbean.getIssuerId());
                            bank.setProductId(appbean.getProductId());
                            bank.setDpanDigest(appbean.getVirtualCardRefId());
                            bank.setFpanFour(appbean.getLastDigits());
                            try {
                                // The status falls back to 1 in the same way when it cannot be
                                // parsed.
                                bank.setCardStatus(Integer.parseInt(appbean.getStatus()));
                            } catch (NumberFormatException e2) {
                                bank.setCardStatus(1);
                            }
                            // The AID is filled with the current time in milliseconds as a decimal
                            // string rather than a value from the server.
                            bank.setAid("" + System.currentTimeMillis());
                            bank.setOpenUpCode(true);
                            // The category string is parsed by NumberUtils.parseInt with 0 passed
                            // as the fallback value.
                            bank.setCardCategory(NumberUtils.parseInt(appbean.getCardCategory(), 0));
                            ret.add(bank);
                        }
                    }
                    PayChangeQRCodeUtil.this.handleCallBackSuccess(ret, callBack);
                } else {
                    // Any non-zero return code forwards the server's own error code and
                    // description.
                    PayChangeQRCodeUtil.this.handleCallBackFail(response.getErrorCode(), response.getResultDesc(), callBack);
                }
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    private void handleCallBackSuccess(List<BaseCardInfo> list, QRCodeBankListCallBack callBack) {
        if (callBack == null) {
            return;
        }
        LogPayChange.info("PayChangeQRCodeUtil", "handleCallBackSuccess", false);
        callBack.onSuccess(list);
    }

    private void handleCallBackFail(String code, String msg, QRCodeBankListCallBack callBack) {
        if (callBack == null) {
            return;
        }
        LogPayChange.info("PayChangeQRCodeUtil", "handleCallBackFail, code:" + code, false);
        callBack.onFail(code, msg);
    }

    /**
     * Prefers getUDID812 and falls back to getUDID when that value counts as empty under
     * StringUtil.isEmpty with its flag set.
     */
    private String getDeviceId(Context context) {
        String deviceId = PhoneDeviceUtil.getUDID812(context);
        if (StringUtil.isEmpty(deviceId, true)) {
            return PhoneDeviceUtil.getUDID(context);
        }
        return deviceId;
    }

    /**
     * Blocks on the network call. It returns false for a null response or a non-zero return code
     * and true when the count is 0 or less. Otherwise it returns false only if some card's
     * category equals "1", e.g. categories "0" and "1" give false, and "0" and "2" give true.
     */
    public boolean queryCardListHasNoPayChange(Context context) {
        PayChangeQRCodeCardListRequest request = new PayChangeQRCodeCardListRequest();
        if (CommonUtil.isHuaweiPayPhone()) {
            request.setDeviceId(ESEApiFactory.createESEInfoManagerApi(context).queryCplc());
        } else {
            request.setDeviceId(getDeviceId(context));
        }
        PayChangeQRCodeCardListResponse response = new PayChangeQRCodeServiceImp(context).queryCardList(request);
        if (response == null) {
            return false;
        }
        if (response.getReturnCode() != 0) {
            return false;
        }
        // The count is checked before the card list, so a count of 0 returns true even if cards
        // are present.
        if (response.getCount() <= 0) {
            return true;
        }
        if (response.getCards() != null && !response.getCards().isEmpty()) {
            for (PayChangeAppInfo appBean : response.getCards()) {
                if (!StringUtil.isEmpty(appBean.getCardCategory(), true) && "1".equals(appBean.getCardCategory())) {
                    return false;
                }
            }
        }
        return true;
    }
}
