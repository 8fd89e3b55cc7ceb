/*
 * Builds a wallet-info query result from a JSON response body and keeps every parsed value in
 * public fields that callers read through getters or set through setters. The four-argument
 * constructor calls parseResult. That method parses the text, falling back to an unescaped copy,
 * then records the return code and description. Only when the inherited isReturnSuccess check
 * passes does it read account balances from accInfo and call parseBody. parseBody hands each
 * present key to a helper, passing the accountId, keyIndex and tranSeq that encrypted card and
 * identity data need.
 */
package com.huawei.pay.server.payapi.iface.walletinfo;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.biometric.securityenhance.SecurityEnhanceRequestResponseBase;
import com.huawei.pay.server.payapi.base.NSPBaseBiz;
import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.pay.server.payapi.model.BillTotalObj;
import com.huawei.pay.server.payapi.model.BindedResourceInfo;
import com.huawei.pay.server.payapi.model.IdentityInfo;
import com.huawei.pay.server.payapi.model.OrderItem;
import com.huawei.pay.server.payapi.model.PayHabit;
import com.huawei.pay.server.payapi.model.SecurityObj;
import com.huawei.pay.server.payapi.util.CryptoUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields are public and shared by the parsers, the setters and any caller. A key missing from
 * the response leaves its field at the declared default or at whatever value was last assigned.
 */
public class WalletInfoQueryResponse extends SecurityEnhanceRequestResponseBase {

    public static final String FLAG_TRUE = "1";

    public static final String LOG_TAG = WalletInfoQueryResponse.class.getSimpleName();

    public String shiftUnionPay;

    public ArrayList<OrderItem> orderItems;

    public SecurityObj securityObj;

    public ArrayList<BankPayEntity> bindedCards;

    public ArrayList<BankPayEntity> clientCards;

    /**
     * The balance of the accInfo entry whose type is "0000". setGeneralBalance and setBalance also
     * write it.
     */
    public long generalBalance;

    /**
     * The balance of the accInfo entry whose type is "2000".
     */
    public long secondBalance;

    /**
     * Written by parseAccountInfo only when the "0001" entry is reached while generalBalance is at
     * least fixedBalance. Otherwise it keeps its previous value.
     */
    public long excessBalance;

    public long fixedBalance;

    /**
     * Taken from the "0001" accInfo entry, and only when that entry has an expireTime key.
     */
    public String expireTime;

    public PayHabit payHabit;

    /**
     * Keyed by each orderTotal entry's "item" text. See parseOrderTotals.
     */
    public HashMap<String, BillTotalObj> orderTotals;

    public long totalOrders;

    /**
     * Becomes true only when validST is exactly "1". It stays false when parsing fails or the key
     * is absent.
     */
    public boolean valid = false;

    public String bankCaFlag;

    /**
     * Filled from the rchSrvCts array. The getter hands out a copy, not this array.
     */
    public String[] rchServiceCts;

    public String[] nonRchServiceCts;

    /**
     * Stays "0" unless secInfor carries a caStatus key.
     */
    public String caStatus = "0";

    public IdentityInfo identityInfo;

    public String secPhone;

    public ArrayList<BankPayEntity> nonCaCards;

    /**
     * Keeps this default unless secInfor carries a caChannel key.
     */
    public String caChannel = "YeePay";

    public ArrayList<BindedResourceInfo> resources;

    /**
     * Becomes true only when the response's twoStepVerify value is exactly "1".
     */
    public boolean twoStepVerify = false;

    public WalletInfoQueryResponse() {
    }

    /**
     * Passes the text to the superclass. No parsing in this class runs from this constructor, so
     * fields keep their defaults.
     */
    public WalletInfoQueryResponse(String http)
    {
        super(http);
    }

    public ArrayList<BindedResourceInfo> getResources()
    {
        return resources;
    }

    public void setExcessBalance(long balance)
    {
        excessBalance = balance;
    }

    public String getCaChannel()
    {
        return caChannel;
    }

    public String getCaStatus()
    {
        return caStatus;
    }

    public ArrayList<BankPayEntity> getClientCards()
    {
        return clientCards;
    }

    public final ArrayList<BankPayEntity> parseCardList(JSONArray cardList, String keyIndex, String tranSeq) throws JSONException
    {
        // Empty input gives null, not an empty list. Each element is a string handed to
        // BankPayEntity.parseFromEncrypted.
        if ((cardList == null) || (cardList.length() == 0))
        {
            LogC.m(LOG_TAG, "getCardList: cardList is null or empty.", false);
            return null;
        }

        ArrayList<BankPayEntity> bankPayCards = new ArrayList<>();
        for (int i = 0; i < cardList.length(); i++)
        {
            BankPayEntity card = BankPayEntity.parseFromEncrypted(cardList.getString(i), keyIndex, tranSeq);
            bankPayCards.add(card);
        }

        return bankPayCards;
    }

    /**
     * Returns the parsed cards of the first clientList entry whose clientID equals accountId. It
     * returns null for an empty accountId, for no match, or for a matching entry with an empty
     * cardList.
     */
    public final ArrayList<BankPayEntity> findClientCards(JSONArray clientList, String accountId, String keyIndex, String tranSeq)
            throws JSONException
    {
        if (TextUtils.isEmpty(accountId))
        {
            LogC.m(LOG_TAG, "accountId is null or empty.", false);
            return null;
        }

        // Each entry's clientID and cardList are read before the comparison. An earlier,
        // non-matching entry missing either key throws JSONException and ends the search.
        for (int i = 0; i < clientList.length(); i++)
        {
            String clientId = ((JSONObject) clientList.opt(i)).getString("clientID");
            JSONArray cardList = ((JSONObject) clientList.opt(i)).getJSONArray("cardList");
            if ((!TextUtils.isEmpty(clientId)) && (clientId.equals(accountId)))
            {
                return parseCardList(cardList, keyIndex, tranSeq);
            }
        }
        return null;
    }

    public String getExpireTime()
    {
        return expireTime;
    }

    public long getFixedBalance()
    {
        return fixedBalance;
    }

    public PayHabit getPayHabit()
    {
        return payHabit;
    }

    public IdentityInfo getIdentityInfo()
    {
        return identityInfo;
    }

    public String getBankCaFlag()
    {
        return bankCaFlag;
    }

    public String[] getNonRchServiceCts()
    {
        // Array clone gives a shallow copy, so a caller reordering or replacing elements does not
        // change the stored array.
        return nonRchServiceCts == null ? null : nonRchServiceCts.clone();
    }

    public String[] getRchServiceCts()
    {
        return rchServiceCts == null ? null : rchServiceCts.clone();
    }

    public ArrayList<BankPayEntity> getBindedCards()
    {
        return bindedCards;
    }

    public String getSecPhone()
    {
        return secPhone;
    }

    public SecurityObj getSecurityObj()
    {
        return securityObj;
    }

    public String getShiftUnionPay()
    {
        return shiftUnionPay;
    }

    public long getTotalOrders()
    {
        return totalOrders;
    }

    public boolean isTwoStepVerify()
    {
        return twoStepVerify;
    }

    public long getGeneralBalance() {
        return generalBalance;
    }

    public long getExcessBalance()
    {
        return excessBalance;
    }

    public boolean isValid()
    {
        return valid;
    }

    /**
     * A null or empty body skips parsing entirely. Every field then keeps its default, and valid
     * stays false.
     */
    public WalletInfoQueryResponse(String http, String accountId, String keyIndex, String tranSeq)
    {
        if (!TextUtils.isEmpty(http)) {
            parseResult(http, accountId, keyIndex, tranSeq);
        }
    }

    /**
     * Returns null for empty input, a null result from CryptoUtil.decryptAes, or fewer than three parts.
     */
    public final IdentityInfo parseIdentityInfo(String caInfoStr, String keyIndex, String tranSeq)
    {
        String queryCaInfoStr;
        if (!TextUtils.isEmpty(caInfoStr))
        {
            queryCaInfoStr = CryptoUtil.decryptAes(caInfoStr, keyIndex, tranSeq);
            if (queryCaInfoStr != null)
            {
                String[] caInfoValue = queryCaInfoStr.split("\\|");
                if (caInfoValue.length >= 3)
                {
                    LogC.m(LOG_TAG, "parse identify info ", false);
                    // The text from CryptoUtil.decryptAes must hold at least three '|'-separated parts, and
                    // any further parts are ignored. The third part goes first, so "a|b|c" gives
                    // IdentityInfo("c", "a", "b").
                    return new IdentityInfo(caInfoValue[2], caInfoValue[0], caInfoValue[1]);
                }
            }
        }
        return null;
    }

    /**
     * Each element must be a JSON object and is parsed with card-brand handling. A JSONException
     * is caught, so the list returned holds only the cards parsed before the failing element. For
     * example, a bad third element yields a two-card list.
     */
    public final ArrayList<BankPayEntity> parseBindedCards(JSONArray cardJsonArray, String keyIndex, String tranSeq) {
        if (cardJsonArray == null || cardJsonArray.length() <= 0) {
            return null;
        }
        ArrayList<BankPayEntity> cards = null;
        try {
            cards = new ArrayList<BankPayEntity>();
            int count = cardJsonArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject cardObj = cardJsonArray.getJSONObject(i);
                BankPayEntity item = BankPayEntity.parseWithCardBrand(cardObj, keyIndex, tranSeq);
                cards.add(item);
            }
        } catch (JSONException ex) {
            LogC.f(LOG_TAG, "parse json exception.", 907118110,
                    LogErrorConstant.buildErrorParams("WalletInfoQueryImpl.parseBindCards", "JSONException"), false);
        }
        return cards;
    }

    /**
     * Like parseBindedCards, a JSONException is logged, not thrown, and the resources parsed
     * before the bad element are still returned. Empty input yields null.
     */
    public final ArrayList<BindedResourceInfo> parseResources(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return null;
        }
        ArrayList<BindedResourceInfo> resources = new ArrayList<BindedResourceInfo>();
        try {
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject cardResource = array.getJSONObject(i);
                BindedResourceInfo item = new BindedResourceInfo(cardResource);
                resources.add(item);
            }
        } catch (JSONException ex) {
            LogC.f(LOG_TAG, "parse json exception.", 907118110,
                    LogErrorConstant.buildErrorParams("WalletInfoQueryImpl.parseBindResource", "JSONException"), false);
        }
        return resources;
    }

    /**
     * Keys are handled in a fixed order, and a JSONException from a present key with the wrong
     * type propagates to parseResult. Fields set before the failing key keep their new values,
     * while later ones are left untouched. Absent keys are simply skipped.
     */
    public final void parseBody(JSONObject responseJson, String accountId, String keyIndex, String tranSeq) throws JSONException {
        if (responseJson.has("shiftUnionPay")) {
            shiftUnionPay = responseJson.optString("shiftUnionPay");
        }
        if (responseJson.has("ordersInfo")) {
            JSONArray ordersObj = responseJson.getJSONArray("ordersInfo");
            orderItems = parseOrderItems(ordersObj);
        }
        if (responseJson.has("totalOrders")) {
            totalOrders = responseJson.getLong("totalOrders");
        }
        if (responseJson.has("orderTotal")) {
            JSONArray orderTotalArray = responseJson.getJSONArray("orderTotal");
            orderTotals = parseOrderTotals(orderTotalArray);
        }
        if (responseJson.has("secInfor")) {
            JSONObject secJson = responseJson.getJSONObject("secInfor");
            securityObj = SecurityObj.fromJson(secJson, keyIndex, tranSeq);
            if (secJson.has("isBankCa")) {
                bankCaFlag = secJson.optString("isBankCa");
            }
            if (secJson.has("caStatus")) {
                caStatus = secJson.optString("caStatus");
                // caInfor is read only when caStatus is present. A missing caInfor gives an empty
                // string, so parseIdentityInfo returns null.
                String caInfo = secJson.optString("caInfor");
                identityInfo = parseIdentityInfo(caInfo, keyIndex, tranSeq);
            }
            if (secJson.has("caChannel")) {
                caChannel = secJson.getString("caChannel");
            }
        }
        if (responseJson.has("rchSrvCts")) {
            rchServiceCts = parseServiceCts(responseJson.getJSONArray("rchSrvCts"));
        }
        if (responseJson.has("nonRchSrvCts")) {
            nonRchServiceCts = parseServiceCts(responseJson.getJSONArray("nonRchSrvCts"));
        }
        // Relies on the accountId passed into parseResult to pick this account's entry from the
        // list.
        if (responseJson.has("clientList")) {
            clientCards = findClientCards(responseJson.getJSONArray("clientList"), accountId, keyIndex, tranSeq);
        }
        if (responseJson.has("bindedCards")) {
            JSONArray bindCardObj = responseJson.getJSONArray("bindedCards");
            bindedCards = parseBindedCards(bindCardObj, keyIndex, tranSeq);
        }
        if (responseJson.has("nonCaCards")) {
            JSONArray nonRealCards = responseJson.getJSONArray("nonCaCards");
            nonCaCards = parseNonCaCards(nonRealCards, keyIndex, tranSeq);
        }
        if (responseJson.has("resources")) {
            JSONArray resourceArr = responseJson.getJSONArray("resources");
            resources = parseResources(resourceArr);
        }
        if (responseJson.has("validST")) {
            // Any value other than "1", such as "0" or "true", sets valid to false.
            valid = "1".equals(responseJson.getString("validST"));
        }
        parseSecPhone(responseJson);
        parseHabit(responseJson);
        parseTwoStepVerify(responseJson);
    }

    /**
     * Same partial-result behaviour as parseBindedCards, but each element is parsed with
     * BankPayEntity.parseFromJson and no card-brand handling.
     */
    public final ArrayList<BankPayEntity> parseNonCaCards(JSONArray cardJsonArray, String keyIndex, String tranSeq) {
        if (cardJsonArray == null || cardJsonArray.length() <= 0) {
            return null;
        }
        ArrayList<BankPayEntity> cards = null;
        try {
            cards = new ArrayList<BankPayEntity>();
            int count = cardJsonArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject cardObj = cardJsonArray.getJSONObject(i);
                BankPayEntity item = BankPayEntity.parseFromJson(cardObj, keyIndex, tranSeq);
                cards.add(item);
            }
        } catch (JSONException ex) {
            LogC.f(LOG_TAG, "parse json exception.", 907118110,
                    LogErrorConstant.buildErrorParams("WalletInfoQueryImpl.parseOverSeaNoRealBindCards", "JSONException"), false);
        }
        return cards;
    }

    /**
     * The habit value is itself a string holding JSON, so it is parsed a second time, and only
     * bindId is kept. A missing bindId gives PayHabit an empty string. Text that is not JSON
     * throws JSONException to parseBody's caller.
     */
    public final void parseHabit(JSONObject responseJson) throws JSONException {
        if (responseJson.has("habit")) {
            String habitStr = responseJson.getString("habit");
            // getString on a nested object gives its JSON text, which is then re-parsed here.
            JSONObject habitJson = new JSONObject(habitStr);
            payHabit = new PayHabit(habitJson.optString("bindId"));
        }
    }

    /**
     * accountId, keyIndex and tranSeq are only passed through to the card and identity parsers.
     * Any JSONException or IOException is logged and swallowed, so callers see failure only
     * through the return code, the unset fields and valid.
     */
    public final void parseResult(String http, String accountId, String keyIndex, String tranSeq) {
        try {
            JSONObject responseJson = null;
            try {
                // If the body is not valid JSON, it is passed through NSPBaseBiz.unescapeToWriter into a buffer
                // sized at twice its length, and parsing is tried once more. A second failure, or
                // an IOException from the writer, goes to the outer catch blocks, so no field is
                // set.
                responseJson = new JSONObject(http);
            } catch (JSONException e) {
                LogC.m(LOG_TAG, "walletInfoQuery wrong json", false);
                @SuppressWarnings("all")
                StringWriter outPut = new StringWriter(http.length() * 2);
                NSPBaseBiz.unescapeToWriter(outPut, http);
                responseJson = new JSONObject(outPut.toString());
                outPut.close();
            }
            // returnCode and returnDesc are required: getString throws when either is missing,
            // which skips all further parsing. enReturnDesc is optional.
            setReturnCode(responseJson.getString("returnCode"));
            setReturnDesc(responseJson.getString("returnDesc"));
            setReturnDescEn(responseJson.optString("enReturnDesc"));
            parseResponseJson(responseJson);
            LogC.m(
                    LOG_TAG,
                    "walletInfoManager parseResult returnCode = " + getReturnCode() + " returnDesc=" + getReturnDesc() + " returnDescEn="
                            + getReturnDescEn(), false);
            BaseHianalyticsUtil.h(LOG_TAG,
                    "request balanceInquiry.action, returnCode: " + getReturnCode() + ", returnDesc: " + getReturnDesc());

            // Body fields are parsed only for a successful return code. accInfo goes first, so
            // balances are set even if parseBody later fails.
            if (isReturnSuccess()) {
                if (responseJson.has("accInfo")) {
                    JSONArray accInfo = responseJson.getJSONArray("accInfo");
                    parseAccountInfo(accInfo);

                }
                parseBody(responseJson, accountId, keyIndex, tranSeq);
            }
        } catch (JSONException e) {
            LogC.f(LOG_TAG, "walletInfoQuery", 907118110,
                    LogErrorConstant.buildErrorParams("WalletInfoQueryImpl.parseResult", "JSONException"), true);

        } catch (IOException e) {
            LogC.f(LOG_TAG, "walletInfoQuery.", 907118101,
                    LogErrorConstant.buildErrorParams("WalletInfoQueryImpl.parseResult", "IOException"), true);
        }
    }

    public final void parseSecPhone(JSONObject responseJson) throws JSONException {
        if (responseJson.has("secPhone")) {
            secPhone = responseJson.getString("secPhone");
        }
    }

    public final void parseTwoStepVerify(JSONObject json) throws JSONException
    {
        if (json.has("twoStepVerify"))
        {
            String query = json.getString("twoStepVerify");
            twoStepVerify = "1".equals(query);
        }
    }

    /**
     * Reads type and balance from each entry and assigns by type code: "0000" general, "2000"
     * second, "0001" fixed. Any other type is ignored, and a repeated type overwrites the earlier
     * value. An empty or null array changes nothing.
     */
    public final void parseAccountInfo(JSONArray array) throws JSONException
    {
        if ((array == null) || (array.length() <= 0))
        {
            return;
        }
        for (int i = 0; i < array.length(); i++)
        {
            JSONObject type = array.getJSONObject(i);
            if (type != null) {
                String cardType = type.getString("type");// 卡片类型,0000:可用余额账户
                // balance is read before the type check, so even an entry of an unknown type must
                // carry a numeric balance or the whole parse throws.
                long queryBalance = type.getLong("balance");
                if ("0000".equals(cardType)) {
                    generalBalance = queryBalance;
                } else if ("2000".equals(cardType)) {
                    secondBalance = queryBalance;
                } else if ("0001".equals(cardType)) {
                    fixedBalance = queryBalance;
                    // Uses whatever generalBalance holds when the "0001" entry is reached. With
                    // [0000: 500, 0001: 200], excess becomes 300. With the order reversed,
                    // generalBalance is still 0 at that point, 0 >= 200 fails, and excessBalance
                    // is not set.
                    if (generalBalance >= fixedBalance) {
                        excessBalance = generalBalance - fixedBalance;
                    }
                    if (type.has("expireTime")) {
                        expireTime = type.getString("expireTime");
                    }
                }
            }
        }
    }

    public void setSecondBalance(long balance)
    {
        secondBalance = balance;
    }

    public void setOrderItems(ArrayList<OrderItem> itmes)
    {
        orderItems = itmes;
    }

    public void setOrderTotals(HashMap<String, BillTotalObj> totals)
    {
        orderTotals = totals;
    }

    public void setResources(ArrayList<BindedResourceInfo> resourceList)
    {
        resources = resourceList;
    }

    public void setCaStatus(String status)
    {
        caStatus = status;
    }

    public void setClientCards(ArrayList<BankPayEntity> cards) {
        clientCards = cards;
    }

    public void setExpireTime(String time) {
        expireTime = time;
    }

    public void setFixedBalance(long balance) {
        fixedBalance = balance;
    }

    public void setPayHabit(PayHabit habit) {
        payHabit = habit;
    }

    public void setIdentityInfo(IdentityInfo info) {
        identityInfo = info;
    }

    public void setBankCaFlag(String flag)
    {
        bankCaFlag = flag;
    }

    /**
     * A null array gives an empty array, while an empty JSONArray gives a zero-length array too.
     * The array is sized from the input before any element is read.
     */
    public final String[] parseServiceCts(JSONArray array)
    {
        if (array == null) {
            LogC.m(LOG_TAG, "setRchSrvCts : rch is empty", false);
            return new String[0];
        }
        int size = array.length();
        String[] rchServiceCts = new String[size];
        try
        {
            for (int i = 0; i < size; i++) {
                String str = array.getString(i);
                rchServiceCts[i] = str;
            }
        }
        catch (JSONException e)
        {
            // Slots after the failing index stay null. For example, a failure at index 1 of three
            // leaves [first, null, null].
            LogC.j(LOG_TAG, "json error.", false);
        }
        return rchServiceCts;
    }

    public void setBindedCards(ArrayList<BankPayEntity> cards) {
        bindedCards = cards;
    }

    public void setSecPhone(String secPhone1) {
        secPhone = secPhone1;
    }

    public void setSecurityObj(SecurityObj obj) {
        securityObj = obj;
    }

    public long getSecondBalance() {
        return secondBalance;
    }

    public void setShiftUnionPay(String unionPay) {
        shiftUnionPay = unionPay;
    }

    public ArrayList<OrderItem> getOrderItems() {
        return orderItems;
    }

    public void setValid(boolean valid1) {
        valid = valid1;
    }

    /**
     * Unlike parseServiceCts, empty input returns null, and a JSONException from any element
     * propagates to parseBody's caller.
     */
    public ArrayList<OrderItem> parseOrderItems(JSONArray ordersInfo)
            throws JSONException
    {
        if ((ordersInfo == null) || (ordersInfo.length() == 0))
        {
            LogC.t(LOG_TAG, "ordersInfo is null or empty", false);
            return null;
        }

        int ordersCount = ordersInfo.length();
        ArrayList<OrderItem> orderItems = new ArrayList<>();
        for (int i = 0; i < ordersCount; i++)
        {
            JSONObject orderItem = ordersInfo.getJSONObject(i);
            OrderItem item = OrderItem.fromJson(orderItem);
            orderItems.add(item);
        }
        return orderItems;
    }

    public void setTotalOrders(long totalOrders1) {
        totalOrders = totalOrders1;
    }

    /**
     * A null array gives null, but an empty one gives an empty map. Each BillTotalObj gets only
     * its totalText, taken from "item". A missing item is stored under the empty-string key.
     */
    public final HashMap<String, BillTotalObj> parseOrderTotals(JSONArray orderTotals1)
            throws JSONException
    {
        HashMap<String, BillTotalObj> orderTotalsMap = null;

        if (orderTotals1 != null)
        {
            int orderTotalPage = orderTotals1.length();
            orderTotalsMap = new HashMap<>();
            for (int i = 0; i < orderTotalPage; i++) {
                JSONObject orderTotalPageItem = orderTotals1.getJSONObject(i);

                BillTotalObj bo = new BillTotalObj();
                String item = orderTotalPageItem.optString("item");
                bo.totalText = item;
                // Entries with the same item text share one key, so the last of them replaces the
                // earlier ones.
                orderTotalsMap.put(bo.totalText, bo);
            }
        }

        return orderTotalsMap;
    }

    public void setTwoStepVerify(boolean twoStepVerify1) {
        twoStepVerify = twoStepVerify1;
    }

    public HashMap<String, BillTotalObj> getOrderTotals() {
        return orderTotals;
    }

    public void setGeneralBalance(long generalBalance) {
        this.generalBalance = generalBalance;
    }

    public String accountId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /** The available balance: the "0000" account of accInfo. */
    public long getBalance() {
        return generalBalance;
    }

    /**
     * Writes the same field as setGeneralBalance, so the two setters cannot hold different values.
     */
    public void setBalance(long balance) {
        this.generalBalance = balance;
    }

    /**
     * This field and the others declared below it are not written by any parsing step in this
     * class. They change only through their setters or direct assignment.
     */
    public long ecash;

    public long getEcash() {
        return ecash;
    }

    public void setEcash(long ecash) {
        this.ecash = ecash;
    }

    public long gifts;

    public long getGifts() {
        return gifts;
    }

    public void setGifts(long gifts) {
        this.gifts = gifts;
    }

    public long hCoinPurchased;

    public long getHCoinPurchased() {
        return hCoinPurchased;
    }

    public void setHCoinPurchased(long hCoinPurchased) {
        this.hCoinPurchased = hCoinPurchased;
    }

    public ArrayList<BankPayEntity> oldBindCards;

    public ArrayList<BankPayEntity> getOldBindCards() {
        return oldBindCards;
    }

    public void setOldBindCards(ArrayList<BankPayEntity> oldBindCards) {
        this.oldBindCards = oldBindCards;
    }

    public ArrayList<BankPayEntity> realBindCards;

    public ArrayList<BankPayEntity> getRealBindCards() {
        return realBindCards;
    }

    public void setRealBindCards(ArrayList<BankPayEntity> realBindCards) {
        this.realBindCards = realBindCards;
    }

    public String payChannel;

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public boolean overseaFlag;

    public boolean getOverseaFlag() {
        return overseaFlag;
    }

    public void setOverseaFlag(boolean overseaFlag) {
        this.overseaFlag = overseaFlag;
    }

    public String[] fpIds;

    /**
     * Returns the stored array itself, unlike the copying service-category getters, so caller
     * changes reach this object.
     */
    public String[] getFpIds() {
        return fpIds;
    }

    public void setFpIds(String[] fpIds) {
        this.fpIds = fpIds;
    }

    public String fids;

    public String getFids() {
        return fids;
    }

    public void setFids(String fids) {
        this.fids = fids;
    }

    public String biometricFlag;

    public String getBiometricFlag() {
        return biometricFlag;
    }

    public void setBiometricFlag(String biometricFlag) {
        this.biometricFlag = biometricFlag;
    }

    /**
     * pendingCards, tradeInfo, extraInfo and payInfo have getters but no setters, so they can be
     * filled only by assigning the public fields.
     */
    public ArrayList<BankPayEntity> pendingCards;

    public String tradeInfo;

    public String extraInfo;

    public String payInfo;

    public ArrayList<BankPayEntity> getPendingCards() {
        return pendingCards;
    }

    public String getTradeInfo() {
        return tradeInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getPayInfo() {
        return payInfo;
    }
}
