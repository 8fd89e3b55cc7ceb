package com.huawei.wallet.business.insurance.entity;

import android.text.TextUtils;

import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean.ProductPromotionUrls;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product insurance details
 *
 */
@KeepNotProguard
public class InsuranceProductEntity implements Comparable<InsuranceProductEntity> {
    // insurance company
    private String company;

    // insurance channel
    private String channel;

    // product id
    private String productId;

    // order
    private int order;

    // product name
    private String name;

    // product logo
    private String logo;

    // product advantages, separated by |
    private String advantage;

    // product description
    private String description;

    // minimum amount
    private String minAmount;

    // link type
    private int action;

    // js api permission scope
    private String jsApiScope;

    // label
    private List<String> labels = new ArrayList<>();

    // amount prefix
    private String prefix;

    // amount
    private String price;

    // amount suffix
    private String suffix;

    // amount additional description
    private String extraInfo;

    // tag
    private String tag;

    // status
    private int status;

    // terminal type
    private String terminals;

    // URL
    private String url;

    // client version
    private String clientVersion;

    // success address from the reserved field
    private String successAddress;

    /**
     * buildJson never fills this list; parsed promotion links go into promotionUrlsMap instead. It
     * stays null unless setPromotionUrls is called.
     */
    private List<ProductPromotionUrls> promotionUrls;

    // Key: source, value: promotionUrl
    private Map<String, String> promotionUrlsMap = new HashMap<>();

    /**
     * Return code of the request
     */
    private String returnCode;

    private String returnDesc;

    /**
     * Obtain the return code attribute value.
     *
     * @return returnCode
     */
    public String getReturnCode() {
        return returnCode;
    }

    /**
     * Sets the returnCode property value.
     *
     * @param returnCode  input parameter
     *
     */
    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * Obtain the returnDesc attribute value.
     *
     * @return returnDesc
     */
    public String getReturnDesc() {
        return returnDesc;
    }

    /**
     * Sets the returnDesc attribute value.
     *
     * @param returnDesc  input parameter
     *
     */
    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    /**
     * Construct JSON encapsulated entity fields.
     *
     * @param jsonObject  JSON object
     * @return entity object
     * @throws JSONException  JSON parsing exception thrown
     *
     */
    public InsuranceProductEntity buildJson(JSONObject jsonObject) throws JSONException {
        // Fills fields from a product JSON object and returns this. A null argument returns the
        // entity unchanged. JSON errors from promotionUrls or reserved propagate to the caller,
        // and the fields set before them keep their new values.
        if (null != jsonObject) {
            this.channel = JSONHelper.optString(jsonObject, "channel");
            this.company = JSONHelper.optString(jsonObject, "company");
            this.productId = JSONHelper.optString(jsonObject, "productId");
            // order alone decides compareTo and equals.
            this.order = JSONHelper.optInt(jsonObject, "order");
            this.name = JSONHelper.optString(jsonObject, "name");
            this.logo = JSONHelper.optString(jsonObject, "logo");
            String advantageStr = JSONHelper.optString(jsonObject, "advantage");
            // replaceAll takes a regex, so "|" must be escaped. A bare "|" matches the empty
            // string and would put " | " between every character. Example: "Fast|Cheap\r\nSafe"
            // becomes "Fast | CheapSafe". CRLF is removed before a lone CR, and a lone LF is kept.
            this.advantage = advantageStr.replaceAll("\\|", " | ").replaceAll("\r\n", "").replaceAll("\r", "");
            this.description = JSONHelper.optString(jsonObject, "description");
            this.minAmount = JSONHelper.optString(jsonObject, "minAmount");
            this.url = JSONHelper.optString(jsonObject, "url");
            this.clientVersion = JSONHelper.optString(jsonObject, "clientVersion");
            this.status = JSONHelper.optInt(jsonObject, "status");
            this.terminals = JSONHelper.optString(jsonObject, "terminals");
            this.action = JSONHelper.optInt(jsonObject, "action");
            this.jsApiScope = JSONHelper.optString(jsonObject, "jsApiScope");
            this.tag = JSONHelper.optString(jsonObject, "tag");
            JSONArray labelJsonArray = jsonObject.optJSONArray("labels");
            // Labels are appended to the existing list, so calling buildJson twice on one entity
            // repeats them.
            if (labelJsonArray != null && labelJsonArray.length() > 0) {
                for (int i = 0; i < labelJsonArray.length(); i++) {
                    labels.add(labelJsonArray.getString(i));
                }
            }

            // amount object
            JSONObject amountJson = jsonObject.optJSONObject("amount");
            this.prefix = JSONHelper.optString(amountJson, "prefix");
            this.price = JSONHelper.optString(amountJson, "price");
            this.suffix = JSONHelper.optString(amountJson, "suffix");
            this.extraInfo = JSONHelper.optString(amountJson, "extraInfo");
            JSONArray promoArray = jsonObject.optJSONArray("promotionUrls");
            if (promoArray != null && promoArray.length() > 0) {
                for (int i = 0; i < promoArray.length(); i++) {
                    // Each element must be an object with both "source" and "promotionUrl".
                    // Otherwise getJSONObject or getString throws and aborts the rest of the
                    // parse. A repeated source keeps the last URL.
                    JSONObject prJson = promoArray.getJSONObject(i);
                    promotionUrlsMap.put(prJson.getString("source"), prJson.getString("promotionUrl"));
                }
            }
            // "reserved" holds JSON encoded inside a string, so it is parsed a second time.
            // Invalid JSON there throws out of buildJson. An empty value leaves successAddress
            // unchanged.
            String reservedInfo = JSONHelper.optString(jsonObject, "reserved");
            if (!TextUtils.isEmpty(reservedInfo)) {
                JSONObject reserveJson = new JSONObject(reservedInfo);
                this.successAddress = JSONHelper.optString(reserveJson, "successAddress");
            }
        }
        return this;
    }

    @Override
    public int compareTo(InsuranceProductEntity o) {
        // Sorts ascending by order. Integer.compare avoids the overflow that subtraction hits,
        // e.g. Integer.MIN_VALUE - 1.
        return Integer.compare(this.getOrder(), o.getOrder());
    }

    /**
     * Determine whether two objects are equal.
     *
     * @param o  objects needed to judge
     * @return whether two objects are equal
     *
     */
    @Override
    public boolean equals(Object o) {
        // Equality depends only on order. Two products with different ids but the same order are
        // equal, and sorting treats them as ties.
        if (this == o) {
            return true;
        }
        if (o instanceof InsuranceProductEntity) {
            return compareTo((InsuranceProductEntity) o) == 0;
        } else {
            return false;
        }

    }

    /**
     * Obtains the link type.
     *
     * @return link type
     */
    public int getAction() {
        return action;
    }

    /**
     * Obtains the product advantages.
     *
     * @return product advantages
     */
    public String getAdvantage() {
        return advantage;
    }

    /**
     * Obtains the product channel.
     *
     * @return product channel
     */
    public String getChannel() {
        return channel;
    }

    /**
     * Obtains the client version of the applicable customer end.
     *
     * @return client version for client
     */
    public String getClientVersion() {
        return clientVersion;
    }

    /**
     * Obtains the insurance company under this product.
     *
     * @return insurance companies under this product
     */
    public String getCompany() {
        return company;
    }

    /**
     * Obtains the product description under this product.
     *
     * @return product description under this product
     */
    public String getDescription() {
        return description;
    }

    /**
     * Obtains the additional description of the amount.
     *
     * @return additional description
     */
    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Obtains the auth APIs that JS can use.
     *
     * @return API that js can use auth
     */
    public String getJsApiScope() {
        return jsApiScope;
    }

    /**
     * Obtains the labels.
     *
     * @return labels
     */
    public List<String> getLabels() {
        // Returns the live list, not a copy, so changes made by the caller show in this entity.
        return labels;
    }

    /**
     * Obtains the logo URL.
     *
     * @return Get logo url
     */
    public String getLogo() {
        return logo;
    }

    /**
     * Obtains the minimum amount.
     *
     * @return minimum amount
     */
    public String getMinAmount() {
        return minAmount;
    }

    /**
     * Obtains the product name.
     *
     * @return product name
     */
    public String getName() {
        return name;
    }

    /**
     * Obtains the order.
     *
     * @return order
     */
    public int getOrder() {
        return order;
    }

    /**
     * Obtains the amount prefix.
     *
     * @return amount prefix
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * Obtains the price.
     *
     * @return price
     */
    public String getPrice() {
        return price;
    }

    /**
     * Obtains the product ID.
     *
     * @return product id
     */
    public String getProductId() {
        return productId;
    }

    /**
     * Obtains the promotion URLs.
     *
     * @return promotion URLs
     */
    public List<ProductPromotionUrls> getPromotionUrls() {
        return promotionUrls;
    }

    /**
     * Obtains the promotion URLs keyed by source.
     *
     * @return key: source, value: promotion url
     */
    public Map<String, String> getPromotionUrlsMap() {
        // Returns the live map, not a copy.
        return promotionUrlsMap;
    }

    /**
     * Obtains the status of the product.
     *
     * @return status of the product
     */
    public int getStatus() {
        return status;
    }

    /**
     * Obtains the success address from the reserved field.
     *
     * @return success address
     */
    public String getSuccessAddress() {
        return successAddress;
    }

    /**
     * Obtains the amount suffix.
     *
     * @return amount suffix
     */
    public String getSuffix() {
        return suffix;
    }

    /**
     * Obtains the tag.
     *
     * @return tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * @return terminal type
     */
    public String getTerminals() {
        return terminals;
    }

    /**
     * Obtain the URL.
     *
     * @return URL
     */
    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        return order;
    }

    /**
     * Sets the action attribute value.
     *
     * @param action  input parameter
     *
     */
    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Sets the advantage attribute value.
     *
     * @param advantage  input parameter
     *
     */
    public void setAdvantage(String advantage) {
        this.advantage = advantage;
    }

    /**
     * Sets the channel attribute value.
     *
     * @param channel  input parameter
     *
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Set the clientVersion attribute value.
     *
     * @param clientVersion input parameter
     *
     */
    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    /**
     * Sets the company attribute value.
     *
     * @param company  input parameter
     *
     */
    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Set the description attribute value.
     *
     * @param description  input parameter
     *
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Set the extraInfo attribute value.
     *
     * @param extraInfo input parameter
     *
     */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Set the jsApiScope attribute value.
     *
     * @param jsApiScope input parameter
     *
     */
    public void setJsApiScope(String jsApiScope) {
        this.jsApiScope = jsApiScope;
    }

    /**
     * Set the labels attribute value.
     *
     * @param labels input parameter
     *
     */
    public void setLabels(List<String> labels) {
        // Replaces the list that buildJson appends to. After setLabels(null), a buildJson call
        // with labels throws NullPointerException.
        this.labels = labels;
    }

    /**
     * Set the logo attribute value.
     *
     * @param logo input parameter
     *
     */
    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Set the minAmount attribute value.
     *
     * @param minAmount  input parameter
     *
     */
    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    /**
     * Set the name attribute value.
     *
     * @param name input parameter
     *
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Set the order attribute value.
     *
     * @param order input parameter
     *
     */
    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Set the prefix attribute value.
     *
     * @param prefix input parameter
     *
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Set the price attribute value.
     *
     * @param price input parameter
     *
     */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Set the productId attribute value.
     *
     * @param productId input parameter
     *
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Set the promotionUrls attribute value.
     *
     * @param promotionUrls  input parameter
     *
     */
    public void setPromotionUrls(List<ProductPromotionUrls> promotionUrls) {
        this.promotionUrls = promotionUrls;
    }

    /**
     * Set the promotionUrlsMap attribute value.
     *
     * @param promotionUrlsMap input parameter
     *
     */
    public void setPromotionUrlsMap(Map<String, String> promotionUrlsMap) {
        this.promotionUrlsMap = promotionUrlsMap;
    }

    /**
     * Set the status attribute value.
     *
     * @param status input parameter
     *
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Set the successAddress attribute value.
     *
     * @param successAddress input parameter
     *
     */
    public void setSuccessAddress(String successAddress) {
        this.successAddress = successAddress;
    }

    /**
     * Set the suffix attribute value.
     *
     * @param suffix input parameter
     *
     */
    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * Set the tag attribute value.
     *
     * @param tag input parameter
     *
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Set the terminals attribute value.
     *
     * @param terminals input parameter
     *
     */
    public void setTerminals(String terminals) {
        this.terminals = terminals;
    }

    /**
     * Set the url attribute value.
     *
     * @param url input parameter
     *
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
