package com.huawei.wallet.accesscard.ui.entity;

/**
 * A community access service card as the server configures it: the cooperative property tiles
 * (image, two texts and link each) and the popular communities of a city.
 */
public class CommunityAccessBean {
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
}
