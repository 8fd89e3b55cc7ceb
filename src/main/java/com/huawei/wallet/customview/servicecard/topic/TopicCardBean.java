/*
 * Holds one topic card's data: title, description, style, deadline, detail URL and a list of
 * options, each with its own counts. TopicCardJsonAdapter fills it from the card's common fields
 * and sums the options' default numbers into totalCount. Several accessors are aliases: the
 * total-number pair reads and writes priority, getDefaultTotalNum reads totalCount and
 * getOptionsList returns items. In each option, the uv-total pair uses count.
 */
package com.huawei.wallet.customview.servicecard.topic;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.util.List;

public class TopicCardBean extends BaseServiceCardBean {
    /**
     * Null until an optionsList field is bound; the adapter then stores a list, which is empty
     * when parsing fails at once.
     */
    public List<ServiceCardItem> items;

    public String detailUrl;

    /**
     * Kept as the raw server string; nothing here parses it.
     */
    public String deadLine;

    public String title;

    public String footer;

    public String description;

    public String styleType;

    /**
     * Set by the adapter to the sum of every option's defaultNum; options with defaults 3 and 5
     * give 8.
     */
    public int totalCount;

    /**
     * Shares storage with getTotalNum and setTotalNum, so setting the total also changes the
     * priority, and the reverse.
     */
    public int priority;

    /**
     * Server time of the last query (UTC, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"); compared with deadLine.
     */
    public String sysTime;

    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    public String getDeadLine() {
        return deadLine;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getDescription() {
        return description;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public List<TopicCardBean.ServiceCardItem> getItems() {
        return items;
    }

    public String getStyleType() {
        return styleType;
    }

    public String getFooter() {
        return footer;
    }

    public String getTitle() {
        return title;
    }

    public int getPriority() {
        return priority;
    }

    public void setDeadLine(String deadLine) {
        this.deadLine = deadLine;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setItems(List<ServiceCardItem> items) {
        this.items = items;
    }

    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One selectable option. The adapter fills itemId, value and defaultNum; defaultNum stays 0
     * when the JSON omits it.
     */
    // The sum of the options' default numbers is the default total; priority holds the live
    // total that the card draws its bars against.
    public int getDefaultTotalNum() {
        return totalCount;
    }

    public int getTotalNum() {
        return priority;
    }

    public void setTotalNum(int totalNum) {
        this.priority = totalNum;
    }

    public List<ServiceCardItem> getOptionsList() {
        return items;
    }

    /**
     * Fields are public and the accessors add no checks, so direct writes and setters are
     * interchangeable.
     */
    public static class ServiceCardItem {
        // The option's vote count (uv total) is count; its id is itemId.
        public int getUvTotal() {
            return count;
        }

        public void setUvTotal(int uvTotal) {
            this.count = uvTotal;
        }

        /**
         * Returns the same value as getItemId.
         */
        public String getCardItemId() {
            return itemId;
        }

        public String itemId;

        public String value;

        /**
         * Read from the option's defaultNum key when present; otherwise it stays 0.
         */
        public int defaultNum;

        public int limit;

        /**
         * Backs both getCount and getUvTotal; it starts at 0 and TopicCardJsonAdapter does not set
         * it.
         */
        public int count;

        /**
         * 1 when the user has chosen this option.
         */
        public int operFlag;

        public int getOperFlag() {
            return operFlag;
        }

        public void setOperFlag(int operFlag) {
            this.operFlag = operFlag;
        }

        public String getItemId() {
            return itemId;
        }

        public String getValue() {
            return value;
        }

        public int getDefaultNum() {
            return defaultNum;
        }

        public int getLimit() {
            return limit;
        }

        public int getCount() {
            return count;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setDefaultNum(int defaultNum) {
            this.defaultNum = defaultNum;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setCount(int count) {
            this.count = count;
        }

    }
}
