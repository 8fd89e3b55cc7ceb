/*
 * Bean for one page of the video banner, holding text, a cover image, links, flags and an optional
 * list of counters. VideoCardJsonAdapter fills the string fields from common-field keys.
 * optionList is set only through setOptionList and is read by VideoPagerAdapter for the like and
 * read counts.
 */
package com.huawei.wallet.customview.servicecard.videocard;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.account.lite.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class VideoItem extends BaseServiceCardBean {

    /**
     * Value of the "adTag" key.
     */
    private String adTag;

    /**
     * Page title from key "redirectName[0]"; the adapter shows it in the title view and starts the
     * click description with it.
     */
    private String mTitleResource;

    /**
     * Subtitle from key "redirectName[1]".
     */
    private String mTextResource;

    /**
     * Cover image URL from key "picUrl[0]", loaded into the card image by the adapter.
     */
    private String coverImg;

    private String jumpToUrl;

    private String type;

    /**
     * Compared as text by VideoCardJsonAdapter.filterRecommend, for example "1" for
     * RECOMMEND_TRUE.
     */
    private String isRecommend;

    /**
     * From key "videoUrl[0]"; when it is empty, the adapter hides the play icon.
     */
    private String videoUrl;

    /**
     * Null unless setOptionList was called, in which case the adapter skips the like and read
     * counts.
     */
    private List<ServiceCardItem> optionList;

    public VideoItem() {
    }

    public String getAdTag() {
        return adTag;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public String getJumpToUrl() {
        return jumpToUrl;
    }

    /**
     * Fills only title, text, cover and jump URL; the other fields stay null.
     */
    public VideoItem(String titleResource, String textResource, String coverImgResource, String jumpToUrl) {
        mTitleResource = titleResource;
        mTextResource = textResource;
        coverImg = coverImgResource;
        this.jumpToUrl = jumpToUrl;
    }

    public List<ServiceCardItem> getOptionList() {
        return optionList;
    }

    public String getType() {
        return type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getmTextResource() {
        return mTextResource;
    }

    public String getmTitleResource() {
        return mTitleResource;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setJumpToUrl(String jumpToUrl) {
        this.jumpToUrl = jumpToUrl;
    }

    public void setOptionList(List<ServiceCardItem> optionList) {
        this.optionList = optionList;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setmTextResource(String mTextResource) {
        this.mTextResource = mTextResource;
    }

    public void setmTitleResource(String mTitleResource) {
        this.mTitleResource = mTitleResource;
    }

    /**
     * One counter entry; VideoPagerAdapter matches cardItemId against its like and read ids and
     * shows uvTotal.
     */
    @KeepNotProguard
    public static class ServiceCardItem {

        private String cardItemId;

        private String cardItemValue;

        private int defaultNum;

        private int operFlag;

        private int uvTotal;

        public ServiceCardItem() {
        }

        public String getCardItemId() {
            return cardItemId;
        }

        public String getCardItemValue() {
            return cardItemValue;
        }

        public int getDefaultNum() {
            return defaultNum;
        }

        public int getOperFlag() {
            return operFlag;
        }

        public int getUvTotal() {
            return uvTotal;
        }

        public void setCardItemId(String cardItemId) {
            this.cardItemId = cardItemId;
        }

        public void setCardItemValue(String cardItemValue) {
            this.cardItemValue = cardItemValue;
        }

        public void setDefaultNum(int defaultNum) {
            this.defaultNum = defaultNum;
        }

        public void setOperFlag(int operFlag) {
            this.operFlag = operFlag;
        }

        public void setUvTotal(int uvTotal) {
            this.uvTotal = uvTotal;
        }
    }
}
