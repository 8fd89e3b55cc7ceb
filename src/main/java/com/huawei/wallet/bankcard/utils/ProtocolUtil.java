/*
 * Opens bank card agreement pages, shows the agreement dialogs used while binding a card, and
 * looks up an agreement's version. The dialog methods turn a list of BankAgreementDetail into a
 * list of names for AgreementLicenseDialog. They keep the list order, so a tapped index maps back
 * to the same detail, whose URL then goes through openAgreementUrl to a web view. The confirm
 * dialog reports the user's choice through a CommOneCallback and a BI report, while the plain
 * dialog only lists links. The OnUi variants post the same work through UIUtil.runOnUiThread so
 * that callers on other threads can use them.
 */
package com.huawei.wallet.bankcard.utils;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.convergence.utils.AgreementLicenseDialog;
import com.huawei.wallet.bankcard.convergence.utils.AgreementLicenseDialogListener;
import com.huawei.wallet.bankcard.convergence.utils.PetalCardOpenUtil;
import com.huawei.wallet.bankcard.server.response.model.BankAgreement;
import com.huawei.wallet.bankcard.server.response.model.BankAgreementDetail;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Protocol utils.
 */
public class ProtocolUtil {
    /**
     * The class's simple name; getLogTag returns the same value, and the anonymous listeners below
     * log through it.
     */
    public static final String LOG_TAG = ProtocolUtil.class.getSimpleName();

    /**
     * 打开协议链接
     *
     * @param activity      activity
     * @param agreementUrl  agreementUrl
     * @param agreementName agreementName
     */
    public static void openAgreement(Activity activity, String agreementUrl, String agreementName) {
        // Forwards unchanged to openAgreementUrl, so an empty URL is only logged here too.
        openAgreementUrl(activity, agreementUrl, agreementName);
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * get agreement version
     *
     * @param agreementsList agreements of all issuers
     * @param cardIssuerId   issuer id
     * @param cardAttr       card attribute
     * @param protocolType   agreement type
     * @return agreement version, or an empty string if none matches
     */
    public static String getAgreementVersion(List<BankAgreement> agreementsList, String cardIssuerId,
                                             String cardAttr, int protocolType) {
        // A null or empty list ends the lookup with an empty string, the same value as no match.
        if (ListUtils.isEmpty(agreementsList)) {
            return "";
        }
        // Scans issuers in list order; TextUtils.equals counts two nulls as equal, so a null
        // issuer id or attribute matches an entry whose value is also null.
        for (BankAgreement agreements : agreementsList) {
            if (TextUtils.equals(agreements.getIssuerId(), cardIssuerId) && TextUtils.equals(agreements.getCardAttr(),
                    cardAttr)) {
                List<BankAgreementDetail> agreementList = agreements.getAgreements();
                // Within a matching issuer, the first detail whose type equals protocolType wins;
                // if none matches, the scan moves on to later issuer entries. Example: an entry
                // for the given issuer and attribute holding types 1 and 2, asked for type 2,
                // returns the type-2 detail's version.
                for (BankAgreementDetail bankAgreementDetail : agreementList) {
                    if (bankAgreementDetail.getType() == protocolType) {
                        return bankAgreementDetail.getVersion();
                    }
                }
            }
        }
        // Reached when no issuer entry both matches and holds the requested type.
        return "";
    }

    /**
     * open agreement url
     *
     * @param activity      activity
     * @param agreementUrl  agreementUrl
     * @param agreementName agreementName
     */
    public static void openAgreementUrl(Activity activity, String agreementUrl, String agreementName) {
        // A null or empty URL is only logged with the agreement name, and no page opens.
        if (TextUtils.isEmpty(agreementUrl)) {
            LogC.e(LOG_TAG, "click agreement url is empty." + agreementName);
        } else {
            PetalCardOpenUtil.openWebView(activity, agreementUrl, agreementName);
        }
    }

    /**
     * show agreement confirm dialog
     *
     * @param activity       activity
     * @param callback       callback
     * @param resultList     resultList
     * @param cardBiInfo     bi data
     * @param cardIssuerInfo issuer info used for reporting
     */
    public static void showAgreementConfirmDialog(final Activity activity, final CommOneCallback callback,
                                                  final List<BankAgreementDetail> resultList,
                                                  CardBiInfo cardBiInfo,
                                                  QuickBindIssuerInfo cardIssuerInfo) {
        // A finishing or destroyed activity cannot host a dialog, so the caller is answered false
        // at once and nothing is shown.
        if (activity.isFinishing() || activity.isDestroyed()) {
            LogC.info(LOG_TAG, "activity is finishing");
            callback.callback(false);
            return;
        }
        final AgreementLicenseDialog dialog = new AgreementLicenseDialog(activity);
        ArrayList<String> agreementNameList = new ArrayList<>();

        // Names are added in the order of resultList, which keeps the index that the dialog passes
        // to onItemClick pointing at the same detail.
        for (BankAgreementDetail item : resultList) {
            agreementNameList.add(item.getName());
        }
        dialog.setLicenses(agreementNameList);
        dialog.setTitleText(activity.getString(R.string.user_agreement_and_privacy_terms_title));
        dialog.setDisagreeButtonText(activity.getString(R.string.cancel));
        dialog.setAgreeText(activity.getString(R.string.bank_card_agree_and_continue));

        AgreementLicenseDialogListener agreementLicenseDialogListener = new AgreementLicenseDialogListener() {
            @Override
            public void onAgreeClick() {
                LogC.info(getLogTag(), "dialog confirm click");
                // The caller is told true before the dialog is dismissed and the choice reported;
                // reportWithInfo reads cardIssuerInfo here and on cancel, so that argument has to
                // be non-null for either button.
                callback.callback(true);
                dialog.dismiss();
                ConvergenceBindCardReportUtils.reportWithInfo(cardBiInfo, activity.getClass().getSimpleName(),
                        "dialog confirm click", cardIssuerInfo.getBankName(), cardIssuerInfo.getBankInsId(), 1,
                        cardIssuerInfo.getCardTypeInt());
            }

            @Override
            public void onCancelClick() {
                LogC.info(getLogTag(), "dialog cancel click");
                // Cancel answers false and sends the same report with its own label.
                callback.callback(false);
                ConvergenceBindCardReportUtils.reportWithInfo(cardBiInfo, activity.getClass().getSimpleName(),
                        "dialog cancel click", cardIssuerInfo.getBankName(), cardIssuerInfo.getBankInsId(), 1,
                        cardIssuerInfo.getCardTypeInt());
            }

            @Override
            public void onItemClick(int index, String name) {
                // Opens the tapped agreement's page; an empty URL is only logged by
                // openAgreementUrl.
                openAgreement(activity, resultList.get(index).getUrl(), resultList.get(index).getName());
            }
        };
        dialog.setListener(agreementLicenseDialogListener);

        // Only with more than two agreements in extreme elder mode is the dialog capped, at 80% of
        // the height left after the status and navigation bars. Example: a 2400 px screen with a
        // 100 px status bar and a 150 px navigation bar gives (2400 - 100 - 150) * 0.8 = 1720 px.
        if (agreementNameList.size() > 2 && ElderModeUtil.isExtremeElderMode()) {
            int screenHeight = ScreenUtil.getScreenHeight(activity);
            int statusBarHeight = UiUtil.getStatusBarHeight(activity);
            int navigationBarHeight = UiUtil.getNavigationBarHeight(activity);
            float scaleFactor = 0.8F;
            float initHeight = (float) (screenHeight - statusBarHeight - navigationBarHeight) * scaleFactor;
            dialog.setMaxHeight((int) initHeight);
        }
        dialog.show();
    }

    /**
     * show agreement dialog
     *
     * @param activity      activity
     * @param agreementList agreementList
     */
    public static void showAgreementDialog(final Activity activity, final List<BankAgreementDetail> agreementList) {
        // A finishing or destroyed activity gets no dialog and no page; unlike the confirm dialog,
        // there is no callback to answer.
        if (activity.isFinishing() || activity.isDestroyed()) {
            LogC.info(LOG_TAG, "activity is finishing");
        } else {
            if (ListUtils.isEmpty(agreementList)) {
                LogC.infoWithFlag(LOG_TAG, "showAgreementDialog, agreementNameList is null.", false);
            } else if (agreementList.size() == 1) {
                openAgreementUrl(activity, agreementList.get(0).getUrl(), agreementList.get(0).getName());
            } else {
                ArrayList<String> agreementNameList = new ArrayList<>();
                for (BankAgreementDetail agreement : agreementList) {
                    agreementNameList.add(agreement.getName());
                }
                // Agree and cancel do nothing here; only tapping a listed agreement acts, opening
                // that index of agreementList.
                AgreementLicenseDialog dialog = new AgreementLicenseDialog(activity,
                        new AgreementLicenseDialogListener() {
                            @Override
                            public void onAgreeClick() {
                            }

                            @Override
                            public void onCancelClick() {
                            }

                            @Override
                            public void onItemClick(int index, String name) {
                                openAgreement(activity, agreementList.get(index).getUrl(),
                                        agreementList.get(index).getName());
                            }
                        });
                dialog.setLicenses(agreementNameList);
                // With the agree area and title hidden and the remaining button relabelled as an
                // acknowledgement, the dialog becomes a read-only list of links.
                dialog.setAgreeLayoutVisible(false);
                dialog.setDisagreeText(activity.getString(R.string.gotit));
                dialog.setTitleVisible(false);
                dialog.show();
            }
        }
    }

    /**
     * Show the agreement confirm dialog on the UI thread.
     *
     * @param activity       context
     * @param resultList     protocol list
     * @param cardIssuerInfo issuer info used for reporting
     * @param cardBiInfo     bi data
     * @param callback       receives true if the user agrees, false otherwise
     */
    public static void showAgreementConfirmDialogOnUi(@NonNull final Activity activity,
                                                      final List<BankAgreementDetail> resultList,
                                                      QuickBindIssuerInfo cardIssuerInfo, CardBiInfo cardBiInfo,
                                                      @NonNull final CommOneCallback<Boolean> callback) {
        // Posts showAgreementConfirmDialog to the UI thread. The callback therefore fires later
        // from there: true on agree, and false on cancel or when the activity is already
        // finishing.
        UIUtil.runOnUiThread(() -> showAgreementConfirmDialog(activity, callback, resultList, cardBiInfo,
                cardIssuerInfo));
    }

    /**
     * Show protocol list
     *
     * @param activity   context
     * @param resultList protocol list
     */
    public static void showAgreementDialogOnUi(@NonNull final Activity activity,
                                               final List<BankAgreementDetail> resultList) {
        // Posts showAgreementDialog to the UI thread with the same handling for empty, single and
        // multiple agreement lists.
        UIUtil.runOnUiThread(() -> showAgreementDialog(activity, resultList));
    }

}
