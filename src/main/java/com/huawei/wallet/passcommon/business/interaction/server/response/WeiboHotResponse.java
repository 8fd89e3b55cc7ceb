/*
 * Holds a trending-search snapshot: date, title, description and source strings, plus a list of
 * HotSearchWord entries. Each entry is a static nested class with label, jump URL, icon, tag,
 * keyword, description and two int scores. Lists and entries are returned by reference, so changes
 * made by a caller show in this response.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

import java.util.List;

public class WeiboHotResponse extends CardServerBaseResponse
{
    /**
     * Kept as text; no date parsing happens here.
     */
    public String hotDate;

    public String hotTitle;

    public String hotDesc;

    public String hotSource;

    /**
     * Order is whatever the list holds; the class never sorts by rank or heatValue.
     */
    public List<HotSearchWord> hotWords;

    public String getHotDate()
    {
        return hotDate;
    }

    public String getHotTitle()
    {
        return hotTitle;
    }

    public List<HotSearchWord> getHotWords()
    {
        return hotWords;
    }

    public String getHotDesc()
    {
        return hotDesc;
    }

    public String getHotSource()
    {
        return hotSource;
    }

    public void setHotDate(String hotDate)
    {
        this.hotDate = hotDate;
    }

    public void setHotTitle(String hotTitle)
    {
        this.hotTitle = hotTitle;
    }

    public void setHotWords(List<HotSearchWord> hotWords)
    {
        this.hotWords = hotWords;
    }

    public void setHotDesc(String hotDesc)
    {
        this.hotDesc = hotDesc;
    }

    public void setHotSource(String hotSource)
    {
        this.hotSource = hotSource;
    }

    /**
     * Static, so entries can be created and parsed without an outer response instance.
     */
    public static class HotSearchWord
    {
        public String label;

        /**
         * Stored as a raw string; nothing here checks that it is a valid link before a caller
         * opens it.
         */
        public String jumpUrl;

        public String icon;

        public String tag;

        /**
         * Both ints default to 0 when never set, so an entry with rank 0 may simply be one whose
         * rank was missing.
         */
        public int rank;

        public int heatValue;

        public String description;

        /**
         * Separate from label; both are free text.
         */
        public String keyword;

        public String getLabel()
        {
            return label;
        }

        public String getJumpUrl()
        {
            return jumpUrl;
        }

        public String getIcon()
        {
            return icon;
        }

        public String getTag()
        {
            return tag;
        }

        public int getRank()
        {
            return rank;
        }

        public int getHeatValue()
        {
            return heatValue;
        }

        public String getDescription()
        {
            return description;
        }

        public String getKeyword()
        {
            return keyword;
        }

        public void setLabel(String label)
        {
            this.label = label;
        }

        public void setJumpUrl(String jumpUrl)
        {
            this.jumpUrl = jumpUrl;
        }

        public void setIcon(String icon)
        {
            this.icon = icon;
        }

        public void setTag(String tag)
        {
            this.tag = tag;
        }

        public void setRank(int rank)
        {
            this.rank = rank;
        }

        public void setHeatValue(int heatValue)
        {
            this.heatValue = heatValue;
        }

        public void setDescription(String description)
        {
            this.description = description;
        }

        public void setKeyword(String keyword)
        {
            this.keyword = keyword;
        }
    }
}
