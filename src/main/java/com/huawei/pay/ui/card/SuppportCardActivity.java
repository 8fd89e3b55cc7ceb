/*
 * Lists the banks whose credit cards are supported, built from the bank code list in
 * PayCache.supportedCreditBanks. onCreate fills that cache from the "SupportedCredit" dictionary
 * entry when needed, or else queries system info from the server with the handler and message
 * codes 2001 and 2002. When the list is ready it sends message 2000 to SupportCardHandler.
 * showSupportCards turns the bank codes into name and logo lists without duplicates and gives them
 * to SupportCardAdapter.
 */
package com.huawei.pay.ui.card;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ListView;

import com.huawei.pay.R;
import com.huawei.pay.logic.common.BankInfoHelper;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.model.BankUiRelateInfo;
import com.huawei.pay.util.PayCache;
import com.huawei.pay.ui.CommonBaseActivity;
import com.huawei.pay.ui.adapter.SupportCardAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class SuppportCardActivity extends CommonBaseActivity {
    Handler handler = new SupportCardHandler(this);
    /**
     * The logo and name lists are filled independently, with duplicates and defaults skipped in
     * each, so an index into one need not match the same index in the other.
     */
    ArrayList<String> supportedCardLogos = new ArrayList<>();
    ArrayList<String> supportedCardNames = new ArrayList<>();

    // Collects the names and logos of the supported banks and shows them in the list
    static void showSupportCards(SuppportCardActivity activity) {
        // While the cache is still null nothing is listed and the back button gets no click
        // listener.
        if (PayCache.supportedCreditBanks != null) {
            for (String bankCode : PayCache.supportedCreditBanks) {
                // Unknown codes get the default bank info, which names no bank.
                BankUiRelateInfo bankInfo = BankInfoHelper.getBankUiInfoByCard(bankCode);
                String bankName = bankInfo == BankUiRelateInfo.defaultBankInfo ? null : bankInfo.bankName;
                if (!TextUtils.isEmpty(bankName) && !activity.supportedCardNames.contains(bankName)) {
                    activity.supportedCardNames.add(bankName);
                }
                String logoName = bankInfo.logoFileName;
                // The default logo is left out, so an unknown code adds neither a name nor a logo.
                if (!"bank_default_logo.png".equals(logoName) && !activity.supportedCardLogos.contains(logoName)) {
                    activity.supportedCardLogos.add(logoName);
                }
            }
            SupportCardAdapter adapter = new SupportCardAdapter(activity, activity.supportedCardNames, activity.supportedCardLogos);
            ListView listView = (ListView) activity.findViewById(R.id.support_card_list_view);
            listView.setAdapter(adapter);
            // With no item click listener and a transparent selector, the rows do not act as
            // buttons.
            listView.setOnItemClickListener(null);
            listView.setSelector(R.color.huaweipay_transparent);
            ((Button) activity.findViewById(R.id.back_button)).setOnClickListener(new BackClickListener(activity));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHead(R.string.huaweipay_cardType_support_title);
        setContentView(R.layout.huaweipay_support_card_list);
        // The cache is tried first, then the dictionary. A system-info query is the last resort,
        // shown with a progress dialog.
        if (PayCache.supportedCreditBanks == null) {
            String supportedCredit = SystemInfoUtil.getDic("SupportedCredit");
            if (TextUtils.isEmpty(supportedCredit)) {
                // The list comes with the system-info dictionary; the handler reads it on 2001.
                showProgress(getResources().getString(R.string.loading));
                SystemInfoUtil.querySystemInfoFromServer(this.handler, 2001, 2002);
                return;
            }
            PayCache.supportedCreditBanks = new ArrayList<>();
            // The dictionary value is a "|"-separated list; for example "A|B" becomes the codes
            // "A" and "B".
            PayCache.supportedCreditBanks.addAll(Arrays.asList(supportedCredit.split("\\|")));
            // Even with data at hand, the list is built by sending message 2000 to the handler
            // rather than by a direct call.
            this.handler.sendEmptyMessage(2000);
            return;
        }
        this.handler.sendEmptyMessage(2000);
    }
}
