/*
 * Runs the first card-application step, the identity query, on a pool thread. queryIdentity
 * submits an IdentityInfoQueryTask. That task builds an HCardApplyStep1Request from the channel
 * fields stored on the singleton, values saved in shared preferences, the chosen card face,
 * location and device/ROM details, a card version, and H5 links. It then calls the open-card
 * service and gives the response to the callback. The channel fields are shared mutable state that
 * the task reads only when it runs, so setters must be called before queryIdentity. A successful
 * response stores its card face, and the applicant name is cached whatever the outcome.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.model;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.base.bi.PersonalInfoUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.applycard.utils.H5ApplyCardDealer;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.multibank.model.BankFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.function.multibank.request.BankFunctionSetQueryRequest;
import com.huawei.wallet.business.huaweicard.function.multibank.response.BankFunctionSetQueryResponse;
import com.huawei.wallet.business.huaweicard.function.multibank.service.BankFunctionSetServiceImpl;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardApplyStep1Request;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep1Response;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.OpenCardCache;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.PhysicalCardManage;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.platform.RomUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ThirdPartyPhoneUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.ReportBiTransIdManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;

/**
 * 身份信息查询服务类
 */
public class IdentityQueryServiceModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = "IdentityQueryServiceModel";

    // 卡片版本号5.0
    public static final String VERSION_5 = "5.0";

    // 卡片版本号4.0
    public static final String VERSION_4 = "4.0";

    /**
     * Return code that marks a successful step-1 response; only then is the returned card face
     * stored.
     */
    public static final int DEFAULT_FLAG = 0;

    // 申请渠道
    public String channelCode;

    /**
     * This value is sent as channelExt only when channelCode is "4", and a non-empty channelExtra
     * replaces it.
     */
    public String channelExt;

    /**
     * This value is sent as rewardPackageIdStr when non-empty.
     */
    public String rewardPackageId;

    /**
     * When non-empty, this value is written to channelExt after channelExt itself, so it always
     * wins.
     */
    public String channelExtra;

    /**
     * 获取实例
     *
     * @return IdentityQueryServiceModel
     */
    public static IdentityQueryServiceModel getInstance() {
        return IdentityQueryServiceModel.Singleton.getInstance();
    }

    public String getChannelExtra() {
        return channelExtra;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelExt() {
        return channelExt;
    }

    public String getRewardPackageId() {
        return rewardPackageId;
    }

    /**
     * 查询身份信息
     *
     * @param context        上下文
     * @param bankId         bankId
     * @param call           查询结果回调
     * @param isResignedCard 是否补卡
     */
    public void queryIdentity(Context context, String bankId, boolean isResignedCard,
        ResultCall<HCardApplyStep1Response> call) {
        // isResignedCard becomes the task's isNewFlow, which only affects the two return links
        // built for the request.
        ThreadPoolFactory.executeByType(10010, TAG, "identityQuery",
            new IdentityInfoQueryTask(context, bankId, isResignedCard, call));
    }

    public void setChannelExtra(String channelExtra) {
        this.channelExtra = channelExtra;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelExt(String channelExt) {
        this.channelExt = channelExt;
    }

    public void setRewardPackageId(String rewardPackageId) {
        this.rewardPackageId = rewardPackageId;
    }

    /**
     * 单例持有类
     *
     */
    public static class Singleton {
        public static final IdentityQueryServiceModel instance = new IdentityQueryServiceModel();

        public static IdentityQueryServiceModel getInstance() {
            return instance;
        }
    }

    /**
     * 身份信息查询异步任务
     *
     */
    public static class IdentityInfoQueryTask implements Runnable {
        public final Context context;

        public final String bankId;

        public final ResultCall<HCardApplyStep1Response> callback;

        /**
         * Passed on to the first- and second-card return link builders.
         */
        public boolean isNewFlow;

        public IdentityInfoQueryTask(Context context, String bankId, boolean isNewFlow,
            ResultCall<HCardApplyStep1Response> callback) {
            this.context = context;
            this.bankId = bankId;
            this.callback = callback;
            this.isNewFlow = isNewFlow;
        }

        public final boolean matchesBankId(BankFunctionSetInfo bankFunctionSetInfo) {
            // TextUtils.equals treats two nulls as equal, so a null bankId matches an entry with a
            // null bank id.
            return TextUtils.equals(this.bankId, bankFunctionSetInfo.getBankId());
        }

        /**
         * 查询华通卡版本
         *
         * @return 华通卡版本
         */
        public final String queryVersion() {
            // The result is "5.0" at once when function 1049 is already known locally for this
            // bank. Otherwise a blocking server query runs. The result stays "5.0" only if this
            // bank's entry lists "1049", and any missing piece on the way gives "4.0".
            boolean hasBankFunction =
                BankFunctionsetUtil.getInstance(context).hasBankFunction("1049", bankId);
            String version = VERSION_5;
            if (hasBankFunction) {
                LogHuaweiCard.info(TAG, "return version from cache...", false);
                return version;
            }
            BankFunctionSetQueryRequest queryRequest = new BankFunctionSetQueryRequest(this.bankId);
            // 1049华通卡
            queryRequest.setFunctionId("1049");
            BankFunctionSetQueryResponse queryResponse =
                new BankFunctionSetServiceImpl(context).queryBankFunctionSet(queryRequest);
            if (queryResponse == null) {
                LogHuaweiCard.error(TAG, "response is null...", false);
                return VERSION_4;
            }
            List<BankFunctionSetInfo> bankFunctionSetInfoList = queryResponse.getBankFunctionSetInfos();
            if (ListUtils.isEmpty(bankFunctionSetInfoList)) {
                LogHuaweiCard.error(TAG, "bankFunctionSetInfoList is null or empty...", false);
                return VERSION_4;
            }
            // Only the first entry whose bank id matches is used, and later duplicates are
            // ignored.
            BankFunctionSetInfo bankFunctionSetInfo = bankFunctionSetInfoList.stream()
                .filter(bankFunctionSetInfo1 -> matchesBankId(bankFunctionSetInfo1))
                .findFirst()
                .orElse(null);
            if (bankFunctionSetInfo == null) {
                LogHuaweiCard.error(TAG, "bankFunctionSetInfo is null..." + "|bankId: " + bankId, false);
                return VERSION_4;
            }
            List<String> functionSetList = bankFunctionSetInfo.getFunctionSet();
            if (ListUtils.isEmpty(functionSetList)) {
                LogHuaweiCard.error(TAG, "functionSet is null or empty...", false);
                return VERSION_4;
            }
            // A set that is non-empty but lacks "1049" gives "4.0", just like the failure paths
            // above.
            if (!functionSetList.contains("1049")) {
                // 4.0版本
                version = VERSION_4;
            }
            LogHuaweiCard.info(TAG, "query version of request done..." + "|version: " + version, false);
            return version;
        }

        @Override
        public void run() {
            HCardApplyStep1Request request = new HCardApplyStep1Request(bankId);
            // Only a non-empty code is parsed to an int, so an unset code leaves the request's
            // channel untouched.
            if (!TextUtils.isEmpty(IdentityQueryServiceModel.getInstance().getChannelCode())) {
                request.setChannel(NumberUtils.parseInt(IdentityQueryServiceModel.getInstance().getChannelCode()));
            }
            // Channel code "4" is the only case where channelExt is sent.
            if (!TextUtils.isEmpty(IdentityQueryServiceModel.getInstance().getChannelExt())
                && TextUtils.equals(IdentityQueryServiceModel.getInstance().getChannelCode(), "4")) {
                request.setChannelExt(IdentityQueryServiceModel.getInstance().getChannelExt());
            }
            if (!TextUtils.isEmpty(IdentityQueryServiceModel.getInstance().getChannelExtra())) {
                request.setChannelExt(IdentityQueryServiceModel.getInstance().getChannelExtra());
            }
            if (!TextUtils.isEmpty(IdentityQueryServiceModel.getInstance().getRewardPackageId())) {
                request.setRewardPackageIdStr(IdentityQueryServiceModel.getInstance().getRewardPackageId());
            }
            // A card face picked earlier for this bank is attached when one exists.
            CardFaceInfo cardFaceInfo = PhysicalCardManage.getInstance().getCardFaceInfo(bankId);
            if (cardFaceInfo != null) {
                LogHuaweiCard.debug(TAG, "apply step1 with face..." + " | id = " + cardFaceInfo.getBankCardFaceId(),
                    false);
                request.setCardFaceInfo(cardFaceInfo);
            }
            request.setArea(WalletHmsLocationManager.getInstance().getSubAdminArea2());
            // Terminal type is "1" for an unsupported device and "2" otherwise.
            request.setTerminalType(CommonUtil.isDeviceUnsupported() ? "1" : "2");
            // queryVersion may block on a network query, which is acceptable because run executes
            // on a pool thread.
            request.setVersion(queryVersion());
            request.setMainChannel(HuaweiCardSPUtil.getInstance(context).getString("main_channel", ""));
            request.setSubChannel(HuaweiCardSPUtil.getInstance(context).getString("sub_channel", ""));
            request.setActivityCode(HuaweiCardSPUtil.getInstance(context).getString("activity_code", ""));
            request.setExtend(HuaweiCardSPUtil.getInstance(context).getString("report_extent", ""));
            // Source falls back to "1" when no value is stored, while the other stored fields fall
            // back to "".
            request.setSource(HuaweiCardSPUtil.getInstance(context).getString("source", "1"));
            request.setProductForm("1");
            request.setBiSequenceId(ReportBiTransIdManager.getSessionTransId());
            // A failure to build the real-name link ends the task before the step-1 request and
            // delivers a -99 response. An empty link is simply left unset.
            try {
                String realNameUrl = H5ApplyCardDealer.queryRealNameLink(this.bankId);
                if (!StringUtil.isEmpty(realNameUrl)) {
                    request.setRealNameUrl(realNameUrl);
                }
            } catch (WalletException e) {
                LogHuaweiCard.error(TAG, "Build real name url failed with exception", false);
                if (this.callback != null) {
                    HCardApplyStep1Response response = new HCardApplyStep1Response();
                    response.returnCode = -99;
                    callback.onResult(response);
                }
                return;
            }
            request.setReturnUrl(H5ApplyCardDealer.buildFirstCardReturnLink(this.bankId, isNewFlow));
            request.setSecondCardReturnUrl(
                H5ApplyCardDealer.buildSecondCardReturnLink(this.bankId, this.isNewFlow));

            // emui版本
            if (PhoneDeviceUtil.isThirdPartyPhone()) {
                String displayVersion = Build.DISPLAY;
                request.setRomVersion(!TextUtils.isEmpty(displayVersion) ? displayVersion : "null");
                request.setEmuiVersion(ThirdPartyPhoneUtil.getCompatLevel());
            } else {
                request.setEmuiVersion(RomUtil.getEmuiSdkInt());
                String emuiDisplayVersion = EMUIBuildUtil.VERSION.EMUI_DISPLAY_VERSION;
                request.setRomVersion(!TextUtils.isEmpty(emuiDisplayVersion) ? emuiDisplayVersion : "null");
            }
            request.setSubTerminal(PhoneDeviceUtil.getSubTerminal());
            LogHuaweiCard.info(TAG, "identity query area "
                + (TextUtils.isEmpty(request.getArea()) ? "is null" : " is exist"), false);
            OpenCardServiceImpl openCardService = new OpenCardServiceImpl(context);
            HCardApplyStep1Response response = openCardService.applyHCardStep1(request);
            // A null service result becomes a -99 response, so the callback always gets a non-null
            // object.
            if (response == null) {
                // 请求出错时返回码置为-99
                response = new HCardApplyStep1Response();
                response.returnCode = -99;
            }
            if (response.returnCode == DEFAULT_FLAG) {
                PhysicalCardManage.getInstance().setCardFaceResponse(bankId, response.getCardFaceInfo());
            }
            // The callback runs on this pool thread, not the main thread.
            if (callback != null) {
                callback.onResult(response);
            }
            // These run after the callback even when the step failed. The cached applicant name
            // can then be whatever a -99 response holds.
            PersonalInfoUtil.collectApplyStep1LocationInfo(request);
            OpenCardCache.getInstance().setApplicantName(response.getName());
        }
    }
}
