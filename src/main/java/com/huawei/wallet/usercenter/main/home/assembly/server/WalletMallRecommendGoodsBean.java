package com.huawei.wallet.usercenter.main.home.assembly.server;

public class WalletMallRecommendGoodsBean {
    private String skuName;
    private String price;
    private String regularPrice;
    private String tag;
    private String link;
    private String image;

    public String getSkuName() {
        return skuName;
    }

    public String getPrice() {
        return price;
    }

    public String getRegularPrice() {
        return regularPrice;
    }

    public String getTag() {
        return tag;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }
}
