/*
 * Turns a bank's agreement list into a prompt sentence in a TextView, with each agreement name a
 * tappable link. A tap opens that agreement's page, or a dialog listing the agreements the
 * sentence leaves out. Callers build it with the activity, the agreement data, the text view and
 * the bank name, then call refreshLicence or showBindCardLicence. Both save the checkbox state,
 * rebuild agreementList and agreementNames through refreshAgreements, and pick a sentence layout
 * from their flags and the agreement count. The click listener reads those same fields when a tap
 * happens, so what it opens depends on the most recent refresh.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.WalletLicenseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalPayUnionAgreement;
import com.huawei.petalpay.userapp.function.unionpay.bean.UnionBankAgreement;
import com.huawei.petalpay.usercommon.base.agreement.AgreementManager;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.license.AgreementLicenseDialog;
import com.huawei.petalpay.usercommon.base.license.AgreementLicenseDialogListener;
import com.huawei.petalpay.usercommon.base.listener.ClickCallBackListener;
import com.huawei.petalpay.usercommon.base.util.LicenseClickUtil;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ShowLicenceRuleView {

    /**
     * Target of every generated sentence; refreshAgreements hides it when no agreement applies to
     * the card.
     */
    private TextView licenceTextView;

    private String reportPage;

    /**
     * Full agreement source; it is filtered by bankName again on every refresh, not once in the
     * constructor.
     */
    private UnionBankAgreement bankAgreement;

    /**
     * Labels shown in the sentence, one per filtered agreement. When both local service and
     * privacy entries are present they share one combined label, so this array is one shorter than
     * agreementList.
     */
    private String[] agreementNames;

    /**
     * 是否已勾选协议
     */
    private Boolean agreeChecked = false;

    /**
     * 银行卡服务协议list
     */
    private List<PetalPayUnionAgreement> agreementList = new ArrayList<>();

    /**
     * Length of agreementNames; refreshAgreements only updates it when the filtered list is
     * non-empty, so an empty refresh keeps the previous count.
     */
    private int agreementCount = 0;

    private String bankName;

    /**
     * Held weakly so this helper does not keep the activity alive; each entry point and callback
     * returns early once get() yields null.
     */
    private WeakReference<PetalPayBaseActivity> activityRef;

    /**
     * Written only by refreshLicence; showBindCardLicence uses its own showAll argument without
     * storing it, so taps after that call see the value from the last refreshLicence.
     */
    private boolean showAll = false;

    private boolean showLicenceOnly = false;

    private String licenceName;

    /**
     * Receives taps on the linked labels built by setLicenseText; only the one-protocol callback
     * acts, the other two are empty.
     */
    private ClickCallBackListener clickListener = new ClickCallBackListener() {
        @Override
        public void performOneProtocolClick(String currentUrlLabel) {
            PetalPayBaseActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            BusinessBiUtil.report(activity.getClass().getSimpleName(), "action_bind_card_click_protocol_btn",
                    reportPage);
            // Summary labels open a dialog with a tail of agreementList whose start index depends
            // on showAll and agreeChecked (1, 3, 0 or 2). For example, showAll with the box
            // unchecked skips the first three entries.
            if (showAll && agreeChecked && TextUtils.equals(currentUrlLabel,
                    activity.getString(R.string.petalpay_union_service_agreement))) {
                showAgreementDialog(agreementList.subList(1, agreementList.size()), activity);
            } else if (showAll && !agreeChecked && TextUtils.equals(currentUrlLabel,
                    activity.getString(R.string.petalpay_union_service_agreement))) {
                showAgreementDialog(agreementList.subList(3, agreementList.size()), activity);
            } else if (!showAll && agreeChecked && TextUtils.equals(currentUrlLabel,
                    activity.getString(R.string.petalpay_service_licence))) {
                showAgreementDialog(agreementList, activity);
            } else if (!showAll && !agreeChecked && TextUtils.equals(currentUrlLabel,
                    activity.getString(R.string.petalpay_service_licence))) {
                showAgreementDialog(agreementList.subList(2, agreementList.size()), activity);
            } else if (!agreeChecked && TextUtils.equals(currentUrlLabel,
                    activity.getString(R.string.petalpay_service_protocol_and_privacy_combine))) {
                // The combined service-and-privacy label opens only the two local entries, and
                // only while unchecked.
                showAgreementDialog(filterLocalAgreements(), activity);
            } else if (TextUtils.equals(currentUrlLabel,
                    activity.getString(R.string.petalpay_bank_card_info_auth_protocol))) {
                WalletLicenseWrapper.startPetalPayAgreementPage(activity,
                        currentUrlLabel, "agreement_constants.properties", "URL_PERSONAL_INFORMATION_PROTOCOLS");
            } else {
                // Any other label is matched by exact name against agreementList; if several
                // entries share a name, the last one wins.
                String currentUrl = "";
                Integer currentAgreementId = null;
                String agreementName = "";
                for (PetalPayUnionAgreement agreement : agreementList) {
                    if (TextUtils.equals(currentUrlLabel, agreement.getAgreementName())) {
                        currentUrl = agreement.getAgreementUrl();
                        agreementName = agreement.getAgreementName();
                        currentAgreementId = agreement.getAgreementId();
                    }
                }
                // No match or an entry without a URL leaves nothing to open, so the tap only logs.
                if (TextUtils.isEmpty(currentUrl)) {
                    LogPetalPay.warn("ShowLicenceRuleView", "url is empty.", false);
                    return;
                }
                currentUrl = buildAgreementUrl(currentAgreementId, currentUrl);
                WalletLicenseWrapper.startUnionPayAgreementPage(activity, currentUrl, agreementName);
            }
        }

        @Override
        public void performTwoProtocolClick(String urlLabel) {

        }

        @Override
        public void performThreeProtocolClick(String urlLabel) {

        }
    };

    /**
     * Appends the client version as one more query parameter, only when the agreement has an id
     * and a version is available; spaces become %20. Example: "p?a=1" with version "1.0 b" gives
     * "p?a=1&clientVersion=1.0%20b". The separator is always "&", so the URL must already carry a
     * query string.
     */
    private String buildAgreementUrl(Integer agreementId, String currentUrl) {
        if (agreementId != null) {
            String clientVersion = AgreementManager.getClientVersion();
            if (!TextUtils.isEmpty(clientVersion)) {
                clientVersion = clientVersion.replace(" ", "%20");
                currentUrl = currentUrl + "&" + "clientVersion" + '=' + clientVersion;
            }
        }
        return currentUrl;
    }

    /**
     * Only stores references; no text is built until refreshLicence or showBindCardLicence runs.
     */
    public ShowLicenceRuleView(PetalPayBaseActivity activity, @NonNull UnionBankAgreement bankAgreement, TextView licenceTextView, String bankName) {
        activityRef = new WeakReference<>(activity);
        this.bankAgreement = bankAgreement;
        this.licenceTextView = licenceTextView;
        this.bankName = bankName;
    }

    public void setReportPage(String reportPage) {
        this.reportPage = reportPage;
    }

    /**
     * Three layouts. showAll defers to showAgreementsByState. showLicenceOnly puts a single
     * licence link into the sign-pay title template. Otherwise a checked box shows just the
     * licence, and an unchecked one lists names by count.
     */
    public void refreshLicence(boolean agreeChoose, boolean showAll, boolean showLicence) {
        PetalPayBaseActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        this.agreeChecked = agreeChoose;
        this.showAll = showAll;
        this.showLicenceOnly = showLicence;
        refreshAgreements();
        if (showAll) {
            showAgreementsByState(activity);
        } else if (showLicenceOnly) {
            licenceName = activity.getString(R.string.petalpay_service_licence);
            String sureTips = activity.getString(R.string.petalpay_sign_pay_dialog_title_new, licenceName);
            LicenseClickUtil.setLicenseTextColor(activity, licenceTextView, clickListener, sureTips,
                    licenceName);
        } else {
            if (agreeChoose) {
                licenceName = activity.getString(R.string.petalpay_service_licence);
                showLicenseTexts(activity, licenceName);
            } else {
                showLicenseByCount(activity);
            }
        }
    }


    /**
     * Unlike refreshLicence, only agreeChecked is stored; showAll and showLicence just pick the
     * layout. The last branch hands off to refreshLicence, which stores both flags as false and
     * refreshes the list a second time.
     */
    public void showBindCardLicence(boolean agreeChoose, boolean showAll, boolean showLicence) {
        PetalPayBaseActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        this.agreeChecked = agreeChoose;
        refreshAgreements();
        if (showAll) {
            licenceName = activity.getString(R.string.petalpay_service_licence);
            String sureTips = activity.getString(R.string.petalpay_rec_card_auth_tips, licenceName);
            LicenseClickUtil.setLicenseTextColor(activity, licenceTextView, clickListener, sureTips,
                    licenceName);
        } else if (showLicence) {
            showBankAndLicenceText(agreeChoose, activity);
        } else {
            refreshLicence(agreeChoose, false, false);
        }
    }

    /**
     * With the box checked, the sentence is the first name plus the union service summary.
     * Unchecked with up to three names, all of them are listed. With more, the first two names are
     * listed when the local pair was merged, otherwise three, then the summary. Example: five
     * names without merging give four labels, which is setLicenseText's four-label case.
     */
    private void showAgreementsByState(PetalPayBaseActivity activity) {
        if (agreementCount == 0) {
            return;
        }
        if (agreeChecked) {
            showLicenseTexts(activity, agreementNames[0], activity.getString(R.string.petalpay_union_service_agreement));
        } else if (agreementCount <= 3) {
            showLicenseByCount(activity);
        } else {
            if (filterLocalAgreements().size() == 2) {
                showLicenseTexts(activity, agreementNames[0], agreementNames[1], activity.getString(R.string.petalpay_union_service_agreement));
            } else {
                showLicenseTexts(activity, agreementNames[0], agreementNames[1], agreementNames[2], activity.getString(R.string.petalpay_union_service_agreement));
            }

        }
    }

    /**
     * Always wraps the sentence in the bind-card template and ends with the licence and
     * auth-protocol links. Unchecked, one leading name is added when the local pair was merged,
     * otherwise two.
     */
    private void showBankAndLicenceText(boolean agreeChoose, PetalPayBaseActivity activity) {
        licenceName = activity.getString(R.string.petalpay_service_licence);
        String authProtocol = activity.getString(R.string.petalpay_bank_card_info_auth_protocol);
        if (agreeChoose) {
            setLicenseText(activity, true, licenceName, authProtocol);
        } else {
            if (filterLocalAgreements().size() == 2) {
                setLicenseText(activity, true, agreementNames[0], licenceName, authProtocol);
            } else {
                setLicenseText(activity, true, agreementNames[0],
                        agreementNames[1], licenceName, authProtocol);
            }
        }
    }

    /**
     * Rebuilds agreementList for the current card, then derives the labels. Example: [A, service,
     * privacy, B] with both local entries gives [A, combined, B] and a count of 3, because service
     * takes the combined label and privacy is skipped.
     */
    private void refreshAgreements() {
        agreementList = BindCardHelper.filterAgreementsByCardType(bankAgreement.getAgreementList(), bankName);
        if (CollectionUtil.isEmpty(agreementList)) {
            // agreementNames keeps its previous contents here, so later layout calls in the same
            // refresh still index into the old array.
            licenceTextView.setVisibility(View.GONE);
            return;
        }
        boolean needShowPrivacyServiceAgreement = false;
        if (filterLocalAgreements().size() == 2) {
            needShowPrivacyServiceAgreement = true;
        }
        int agreementSize = agreementList.size();
        if (needShowPrivacyServiceAgreement) {
            // One slot less because the privacy entry gets no label of its own.
            agreementSize -= 1;
        }
        int tagIndex = 0;
        agreementCount = agreementSize;
        agreementNames = new String[agreementSize];
        Context context = activityRef.get();
        for (PetalPayUnionAgreement agreement : agreementList) {
            if (needShowPrivacyServiceAgreement && context != null) {
                if (agreement.getAgreementName().equals(context.getString(R.string.petalpay_common_about_service_agreement_local))) {
                    agreementNames[tagIndex] = context.getString(R.string.petalpay_service_protocol_and_privacy_combine);
                } else if (agreement.getAgreementName().equals(context.getString(R.string.petalpay_common_about_privacy_statement_local))) {
                    continue;
                } else {
                    agreementNames[tagIndex] = agreement.getAgreementName();
                }
            } else {
                agreementNames[tagIndex] = agreement.getAgreementName();
            }
            // Advanced only for entries that were given a label; the skipped privacy entry leaves
            // tagIndex unchanged, which keeps the array densely filled.
            tagIndex++;
        }
    }

    /**
     * Counts 1 to 3 list every name. Larger counts show the first name, or the first two when the
     * local pair was not merged, followed by the service licence summary. Example: six unmerged
     * names give names[0], names[1] and the licence.
     */
    private void showLicenseByCount(PetalPayBaseActivity activity) {
        switch (agreementCount) {
            case 1:
                showLicenseTexts(activity, agreementNames[0]);
                break;
            case 2:
                showLicenseTexts(activity, agreementNames[0], agreementNames[1]);
                break;
            case 3:
                showLicenseTexts(activity, agreementNames[0], agreementNames[1], agreementNames[2]);
                break;
            default:
                if (filterLocalAgreements().size() == 2) {
                    showLicenseTexts(activity, agreementNames[0], activity.getString(R.string.petalpay_service_licence));
                } else {
                    showLicenseTexts(activity, agreementNames[0], agreementNames[1], activity.getString(R.string.petalpay_service_licence));
                }
                break;
        }
    }

    /**
     * Plain sentence without the bind-card wrapper.
     */
    private void showLicenseTexts(PetalPayBaseActivity activity, @NonNull String... licences) {
        setLicenseText(activity, false, licences);
    }

    /**
     * Picks a template by label count, from one to four; any other count logs and leaves the
     * view's text unchanged. carryBindCard nests the sentence in the bind-card template. The
     * labels are then passed on so each one becomes a link routed to clickListener.
     */
    private void setLicenseText(PetalPayBaseActivity activity, boolean carryBindCard, @NonNull String... licences) {
        String sureTips;
        switch (licences.length) {
            case 1:
                sureTips = activity.getString(R.string.petalpay_withhold_contract_tip_one, licences[0]);
                break;
            case 2:
                sureTips = activity.getString(R.string.petalpay_withhold_contract_tip_two, licences[0], licences[1]);
                break;
            case 3:
                sureTips = activity.getString(R.string.petalpay_withhold_contract_tip_two_three, licences[0], licences[1], licences[2]);
                break;
            case 4:
                sureTips = activity.getString(R.string.petalpay_withhold_contract_tip_four, licences[0], licences[1], licences[2], licences[3]);
                break;
            default:
                LogPetalPay.error("ShowLicenceRuleView", "showAllLicense, agreement num not match.", false);
                return;
        }
        if (carryBindCard) {
            sureTips = activity.getString(R.string.petalpay_authorize_information_and_bind_card, sureTips);
        }
        LicenseClickUtil.setLicenseTextColor(activity, licenceTextView, clickListener, sureTips,
                licences);
    }

    /**
     * The dialog lists dataList by agreement name, with no title and no confirm button, only a
     * close button. Tapping an item opens its page, building the URL the same way a direct tap
     * does.
     */
    private void showAgreementDialog(List<PetalPayUnionAgreement> dataList, PetalPayBaseActivity activity) {
        AgreementLicenseDialog<PetalPayUnionAgreement> agreementDialog = new AgreementLicenseDialog<>(activity, new AgreementLicenseDialogListener<PetalPayUnionAgreement>() {
            @Override
            public void onAgreeClick() {
                if (NoDoubleClickUtils.isFastDoubleClick()) {
                    LogPetalPay.warn("ShowLicenceRuleView", "onAgreeClick FastDoubleClick.", false);
                }
            }

            @Override
            public void onItemClick(int itemIndex, PetalPayUnionAgreement agreement) {
                // Rapid repeated taps are dropped so one agreement page opens per tap.
                if (NoDoubleClickUtils.isFastDoubleClick()) {
                    LogPetalPay.warn("ShowLicenceRuleView", "onItemClick FastDoubleClick.", false);
                    return;
                }
                if (agreement == null) {
                    LogPetalPay.warn("ShowLicenceRuleView", "bankAgreement is null.", false);
                    return;
                }
                String url = agreement.getAgreementUrl();
                if (TextUtils.isEmpty(url)) {
                    LogPetalPay.warn("ShowLicenceRuleView", "url is empty.", false);
                    return;
                }
                url = buildAgreementUrl(agreement.getAgreementId(), url);
                WalletLicenseWrapper.startUnionPayAgreementPage(activity, url, agreement.getAgreementName());
            }
        });
        agreementDialog.setGetNameFunction(PetalPayUnionAgreement::getAgreementName);
        agreementDialog.setDataList(dataList);
        agreementDialog.setSureButtonShow(false);
        agreementDialog.setCloseButtonContent(activity.getString(R.string.hwpay_close));
        agreementDialog.setTitleShow(false);
        agreementDialog.show();
    }

    /**
     * Returns the entries whose name equals either local service or privacy label, or an empty
     * list once the activity is gone. Callers treat a size of 2 as both being present, which
     * triggers merging them into one label.
     */
    private List<PetalPayUnionAgreement> filterLocalAgreements() {
        List<PetalPayUnionAgreement> needShowAgreement = new ArrayList<>();
        Context context = activityRef.get();
        if (context == null) {
            return needShowAgreement;
        }
        for (PetalPayUnionAgreement agreement : agreementList) {
            if (agreement.getAgreementName().equals(context.getString(R.string.petalpay_common_about_service_agreement_local))
                    || agreement.getAgreementName().equals(context.getString(R.string.petalpay_common_about_privacy_statement_local))) {
                needShowAgreement.add(agreement);
            }
        }
        return needShowAgreement;
    }

}
