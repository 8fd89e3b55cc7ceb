/*
 * Handles a card's bill settings. It queries the card detail and the bill configuration, submits
 * bill push and address settings, and builds the address rows for the list. Each server-facing
 * entry point hands its work to ThreadPoolFactory, and each such task then follows the same steps.
 * It calls CardDetailQueryServiceImpl, picks a view method by return code, and reports a BI event
 * with "1" for code 0 and "2" otherwise. The view and context come from the constructor and are
 * shared by every task, and view methods are called directly from the pool task. loadAddressConfig
 * and buildAddressListItems run on the caller's thread and read preferences scoped by the string
 * argument.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.listview.ListBaseInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.AddressInfo;
import com.huawei.wallet.business.huaweicard.function.detail.request.CardDetailQueryRequest;
import com.huawei.wallet.business.huaweicard.function.detail.request.HCardBillAddressSetRequest;
import com.huawei.wallet.business.huaweicard.function.detail.request.HCardBillConfigQueryRequest;
import com.huawei.wallet.business.huaweicard.function.detail.request.HCardBillConfigSetRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.CardDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillAddressSetResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillConfigQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillConfigSetResponse;
import com.huawei.wallet.business.huaweicard.function.detail.service.CardDetailQueryServiceImpl;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardBillSetView;
import com.huawei.wallet.business.huaweicard.function.detail.util.AddressEditUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.List;

public class HCardBillSetPresenterImpl implements IHCardBillSetPresenter<HuaweiCardBillSetView> {
    public static final String TAG = "HCardBillSetPresenterImpl";
    /**
     * Used for preferences, string resources, risk info and service calls. buildAddressListItems
     * returns an empty list when it is null.
     */
    public final Context context;
    public final HuaweiCardBillSetView view;

    public HCardBillSetPresenterImpl(Context context, HuaweiCardBillSetView huaweiCardBillSetView) {
        this.context = context;
        this.view = huaweiCardBillSetView;
    }

    @Override
    public void queryBillSetting(String str) {
        // Runs queryCardDetail on a pool thread so the service call does not block the caller.
        ThreadPoolFactory.executeByType(10010, TAG, "queryCardDetail", () -> queryCardDetail(str));
    }

    /**
     * Rebuilds a config response from four stored strings, each scoped by str and defaulting to
     * "". A card with nothing stored gets empty addresses and no valid flag, and
     * buildAddressListItems shows those as "add" prompts (only the home prompt when str is
     * "CITIC").
     */
    public List<ListBaseInfo> loadAddressConfig(String str) {
        HCardBillConfigQueryResponse hCardBillConfigQueryResponse = new HCardBillConfigQueryResponse();
        hCardBillConfigQueryResponse.setCompanyAddress(HuaweiCardSPUtil.getInstance(this.context).getString("huawei_card_personal_companyAddress", "", str));
        hCardBillConfigQueryResponse.setHomeAddress(HuaweiCardSPUtil.getInstance(this.context).getString("huawei_card_personal_homeAddress", "", str));
        hCardBillConfigQueryResponse.setAddressType(HuaweiCardSPUtil.getInstance(this.context).getString("huawei_card_personal_addressType", "", str));
        hCardBillConfigQueryResponse.setValidFlag(HuaweiCardSPUtil.getInstance(this.context).getString("huawei_card_personal_vaildFlag", "", str));
        return buildAddressListItems(str, hCardBillConfigQueryResponse);
    }

    /**
     * Returns at most two rows, in this order: company with id "1" and home with id "2". An empty
     * address gives an unselectable row with the prompt text in its icon URL field and an "add"
     * label. A filled address shows in that field with an "edit" label and is selectable. Example:
     * str "CITIC", empty company and home "X" give one selectable row with id "2".
     */
    public List<ListBaseInfo> buildAddressListItems(String str, HCardBillConfigQueryResponse hCardBillConfigQueryResponse) {
        if (this.context == null) {
            return new ArrayList(16);
        }
        List<ListBaseInfo> arrayList = new ArrayList(16);
        String companyAddress = hCardBillConfigQueryResponse.getCompanyAddress();
        ListBaseInfo listBaseInfo = new ListBaseInfo();
        listBaseInfo.setTitle(this.context.getString(R.string.huaweicard_inputinform_workaddress));
        listBaseInfo.setId("1");
        if (TextUtils.isEmpty(companyAddress)) {
            // For "CITIC", an empty company address adds no row. listBaseInfo is still built and
            // may be marked by the valid flag below, but it is never returned.
            if (!TextUtils.equals(str, "CITIC")) {
                listBaseInfo.setIconUrl(this.context.getString(R.string.huaweicard_inputinform_plz_complete_address_company));
                listBaseInfo.setEditText(this.context.getString(R.string.huaweicard_inputinform_plz_add));
                listBaseInfo.setSelectable(false);
                arrayList.add(listBaseInfo);
            }
        } else {
            listBaseInfo.setIconUrl(companyAddress);
            listBaseInfo.setEditText(this.context.getString(R.string.huaweicard_physical_change_edit));
            listBaseInfo.setSelectable(true);
            arrayList.add(listBaseInfo);
        }
        String homeAddress = hCardBillConfigQueryResponse.getHomeAddress();
        ListBaseInfo listBaseInfo2 = new ListBaseInfo();
        listBaseInfo2.setTitle(this.context.getString(R.string.huaweicard_entity_home_addres));
        listBaseInfo2.setId("2");
        // The home row is always added, here before its fields are set. The list holds the same
        // object, so the setters below still take effect.
        arrayList.add(listBaseInfo2);
        if (TextUtils.isEmpty(homeAddress)) {
            listBaseInfo2.setSelectable(false);
            listBaseInfo2.setIconUrl(this.context.getString(R.string.huaweicard_inputinform_plz_complete_address_home));
            listBaseInfo2.setEditText(this.context.getString(R.string.huaweicard_inputinform_plz_add));
        } else {
            listBaseInfo2.setSelectable(true);
            listBaseInfo2.setIconUrl(homeAddress);
            listBaseInfo2.setEditText(this.context.getString(R.string.huaweicard_physical_change_edit));
        }
        // "2" marks the home address invalid, "3" the company address, any other value except "1" both
        if (!(TextUtils.isEmpty(hCardBillConfigQueryResponse.getValidFlag()) || "1".equals(hCardBillConfigQueryResponse.getValidFlag()))) {
            // An empty or "1" flag skips this block and leaves selectability as set above.
            // Otherwise the flag can only clear selectability, so a filled address may still end
            // up unselectable with an invalid tip.
            if ("2".equals(hCardBillConfigQueryResponse.getValidFlag())) {
                listBaseInfo2.setSelectable(false);
                listBaseInfo2.setSubDesc(this.context.getString(R.string.huaweicard_inputinform_address_invalid_tip));
            } else if ("3".equals(hCardBillConfigQueryResponse.getValidFlag())) {
                listBaseInfo.setSelectable(false);
                listBaseInfo.setSubDesc(this.context.getString(R.string.huaweicard_inputinform_address_invalid_tip));
            } else {
                listBaseInfo2.setSelectable(false);
                listBaseInfo.setSelectable(false);
                listBaseInfo2.setSubDesc(this.context.getString(R.string.huaweicard_inputinform_address_invalid_tip));
                listBaseInfo.setSubDesc(this.context.getString(R.string.huaweicard_inputinform_address_invalid_tip));
            }
        }
        return arrayList;
    }

    @Override
    public void submitBillSettingWithAddress(String str, String str2, int i, String str3, AddressInfo addressInfo, String str4) {
        // Runs submitBillAddressSet on a pool thread.
        ThreadPoolFactory.executeByType(10010, TAG, "billAddressSet", () -> submitBillAddressSet(str, str2, i, str3, addressInfo, str4));
    }

    /**
     * Sends an address request at version "2.0" with client pass info built from str2 and i.
     * addressInfo and the email str4 are set only when non-null, so a caller can send either or
     * both.
     */
    public final void submitBillAddressSet(String str, String str2, int i, String str3, AddressInfo addressInfo, String str4) {
        HCardBillAddressSetRequest hCardBillAddressSetRequest = new HCardBillAddressSetRequest(str);
        hCardBillAddressSetRequest.setVersion("2.0");
        hCardBillAddressSetRequest.setClientPassInfo(HuaweiCardCommonUtil.buildClientPassInfo(str2, i));
        hCardBillAddressSetRequest.setAddressType(str3);
        if (addressInfo != null) {
            hCardBillAddressSetRequest.setAddressInfo(addressInfo);
        }
        if (str4 != null) {
            hCardBillAddressSetRequest.setEmailAddress(str4);
        }
        hCardBillAddressSetRequest.setRiskInfo(new HuaweiCardRiskInfo(this.context, "unknow", HuaweiCardCommonUtil.getLocationInfo(this.context), "0"));
        HCardBillAddressSetResponse billAddressSet = new CardDetailQueryServiceImpl(this.context).setBillAddress(hCardBillAddressSetRequest);
        // A null response becomes an empty one with code -99. The failure callback and the BI
        // report then still run, and the report carries "-99" as its result code.
        if (billAddressSet == null) {
            LogHuaweiCard.error(TAG, "HCardBillAddressSetResponse response is null.", false);
            billAddressSet = new HCardBillAddressSetResponse();
            billAddressSet.returnCode = -99;
        }
        String str6;
        if (billAddressSet.returnCode == 0) {
            this.view.onBillAddressSetResult(billAddressSet);
            str6 = "1";
        } else {
            this.view.onBillAddressSet(billAddressSet);
            str6 = "2";
        }
        // The result code is sent as text, e.g. "0" or "-99". str6 also selects the message passed
        // as getErrorCodeMsg's argument.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_008", "HuaweiCard_008006", billAddressSet.getReturnCode() + "", billAddressSet.getErrorCodeMsg(str6), billAddressSet.getErrorCode(), str6, new BiExtendData(str, null));
    }

    @Override
    public void deleteBillSetting(String str, String str2) {
        // Runs queryBillConfig on a pool thread. str2 is not sent to the server; it is only handed
        // back to the view on code 0.
        ThreadPoolFactory.executeByType(10010, TAG, "billConfigQuery", () -> queryBillConfig(str, str2));
    }

    @Override
    public void queryBillSettingStatus(String str) {
        // Same as deleteBillSetting with an empty second argument, which comes back unchanged in
        // onBillConfigQueryError.
        deleteBillSetting(str, "");
    }

    /**
     * On code 0 the config is stored locally for card str through AddressEditUtil before the view
     * is called. Then the response and str2 go to onBillConfigQueryError. Any other code goes to
     * onBillConfigQueried without str2, and nothing is stored.
     */
    public final void queryBillConfig(String str, String str2) {
        HCardBillConfigQueryRequest hCardBillConfigQueryRequest = new HCardBillConfigQueryRequest(str);
        HCardBillConfigQueryResponse billConfig = new CardDetailQueryServiceImpl(this.context).queryBillConfig(hCardBillConfigQueryRequest);
        String str4;
        if (billConfig.returnCode == 0) {
            AddressEditUtil.saveAddressLocal(this.context, str, billConfig);
            this.view.onBillConfigQueryError(billConfig, str2);
            str4 = "1";
        } else {
            this.view.onBillConfigQueried(billConfig);
            str4 = "2";
        }
        DevOpsBiUtil.reportBiAsync("HuaweiCard_008", "HuaweiCard_008004", billConfig.getReturnCode() + "", billConfig.getErrorCodeMsg(str4), billConfig.getErrorCode(), str4, new BiExtendData(str, null));
    }

    @Override
    public void updateBillSetting(String str, String str2, int i, String str3, String str4) {
        // Runs submitBillConfigSet on a pool thread.
        ThreadPoolFactory.executeByType(10010, TAG, "billConfigSet", () -> submitBillConfigSet(str, str2, i, str3, str4));
    }

    /**
     * Sends the push type str3 and address type str4 with client pass info. Unlike
     * submitBillAddressSet, it sets no version, address info, email or risk info.
     */
    public final void submitBillConfigSet(String str, String str2, int i, String str3, String str4) {
        HCardBillConfigSetRequest hCardBillConfigSetRequest = new HCardBillConfigSetRequest(str);
        hCardBillConfigSetRequest.setClientPassInfo(HuaweiCardCommonUtil.buildClientPassInfo(str2, i));
        hCardBillConfigSetRequest.setBillPushType(str3);
        hCardBillConfigSetRequest.setAddressType(str4);
        CardDetailQueryServiceImpl cardDetailQueryServiceImpl = new CardDetailQueryServiceImpl(this.context);
        HCardBillConfigSetResponse billConfigSet = cardDetailQueryServiceImpl.setBillConfig(hCardBillConfigSetRequest);
        String str6;
        if (billConfigSet.returnCode == 0) {
            this.view.onBillConfigSetResult(billConfigSet);
            str6 = "1";
        } else {
            this.view.onBillConfigSet(billConfigSet);
            str6 = "2";
        }
        DevOpsBiUtil.reportBiAsync("HuaweiCard_008", "HuaweiCard_008005", billConfigSet.getReturnCode() + "", billConfigSet.getErrorCodeMsg(str6), billConfigSet.getErrorCode(), str6, new BiExtendData(str, null));
    }

    @Override
    public void attach(HuaweiCardBillSetView huaweiCardBillSetView, Context context) {
        LogHuaweiCard.info(TAG, "onAttach.", false);
    }

    @Override
    public void onDetach() {
        LogHuaweiCard.info(TAG, "onDetach.", false);
    }

    /**
     * A null response is replaced by one with code -99, as in submitBillAddressSet, so the BI
     * report always runs.
     */
    public final void queryCardDetail(String str) {
        CardDetailQueryRequest cardDetailQueryRequest = new CardDetailQueryRequest(str);
        String str3;
        CommonAegisAESManager instance;
        CardDetailQueryResponse queryCardDetail = new CardDetailQueryServiceImpl(this.context).queryCardDetail(cardDetailQueryRequest);
        if (queryCardDetail == null) {
            LogHuaweiCard.error(TAG, "the queryCardDetail response is null.", false);
            queryCardDetail = new CardDetailQueryResponse();
            queryCardDetail.returnCode = -99;
        }
        if (queryCardDetail.returnCode == 0) {
            // With code 0 and person info present, the certificate id and name are encrypted and
            // stored under card str before the view gets the response. With code 0 but no person
            // info, the view is not called at all, yet the report still says success.
            if (queryCardDetail.getNaturePersonInfo() != null) {
                instance = CommonAegisAESManager.getInstance();
                String certifId = instance.encrypt(queryCardDetail.getNaturePersonInfo().getCertifId());
                HuaweiCardSPUtil.getInstance(this.context).putString("huawei_card_account_certifId", certifId, str);
                instance = CommonAegisAESManager.getInstance();
                String name = instance.encrypt(queryCardDetail.getNaturePersonInfo().getName());
                HuaweiCardSPUtil.getInstance(this.context).putString("huawei_card_account_name", name, str);
                this.view.onCardDetailQueried(queryCardDetail);
            }
            LogHuaweiCard.info(TAG, "queryCardDetail success ", false);
            str3 = "1";
        } else {
            LogHuaweiCard.info(TAG, "queryCardDetail fail  ", false);
            str3 = "2";
        }
        // The result code is sent as text, e.g. "-99" for a null response. Unlike the other
        // reports, getErrorCodeMsg receives "" here rather than the "1" or "2" flag.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(queryCardDetail.getReturnCode());
        stringBuilder.append("");
        DevOpsBiUtil.reportBiAsync("HuaweiCard_002", "HuaweiCard_002003", stringBuilder.toString(), queryCardDetail.getErrorCodeMsg(""), queryCardDetail.getErrorCode(), str3, new BiExtendData(str, null));
    }
}
