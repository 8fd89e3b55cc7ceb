/*
 * Holds the view data for one story card: an image given either as a URL or as a drawable resource
 * id, a list of option items, and an item click callback. StroryCardView shows picUrl and falls
 * back to imgId when the URL is empty. When a card is clicked it reads the redirect fields and the
 * service card id that this bean inherits from its base class.
 */
package com.huawei.wallet.customview.servicecard.storycard;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.account.lite.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class StoryCardBean extends BaseServiceCardBean {
    /**
     * Transient, so Java serialization skips it; it stays null until setCallBack is called.
     */
    private transient ItemClickCallBack callBack = null;

    /**
     * Drawable resource id that StroryCardView shows when picUrl is empty.
     */
    private int imgId;

    private List<ServiceCardItem> optionList;

    private String picUrl;

    public interface ItemClickCallBack {
        void onItemClick(String str, String str2);
    }

    @KeepNotProguard
    public static class ServiceCardItem {
        private String cardItemId;

        private int defaultNum;

        private int operFlag;

        private int uvTotal;

        public String getCardItemId() {
            return this.cardItemId;
        }

        public int getDefaultNum() {
            return this.defaultNum;
        }

        public int getOperFlag() {
            return this.operFlag;
        }

        public int getUvTotal() {
            return this.uvTotal;
        }

        public void setCardItemId(String cardItemId) {
            this.cardItemId = cardItemId;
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

    /**
     * Passes both arguments straight to the stored callback, so setCallBack must have received a
     * non-null callback before this is called.
     */
    public void clickCallBack(String str, String str2) {
        this.callBack.onItemClick(str, str2);
    }

    public ItemClickCallBack getCallBack() {
        return this.callBack;
    }

    public int getImgId() {
        return this.imgId;
    }

    public List<ServiceCardItem> getOptionList() {
        return this.optionList;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public void setCallBack(ItemClickCallBack itemClickCallBack) {
        this.callBack = itemClickCallBack;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public void setOptionList(List<ServiceCardItem> optionList) {
        this.optionList = optionList;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
