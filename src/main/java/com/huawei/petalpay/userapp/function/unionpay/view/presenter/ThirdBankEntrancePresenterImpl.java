package com.huawei.petalpay.userapp.function.unionpay.view.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionBindCardBean;
import com.huawei.petalpay.userapp.function.unionpay.bean.ThirdBankBackUrl;
import com.huawei.petalpay.userapp.function.unionpay.http.request.UnionBindCardInfoRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.response.UnionBindCardInfoResponse;
import com.huawei.petalpay.userapp.function.unionpay.http.service.UnionPayServiceImp;
import com.huawei.petalpay.userapp.function.unionpay.view.inner.ThirdBankEntranceIView;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.ParamRequestBody;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.service.CommonServiceImp;
import com.huawei.petalpay.usercommon.base.service.http.request.QueryCommonParamsRequest;
import com.huawei.petalpay.usercommon.base.service.http.response.QueryCommonParamsResponse;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 三方银行签约入口界面的PresenterImpl。
 *
 */
public class ThirdBankEntrancePresenterImpl extends BasePresenter<ThirdBankEntranceIView> {

    private static final String TAG = "ThirdBankEntrancePresenterImpl";

    /**
     * 第三方绑卡时获取的backUrl白名单
     */
    private static final String BACK_URL_WHITE_LIST = "bankUrlWhiteList";

    @Override
    public void init() {
    }

    /**
     * 查询银行卡信息,解析查询结果
     *
     * @param context 上下文
     * @param orderNo 订单号
     */
    public void queryUnionCardInfo(Context context, String orderNo) {
        LogPetalPay.info(TAG, "queryUnionCardInfo start", false);
        if (context == null) {
            LogPetalPay.info(TAG, "context is null.", false);
            return;
        }

        ThreadPoolManagerUtils.execute(TAG, "queryUnionCardInfo", () -> {
            UnionBindCardInfoRequest request = new UnionBindCardInfoRequest();
            request.setState(orderNo);

            UnionBindCardInfoResponse resp = new UnionPayServiceImp(context)
                    .queryUnionBindInfo(request);

            ThirdBankEntranceIView view = getView();
            if (view == null) {
                LogPetalPay.error(TAG, "queryUnionCardInfo|view is null.", false);
                return;
            }

            if (resp == null) {
                LogPetalPay.error(TAG, "queryUnionCardInfo|response is null.", false);
                resp = BaseResponse.initWithSystemError(new UnionBindCardInfoResponse());
            }

            if (TextUtils.equals("000000", resp.getResultCode())) {
                LogPetalPay.info(TAG, "queryUnionCardInfo success.", false);
                view.showBindCard(buildCardBean(resp));
            } else {
                LogPetalPay.warn(TAG, "queryUnionCardInfo failed. code is " + resp.getResultCode(), false);
                view.showBindError(resp.getResultCode(), resp.getDisplayMsg());
            }
        });
    }

    private PetalUnionBindCardBean buildCardBean(@NonNull UnionBindCardInfoResponse resp) {
        PetalUnionBindCardBean cardBean = new PetalUnionBindCardBean();
        cardBean.setIdNoMask(resp.getIdNoMask());
        cardBean.setAccountNameMask(resp.getAccountNameMask());
        cardBean.setMobileNoMask(resp.getMobileNoMask());
        cardBean.setBankCode(resp.getBankCode());

        final SupportBankBean supportBankBean = findBankByCode(resp.getBankCode());
        if (supportBankBean != null) {
            cardBean.setBankName(supportBankBean.getBankName());
            cardBean.setBankLogo(supportBankBean.getLogoUrl());
        }
        cardBean.setCardNoMask(resp.getCardNoMask());
        cardBean.setCardType(resp.getCardType());

        // backUrl先解码，再校验是否在该银行的白名单内
        String cardBackUrl = resp.getBackUrl();
        cardBackUrl = decodeUrl(cardBackUrl);
        if (!TextUtils.isEmpty(cardBackUrl) && isUrlInWhiteList(resp.getBankCode(), cardBackUrl)) {
            cardBean.setBackUrl(cardBackUrl);
        }
        return cardBean;
    }

    private SupportBankBean findBankByCode(String bankCode) {
        final SupportBankBean supportBankBean = CommonParamInfoManager
                .getInstance().findBankInfoByCode(bankCode);
        if (supportBankBean == null) {
            CommonParamInfoManager.getInstance().getBankInfoFromService(getContext());
            return CommonParamInfoManager
                    .getInstance().findBankInfoByCode(bankCode);
        }

        return supportBankBean;
    }

    private String decodeUrl(String url) {
        String decodeUrl = "";
        LogPetalPay.info(TAG, "decodeUrl start.");
        if (TextUtils.isEmpty(url)) {
            LogPetalPay.warn(TAG, "url is empty.", false);
            return decodeUrl;
        }

        try {
            decodeUrl = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException uee) {
            LogPetalPay.error(TAG, "decodeUrl|UnsupportedEncodingException happend");
        }

        return decodeUrl;
    }

    private boolean isUrlInWhiteList(String bankCode, String url) {
        List<ThirdBankBackUrl> urlList = getBackUrlWhiteList();
        if (CollectionUtil.isEmpty(urlList)) {
            LogPetalPay.warn(TAG, "urlList is empty.", false);
            return false;
        }

        boolean isMatchUrl = false;
        for (ThirdBankBackUrl bankUrl : urlList) {
            if (bankUrl.getBankCode().equals(bankCode) && url.startsWith(bankUrl.getBackUrlStartWith())) {
                isMatchUrl = true;
                break;
            }
        }
        LogPetalPay.info(TAG, "isUrlInWhiteList is " + isMatchUrl);
        return isMatchUrl;
    }

    private List<ThirdBankBackUrl> getBackUrlWhiteList() {
        List<ThirdBankBackUrl> whiteUrlList = new ArrayList<>();
        String bankBackUrlListStr = PetalPaySharePreference
                .getInstance(mContext).getString(BACK_URL_WHITE_LIST, "");
        if (TextUtils.isEmpty(bankBackUrlListStr)) {
            LogPetalPay.info(TAG, "local bank back url list is empty");
            bankBackUrlListStr = queryBankUrlWhitelist();
        } else {
            scheduleBankUrlWhitelistUpdate();
        }

        if (!TextUtils.isEmpty(bankBackUrlListStr)) {
            whiteUrlList = ThirdBankBackUrl.fromJsonList(bankBackUrlListStr);
        }
        return whiteUrlList;
    }

    private String queryBankUrlWhitelist() {
        LogPetalPay.info(TAG, "queryBankUrlWhitelist start.");
        QueryCommonParamsRequest request = new QueryCommonParamsRequest();
        ParamRequestBody paramRequestBody = new ParamRequestBody("NUCC_BINDCARD_CONFIG");
        request.addParamBody(paramRequestBody);
        QueryCommonParamsResponse resp = new CommonServiceImp(getContext())
                .queryCommonParamsInfo(request);

        if (resp == null) {
            LogPetalPay.info(TAG, "queryBankUrlWhitelist resp is null.");
            resp = new QueryCommonParamsResponse();
            resp.setResultCode("-99");
        }

        String bankBackUrlListStr = "";
        if (TextUtils.equals(resp.getResultCode(), "000000")) {
            LogPetalPay.info(TAG, "queryBankUrlWhitelist success ", false);
            List<ParamInfo> paramList = resp.getParaList();

            if (paramList != null) {
                LogPetalPay.info(TAG, " param list size = " + paramList.size(), false);
                for (int i = 0; i < paramList.size(); i++) {
                    if (TextUtils.equals(paramList.get(i).getParamCode(), "BACK_URL_LIST")) {
                        bankBackUrlListStr = paramList.get(i).getParamDesc();
                        LogPetalPay.info(TAG, "queryParamByTypeAndKey value is empty:"
                                + TextUtils.isEmpty(bankBackUrlListStr));
                        break;
                    }
                }

                PetalPaySharePreference.getInstance(mContext)
                        .putString(BACK_URL_WHITE_LIST, bankBackUrlListStr);
            }
        }

        return bankBackUrlListStr;
    }

    private void scheduleBankUrlWhitelistUpdate() {
        // 异步刷新本地缓存的白名单
        ThreadPoolManagerUtils.execute(TAG, "updateBankUrlWhitelist",
                () -> refreshBankUrlWhitelist());
    }

    private void refreshBankUrlWhitelist() {
        queryBankUrlWhitelist();
    }
}
