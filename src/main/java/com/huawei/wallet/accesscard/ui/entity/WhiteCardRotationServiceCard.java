/*
 * Service card bean, extending BaseServiceCardBean, for a rotating promotion with five fixed
 * slots. Slot n is described by three parallel fields, the mainTitle, subTitle and picUrl members
 * named First through Fifth. One local picture resource and a progress tip are shared by the whole
 * card. The slots are separate fields rather than an array, so code that walks them has to pick
 * each getter by slot, and nothing here counts how many slots are filled.
 */
package com.huawei.wallet.accesscard.ui.entity;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class WhiteCardRotationServiceCard extends BaseServiceCardBean {

    /**
     * Stored as given without checks, and null until set.
     */
    private String passTypeId ;
    /**
     * For example, slot three is read through getMainTitleThird together with getSubTitleThird and
     * getPicUrlThird.
     */
    private String mainTitleFirst ;
    private String mainTitleSecond ;
    private String mainTitleThird ;
    private String mainTitleForth ;
    private String mainTitleFifth ;


    /**
     * One subtitle per slot, paired with the main titles above by ordinal name; an unset slot
     * reads back as null.
     */
    private String subTitleFirst ;
    private String subTitleSecond ;
    private String subTitleThird ;
    private String subTitleForth ;
    private String subTitleFifth ;


    /**
     * One picture URL per slot; picResource is kept alongside as a separate int, and this class
     * does not choose between a URL and that resource.
     */
    private String picUrlFirst ;
    private String picUrlSecond ;
    private String picUrlThird ;
    private String picUrlForth ;
    private String picUrlFifth ;

    //推广旋转图本地默认图片资源
    private int picResource;

    //卡片下方进度条下方提示文案（如退卡中，消费等信息）
    private String progressTips ;

    public String getMainTitleFifth() {
        return mainTitleFifth;
    }

    public String getMainTitleFirst() {
        return mainTitleFirst;
    }

    public String getMainTitleForth() {
        return mainTitleForth;
    }

    public String getMainTitleSecond() {
        return mainTitleSecond;
    }

    public String getMainTitleThird() {
        return mainTitleThird;
    }

    /**
     * Returns 0 when no resource was set, since an int field defaults to 0.
     */
    public int getPicResource() {
        return picResource;
    }

    public String getPassTypeId() {
        return passTypeId;
    }

    public String getPicUrlFifth() {
        return picUrlFifth;
    }

    public String getPicUrlFirst() {
        return picUrlFirst;
    }

    public String getPicUrlForth() {
        return picUrlForth;
    }


    public String getPicUrlSecond() {
        return picUrlSecond;
    }

    public String getPicUrlThird() {
        return picUrlThird;
    }

    public String getProgressTips() {
        return progressTips;
    }

    public String getSubTitleFifth() {
        return subTitleFifth;
    }

    public String getSubTitleFirst() {
        return subTitleFirst;
    }

    public String getSubTitleForth() {
        return subTitleForth;
    }

    public String getSubTitleSecond() {
        return subTitleSecond;
    }

    public String getSubTitleThird() {
        return subTitleThird;
    }

    /**
     * A sixth slot would need a new field of each of the three kinds, plus its getter and setter,
     * because the slots are not indexed.
     */
    public void setMainTitleFifth(String mainTitleFifth) {
        this.mainTitleFifth = mainTitleFifth;
    }

    public void setMainTitleFirst(String mainTitleFirst) {
        this.mainTitleFirst = mainTitleFirst;
    }

    public void setMainTitleForth(String mainTitleForth) {
        this.mainTitleForth = mainTitleForth;
    }

    public void setMainTitleSecond(String mainTitleSecond) {
        this.mainTitleSecond = mainTitleSecond;
    }

    public void setMainTitleThird(String mainTitleThird) {
        this.mainTitleThird = mainTitleThird;
    }

    public void setPicResource(int picResource) {
        this.picResource = picResource;
    }

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    public void setPicUrlFifth(String picUrlFifth) {
        this.picUrlFifth = picUrlFifth;
    }

    public void setPicUrlFirst(String picUrlFirst) {
        this.picUrlFirst = picUrlFirst;
    }

    public void setPicUrlForth(String picUrlForth) {
        this.picUrlForth = picUrlForth;
    }

    public void setPicUrlSecond(String picUrlSecond) {
        this.picUrlSecond = picUrlSecond;
    }

    public void setPicUrlThird(String picUrlThird) {
        this.picUrlThird = picUrlThird;
    }

    public void setProgressTips(String progressTips) {
        this.progressTips = progressTips;
    }

    public void setSubTitleFifth(String subTitleFifth) {
        this.subTitleFifth = subTitleFifth;
    }

    public void setSubTitleFirst(String subTitleFirst) {
        this.subTitleFirst = subTitleFirst;
    }

    public void setSubTitleForth(String subTitleForth) {
        this.subTitleForth = subTitleForth;
    }

    public void setSubTitleSecond(String subTitleSecond) {
        this.subTitleSecond = subTitleSecond;
    }

    public void setSubTitleThird(String subTitleThird) {
        this.subTitleThird = subTitleThird;
    }
}
