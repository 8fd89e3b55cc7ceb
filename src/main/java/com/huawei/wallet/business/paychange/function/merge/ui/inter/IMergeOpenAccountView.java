package com.huawei.wallet.business.paychange.function.merge.ui.inter;

import android.app.Activity;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.base.module.AccountInfo;
import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;

import java.util.List;

/**
 * View contract for the open-account page. Unlike IHomeBankAccountView, getViewActivity here
 * returns a plain Activity rather than a typed one.
 */
public interface IMergeOpenAccountView extends MultiBaseViewInterface {

    /**
     * Display loading dialog box
     */
    void showLoadingDialog();

    /**
     * Display content
     *
     * @param accountInfo
     */
    void showAccountInfo(AccountInfo accountInfo);

    /**
     * Show bank card
     *
     * @param bindCardInfo
     */
    void showBindCardInfo(BindCardInfo bindCardInfo);

    /**
     * Show error message dialog
     *
     * @param errorMessage
     */
    void showErrorMessage(String errorMessage);

    /**
     * Show card list
     *
     * @param cards
     */
    void showCardList(List<BindCardInfo> cards);

    /**
     * Prompt information
     *
     * @param tips
     *     tips
     */
    void showTips(String tips, String accountNo);

    /**
     * whether NetworkAvailable
     *
     * @return isNetworkAvailable
     */
    boolean isNetworkAvailable();

    /**
     * show Dialog
     *
     * @param title
     *     title
     * @param message
     *     message
     */
    void showDialog(String title, String message);

    /**
     * Input bank card ID
     */
    String getInputCardNumber();

    /**
     * View activity
     */
    Activity getViewActivity();

    /**
     * Hidden keyboard
     */
    void hideKeyboard();

    /**
     * Is the agreement checked
     */
    boolean isAgreementChecked();

    /**
     * Set button enabled
     *
     * @param enable
     *     true or false
     **/
    void setButtonEnabled(boolean enable);

    /**
     * Shows a short transient message, separate from the error and title/message dialogs above.
     */
    void showToast(String toast);

    void setProgressVisible(boolean visible);

    /**
     * Opens the given url in a web page, using title as the page title.
     */
    void navigateToWebPage(String url, String title);

    /**
     * Tells the caller whether the OCR entry may be offered; callers check this before showing it.
     */
    boolean isOcrSupported();
}
