/*
 * Describes one picture entry for a card result: an ordering number, a card type dimension, a
 * picture name and identity, three picture variants, an apply time and status, link data and a
 * home service field. Sorting and identity use different data. compareTo orders beans by the
 * numeric value of no, while equals and hashCode use only the service card id inherited from
 * BaseServiceCardBean. Two beans can therefore compare as 0 yet be unequal, or be equal yet sort
 * apart.
 */
package com.huawei.wallet.model;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.util.Objects;

/**
 * class SwipeCardResultPictureBean.
 */

public class SwipeCardResultPictureBean extends BaseServiceCardBean implements Comparable<SwipeCardResultPictureBean> {
    /**
     * Holds a whole number as text; compareTo parses it, and any value that does not parse makes
     * that comparison return 0.
     */
    private String no;

    private String cardTypeDimension;

    private String pictureName;

    private String pictureIdentity;

    private String pictureTahiti;

    private String picturePhone;

    private String picturePad;

    private String applyTime;

    private String applyStatus;

    private String linkName;

    private String linkPicture;

    private String homePrimaryService;

    /**
     * Sorts ascending by parsed no: for values 3 and 10 it returns 3 - 10 = -7, so 3 comes first,
     * unlike string order, where 10 precedes 3.
     */
    @Override
    public int compareTo(SwipeCardResultPictureBean swipeCardResultPictureBean) {
        // A null argument yields -1, which places this bean before null.
        if (swipeCardResultPictureBean == null) {
            return -1;
        }
        try {
            return Integer.parseInt(getNo()) - Integer.parseInt(swipeCardResultPictureBean.getNo());
        } catch (NumberFormatException e) {
            // This catch is reached when either no is null or non-numeric, since Integer.parseInt
            // throws NumberFormatException for both; the two values are logged and the pair is
            // treated as equal.
            LogC.info("swipeCardResultPictureBean", "getNo() = "
                + getNo() + ";swipeCardResultPictureBean.getNo() = " + swipeCardResultPictureBean.getNo());
            return 0;
        }
    }

    /**
     * The getClass check rejects subclasses, unlike an instanceof test, and null is rejected
     * before the identity check.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (this == o) {
            return true;
        }
        SwipeCardResultPictureBean that = (SwipeCardResultPictureBean) o;
        // Objects.equals treats two null service card ids as equal.
        return Objects.equals(getServiceCardId(), that.getServiceCardId());
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getCardTypeDimension() {
        return cardTypeDimension;
    }

    public String getHomePrimaryService() {
        return homePrimaryService;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getLinkPicture() {
        return linkPicture;
    }

    public String getNo() {
        return no;
    }

    public String getPictureIdentity() {
        return pictureIdentity;
    }

    public String getPictureName() {
        return pictureName;
    }

    public String getPicturePad() {
        return picturePad;
    }

    public String getPicturePhone() {
        return picturePhone;
    }

    public String getPictureTahiti() {
        return pictureTahiti;
    }

    /**
     * Hashes the single value that equals compares, so equal beans share a hash code.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getServiceCardId());
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setCardTypeDimension(String cardTypeDimension) {
        this.cardTypeDimension = cardTypeDimension;
    }

    public void setHomePrimaryService(String homePrimaryService) {
        this.homePrimaryService = homePrimaryService;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setLinkPicture(String linkPicture) {
        this.linkPicture = linkPicture;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setPictureIdentity(String pictureIdentity) {
        this.pictureIdentity = pictureIdentity;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public void setPicturePad(String picturePad) {
        this.picturePad = picturePad;
    }

    public void setPicturePhone(String picturePhone) {
        this.picturePhone = picturePhone;
    }

    public void setPictureTahiti(String pictureTahiti) {
        this.pictureTahiti = pictureTahiti;
    }
}
