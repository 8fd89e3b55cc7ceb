package com.huawei.wallet.accesscard.ui.entity;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * A community access service card as the server configures it: the cooperative property tiles
 * (image, two texts and link each) and the popular communities of a city.
 */
public class CommunityAccessBean extends BaseServiceCardBean {
    private String text0;

    private String text1;

    private String text2;

    private String text3;

    private String text4;

    private String text5;

    private String text6;

    private String cooperativeImgUrl0;

    private String cooperativeImgUrl1;

    private String cooperativeImgUrl2;

    private String redirectUrl0;

    private String redirectUrl1;

    private String redirectUrl2;

    private String popularCommunityCity;

    private String popularCommunity;

    public String getText0() {
        return text0;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getText3() {
        return text3;
    }

    public String getText4() {
        return text4;
    }

    public String getText5() {
        return text5;
    }

    public String getText6() {
        return text6;
    }

    public String getCooperativeImgUrl0() {
        return cooperativeImgUrl0;
    }

    public String getCooperativeImgUrl1() {
        return cooperativeImgUrl1;
    }

    public String getCooperativeImgUrl2() {
        return cooperativeImgUrl2;
    }

    public String getRedirectUrl0() {
        return redirectUrl0;
    }

    public String getRedirectUrl1() {
        return redirectUrl1;
    }

    public String getRedirectUrl2() {
        return redirectUrl2;
    }

    public String getPopularCommunityCity() {
        return popularCommunityCity;
    }

    public String getPopularCommunity() {
        return popularCommunity;
    }

    private String text7;

    private String text8;

    private String cooperativeImgUrl3;

    private String passTypeIdentifier;

    public String getText7() {
        return text7;
    }

    public String getText8() {
        return text8;
    }

    public String getCooperativeImgUrl3() {
        return cooperativeImgUrl3;
    }

    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    public void setText0(String text0) {
        this.text0 = text0;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }

    public void setText4(String text4) {
        this.text4 = text4;
    }

    public void setText5(String text5) {
        this.text5 = text5;
    }

    public void setText6(String text6) {
        this.text6 = text6;
    }

    public void setCooperativeImgUrl0(String cooperativeImgUrl0) {
        this.cooperativeImgUrl0 = cooperativeImgUrl0;
    }

    public void setCooperativeImgUrl1(String cooperativeImgUrl1) {
        this.cooperativeImgUrl1 = cooperativeImgUrl1;
    }

    public void setCooperativeImgUrl2(String cooperativeImgUrl2) {
        this.cooperativeImgUrl2 = cooperativeImgUrl2;
    }

    public void setRedirectUrl0(String redirectUrl0) {
        this.redirectUrl0 = redirectUrl0;
    }

    public void setRedirectUrl1(String redirectUrl1) {
        this.redirectUrl1 = redirectUrl1;
    }

    public void setRedirectUrl2(String redirectUrl2) {
        this.redirectUrl2 = redirectUrl2;
    }

    public void setPopularCommunityCity(String popularCommunityCity) {
        this.popularCommunityCity = popularCommunityCity;
    }

    public void setPopularCommunity(String popularCommunity) {
        this.popularCommunity = popularCommunity;
    }

    public void setText7(String text7) {
        this.text7 = text7;
    }

    public void setText8(String text8) {
        this.text8 = text8;
    }

    public void setCooperativeImgUrl3(String cooperativeImgUrl3) {
        this.cooperativeImgUrl3 = cooperativeImgUrl3;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }
}
