/*
 * Models one traffic card face entry with display, pricing, date, stock and grouping data.
 * buildItem fills an instance from a JSON object: each known key is copied only if present, date
 * strings become longs through TransportDateUtil, and the current account's user id is stamped on.
 * Fields with no matching key keep their defaults, and fields such as cardFaceProductId,
 * displayPrice, id and status are set only through their setters. Identity for equals and hashCode
 * is cardFaceId alone.
 */
package com.huawei.wallet.cardart.sync.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.cardart.sync.TransportDateUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class TrafficCardFaceItem {
    /**
     * Log tag used by buildItem when price or logoColor fail to parse.
     */
    private static final String TAG = TrafficCardFaceItem.class.getSimpleName();
    protected String appId;
    private long applyTime;
    protected String author;
    protected long beginDate;
    protected int bizType;
    protected String cardFaceCallbackParam;
    protected String cardFaceCategory;
    protected String cardFaceDesc;
    protected String cardFaceDisplayName;
    protected int cardFaceGroup;
    protected String cardFaceId;
    protected String cardFaceImageId;
    protected String cardFaceIntroduce;
    protected String cardFaceJumpUrl;
    protected String cardFaceLittleUrl;
    protected String cardFaceMaterial;
    protected String cardFaceName;
    protected int cardFacePrice;
    protected String cardFaceProductId;
    protected String cardFaceProductName;
    protected int cardFaceSeq;
    protected String cardFaceSign;
    protected int cardFaceStatus;
    /**
     * Keeps this starting value when buildItem finds no freeStockNum key, so a missing stock value
     * can be told apart from a real 0.
     */
    protected int cardFaceStockNum = -999999;
    protected int cardFaceType;
    protected String cardFaceUrl;
    protected String cardProvider;
    protected String cardType;
    protected long createDate;
    protected long deadLine;
    protected String displayFlag;
    protected String displayPrice;
    protected String displayRule;
    protected long endDate;
    protected String excludeProductid;
    /**
     * Stays null until one of the two setGroupProductIdList overloads runs. buildItem fills it
     * from the JSON key cardTypeList.
     */
    protected List<String> groupProductIdList;
    protected int id;
    protected long lastModified;
    protected String logicCardNo;
    /**
     * Numeric form of the logoColor string. It is set only when that string parses as an int,
     * otherwise it stays 0.
     */
    protected int logoColor;
    /**
     * Holds the raw logoColor string from the JSON, whether or not it is numeric.
     */
    protected String logoType;
    protected String service;
    protected int status;
    protected String subCardFaceLittleUrl;
    protected String subCardFaceUrl;
    protected String tag;
    protected int upDateFlag;
    protected String userCardFaceProductId;
    protected String userId;

    /**
     * Stores the caller's list reference itself and replaces any earlier list, so later changes by
     * the caller show through here.
     */
    public void setGroupProductIdList(List<String> groupProductIdList) {
        this.groupProductIdList = groupProductIdList;
    }

    /**
     * Appends to any existing list instead of replacing it. For example, "a|b" added to [x] gives
     * [x, a, b]. Null or empty input leaves the list unchanged.
     */
    public void setGroupProductIdList(String groupProductIdStr) {
        if (TextUtils.isEmpty(groupProductIdStr)) {
            return;
        }
        // The pipe is escaped because split takes a regex, where a bare "|" would split between
        // every character. Trailing empty parts are dropped, so "a||b" gives [a, "", b].
        String[] tempArray = groupProductIdStr.split("\\|");
        // Catches inputs made only of separators: "|" splits to an empty array, so nothing is
        // added and no list is created.
        if (tempArray.length <= 0) {
            return;
        }
        // The list is created lazily, only once there is at least one id to add.
        if (this.groupProductIdList == null) {
            this.groupProductIdList = new ArrayList();
        }
        this.groupProductIdList.addAll(Arrays.asList(tempArray));
    }

    /**
     * A null object returns a bare item with field defaults and no user id. For present keys,
     * getString, getInt and getLong throw JSONException when the value cannot be converted, and
     * that exception reaches the caller.
     */
    public static TrafficCardFaceItem buildItem(JSONObject jsonObject) throws JSONException {
        TrafficCardFaceItem item = new TrafficCardFaceItem();
        if (jsonObject == null) {
            return item;
        }
        if (jsonObject.has("cardFaceId")) {
            item.setCardFaceId(jsonObject.getString("cardFaceId"));
        }
        // An absent cardFaceSeq leaves the sequence at 0.
        int seq = 0;
        if (jsonObject.has("cardFaceSeq")) {
            seq = jsonObject.getInt("cardFaceSeq");
        }
        item.setCardFaceSeq(seq);
        if (jsonObject.has("cardFaceStatus")) {
            item.setCardFaceStatus(jsonObject.getInt("cardFaceStatus"));
        }
        if (jsonObject.has("cardFaceType")) {
            item.setCardFaceType(jsonObject.getInt("cardFaceType"));
        }
        // The price is read as a string and then parsed. "12" gives 12, while "12.5" or "abc"
        // fails to parse, is logged, and stores 0.
        if (jsonObject.has("cardFacePrice")) {
            int number = 0;
            String price = jsonObject.getString("cardFacePrice");
            try {
                number = Integer.parseInt(price);
            } catch (NumberFormatException e) {
                LogC.e(TAG, "buildItem price is not valid");
            }
            item.setCardFacePrice(number);
        }
        if (jsonObject.has("cardFaceUrl")) {
            item.setCardFaceUrl(jsonObject.getString("cardFaceUrl"));
        }
        if (jsonObject.has("cardFaceLittleUrl")) {
            item.setCardFaceLittleUrl(jsonObject.getString("cardFaceLittleUrl"));
        }
        if (jsonObject.has("subCardFaceUrl")) {
            item.setSubCardFaceUrl(jsonObject.getString("subCardFaceUrl"));
        }
        if (jsonObject.has("subCardFaceLittleUrl")) {
            item.setSubCardFaceLittleUrl(jsonObject.getString("subCardFaceLittleUrl"));
        }
        if (jsonObject.has("createDate")) {
            // Each date key uses the "yyyy-MM-dd HH:mm:ss" pattern to become a long. beginDate,
            // endDate and deadLine below are converted the same way.
            item.setCreateDate(TransportDateUtil.parseDateToLong(jsonObject.getString("createDate"), "yyyy-MM-dd HH:mm:ss"));
        }
        if (jsonObject.has("beginDate")) {
            item.setBeginDate(TransportDateUtil.parseDateToLong(jsonObject.getString("beginDate"), "yyyy-MM-dd HH:mm:ss"));
        }
        if (jsonObject.has("endDate")) {
            item.setEndDate(TransportDateUtil.parseDateToLong(jsonObject.getString("endDate"), "yyyy-MM-dd HH:mm:ss"));
        }
        if (jsonObject.has("cardFaceName")) {
            item.setCardFaceName(jsonObject.getString("cardFaceName"));
        }
        if (jsonObject.has("cardFaceDesc")) {
            item.setCardFaceDesc(jsonObject.getString("cardFaceDesc"));
        }
        if (jsonObject.has("cardFaceIntroduce")) {
            item.setCardFaceIntroduce(jsonObject.getString("cardFaceIntroduce"));
        }
        if (jsonObject.has("cardFaceSign")) {
            item.setCardFaceSign(jsonObject.getString("cardFaceSign"));
        }
        if (jsonObject.has("author")) {
            item.setAuthor(jsonObject.getString("author"));
        }
        if (jsonObject.has("cardFaceImageId")) {
            item.setCardFaceImageId(jsonObject.getString("cardFaceImageId"));
        }
        if (jsonObject.has("cardProvider")) {
            item.setCardProvider(jsonObject.getString("cardProvider"));
        }
        // The raw string always goes to logoType, and it goes to logoColor only when it is an int.
        // "3" gives logoType "3" and logoColor 3, while "white" gives logoType "white" and leaves
        // logoColor at 0.
        if (jsonObject.has("logoColor")) {
            String tempLogoStr = jsonObject.getString("logoColor");
            item.setLogoType(tempLogoStr);
            // Blank strings skip the integer parse, so no exception is thrown or logged for them.
            if (!StringUtil.isEmpty(tempLogoStr, true)) {
                try {
                    item.setLogoColor(Integer.parseInt(tempLogoStr));
                } catch (NumberFormatException e2) {
                    LogC.info(TAG, "buildItem logoColor is not a int");
                }
            }
        }
        if (jsonObject.has("displayFlag")) {
            item.setDisplayFlag(jsonObject.getString("displayFlag"));
        }
        if (jsonObject.has("appId")) {
            item.setAppId(jsonObject.getString("appId"));
        }
        if (jsonObject.has("deadLine")) {
            item.setDeadLine(TransportDateUtil.parseDateToLong(jsonObject.getString("deadLine"), "yyyy-MM-dd HH:mm:ss"));
        }
        if (jsonObject.has("service")) {
            item.setService(jsonObject.getString("service"));
        }
        // Both logicNoEncrypt and logicCardNo write the same field. Because logicCardNo is read
        // second, it wins when both keys are present.
        if (jsonObject.has("logicNoEncrypt")) {
            item.setLogicCardNo(jsonObject.getString("logicNoEncrypt"));
        }
        if (jsonObject.has("logicCardNo")) {
            item.setLogicCardNo(jsonObject.getString("logicCardNo"));
        }
        // Runs on every non-null input, whether or not the JSON has a user field. The item
        // therefore carries the user id of the account signed in at parse time.
        item.setUserId(AccountManager.getInstance().getAccountInfo2().getUserId());
        // Copies each array entry as a string into a new list, which replaces any earlier group
        // list through the list setter.
        if (jsonObject.has("cardTypeList")) {
            JSONArray cardTypes = jsonObject.getJSONArray("cardTypeList");
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < cardTypes.length(); i++) {
                ids.add(cardTypes.getString(i));
            }
            item.setGroupProductIdList(ids);
        }
        if (jsonObject.has("cardFaceCategory")) {
            item.setCardFaceCategory(jsonObject.getString("cardFaceCategory"));
        }
        if (jsonObject.has("cardFaceMaterial")) {
            item.setCardFaceMaterial(jsonObject.getString("cardFaceMaterial"));
        }
        if (jsonObject.has("cardFaceCallbackParam")) {
            item.setCardFaceCallbackParam(jsonObject.getString("cardFaceCallbackParam"));
        }
        if (jsonObject.has("cardFaceJumpUrl")) {
            item.setCardFaceJumpUrl(jsonObject.getString("cardFaceJumpUrl"));
        }
        // The JSON key is freeStockNum, but the value lands in cardFaceStockNum and replaces the
        // default.
        if (jsonObject.has("freeStockNum")) {
            item.setCardFaceStockNum(jsonObject.getInt("freeStockNum"));
        }
        if (jsonObject.has("displayRule")) {
            item.setDisplayRule(jsonObject.getString("displayRule"));
        }
        if (jsonObject.has("bizType")) {
            item.setBizType(jsonObject.getInt("bizType"));
        }
        if (jsonObject.has("tag")) {
            item.setTag(jsonObject.getString("tag"));
        }
        if (jsonObject.has("applyTime")) {
            item.setApplyTime(jsonObject.getLong("applyTime"));
        }
        return item;
    }

    /**
     * Compares only cardFaceId. Objects.equals makes two items that both lack an id equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrafficCardFaceItem)) {
            return false;
        }
        return Objects.equals(getCardFaceId(), ((TrafficCardFaceItem) obj).getCardFaceId());
    }

    public String getAppId() {
        return this.appId;
    }

    public long getApplyTime() {
        return this.applyTime;
    }

    public String getAuthor() {
        return this.author;
    }

    public long getBeginDate() {
        return this.beginDate;
    }

    public int getBizType() {
        return this.bizType;
    }

    public String getCardFaceCallbackParam() {
        return this.cardFaceCallbackParam;
    }

    public String getCardFaceCategory() {
        return this.cardFaceCategory;
    }

    public String getCardFaceDesc() {
        return this.cardFaceDesc;
    }

    public String getCardFaceDisplayName() {
        return this.cardFaceDisplayName;
    }

    public int getCardFaceGroup() {
        return this.cardFaceGroup;
    }

    public String getCardFaceId() {
        return this.cardFaceId;
    }

    public String getCardFaceImageId() {
        return this.cardFaceImageId;
    }

    public String getCardFaceIntroduce() {
        return this.cardFaceIntroduce;
    }

    public String getCardFaceJumpUrl() {
        return this.cardFaceJumpUrl;
    }

    public String getCardFaceLittleUrl() {
        return this.cardFaceLittleUrl;
    }

    public String getCardFaceMaterial() {
        return this.cardFaceMaterial;
    }

    public String getCardFaceName() {
        return this.cardFaceName;
    }

    public int getCardFacePrice() {
        return this.cardFacePrice;
    }

    public String getCardFaceProductId() {
        return this.cardFaceProductId;
    }

    public String getCardFaceProductName() {
        return this.cardFaceProductName;
    }

    public int getCardFaceSeq() {
        return this.cardFaceSeq;
    }

    public String getCardFaceSign() {
        return this.cardFaceSign;
    }

    public int getCardFaceStatus() {
        return this.cardFaceStatus;
    }

    public int getCardFaceStockNum() {
        return this.cardFaceStockNum;
    }

    public int getCardFaceType() {
        return this.cardFaceType;
    }

    public String getCardFaceUrl() {
        return this.cardFaceUrl;
    }

    public String getCardProvider() {
        return this.cardProvider;
    }

    public String getCardType() {
        return this.cardType;
    }

    public long getCreateDate() {
        return this.createDate;
    }

    public long getDeadLine() {
        return this.deadLine;
    }

    public String getDisplayFlag() {
        return this.displayFlag;
    }

    public String getDisplayPrice() {
        return this.displayPrice;
    }

    public String getDisplayRule() {
        return this.displayRule;
    }

    public long getEndDate() {
        return this.endDate;
    }

    public String getExcludeProductid() {
        return this.excludeProductid;
    }

    /**
     * Returns the internal list itself, which may be null. Changes made through it alter this
     * item.
     */
    public List<String> getGroupProductIdList() {
        return this.groupProductIdList;
    }

    public int getId() {
        return this.id;
    }

    public long getLastModified() {
        return this.lastModified;
    }

    public String getLogicCardNo() {
        return this.logicCardNo;
    }

    public int getLogoColor() {
        return this.logoColor;
    }

    public String getLogoType() {
        return this.logoType;
    }

    public String getService() {
        return this.service;
    }

    public int getStatus() {
        return this.status;
    }

    public String getSubCardFaceLittleUrl() {
        return this.subCardFaceLittleUrl;
    }

    public String getSubCardFaceUrl() {
        return this.subCardFaceUrl;
    }

    public String getTag() {
        return this.tag;
    }

    public int getUpDateFlag() {
        return this.upDateFlag;
    }

    public String getUserCardFaceProductId() {
        return this.userCardFaceProductId;
    }

    public String getUserId() {
        return this.userId;
    }

    @Override
    public int hashCode() {
        // Built from cardFaceId alone so it agrees with equals.
        return Objects.hash(new Object[]{getCardFaceId()});
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setCardFaceCallbackParam(String cardFaceCallbackParam) {
        this.cardFaceCallbackParam = cardFaceCallbackParam;
    }

    public void setCardFaceCategory(String cardFaceCategory) {
        this.cardFaceCategory = cardFaceCategory;
    }

    public void setCardFaceDesc(String cardFaceDesc) {
        this.cardFaceDesc = cardFaceDesc;
    }

    public void setCardFaceDisplayName(String cardFaceDisplayName) {
        this.cardFaceDisplayName = cardFaceDisplayName;
    }

    public void setCardFaceGroup(int cardFaceGroup) {
        this.cardFaceGroup = cardFaceGroup;
    }

    public void setCardFaceId(String cardFaceId) {
        this.cardFaceId = cardFaceId;
    }

    public void setCardFaceImageId(String cardFaceImageId) {
        this.cardFaceImageId = cardFaceImageId;
    }

    public void setCardFaceIntroduce(String cardFaceIntroduce) {
        this.cardFaceIntroduce = cardFaceIntroduce;
    }

    public void setCardFaceJumpUrl(String cardFaceJumpUrl) {
        this.cardFaceJumpUrl = cardFaceJumpUrl;
    }

    public void setCardFaceLittleUrl(String cardFaceLittleUrl) {
        this.cardFaceLittleUrl = cardFaceLittleUrl;
    }

    public void setCardFaceMaterial(String cardFaceMaterial) {
        this.cardFaceMaterial = cardFaceMaterial;
    }

    public void setCardFaceName(String cardFaceName) {
        this.cardFaceName = cardFaceName;
    }

    public void setCardFacePrice(int cardFacePrice) {
        this.cardFacePrice = cardFacePrice;
    }

    public void setCardFaceProductId(String cardFaceProductId) {
        this.cardFaceProductId = cardFaceProductId;
    }

    public void setCardFaceProductName(String cardFaceProductName) {
        this.cardFaceProductName = cardFaceProductName;
    }

    public void setCardFaceSeq(int cardFaceSeq) {
        this.cardFaceSeq = cardFaceSeq;
    }

    public void setCardFaceSign(String cardFaceSign) {
        this.cardFaceSign = cardFaceSign;
    }

    public void setCardFaceStatus(int cardFaceStatus) {
        this.cardFaceStatus = cardFaceStatus;
    }

    public void setCardFaceStockNum(int cardFaceStockNum) {
        this.cardFaceStockNum = cardFaceStockNum;
    }

    public void setCardFaceType(int cardFaceType) {
        this.cardFaceType = cardFaceType;
    }

    public void setCardFaceUrl(String cardFaceUrl) {
        this.cardFaceUrl = cardFaceUrl;
    }

    public void setCardProvider(String cardProvider) {
        this.cardProvider = cardProvider;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setDeadLine(long deadLine) {
        this.deadLine = deadLine;
    }

    public void setDisplayFlag(String displayFlag) {
        this.displayFlag = displayFlag;
    }

    public void setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }

    public void setDisplayRule(String displayRule) {
        this.displayRule = displayRule;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setExcludeProductid(String excludeProductid) {
        this.excludeProductid = excludeProductid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }

    public void setLogoColor(int logoColor) {
        this.logoColor = logoColor;
    }

    public void setLogoType(String logoType) {
        this.logoType = logoType;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubCardFaceLittleUrl(String subCardFaceLittleUrl) {
        this.subCardFaceLittleUrl = subCardFaceLittleUrl;
    }

    public void setSubCardFaceUrl(String subCardFaceUrl) {
        this.subCardFaceUrl = subCardFaceUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUpDateFlag(int upDateFlag) {
        this.upDateFlag = upDateFlag;
    }

    public void setUserCardFaceProductId(String userCardFaceProductId) {
        this.userCardFaceProductId = userCardFaceProductId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    @NonNull
    public String toString() {
        // Prints only identity, status and grouping fields, not the dates, URLs or prices. The
        // group list appears in List.toString form inside quotes, or as null.
        return "TrafficCardFaceItem{cardFaceId='" + this.cardFaceId + '\'' + ", cardFaceProductId='" + this.cardFaceProductId + '\'' + ", cardFaceName='" + this.cardFaceName + '\'' + ", userCardFaceProductId='" + this.userCardFaceProductId + '\'' + ", status=" + this.status + ", groupProductIdList='" + this.groupProductIdList + '\'' + ", author='" + this.author + '\'' + ", appId='" + this.appId + '\'' + '}';
    }
}
