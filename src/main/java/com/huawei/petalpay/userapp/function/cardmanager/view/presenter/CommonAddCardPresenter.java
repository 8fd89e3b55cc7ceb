/*
 * Base for the add-card presenters. It holds the pre-sign number that links the pre-bind step to
 * the bind step, and an ordered map of bank details passed to the reporting calls. Subclasses
 * supply the binding steps and their capability flags.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.huawei.petalpay.userapp.function.cardmanager.bean.BindCardElement;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.CommonAddCardView;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

import java.util.LinkedHashMap;

/**
 * presenter of abstract add card page
 */
public abstract class CommonAddCardPresenter extends BasePresenter<IBaseView> {
    /**
     * Written when a pre-bind response arrives and read when the bind request is built. Subclasses
     * reset it to "" at the start of each pre-bind.
     */
    protected String preSignNo;

    /**
     * Null until fillBankInfo first runs. LinkedHashMap keeps the entries in insertion order.
     */
    protected LinkedHashMap<String, String> bankInfoMap;

    /**
     * Returns null if fillBankInfo has not yet been called.
     */
    public LinkedHashMap<String, String> getBankInfoMap(){
        return bankInfoMap;
    }

    /**
     * Creates the map on first use. It adds bankCode, bankName and cardType only for a non-null
     * element, and channelPage and entrance only when the view is a CommonAddCardView. Repeated
     * calls overwrite earlier values under the same keys.
     */
    public void fillBankInfo(BindCardElement element) {
        if (bankInfoMap == null) {
            bankInfoMap = new LinkedHashMap<>();
        }
        if (element != null) {
            bankInfoMap.put("bankCode", element.getBankCode());
            bankInfoMap.put("bankName", element.getBankName());
            bankInfoMap.put("cardType", element.getAccountType());
        }
        IBaseView iBaseView = getView();
        if (iBaseView instanceof CommonAddCardView) {
            CommonAddCardView view = (CommonAddCardView) iBaseView;
            bankInfoMap.put("channelPage", view.getCardHolderName());
            bankInfoMap.put("entrance", view.getCardNumber());
        }

    }

    public abstract boolean isSupportsPreBind();

    public abstract String getTemporaryToken();

    public abstract boolean isSupportsVerifyCode();

    public abstract void afterBindCard(Activity currentActivity, String... temporaryToken);

    public abstract void preBindCard(Context context, BindCardElement bindCardElement);

    public abstract void bindCard(String verifyCode, @Nullable String captcha);

    public abstract String getAccountNo();
}
