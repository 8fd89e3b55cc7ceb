/*
 * Runs one authorization and verification pass for moving a tokenized bank card, and leaves the
 * final step to subclasses through onVerifyPassed and onFaceLiveSuccess. The constructor fills the
 * business and issuer info from the card entity and the migrate request. startAuth asks the
 * presenter for UnionPay authorization, and onAuthResult then loads bind and real-name state.
 * onRealNameInfoResult either starts face liveness or calls onVerifyPassed directly. onSuccess and
 * onFailure close the progress dialog, notify the migrate callback and call destroy, which clears
 * the shared fields, so an instance serves a single pass.
 */
package com.huawei.wallet.bankcard.backup;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.FingerUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.devicemanager.model.BankCardMigrateDataModel;
import com.huawei.wallet.bankcard.server.IFaceLiveCallBack;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindBusinessInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.presenter.impl.QuickBindPresenter;
import com.huawei.wallet.bankcard.token2onecard.presenter.inter.BaseTokenBindCardViewInterface;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.bankcard.uprealname.model.response.UPRealNameInfoGetResponse;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.lang.ref.WeakReference;

public abstract class BaseTokenBankcardBackupImp {
    /**
     * tag
     */
    public static final String TAG = "BaseTokenBankcardBackupImp";

    /**
     * The scene from the migrate request, fixed at construction; it sets the card index and the
     * presenter's entrance type.
     */
    public final int entranceType;

    /**
     * callback
     */
    public BankCardMigrateDataModel.CallBack<Object> callBack;

    /**
     * cardEntity
     */
    public NFCCardsInfoEntity cardEntity;

    /**
     * QuickBindPresenter
     */
    public QuickBindPresenter presenter;

    /**
     * WeakReference Activity
     */
    public WeakReference<Activity> activityRef;

    /**
     * ClientPassInfo
     */
    public ClientPassInfo clientPassInfo;

    /**
     * issuerInfo
     */
    public QuickBindIssuerInfo issuerInfo = new QuickBindIssuerInfo();

    /**
     * reserved text, not used in this class
     */
    public String reservedInfo = "";

    /**
     * reserved text, not used in this class
     */
    public String reservedExtInfo = "";

    /**
     * QuickBindBusinessInfo
     */
    public QuickBindBusinessInfo businessInfo = new QuickBindBusinessInfo();

    /**
     * AuthCallBack
     */
    public CommonCallBack<UnionPayAuthInfo, ErrorInfo> authCallBack;

    /**
     * migrate request info
     */
    public BankCardMigrateDataModel.MigrateRequestInfo migrateRequestInfo;

    /**
     * IFaceLiveCallBack
     */
    public IFaceLiveCallBack faceLiveCallBack;

    /**
     * resolveCardType
     *
     * @param entranceType entranceType
     * @return int
     */
    public final int resolveCardType(int entranceType) {
        // Entrance 70 gives 4; otherwise a special AID gives 5 and any other card gives 2. It
        // reads cardEntity, so the field must be set before this is called.
        return entranceType == 70
            ? 4
            : (CardUtil.isSpecialAid(cardEntity.getAid()) ? 5 : 2);
    }

    /**
     * BaseTokenBankcardBackupImp
     *
     * @param activity           activity
     * @param nfcCardsInfoEntity 实体
     */
    public BaseTokenBankcardBackupImp(Activity activity, NFCCardsInfoEntity nfcCardsInfoEntity,
                                      BankCardMigrateDataModel.MigrateRequestInfo requestInfo,
                                      BankCardMigrateDataModel.CallBack<Object> callBack) {
        // A weak reference keeps this pass from holding the activity alive, so get() returns null
        // once the activity is collected.
        this.activityRef = new WeakReference<Activity>(activity);
        this.cardEntity = nfcCardsInfoEntity;
        this.migrateRequestInfo = requestInfo;
        this.callBack = callBack;
        this.entranceType = requestInfo.getScene();
        // Client pass info is built from the channel type and the card holder info, both taken
        // from the migrate request.
        this.clientPassInfo = ClientPassInfo.generateClientPassInfo(FingerUtil.getTypeByCode(requestInfo.getChannelType()),
            FingerUtil.buildSignDataByCode(requestInfo.getCardHolderInfo(), requestInfo.getChannelType()));

        LogC.info(TAG, "entranceType: " + entranceType);
        businessInfo.setBankName(nfcCardsInfoEntity.getMigrateCardId());
        businessInfo.setIssuerInfo(issuerInfo);
        businessInfo.setEntranceType(entranceType);
        businessInfo.setAgreementShown(requestInfo.getForceMigrate());
        // This call is safe in the constructor only because cardEntity was assigned a few lines
        // earlier; issuerInfo and businessInfo already exist through their field initializers.
        businessInfo.setCardIndex(resolveCardType(entranceType));
        issuerInfo.setBankInsId(nfcCardsInfoEntity.getIssuerId());
        issuerInfo.setCardAttr(nfcCardsInfoEntity.getCardType() + "");

        // The bank name is filled in only when the issuer cache knows this issuer id; otherwise it
        // stays unset.
        IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(BaseCommonContext.getContext())
            .getIssuerInfoById(nfcCardsInfoEntity.getIssuerId());
        if (null != issuerInfoItem) {
            LogC.info(TAG, "issuerInfoItem is not null");
            issuerInfo.setBankName(issuerInfoItem.getIssuerName());
        }
    }

    /**
     * destroy
     */
    private void destroy() {
        // Drops every reference the pass holds, so any later call that uses presenter, activityRef
        // or issuerInfo has nothing to work with. The instance must not be reused after this.
        LogC.info(TAG, "destroy");

        this.presenter = null;
        this.issuerInfo = null;
        if (null != activityRef) {
            this.activityRef.clear();
            this.activityRef = null;
        }

        this.cardEntity = null;
        this.migrateRequestInfo = null;

        this.businessInfo = null;
        this.callBack = null;
        this.clientPassInfo = null;
        this.faceLiveCallBack = null;
        this.authCallBack = null;
    }

    // 查询实名认证信息结果
    public final void onRealNameInfoResult(int reultCode, Object data, Object data1) {
        // Any result that is not a real-name response, including null, is reported as a generic
        // server error.
        if (data instanceof UPRealNameInfoGetResponse) {
            UPRealNameInfoGetResponse upRealNameInfoGetResponse = (UPRealNameInfoGetResponse) data;
            if (reultCode == 0) {
                // On code 0 the phone number is stored in the CVN slot of the business info, and a
                // face check is then run only if the server asks for one.
                businessInfo.setCvn(upRealNameInfoGetResponse.getPhoneNo());

                if (upRealNameInfoGetResponse.getNeedFaceCheck()) {
                    // The flag is set before face liveness starts, so that onFaceToken sends a
                    // successful scan to onVerifyPassed and not to onFaceLiveSuccess.
                    isRealNameInfoFace = true;
                    startFaceLive();
                } else {
                    onVerifyPassed();
                }
            } else {
                onServerError(upRealNameInfoGetResponse);
            }
        } else {
            handleFailure();
        }
    }

    /**
     * True only while a face check requested by the real-name result is in progress; onFaceToken
     * resets it.
     */
    public boolean isRealNameInfoFace = false;

    public void handleFailure() {
        onServerError(null);
    }

    public void onFailure(ErrorInfo errorInfo) {

        // Cancels progress, reports the error to the migrate callback once, and then calls
        // destroy, so a second failure reaches no callback.
        if (activityRef != null) {
            ConvergenceUtil.cancelProgress(activityRef.get());
        }
        if (callBack != null) {
            callBack.onFailure(errorInfo);
        }
        destroy();
    }

    /**
     * onServerError
     *
     * @param deviceResponse 服务器返回参数
     */
    public void onServerError(CardServerBaseResponse deviceResponse) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setErrorMessage(ResourceUtil.getStringByName("bankcard_pos_server_error"));
        // Starts from code "-99" and a local message, and both are replaced when the response
        // carries error info. For example, a null response, or one without error info, ends as -99
        // with the local message.
        errorInfo.setErrorCode(String.valueOf(-99));

        if (deviceResponse != null && deviceResponse.getErrorInfo() != null) {
            errorInfo.setErrorCode(deviceResponse.getErrorInfo().getErrorCode());
            errorInfo.setErrorMessage(deviceResponse.getErrorInfo().getErrorMessage());
        }

        onFailure(errorInfo);
    }

    /**
     * onSuccess
     *
     * @param data data
     */
    public void onSuccess(Object data) {
        // Mirrors onFailure on the success side: it closes progress, passes data to the callback
        // and ends the pass.
        if (activityRef != null) {
            ConvergenceUtil.cancelProgress(activityRef.get());
        }

        if (null != callBack) {
            callBack.onSuccess(data);
        }

        destroy();
    }

    public final void queryAuthedAndRealname() {
        // Needs a live activity, since get() is used directly; the progress dialog stays open
        // until onSuccess, onFailure or a failed auth result closes it.
        ConvergenceUtil.showProgress(activityRef.get(), activityRef.get().getString(R.string.loading), 500L);

        presenter.loadBindState((resultCode, data, data1) -> onRealNameInfoResult(resultCode, data, data1));
    }

    public final void onAuthResult(int resultCode, UnionPayAuthInfo unionPayAuthInfo, ErrorInfo errorInfo) {
        LogC.infoWithFlag(TAG, "callBack resultCode:" + resultCode, false);

        // The open-card source is recorded before the result is checked, so it is set on both the
        // success and the failure path.
        if (issuerInfo.isSupportToken2()) {
            ConvergenceManager.getInstance()
                .setSourceOpenCard("2");
        } else {
            ConvergenceManager.getInstance()
                .setSourceOpenCard("5");
        }

        if (resultCode == 0) {
            LogC.infoWithFlag(TAG, "callBack queryAuthedAndRealname", false);
            queryAuthedAndRealname();
        } else {
            // A failed or cancelled authorization ends the pass without calling the migrate
            // callback.
            LogC.info(TAG, "auth failed or cancel");
            ConvergenceUtil.cancelProgress(activityRef.get());
            destroy();
        }
    }

    public abstract BaseTokenBindCardViewInterface getBindCardView();

    public abstract void onVerifyPassed();

    public abstract void onFaceLiveSuccess();

    public void startAuth() {
        // The presenter is created once and then reused, with its entrance type set to this pass's
        // scene.
        if (presenter == null) {
            presenter = new QuickBindPresenter(activityRef.get(), getBindCardView());
            presenter.setEntranceType(entranceType);
        }

        // The auth callback is created lazily and kept, so repeated startAuth calls send every
        // result to onAuthResult.
        if (null == authCallBack) {
            authCallBack = (resultCode, unionPayAuthInfo, errorInfo) -> onAuthResult(resultCode, unionPayAuthInfo,
                errorInfo);
        }
        UnionPayAuthInfo info = new UnionPayAuthInfo();
        info.setCardBiInfo(businessInfo.getBiInfo());
        info.setFromType("auth_no_cardnumber_entrance");
        if (issuerInfo.isSupportToken2()) {
            info.setReportEventId("Wallet_021011");
        } else {
            info.setReportEventId("Wallet_021025");
        }
        // Whether the presenter keeps its progress dialog open follows the request's copy flag.
        info.setIsNeedKeepProgress(migrateRequestInfo.getIsCopy());
        presenter.authorizeUnionPay(activityRef.get(), info, authCallBack);
    }

    /**
     * startFaceLive
     */
    public void startFaceLive() {
        // The face liveness callback is built once and reused by every later startFaceLive call.
        if (null == faceLiveCallBack) {
            faceLiveCallBack = new IFaceLiveCallBack() {
                @Override
                public void onError(String error_code, String error_string) {

                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(error_code);
                    errorInfo.setErrorMessage(error_string);
                    onFailure(errorInfo);
                    LogC.error(TAG, "startFaceLive fail " + error_code);
                }

                @Override
                public void onDismiss() {
                    // Closing the face check without a token counts as a failure and reports the
                    // generic server error.
                    handleFailure();
                    LogC.error(TAG, "startFaceLive emptyCallBack ");
                }

                @Override
                public void onFaceToken(String faceToken) {
                    LogC.info(TAG, "FaceLive success isRealNameInfoFace： " + isRealNameInfoFace);
                    // The flag is cleared before onVerifyPassed, so a later face check started by
                    // the subclass goes to onFaceLiveSuccess.
                    if (isRealNameInfoFace) {
                        isRealNameInfoFace = false;
                        onVerifyPassed();
                    } else {
                        onFaceLiveSuccess();
                    }
                }
            };
        }

        Token2OneCardUtils.startFaceLive(activityRef.get(), faceLiveCallBack);
    }
}
