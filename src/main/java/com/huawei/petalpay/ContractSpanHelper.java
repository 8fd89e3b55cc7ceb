/*
 * Builds the agreement line on a payment page. showContract turns each contract source in the page
 * parameters into a title and formats one or two titles into a localized agree-and-read sentence.
 * setContractClickEvent then shows that sentence in the title view, with each title bold and
 * clickable. Both methods share contractTitles and contractText, so the spans are applied only
 * after showContract has filled them. The context, view and click callback are read once from the
 * parameters in the constructor.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.request.createorder.resp.ContractInterface;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public final class ContractSpanHelper {

    public final ContractPageParams config;

    public final Context context;

    /**
     * Formatted agreement sentence, set only when exactly one or two titles were found.
     */
    public String contractText;

    public final ContractClickListener listener;

    public final TextView contractTextView;

    /**
     * Titles in the same order as config.contractNos, rebuilt on every showContract call.
     */
    public ArrayList contractTitles;

    public final class ContractSpanClick implements SpanUtil2.ContractSpanListener {
        public final ContractSpanHelper outer = ContractSpanHelper.this;
    }

    public interface ContractClickListener {
        void onContractClick();
    }

    public ContractSpanHelper(@NonNull ContractPageParams contractPageParams) {
        this.config = contractPageParams;
        this.context = contractPageParams.getContext();
        this.contractTextView = contractPageParams.getTitleView();
        this.listener = contractPageParams.getAgreementCallback();
    }

    public final void showContract() {
        if (this.context == null) {
            LogUtil3.logError("ShowContractUtil", "showContract, context is null", false);
            return;
        }
        // Reset here so titles from an earlier call never mix into this one.
        this.contractTitles = new ArrayList();
        List<String> list = this.config.contractNos;
        if (ListUtil.isNullOrEmpty(list)) {
            LogUtil3.logError("ShowContractUtil", "contractSources is null", false);
            LogUtil3.logError("ShowContractUtil", "showContract, get contract title failed", false);
            return;
        }
        for (String source : list) {
            List<ContractInterface> contracts = getContracts(source);
            String title = "";
            if (ListUtil.isNotEmpty(contracts)) {
                if (contracts.size() > 1) {
                    // Several contracts share one title taken from the data dictionary
                    String dictTitle;
                    if ("SOURCE_WITHHOLD_ORDER".equals(source)) {
                        dictTitle = DataDicManager.InstanceHolder.INSTANCE.getDicDataByKey("CUST_WITHHOLD_PAYSIGN_TEMPLATE_TITLE", "888888");
                    } else if ("SOURCE_WITHHOLD".equals(source)) {
                        dictTitle = DataDicManager.InstanceHolder.INSTANCE.getDicDataByKey("CUST_WITHHOLD_SIGN_TEMPLATE_TITLE", "888888");
                    } else if ("SOURCE_UPGRADE_CONTRACT_CARD".equals(source)) {
                        dictTitle = DataDicManager.InstanceHolder.INSTANCE.getDicDataByKey("CUST_UPGRADE_CONTRACT_TEMPLATE_TITLE", "888888");
                    } else {
                        dictTitle = "";
                    }
                    // If the source is not one of the three known keys, or the dictionary returns
                    // an empty value, the localized withhold agreement string is used instead.
                    if (!TextUtils.isEmpty(dictTitle)) {
                        title = dictTitle;
                    } else if (this.context != null) {
                        PetalPayLogger.logWithTag("PayUtil", "initWithholdContractTips data dic title is empty", false);
                        title = this.context.getString(R.string.petalpay_sign_withhold_agreement_v3);
                    }
                } else {
                    // With exactly one contract, that contract's own title is used. An empty title
                    // is dropped below and later fails the count check.
                    title = contracts.get(0).getContractTitle();
                }
            }
            if (!TextUtils.isEmpty(title)) {
                this.contractTitles.add(title);
            }
        }
        // A source that yields no title makes the counts differ, and the method returns without
        // showing anything. For example, two sources with only one title give 2 != 1.
        if (list.size() != this.contractTitles.size()) {
            LogUtil3.logError("ShowContractUtil", "showContract, get contract title failed", false);
            return;
        }
        int size = this.contractTitles.size();
        // Only one or two titles can be formatted. Three or more are logged and the view is left
        // untouched.
        if (size == 1) {
            this.contractText = this.context.getString(R.string.petalpay_sign_agree_read, this.contractTitles.get(0));
        } else if (size != 2) {
            LogUtil3.logError("ShowContractUtil", "showContract, contract num not match.", false);
            return;
        } else {
            this.contractText = this.context.getString(R.string.petalpay_sign_agree_read_two, this.contractTitles.get(0), this.contractTitles.get(1));
        }
        setContractClickEvent(R.color.petal_pay_checkout_button_color);
    }

    /**
     * Makes the view's links respond to taps, then lays bold and clickable spans over each title
     * inside contractText.
     */
    private void setContractClickEvent(int colorResId) {
        TextView textView = this.contractTextView;
        if (textView == null) {
            LogUtil3.logError("ShowContractUtil", "setContractClickEvent, contractTv is null", false);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        this.contractTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Zero is a transparent highlight, so a tapped link shows no colored background.
        this.contractTextView.setHighlightColor(0);
        try {
            SpannableString spannableString = new SpannableString(this.contractText);
            ArrayList boldTitles = this.contractTitles;
            if (CollectionUtil.isEmpty(boldTitles)) {
                LogUtil3.logError("SpanUtil", "makeTextBold subStrList is null", false);
            } else {
                // Each applySpan result becomes the start for the next title, so titles are
                // matched through the text in list order.
                int start = 0;
                for (Object boldTitle : boldTitles) {
                    start = SpanUtil2.applySpan(spannableString, start, (String) boldTitle, new TypefaceSpan("sans-serif-medium"));
                }
            }
            int color = this.context.getResources().getColor(colorResId);
            ContractSpanClick spanClick = new ContractSpanClick();
            ArrayList clickableTitles = this.contractTitles;
            if (CollectionUtil.isEmpty(clickableTitles)) {
                LogUtil3.logError("SpanUtil", "makeTextClickable subStrList is null", false);
            } else {
                int start = 0;
                int index = 0;
                for (Object clickableTitle : clickableTitles) {
                    // The index tells the clickable span which entry of contractTitles it covers.
                    start = SpanUtil2.applySpan(spannableString, start, (String) clickableTitle, new SpanUtil2.ContractClickableSpan(spanClick, color, index));
                    index++;
                }
            }
            // The text is set only after all spans are applied. If any step throws, the exception
            // is logged and the view keeps its earlier text while already visible.
            this.contractTextView.setText(spannableString);
        } catch (Exception e) {
            PetalPayLogger.info("setContractClickEvent failed");
        }
    }

    /**
     * Upgrade-card sources read config.bankAgreements, and every other source reads
     * config.contractInfos. The result is a new list copy of that field, or null when ListUtil
     * reports it empty.
     */
    public final List<ContractInterface> getContracts(String source) {
        if (TextUtils.equals("SOURCE_UPGRADE_CONTRACT_CARD", source)) {
            List<? extends ContractInterface> bankAgreements = this.config.bankAgreements;
            if (ListUtil.isNotEmpty(bankAgreements)) {
                return new ArrayList(bankAgreements);
            }
        } else {
            List<? extends ContractInterface> contractInfos = this.config.contractInfos;
            if (ListUtil.isNotEmpty(contractInfos)) {
                return new ArrayList(contractInfos);
            }
        }
        return null;
    }
}
