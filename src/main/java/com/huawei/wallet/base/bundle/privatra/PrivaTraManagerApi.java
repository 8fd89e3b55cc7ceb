package com.huawei.wallet.base.bundle.privatra;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.pay.server.impl.fingerprint.CheckFpPasswdCallback;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.tencent.soter.core.biometric.FaceManager;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * 蓝码相关服务类
 *
 */
public interface PrivaTraManagerApi {
    /**
     * Each constant wraps a biz name string, and toString returns that string rather than the
     * constant name.
     */
    enum BizNames {
        /**
         * 蓝码付码
         */
        OPEN_PRIVATRA_PAYCODE("financial_privatra_open_paycode"),

        /**
         * 蓝码绑定引导
         */
        OPEN_BLUECDE_BIND_GUIDE_PAGE("financial_privatra_open_privatra_bind_guide_service");

        private String value;

        BizNames(String value) {
            this.value = value;
        }

        /**
         * Compares against the wrapped strings, so a constant name such as "OPEN_PRIVATRA_PAYCODE"
         * gives false. A null value also gives false, because equals(null) is false.
         */
        public static boolean contains(String value) {
            EnumSet<BizNames> set = EnumSet.allOf(BizNames.class);
            for (BizNames bizName : set) {
                if (bizName.toString().equals(value)) {
                    return true;
                }
            }
            return false;
        }

        @NonNull
        @Override
        public String toString() {
            return this.value;
        }
    }

    /**
     * init
     *
     */
    void init();

    /**
     * 设置指纹验证
     *
     * @param passCheckCallback passCheckCallback
     */
    void startFpPassCheck(CheckFpPasswdCallback passCheckCallback);

    /**
     * 蓝码是否需要解锁
     *
     * @return boolean
     */
    default boolean isNeedUnlockSdk() {
        // By default the SDK counts as needing an unlock before use. Implementations that need no
        // unlock override this.
        return true;
    }

    /**
     * 是否支持人脸识别
     *
     * @return boolean
     */
    boolean isSupportPrivaTraFaceDetection();

    /**
     * authenticationCallback
     *
     * @param callback callback
     */
    void unlockWithFaceDetection(FaceManager.AuthenticationCallback callback);

    /**
     * 锁蓝码sdk
     *
     */
    void lockPrivaTraSdk();

    /**
     * 是否需要设置指纹或者人脸
     *
     * @return boolean
     */
    default boolean isNeedSetFpOrFaceForPrivaTra() {
        // By default no fingerprint or face setup is requested. The matching dialog method does
        // nothing by default.
        return false;
    }

    /**
     * showSetFpOrFaceDialogForPrivaTra
     *
     * @param activity activity
     * @param fpState fpState
     */
    default void showSetFpOrFaceDialogForPrivaTra(Activity activity, boolean fpState) {
    }

    /**
     * Start blue account verify activity
     *
     * @param activity activity
     * @param iBundle iBundle
     */
    void openBlueAccountVerifyActivity(Context activity, String iBundle);

    /**
     * Open privatra card detail activity
     *
     * @param context context
     * @param cardNo cardNo
     */
    void openPrivaTraCardDetailActivity(Context context, String cardNo);

    /**
     * addBlueAccount
     *
     * @param context context
     */
    void addBlueAccount(Context context);

    /**
     * Support new privatra
     *
     * @param activity activity
     * @return boolean
     */
    default boolean goToAddPrivaTraService(Activity activity) {
        // Returns false unless an implementation overrides it.
        return false;
    }

    /**
     * 账户移除时处理蓝码数据
     *
     */
    void dealWithAccountRemove();

    /**
     * Get privatra cards
     *
     * @return Operate cards
     */
    List<CardViewBean> getPrivaTraCards();

    /**
     * Get privatra cards
     *
     * @param isSyncFromServer isSyncFromServer
     * @return Operate cards
     */
    List<CardViewBean> getPrivaTraCards(boolean isSyncFromServer);

    /**
     * Has no default, so every implementation must provide it. It takes the same arguments as
     * dealWithThirdInvoke.
     */
    boolean dealWithThirdInvokeNormal(Context context, String phoneNum, Map<String, String> params);

    /**
     * Deal with third invoke
     *
     * @param context context
     * @param phoneNum phoneNum
     * @param params params
     * @return Deal success: true, deal fail false
     */
    boolean dealWithThirdInvoke(Context context, String phoneNum, Map<String, String> params);

    /**
     * Get paycode view
     *
     * @param cardInfo card info
     * @param context context
     * @return the view
     */
    View getPrivaTraPayCodeView(BaseCardInfo cardInfo, Context context);

    /**
     * Get card view
     *
     * @param cardInfo card info
     * @param context context
     * @return the view
     */
    View getPrivaTraCardView(BaseCardInfo cardInfo, Context context);

    /**
     * Deal with blue code pay code link
     *
     * @param url link path
     * @return deal success: true, otherwise: false
     */
    boolean dealWithPrivaTraPayCode(String url);
}
