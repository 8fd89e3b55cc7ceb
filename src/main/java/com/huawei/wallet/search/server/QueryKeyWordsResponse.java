/*
 * Carries the result of a keyword search: a list of keyword strings and a list of Item entries.
 * QueryKeyWordsTask.makeResponseData fills both by parsing the server's "keyWordsList" and
 * "valueList" arrays with Gson. Once that method has run, both lists are non-null, and they are
 * empty when the server sent nothing usable. On the error path the task sets only the return code,
 * so both lists stay null. Item fields are bound by Gson through their field names, so renaming a
 * field changes which JSON key it reads.
 */
package com.huawei.wallet.search.server;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;

import java.util.ArrayList;

public class QueryKeyWordsResponse extends CardServerBaseResponse {
    /**
     * Keyword strings in the order of the JSON array; null until the task sets it.
     */
    public ArrayList<String> keyWordsList;

    /**
     * Parsed from the server's "valueList" key rather than from a key named after this field.
     */
    public ArrayList<Item> itemList;

    public ArrayList<String> getKeyWordsList() {
        return this.keyWordsList;
    }

    public ArrayList<Item> getItemList() {
        return this.itemList;
    }

    public void setKeyWordsList(ArrayList<String> values) {
        this.keyWordsList = values;
    }

    public void setItemList(ArrayList<Item> values) {
        this.itemList = values;
    }

    /**
     * One search result entry. Gson fills it reflectively without calling the setters, so values
     * arrive exactly as the JSON holds them. Keys missing from the JSON leave Java defaults (null,
     * false, 0).
     */
    public static class Item {
        private String name;

        /**
         * Bound to the JSON key "isOpen", not to the isOpen() getter name.
         */
        private boolean isOpen;

        /**
         * Held as an int, so Gson needs a JSON number for this key. A non-numeric string makes the
         * whole valueList parse fail with JsonSyntaxException, which leaves the item list empty.
         */
        private int logoUrl;

        private int picDrawableId;

        private String subName;

        private String subTitle;

        private String categoryId;

        private String service;

        private String mappingType;

        private String description;

        private String relationDesc;

        private String knowledgeBaseId;

        private String linkType;

        private String linkUrl;

        private String cardType;

        /**
         * Kept as a String, so leading zeros in the value survive parsing.
         */
        private String cardNumber;

        private String extendInfo;

        private String id;

        private String picUrl;

        /**
         * Not a plain JSON value: Gson can only fill it if the entry carries a matching nested
         * object, otherwise it stays null until set.
         */
        private CardViewBeanEx cardViewBeanEx;

        public CardViewBeanEx getCardViewBeanEx() {
            return this.cardViewBeanEx;
        }

        public String getCardNumber() {
            return this.cardNumber;
        }

        public String getCardType() {
            return this.cardType;
        }

        public String getCategoryId() {
            return this.categoryId;
        }

        public String getDescription() {
            return this.description;
        }

        public String getExtendInfo() {
            return this.extendInfo;
        }

        public String getId() {
            return this.id;
        }

        public String getKnowledgeBaseId() {
            return this.knowledgeBaseId;
        }

        public String getLinkType() {
            return this.linkType;
        }

        public String getLinkUrl() {
            return this.linkUrl;
        }

        public int getLogoUrl() {
            return this.logoUrl;
        }

        public String getMappingType() {
            return this.mappingType;
        }

        public String getName() {
            return this.name;
        }

        public int getPicDrawableId() {
            return this.picDrawableId;
        }

        public String getPicUrl() {
            return this.picUrl;
        }

        public String getRelationDesc() {
            return this.relationDesc;
        }

        public String getService() {
            return this.service;
        }

        public String getSubName() {
            return this.subName;
        }

        public String getSubTitle() {
            return this.subTitle;
        }

        public boolean isOpen() {
            return this.isOpen;
        }

        public void setCardNumber(String values) {
            this.cardNumber = values;
        }

        public void setCardType(String values) {
            this.cardType = values;
        }

        public void setCardViewBeanEx(CardViewBeanEx values) {
            this.cardViewBeanEx = values;
        }

        public void setCategoryId(String values) {
            this.categoryId = values;
        }

        public void setDescription(String values) {
            this.description = values;
        }

        public void setExtendInfo(String values) {
            this.extendInfo = values;
        }

        public void setId(String values) {
            this.id = values;
        }

        public void setKnowledgeBaseId(String values) {
            this.knowledgeBaseId = values;
        }

        public void setLinkType(String values) {
            this.linkType = values;
        }

        public void setLinkUrl(String values) {
            this.linkUrl = values;
        }

        public void setLogoUrl(int values) {
            this.logoUrl = values;
        }

        public void setMappingType(String values) {
            this.mappingType = values;
        }

        public void setName(String values) {
            this.name = values;
        }

        public void setOpen(boolean isOpen) {
            this.isOpen = isOpen;
        }

        public void setPicDrawableId(int values) {
            this.picDrawableId = values;
        }

        public void setPicUrl(String values) {
            this.picUrl = values;
        }

        public void setRelationDesc(String values) {
            this.relationDesc = values;
        }

        public void setService(String values) {
            this.service = values;
        }

        public void setSubName(String values) {
            this.subName = values;
        }

        public void setSubTitle(String values) {
            this.subTitle = values;
        }
    }
}
