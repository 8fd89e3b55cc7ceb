/*
 * Drives a screen on which the user chooses how to verify identity before a card is activated. The
 * constructor indexes the offered methods by their type, and each select call looks up one fixed
 * key ("email", "cell_phone" or "app_to_app") and hands it to selectOTPIDVerify. Email and phone
 * methods open the SMS verification screen and close this one. The app-to-app method checks the
 * banking app, requests verification data asynchronously, and in the callback launches that app
 * with the data and CALLBACK_URL. dealWithAppOtp then takes the OTP returned from the app and
 * activates the card. The view is cast to Activity throughout, so it must be one.
 */
package com.huawei.wallet.business.bancomat.presenter.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerApi;
import com.huawei.wallet.business.bancomat.inapp.util.IntesaUtil;
import com.huawei.wallet.business.bancomat.manager.CardActiveManager;
import com.huawei.wallet.business.bancomat.manager.IDVerifyManager;
import com.huawei.wallet.business.bancomat.manager.inter.IIDVerify;
import com.huawei.wallet.business.bancomat.model.bean.App2app;
import com.huawei.wallet.business.bancomat.model.bean.IdvMethod;
import com.huawei.wallet.business.bancomat.presenter.inter.IAuthSelectPresenter;
import com.huawei.wallet.business.bancomat.util.BancomatReportUtil;
import com.huawei.wallet.business.bancomat.util.IDVAndActiveCardUtil;
import com.huawei.wallet.business.bancomat.view.inter.IAuthSelectView;
import com.huawei.wallet.business.financialresource.R;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AuthSelectPresenterImpl implements IAuthSelectPresenter {
    public static final String TAG = "AuthSelectPresenterImpl";

    public static final String CALLBACK_URL = "financeclient://nhpp?networkId=PAGOBANCOMAT&provisionRequest=OTP";

    public final IAuthSelectView view;

    public final String cardGuid;

    public final String cardId;

    /**
     * Maps a method type to its method; only the keys "email", "cell_phone" and "app_to_app" are
     * ever looked up.
     */
    public final Map<String, IdvMethod> idvMethods = new HashMap<>(16);

    /**
     * Constructor
     *
     * @param authSelectView authSelectView
     * @param cardId         cardId
     * @param cardGuid       cardGuid
     * @param methods        methods
     */
    public AuthSelectPresenterImpl(IAuthSelectView authSelectView, String cardId, String cardGuid, List<IdvMethod> methods) {
        this.view = authSelectView;
        this.cardId = cardId;
        this.cardGuid = cardGuid;
        // A later method with the same type overwrites the earlier one in the map, and a null list
        // throws here.
        for (IdvMethod idvMethod : methods) {
            String type = idvMethod.getType();
            LogC.info(TAG, "type=" + type, false);
            this.idvMethods.put(type, idvMethod);
        }
    }

    @Override
    public void showCardDetail() {
        ApiManager.getApi(BancomatManagerApi.class).openBancomatCardDetailActivity((Activity) this.view, this.cardGuid);
    }

    @Override
    public void selectEmail() {
        this.selectOTPIDVerify(this.idvMethods.get("email"));
    }

    @Override
    public void dealWithAppOtp(String result, String cryptoOTP) {
        LogC.info(TAG, "dealWithAppOtp ;result=" + result, false);
        // The progress indicator is hidden before validation so that every exit path below clears
        // it.
        this.view.hideProgress();
        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(cryptoOTP) || TextUtils.isEmpty(this.cardId) ||
                TextUtils.isEmpty(this.cardGuid)) {
            this.view.showAuthError("params error");
            return;
        }
        // Only the exact result code "00" counts as success; any other value, such as "01", is
        // reported as a failure.
        if (!TextUtils.equals(result, "00")) {
            this.view.showAuthError("app get cryptoOTP failed");
            return;
        }
        IdvMethod appToAppMethod = this.idvMethods.get("app_to_app");
        // Throws if the card was offered no app_to_app method, because the activation needs that
        // method's id.
        Objects.requireNonNull(appToAppMethod);
        CardActiveManager.getInstance()
                .activateCard(this.view, appToAppMethod.getId(), this.cardId, "", cryptoOTP, this.cardGuid);
    }

    @Override
    public void selectCellPhone() {
        this.selectOTPIDVerify(this.idvMethods.get("cell_phone"));
    }

    @Override
    public void selectAppToApp() {
        this.selectOTPIDVerify(this.idvMethods.get("app_to_app"));
    }

    /**
     * Shared handler for every verification choice; a null method, meaning that type was not
     * offered for this card, is logged and ignored without any message to the user.
     */
    public final void selectOTPIDVerify(IdvMethod idvMethod) {
        if (idvMethod == null) {
            LogC.warn(TAG, "selectOTPIDVerify ;idvMethod is null", false);
            return;
        }
        if (TextUtils.isEmpty(this.cardId) || TextUtils.isEmpty(this.cardGuid)) {
            LogC.warn(TAG, "selectOTPIDVerify params error", false);
            this.view.showAuthError("params error");
            return;
        }
        // The choice is reported before the app-to-app package check, so it is counted even when
        // that check fails.
        BancomatReportUtil.reportSelectOtp(idvMethod.getType());
        if ("app_to_app".equals(idvMethod.getType())) {
            try {
                IntesaUtil.PackageVerifyResult packageVerifyResult = IntesaUtil.verifyInstalledPackage();
                // A missing app or a bad signature shows the not-installed dialog with false, a
                // bad version shows the update dialog with true, and any other result shows a
                // generic error dialog.
                if (packageVerifyResult != IntesaUtil.PackageVerifyResult.OK) {
                    switch (packageVerifyResult) {
                        case PACKAGE_NOT_FOUND:
                        case BAD_SIGNATURE:
                            view.showInstallDialog(R.string.bankcard_banking_app_not_install, false);
                            break;
                        case BAD_VERSION:
                            view.showInstallDialog(R.string.bankcard_banking_app_need_update, true);
                            break;
                        default:
                            view.showInstallDialog(R.string.umps_retrun_error_22_message, false);
                            break;
                    }
                    return;
                }
                // Progress is shown only after the package check passes and is hidden again in the
                // callback's onResult.
                view.showProgress();
                IDVerifyManager.selectIdVerifyAsync(idvMethod.getId(), this.cardId, this.cardGuid, new BancomatIDVerifyCallback());
            } catch (Exception e) {
                LogC.e(TAG, "app2app idv ex:" + e.getMessage());
            }
        } else {
            // Any type other than app_to_app, such as "email" or "cell_phone", goes to the SMS
            // verification screen, and this activity then finishes.
            IDVAndActiveCardUtil.jumpToVerifySmsActivity((Activity) this.view, this.cardId, this.cardGuid, idvMethod);
            ((Activity) this.view).finish();
        }
    }

    /**
     * BancomatIDVerifyCallback
     */
    public class BancomatIDVerifyCallback implements IIDVerify.SelectCallBack {
        /**
         * The private constructor means only the enclosing presenter creates this callback, which,
         * as an inner class, reaches the presenter's view through AuthSelectPresenterImpl.this.
         */
        private BancomatIDVerifyCallback() {
            // do nothing
        }

        @Override
        public void onSelectResult(int resultCode, String errorMsg, App2app data) {
            onResult(resultCode, errorMsg, data);
        }

        public void onResult(int resultCode, String errorMsg, App2app data) {
            LogC.debug(TAG, "ID&V callback executing");
            AuthSelectPresenterImpl.this.view.hideProgress();
            // Any non-zero result code is a failure, and errorMsg is shown with an "Error:"
            // prefix.
            if (resultCode != 0) {
                AuthSelectPresenterImpl.this.view.showAuthError("Error:" + errorMsg);
                return;
            }
            HashMap<String, String> para = new HashMap<>();
            // The verification data is passed to the banking app as JSON under "app2app", together
            // with the URL that app is given to return to.
            para.put("app2app", new Gson().toJson(data));
            para.put("callbackUrl", CALLBACK_URL);
            try {
                // A null data makes getSource() throw; the catch turns that, like any launch
                // failure, into an error shown with the exception message.
                IntesaUtil.launchApp((Activity) AuthSelectPresenterImpl.this.view, null, para, data.getSource());
            } catch (Exception e) {
                LogC.e(TAG, "Launch Intesa APP error" + e.getMessage());
                AuthSelectPresenterImpl.this.view.showAuthError(e.getMessage());
            }
        }
    }
}
