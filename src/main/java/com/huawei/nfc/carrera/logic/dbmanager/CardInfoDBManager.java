/*
 * Gathers the wallet's card-data stores behind one object and forwards each call to a table
 * operator built on the app's ContentResolver, so callers reach bank cards, orders, issuers,
 * products, RF config, swipe records, HCI reports and other card data through a single instance.
 * The constructor creates every operator up front, passing the resolver, or null when the Context
 * gives none, and every later method uses those fields. Most methods are one-line delegations;
 * some first check their operator for null and then log and return null, an empty value or
 * nothing. queryLoanListDataByControl is the one method that filters stored data itself, against
 * the app version and the device model. insertIssuerExtraMap and queryRecommandIssuerCount reshape
 * data around a single operator call.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.model.CardServiceTemplateInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.server.card.model.LoanCompanyItem;
import com.huawei.nfc.carrera.server.card.model.MerInfo;
import com.huawei.nfc.carrera.server.card.response.QueryBusCardGroupResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.server.card.response.RecommandIssuerInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Deprecated
public class CardInfoDBManager {
    public static final String TAG = "CardInfoDBManager";
    /**
     * Used after construction only by queryLoanListDataByControl, to read the app's version code
     * through PackageUtil.
     */
    public Context context;

    /**
     * Initialized to null here, like swipeCardDataOperator, then assigned again in both
     * constructor branches, so it holds an operator once the constructor returns.
     */
    public HciReportOperator hciReportOperator = null;

    public IssuerInfoOperator issuerInfoOperator;

    public ProductInfoOperator productInfoOperator;

    public OrderInfoOperator orderInfoOperator;

    public BankCardInfoOperate bankCardInfoOperate;

    public QuickPayCardInfoOperator quickPayCardInfoOperator;

    public RFConfInfoOperator rfConfInfoOperator;

    public CardServiceTemplateOperator cardServiceTemplateOperator;

    public HwPayMallListDataOperator hwPayMallListDataOperator;

    public LoanListDataOperator loanListDataOperator;

    public SwipeCardDataOperator swipeCardDataOperator = null;

    /**
     * Final, like trafficCardRechargeFailOperator, so Java requires each constructor branch to
     * assign it exactly once; any new final operator field must be set in both branches too.
     */
    public final StationInfoDBOperator stationInfoDBOperator;

    /**
     * Stays null when building its operator throws NoClassDefFoundError; queryCreditCardBankInfos
     * and insertCreditCardBankInfos check for that and log instead of failing.
     */
    public CreditCardBankInfoOperator creditCardBankInfoOperator;

    public RecommandIssuerDataOperator recommandIssuerDataOperator;

    public BusCardConponentInfoDataOperator busCardComponentInfoDataOperator;

    public BusCardGroupOperator busCardGroupOperator;

    public BusCardIssuerExtraOperate busCardIssuerExtraOperate;

    public SwipInfoOperator swipInfoOperator;

    public TransactionInfoOperatorChina transactionInfoOperatorChina;

    public final TrafficCardRechargeFailOperator trafficCardRechargeFailOperator;

    /**
     * Both branches create the same set of operators and differ only in whether each gets the
     * resolver or null. A missing resolver is therefore logged rather than stopping construction,
     * and what each operator does with a null resolver is left to that operator.
     */
    public CardInfoDBManager(Context context) {
        this.context = context;
        ContentResolver cr = context.getContentResolver();

        // When no resolver is available the operators are still created with null, so every field
        // has a target for the delegating methods below.
        if (cr == null) {
            LogC.error(TAG, "Initiate with null of Content Resolver");
            bankCardInfoOperate = new BankCardInfoOperate(null);
            productInfoOperator = new ProductInfoOperator(null);
            issuerInfoOperator = new IssuerInfoOperator(null);
            orderInfoOperator = new OrderInfoOperator(null);
            rfConfInfoOperator = new RFConfInfoOperator(null);
            loanListDataOperator = new LoanListDataOperator(null);
            quickPayCardInfoOperator = new QuickPayCardInfoOperator(null);
            hwPayMallListDataOperator = new HwPayMallListDataOperator(null);
            transactionInfoOperatorChina = new TransactionInfoOperatorChina(null);
            busCardComponentInfoDataOperator = new BusCardConponentInfoDataOperator(null);
            stationInfoDBOperator = new StationInfoDBOperator(null);
            busCardGroupOperator = new BusCardGroupOperator(null);
            recommandIssuerDataOperator = new RecommandIssuerDataOperator(null);
            busCardIssuerExtraOperate = new BusCardIssuerExtraOperate(null);
            swipInfoOperator = new SwipInfoOperator(null);
            trafficCardRechargeFailOperator = new TrafficCardRechargeFailOperator(null);
            hciReportOperator = new HciReportOperator(null);
            swipeCardDataOperator = new SwipeCardDataOperator(null);
            cardServiceTemplateOperator = new CardServiceTemplateOperator(null);

            // Catching NoClassDefFoundError confines a missing class for this one operator to a
            // null field instead of failing the whole constructor; the same guard appears in the
            // other branch.
            try {
                creditCardBankInfoOperator = new CreditCardBankInfoOperator(null);
            } catch (NoClassDefFoundError e) {
                LogC.infoWithFlag(TAG, "CardInfoDBManager NoClassDefFoundError", false);
            }
        } else {
            bankCardInfoOperate = new BankCardInfoOperate(cr);
            productInfoOperator = new ProductInfoOperator(cr);
            issuerInfoOperator = new IssuerInfoOperator(cr);
            orderInfoOperator = new OrderInfoOperator(cr);
            rfConfInfoOperator = new RFConfInfoOperator(cr);
            loanListDataOperator = new LoanListDataOperator(cr);
            quickPayCardInfoOperator = new QuickPayCardInfoOperator(cr);
            hwPayMallListDataOperator = new HwPayMallListDataOperator(cr);
            transactionInfoOperatorChina = new TransactionInfoOperatorChina(cr);
            busCardComponentInfoDataOperator = new BusCardConponentInfoDataOperator(cr);
            stationInfoDBOperator = new StationInfoDBOperator(cr);
            busCardGroupOperator = new BusCardGroupOperator(cr);
            recommandIssuerDataOperator = new RecommandIssuerDataOperator(cr);
            busCardIssuerExtraOperate = new BusCardIssuerExtraOperate(cr);
            swipInfoOperator = new SwipInfoOperator(cr);
            trafficCardRechargeFailOperator = new TrafficCardRechargeFailOperator(cr);
            hciReportOperator = new HciReportOperator(cr);
            swipeCardDataOperator = new SwipeCardDataOperator(cr);
            cardServiceTemplateOperator = new CardServiceTemplateOperator(cr);

            try {
                creditCardBankInfoOperator = new CreditCardBankInfoOperator(cr);
            } catch (NoClassDefFoundError e) {
                LogC.infoWithFlag(TAG, "CardInfoDBManager NoClassDefFoundError", false);
            }
        }
    }

    public void insertIssuerInfos(List<IssuerInfoItem> issuerInfos) {
        this.issuerInfoOperator.insertIssuerInfos(issuerInfos);
    }

    public List<IssuerInfoItem> queryIssuerInfos() {
        return this.issuerInfoOperator.queryIssuerInfos();
    }

    public void deleteIssuerInfo(String issuerId) {
        this.issuerInfoOperator.deleteIssuerInfo(issuerId);
    }

    /**
     * Alias of queryIssuerInfo; both read one issuer by its id through the same operator call.
     */
    public IssuerInfoItem queryIssuerInfoById(String issuerId) {
        return queryIssuerInfo(issuerId);
    }

    public IssuerInfoItem queryIssuerInfo(String issuerId) {
        return this.issuerInfoOperator.queryIssuerInfo(issuerId);
    }

    public void insertTrafficCardRechargeFail(TrafficCardRechargeFailItem item) {
        this.trafficCardRechargeFailOperator.insertOrUpdateRechargeFailItem(item);
    }

    public void deleteTrafficCardRechargeFail(String orderNumber) {
        this.trafficCardRechargeFailOperator.deleteRechargeFailInfoByOrderNo(orderNumber);
    }

    public TrafficCardRechargeFailItem queryTrafficCardRechargeFail(String orderNumber) {
        return this.trafficCardRechargeFailOperator.queryRechargeFailInfoByOrderNo(orderNumber);
    }

    public void insertTransactionRecordsInfoChina(List<BankCardTransRecord> infoList) {
        // The operator is assigned in the constructor, but the field is public and not final, so
        // it can be replaced; when it is null this method logs and returns without writing.
        if (this.transactionInfoOperatorChina == null) {
            LogC.error(TAG, "transactionInfoOperator == null");
            return;
        }
        this.transactionInfoOperatorChina.insertOrUpdateTransactionListData(infoList);
    }

    public void deleteTransactionRecords(String dpanDigest) {
        if (this.transactionInfoOperatorChina == null) {
            LogC.error(TAG, "transactionInfoOperatorChina == null");
            return;
        }
        this.transactionInfoOperatorChina.deleteAllTransInfos(dpanDigest);
    }

    public List<BankCardTransRecord> queryBankCardTransRecords() {
        if (this.transactionInfoOperatorChina == null) {
            LogC.error(TAG, "transactionInfoOperatorChina == null");
            // Transaction reads return null on this path, while the bank-card reads below return
            // an empty object or list, so callers must handle each form.
            return null;
        }
        return this.transactionInfoOperatorChina.queryTransactionInfoChina();
    }

    public List<BankCardTransRecord> queryBankCardTransRecordsByKey(String dpanDigest) {
        if (this.transactionInfoOperatorChina == null) {
            LogC.error(TAG, "transactionInfoOperatorChina == null");
            return null;
        }
        return this.transactionInfoOperatorChina.queryTransactionInfoChinaByReferId(dpanDigest);
    }

    public void insertBankCardInfos(List<DBBankCardInfo> infoList) {
        if (this.bankCardInfoOperate == null) {
            LogC.error(TAG, "bankCardInfoOperate == null");
            return;
        }
        this.bankCardInfoOperate.insertOrUpdateCardInfos(infoList);
    }

    public void insertOrUpdateBankCardInfo(DBBankCardInfo bankCardInfo) {
        if (this.bankCardInfoOperate == null) {
            LogC.error(TAG, "bankCardInfoOperate == null");
            return;
        }
        // The null check only guards the status log line; a null bankCardInfo is still passed on
        // to the operator.
        if (bankCardInfo != null) {
            LogC.info(TAG, " insertOrUpdateDBBankCardInfo card status = "
                    + bankCardInfo.getCardStatus());
        }
        this.bankCardInfoOperate.insertOrUpdateCardInfo(bankCardInfo);
    }

    public void insertOrUpdateBankCardInfoByAid(DBBankCardInfo bankCardInfo) {
        if (this.bankCardInfoOperate == null) {
            LogC.error(TAG, "bankCardInfoOperate == null");
            return;
        }
        if (bankCardInfo != null) {
            LogC.info(TAG, " insertOrUpdateDBBankCardInfoByAid card status = "
                    + bankCardInfo.getCardStatus());
        }
        // Same as insertOrUpdateBankCardInfo but goes through the operator's by-aid write, the
        // counterpart of deleteBankCardInfoByAid and queryBankCardInfoByAid.
        this.bankCardInfoOperate.insertOrUpdateCardInfoByAid(bankCardInfo);
    }

    public void deleteBankCardInfo(String dpanDigest) {
        if (this.bankCardInfoOperate == null) {
            LogC.error(TAG, "bankCardInfoOperate == null");
            return;
        }
        this.bankCardInfoOperate.deleteByDpanDigest(dpanDigest);
    }

    public void deleteBankCardInfoByAid(String aid) {
        if (this.bankCardInfoOperate == null) {
            LogC.error(TAG, "bankCardInfoOperate == null");
            return;
        }
        this.bankCardInfoOperate.deleteByAid(aid);
    }

    public DBBankCardInfo queryBankCardInfoByAid(String aid) {
        if (this.bankCardInfoOperate == null) {
            LogC.error(TAG, "bankCardInfoOperate == null");
            // Returns a new empty DBBankCardInfo rather than null when the operator is missing, so
            // callers get an object on this path.
            return new DBBankCardInfo();
        }
        return this.bankCardInfoOperate.queryCardInfoByAid(aid);
    }

    public DBBankCardInfo queryBankCardInfoById(String cardId) {
        if (this.bankCardInfoOperate == null) {
            LogC.error(TAG, "bankCardInfoOperate == null");
            return new DBBankCardInfo();
        }
        // cardId is passed as the dpan digest, the same key that deleteBankCardInfo deletes by.
        return this.bankCardInfoOperate.queryCardInfoByDpanDigest(cardId);
    }

    public List<CreditCardBankInfo> queryCreditCardBankInfos() {
        if (this.creditCardBankInfoOperator == null) {
            LogC.error(TAG, "creditCardBankInfoOperator == null");
            // This null also covers the NoClassDefFoundError case from the constructor, when the
            // credit-card operator could not be built.
            return null;
        }
        return this.creditCardBankInfoOperator.queryEnabledCardBankInfos();
    }

    public void insertCreditCardBankInfos(List<CreditCardBankInfo> bankInfos) {
        if (this.creditCardBankInfoOperator == null) {
            LogC.error(TAG, "creditCardBankInfoOperator == null");
            return;
        }
        this.creditCardBankInfoOperator.insertOrUpdateList(bankInfos);
    }

    public List<DBBankCardInfo> queryAllBankCardInfos() {
        if (this.bankCardInfoOperate == null) {
            LogC.error(TAG, "bankCardInfoOperate == null");
            // An empty list instead of null, so callers can iterate the result on this path.
            return new ArrayList<>();
        }
        return this.bankCardInfoOperate.queryAllCardInfos();
    }

    public void clearBankCardInfos() {
        if (this.bankCardInfoOperate == null) {
            LogC.error(TAG, "bankCardInfoOperate == null");
            return;
        }
        this.bankCardInfoOperate.deleteCardInfos();
    }

    public void insertCardProductInfos(List<CardProductInfoItem> infoList) {
        this.productInfoOperator.insertCardProductInfos(infoList);
    }

    public List<CardProductInfoItem> queryCardProductInfos() {
        return this.productInfoOperator.queryCardProductInfos();
    }

    public Map<String, CardProductInfoItem> queryCardProductMap() {
        return productInfoOperator.queryCardProductMap();
    }

    public CardProductInfoItem queryCardProductInfo(String productId) {
        return productInfoOperator.queryCardProductInfo(productId);
    }

    public List<String> queryProductInfoKeys() {
        return productInfoOperator.queryProductInfoKeys();
    }

    public void updateRFConfInfos(List<RFConfInfoItem> rfConfInfoItems) {
        rfConfInfoOperator.updateRFConfInfos(rfConfInfoItems);
    }

    public void insertRFConfInfos(List<RFConfInfoItem> rfConfInfoItems) {
        rfConfInfoOperator.insertRFConfInfos(rfConfInfoItems);
    }

    /**
     * cardId is passed through as the key that the RF config map is read by.
     */
    public HashMap<String, RFConfInfoItem> queryRFConfInfoMapByKey(String cardId) {
        return rfConfInfoOperator.queryRFConfInfoMapByKey(cardId);
    }

    public HashMap<String, RFConfInfoItem> queryRFConfInfoMap() {
        return rfConfInfoOperator.queryRFConfInfoMap();
    }

    public void insertCardOrderInfos(List<CardOrderInfoItem> infoList) {
        this.orderInfoOperator.insertCardOrderInfos(infoList);
    }

    public ArrayList<CardOrderInfoItem> queryCardOrderInfos() {
        return this.orderInfoOperator.queryCardOrderInfos();
    }

    public void deleteOrderInfoByKey(String key) {
        this.orderInfoOperator.deleteOrderInfoByKey(key);
    }

    public void clearCardOrderInfos() {
        this.orderInfoOperator.clearCardOrderInfos();
    }

    public List<LoanCompanyItem> queryLoanListData() {
        if (loanListDataOperator == null) {
            LogC.error(TAG, "loanListDataOperator == null");
            // queryLoanListDataByControl relies on this null, passing it through without
            // filtering.
            return null;
        }
        return loanListDataOperator.queryLoanList();
    }

    public void insertLoanListData(List<LoanCompanyItem> loanListDatas) {
        if (loanListDataOperator == null) {
            LogC.error(TAG, "insertOrUpdateLoanListData == null");
            return;
        }
        loanListDataOperator.insertOrUpdateLoanList(loanListDatas);
    }

    /**
     * Filters the stored loan companies for this client: an item is dropped when its
     * clientVersion, with commas removed, parses to a number above the app's version code, or when
     * any ';'-separated entry of its terminals exactly equals Build.MODEL. For example, with
     * version code 110, clientVersion "1,2,0" becomes 120 and the item is dropped; terminals "X;Y"
     * on a device whose model is "Y" also drops it.
     */
    public List<LoanCompanyItem> queryLoanListDataByControl() {
        List<LoanCompanyItem> loanList = queryLoanListData();
        // Read once before the loop, so every item is compared against the same version code and
        // model.
        long nYversionCode = PackageUtil.getVersionCode(context);
        String sModel = Build.MODEL;
        // A null or empty list is returned unchanged, without logging.
        if (loanList != null && !loanList.isEmpty()) {
            LogC.debugWithFlag(TAG, "queryLoanListDataByControl before totalSize = "
                    + loanList.size(), false);
            // Drops items that need a newer client version or list this device model.
            for (int i = 0; i < loanList.size(); i++) {
                boolean shouldReject = false;
                LoanCompanyItem loanCompanyItem = loanList.get(i);

                if (!TextUtils.isEmpty(loanCompanyItem.getClientVersion())) {
                    // Removing commas lets digit groups such as "10,001" parse as 10001; any other
                    // non-digit text makes parseLong throw below.
                    String clientVersion = loanCompanyItem.getClientVersion().replace(",", "");
                    try {
                        shouldReject = nYversionCode < Long.parseLong(clientVersion);
                    } catch (NumberFormatException e) {
                        // An unparsable version does not reject the item; the terminal check can
                        // still reject it.
                        shouldReject = false;
                        LogC.debugWithFlag(TAG,
                                "queryLoanListData clientVersion is illegal", false);
                    }
                }

                if (!TextUtils.isEmpty(loanCompanyItem.getTerminals())) {
                    // Each entry is compared with equals, so only a whole, case-exact match with
                    // the model rejects the item.
                    String[] terminals = loanCompanyItem.getTerminals().split(";");
                    for (int j = 0; j < terminals.length; j++) {
                        if (terminals[j].equals(sModel)) {
                            shouldReject = true;
                            break;
                        }
                    }
                }

                if (shouldReject) {
                    // Removes from the list the operator returned, in place; i-- makes the next
                    // pass read the item that shifted into slot i, so no item is skipped.
                    loanList.remove(i);
                    i--;
                }
            }
            LogC.debugWithFlag(TAG, "queryLoanListDataByControl after totalSize = "
                    + loanList.size(), false);
        }
        return loanList;
    }

    public List<BusCardConponentInfo> queryBusCardComponentInfos(String busCardId) {
        return this.busCardComponentInfoDataOperator.queryBusCardConponentInfos(busCardId);
    }

    public void insertBusCardComponentInfos(List<BusCardConponentInfo> infoList) {
        this.busCardComponentInfoDataOperator.insertOrUpdateBusCardConponentInfos(infoList);
    }

    /**
     * busCardId is passed as the issuer id that the component rows are deleted by.
     */
    public void deleteBusCardComponentInfo(String busCardId) {
        this.busCardComponentInfoDataOperator.deleteByIssuerId(busCardId);
    }

    public StationInfoItem queryStationInfo(String lineNum2, int lineNum, int stationNum) {
        return this.stationInfoDBOperator.queryStationInfo(lineNum2, lineNum, stationNum);
    }

    public void insertStationInfos(List<StationInfoItem> infoList) {
        this.stationInfoDBOperator.insertStationInfos(infoList);
    }

    /**
     * lineNum is passed as the product id that station rows are deleted by.
     */
    public void deleteStationInfo(String lineNum) {
        this.stationInfoDBOperator.deleteByProductId(lineNum);
    }

    public void insertOrUpdateQuickPayCardInfos(List<QuickPayCardInfo> quickPayCardInfos) {
        this.quickPayCardInfoOperator.insertOrUpdateQuickPayCardInfos(quickPayCardInfos);
    }

    public List<QuickPayCardInfo> queryQuickPayCardInfos() {
        if (this.quickPayCardInfoOperator == null) {
            LogC.error(TAG, "QuickPayCardInfoOperator == null");
            return null;
        }
        return this.quickPayCardInfoOperator.queryQuickPayCardInfos();
    }

    public void insertMerInfos(List<MerInfo> merInfo) {
        this.hwPayMallListDataOperator.insertOrUpdateHwPayMallListData(merInfo);
    }

    public List<MerInfo> queryMerInfos() {
        return this.hwPayMallListDataOperator.queryHwPayMallListData();
    }

    /** Empties the card tables this manager holds (bank cards, orders, mall merchants, service templates, issuer extras). */
    public void clearAllData() {
        // Each step runs on its own: clearBankCardInfos returns early when its operator is null,
        // but the later steps still run. Data held by the other operators, such as issuers,
        // products, swipe records and HCI reports, is left as is.
        clearBankCardInfos();
        clearCardOrderInfos();
        clearMerInfos();
        clearCardServiceTemplates();
        this.busCardIssuerExtraOperate.deleteAllCardInfos();
    }

    public void clearMerInfos() {
        this.hwPayMallListDataOperator.deleteHwPayMallInfos();
    }

    /**
     * A static call on BusCardIssuerExtraOperate, so it does not go through the
     * busCardIssuerExtraOperate field.
     */
    public String getBusCardIssuerKey(String cardId) {
        return BusCardIssuerExtraOperate.getIssuerIds(cardId);
    }

    public List<QueryTransCardIssuerExtraResponse.IssuerExtra> queryIssuerExtras(String issuerId,
                                                                                 String key) {
        return this.busCardIssuerExtraOperate.queryByIssuerIdAndDataType(issuerId, key);
    }

    /**
     * cardNo is passed where the operator takes an issuer id, together with key as the attribute
     * code.
     */
    public List<QueryTransCardIssuerExtraResponse.IssuerExtra> queryIssuerExtrasForCard(
            String cardNo, String key) {
        return this.busCardIssuerExtraOperate.queryByIssuerIdAndAttrCode(cardNo, key);
    }

    /**
     * dataType is passed where the operator takes an issuer id.
     */
    public List<QueryTransCardIssuerExtraResponse.IssuerExtra> queryIssuerExtraList(
            String dataType) {
        return this.busCardIssuerExtraOperate.queryByIssuerId(dataType);
    }

    /**
     * Same operator call as getIssuerExtraMap; dataType is used as the attribute code.
     */
    public Map<String, String> queryIssuerExtraMap(String dataType) {
        return this.busCardIssuerExtraOperate.queryAttrValuesByAttrCode(dataType);
    }

    public int getIssuerExtraCount(String issuerId, String key) {
        return this.busCardIssuerExtraOperate.getIntAttrValue(issuerId, key);
    }

    /**
     * Looks for a row under the BusCardIssuerExtra content URI that matches this issuer id and
     * key.
     */
    public boolean hasIssuerExtra(String issuerId, String key) {
        return this.busCardIssuerExtraOperate.isRecordExists(
            com.huawei.nfc.carrera.storage.db.DataModel.BusCardIssuerExtra.contentUri, issuerId, key);
    }

    /**
     * Passes null as the card number; insertIssuerExtrasForCard is the same call with a card
     * number.
     */
    public void insertIssuerExtras(List<QueryTransCardIssuerExtraResponse.IssuerExtra> infoList) {
        this.busCardIssuerExtraOperate.insertCardIssuerInfos(infoList, null);
    }

    public void insertIssuerExtrasForCard(List<QueryTransCardIssuerExtraResponse.IssuerExtra>
                                                  infoList, String cardNo) {
        this.busCardIssuerExtraOperate.insertCardIssuerInfos(infoList, cardNo);
    }

    public QueryBusCardGroupResponse queryBusCardGroup(String dataType) {
        return this.busCardGroupOperator.queryGroupInfoByProductGroupid(dataType);
    }

    public void insertBusCardGroup(QueryBusCardGroupResponse busCardGroupResponse) {
        this.busCardGroupOperator.insertOrUpdateGroupInfo(busCardGroupResponse);
    }

    /**
     * Calls the operator's deleteSwipeCardBalanceInfos, which removes balance records for the
     * given card ids; busCardId fills the second argument, which deleteSwipeCardData(Set, String)
     * calls source.
     */
    public void updateSwipeCardData(Set<String> cardIdList, String busCardId) {
        this.swipeCardDataOperator.deleteSwipeCardBalanceInfos(cardIdList, busCardId);
    }

    /** Drops the stored swipe balance records of one card (its card number hash). */
    public void updateSwipeCardData(String cardNoHash) {
        // The literal method name is what fills that second argument here.
        updateSwipeCardData(Collections.singleton(cardNoHash), "updateSwipeCardData");
    }

    public void insertSwipeCardBalanceRecord(Map<String, String> swipeRecords, String busCardId) {
        this.swipeCardDataOperator.insertSwipeCardBalanceRecord(swipeRecords, busCardId);
    }

    public List<RecommandIssuerInfo> queryAllRecommandIssuers() {
        return recommandIssuerDataOperator.queryAllRecommandIssuers();
    }

    public void insertRecommandIssuers(List<RecommandIssuerInfo> recommandIssuerInfos) {
        recommandIssuerDataOperator.insertOrUpdateRecommandIssuers(recommandIssuerInfos);
    }

    public List<RecommandIssuerInfo> queryRecommandIssuers(String code) {
        return recommandIssuerDataOperator.queryRecommandIssuersByCode(code);
    }

    /**
     * Returns the operator's last-modified value; queryRecommandIssuerCount gives the number of
     * stored issuers.
     */
    public long getRecommandIssuerCount() {
        return recommandIssuerDataOperator.queryLastModified();
    }

    /**
     * The bank, traffic and access readers call the operator's queryByCardType1, queryByCardType2
     * and queryByCardType4 respectively.
     */
    public List<SwipeInfo> queryBankCardSwipeInfos() {
        if (this.swipInfoOperator == null) {
            LogC.error(TAG, "queryBankCardSwipeInfo, swipInfoOperator == null");
            return null;
        }
        return this.swipInfoOperator.queryByCardType1();
    }

    public List<SwipeInfo> queryTrafficCardSwipeInfos() {
        if (this.swipInfoOperator == null) {
            LogC.error(TAG, "queryTrafficCardSwipeInfo, swipInfoOperator == null");
            return null;
        }
        return this.swipInfoOperator.queryByCardType2();
    }

    public List<SwipeInfo> queryAccessCardSwipeInfos() {
        if (this.swipInfoOperator == null) {
            LogC.error(TAG, "queryAccessCardSwipeInfo, swipInfoOperator == null");
            return null;
        }
        return this.swipInfoOperator.queryByCardType4();
    }

    public List<SwipeInfo> queryNeedAiTrainSwipeInfo() {
        if (this.swipInfoOperator == null) {
            LogC.error("CardInfoDBManager", "queryNeedAiTrainSwipeInfo, swipInfoOperator == null");
            return null;
        }
        return this.swipInfoOperator.queryNeedAiTrainSwipeInfos();
    }

    /**
     * Pairs with queryNeedAiTrainSwipeInfo: the stored records are marked through
     * markAllAiTrained; a missing operator only logs.
     */
    public void updateAiTrainSwipeInfo() {
        if (this.swipInfoOperator == null) {
            LogC.error("CardInfoDBManager", "updateAiTrainSwipeInfo, swipInfoOperator == null");
        } else {
            this.swipInfoOperator.markAllAiTrained();
        }
    }

    public void insertSwipeInfo(SwipeInfo swipeInfo) {
        if (this.swipInfoOperator == null) {
            LogC.error(TAG, "insertSwipeInfo, swipInfoOperator == null");
            return;
        }
        this.swipInfoOperator.insertSwipeInfo(swipeInfo);
    }

    /**
     * startTime and endTime are passed as strings, so their format must match the stored swipe
     * times the operator compares them with.
     */
    public List<SwipeInfo> querySwipeInfoByAidAtTimePeriod(String aid, String startTime,
                                                            String endTime) {
        if (this.swipInfoOperator == null) {
            LogC.error(TAG, "querySwipeInfoByAidAtTimePeriod, swipInfoOperator == null");
            return null;
        }
        return this.swipInfoOperator.queryByAidAndTimeRange(aid, startTime, endTime);
    }

    public List<SwipeInfo> querySwipeInfoByAid(String aid) {
        if (this.swipInfoOperator == null) {
            LogC.error(TAG, "querySwipeInfoByAid, swipInfoOperator == null");
            return null;
        } else if (StringUtil.isEmpty(aid, true)) {
            LogC.error(TAG, "querySwipeInfoByAid, aid is empty.");
            return null;
        } else {
            return this.swipInfoOperator.queryByAid(aid);
        }
    }

    public SwipeInfo querySwipeInfoBySwipeTime(String swipeTime) {
        if (this.swipInfoOperator == null) {
            LogC.error(TAG, "querySwipeInfoBySwipeTime, swipInfoOperator == null");
            return null;
        }
        return this.swipInfoOperator.queryBySwipeTime(swipeTime);
    }

    public List<SwipeInfo> queryAllSwipeInfos() {
        if (this.swipInfoOperator == null) {
            LogC.error(TAG, "swipInfoOperator == null");
            return null;
        }
        return this.swipInfoOperator.queryAllSwipeInfos();
    }

    /**
     * Same call as deleteSwipeInfos; a null result on this path means the operator was missing.
     */
    public SwipeInfo deleteOldestSwipeRecord(List<SwipeInfo> swipeRecords) {
        if (this.swipInfoOperator == null) {
            LogC.error(TAG, "deleteOldestRecord, swipInfoOperator == null");
            return null;
        }
        return this.swipInfoOperator.pollOldestRecord(swipeRecords);
    }

    public void deleteSwipeInfoById(int id) {
        if (this.swipInfoOperator == null) {
            LogC.error(TAG, "deleteSwipeInfoRecordById, swipInfoOperator == null");
            return;
        }
        this.swipInfoOperator.deleteById(id);
    }

    /**
     * Ticket block data is stored per card id; querySwipeCardField reads it back and
     * deleteSwipeCardData(String) removes it.
     */
    public void insertSwipeCardData(String cardId, String blockData) {
        this.swipeCardDataOperator.insertSwipeTicketInfo(cardId, blockData);
    }

    public String querySwipeCardField(String cardId) {
        return this.swipeCardDataOperator.querySwipeTicketInfo(cardId);
    }

    public void deleteSwipeCardData(String cardId) {
        this.swipeCardDataOperator.deleteSwipeTicketInfo(cardId);
    }

    public List<Map<String, String>> querySwipeCardData(String cardId) {
        return this.swipeCardDataOperator.querySwipeCardRecordsInfo(cardId);
    }

    public void insertCardServiceTemplates(List<CardServiceTemplateInfo> infoList) {
        this.cardServiceTemplateOperator.insertCardServiceTemplates(infoList);
    }

    public List<CardServiceTemplateInfo> queryCardServiceTemplates(String templateId,
                                                                    String templateName) {
        return this.cardServiceTemplateOperator.queryCardServiceTemplates(templateId, templateName);
    }

    public List<CardServiceTemplateInfo> queryCardServiceTemplatesByKey(String templateId) {
        return this.cardServiceTemplateOperator.queryCardServiceTemplatesByKey(templateId);
    }

    /**
     * Also called by clearAllData.
     */
    public void clearCardServiceTemplates() {
        this.cardServiceTemplateOperator.clearCardServiceTemplates();
    }

    public Map<String, Long> queryOrderTimestamps() {
        return this.orderInfoOperator.queryOrderTimestamps();
    }

    public void deleteCardOrderInfo(String orderNumber) {
        this.orderInfoOperator.deleteCardOrderInfo(orderNumber);
    }

    public void insertOrUpdateHciReport(Map<String, String> hciReportMap) {
        this.hciReportOperator.insertOneHciReportRecord(hciReportMap);
    }

    public int updateHciReportValues(String orderId, ContentValues contentValues) {
        return this.hciReportOperator.updateOneHciReportRecord(orderId, contentValues);
    }

    /**
     * orderId is passed as the card number the operator queries by.
     */
    public List<Map<String, String>> queryHciReports(String orderId) {
        return this.hciReportOperator.queryHciReportRecordsByCardNo(orderId);
    }

    public Map<String, String> queryHciReportMap(String content) {
        return this.hciReportOperator.queryOneHciReportRecordById(content);
    }

    /**
     * aid is passed as the issuer id the report records are deleted by.
     */
    public void deleteHciReport(String aid) {
        this.hciReportOperator.deleteHciReportRecordsByIssuerId(aid);
    }

    public void deleteHciReportKeys(Set<String> hciReportIssueIds) {
        this.hciReportOperator.deleteHciReportRecordsByIds(hciReportIssueIds);
    }

    public void deleteHciReports(Set<String> failedBusCards) {
        this.hciReportOperator.deleteHciReportRecordsByCardNos(failedBusCards);
    }

    public Set<String> queryHciReportKeys() {
        return this.hciReportOperator.queryIssueIdsForReportHci();
    }

    /**
     * An empty busCardId only logs and returns, leaving stored cards unchanged.
     */
    public void updateDefaultCardFlag(String busCardId, boolean tranCard) {
        if (this.bankCardInfoOperate == null) {
            LogC.error(TAG, "bankCardInfoOperate == null");
        } else if (TextUtils.isEmpty(busCardId)) {
            LogC.error(TAG, "updateDefaultCardFlag  aid null");
        } else {
            this.bankCardInfoOperate.updateDefaultCardFlag(busCardId, tranCard);
        }
    }

    /**
     * Same operator call as updateSwipeCardData(Set, String).
     */
    public void deleteSwipeCardData(Set<String> cardNoHashes, String source) {
        this.swipeCardDataOperator.deleteSwipeCardBalanceInfos(cardNoHashes, source);
    }

    /**
     * Same call as insertOrUpdateHciReport.
     */
    public void insertHciReports(Map<String, String> hciReportMap) {
        this.hciReportOperator.insertOneHciReportRecord(hciReportMap);
    }

    public void insertQuickPayCardInfos(List<QuickPayCardInfo> infos) {
        this.quickPayCardInfoOperator.insertOrUpdateQuickPayCardInfos(infos);
    }

    /**
     * Same write as insertTransactionRecordsInfoChina, called directly on the operator.
     */
    public void insertBankCardTransRecords(List<BankCardTransRecord> records) {
        this.transactionInfoOperatorChina.insertOrUpdateTransactionListData(records);
    }

    /**
     * Does nothing when the operator is null; insertOrUpdateBankCardInfo makes the same write but
     * logs.
     */
    public void insertBankCardInfo(DBBankCardInfo info) {
        if (this.bankCardInfoOperate != null) {
            this.bankCardInfoOperate.insertOrUpdateCardInfo(info);
        }
    }

    public void deleteRFConfInfos(List<RFConfInfoItem> items) {
        this.rfConfInfoOperator.deleteRFConfInfos(items);
    }

    /**
     * Loads every recommended issuer and counts them, treating a null list as 0; three stored
     * issuers give 3.
     */
    public long queryRecommandIssuerCount() {
        List<RecommandIssuerInfo> issuers = this.recommandIssuerDataOperator.queryAllRecommandIssuers();
        return issuers == null ? 0 : issuers.size();
    }

    public Map<String, String> getIssuerExtraMap(String attrCode) {
        return this.busCardIssuerExtraOperate.queryAttrValuesByAttrCode(attrCode);
    }

    /**
     * Stores, for the attribute code attrCode, each issuer's value (map keyed by issuer id), the
     * form getIssuerExtraMap reads back. Rows of the same issuer and code are updated.
     */
    public void insertIssuerExtraMap(Map<String, String> map, String attrCode) {
        // A null or empty map, or an empty attribute code, writes nothing.
        if (map == null || map.isEmpty() || TextUtils.isEmpty(attrCode)) {
            return;
        }
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> extras = new ArrayList<>();
        // One IssuerExtra per entry: {"i1": "5"} with attrCode "X" gives issuerId i1, attrCode X
        // and attrValue 5.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            QueryTransCardIssuerExtraResponse.IssuerExtra extra = new QueryTransCardIssuerExtraResponse.IssuerExtra();
            extra.setIssuerId(entry.getKey());
            extra.setAttrCode(attrCode);
            extra.setAttrValue(entry.getValue());
            extras.add(extra);
        }
        this.busCardIssuerExtraOperate.insertOrUpdateCardIssuerInfos(extras);
    }

    /**
     * Same lookup as querySwipeInfoBySwipeTime, without its null check and log.
     */
    public SwipeInfo querySwipeInfo(String swipeTime) {
        return this.swipInfoOperator.queryBySwipeTime(swipeTime);
    }

    /** Removes the oldest of the records and returns it. */
    public SwipeInfo deleteSwipeInfos(List<SwipeInfo> swipeInfos) {
        return this.swipInfoOperator.pollOldestRecord(swipeInfos);
    }
}
