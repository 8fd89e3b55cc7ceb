package com.huawei.wallet.usercenter.main.home.assembly;

public class WalletMallRecommendDicParams {
    private String title;
    private String subtitle;
    private String tag;
    private String jumpWebUri;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTag() {
        return tag;
    }

    public String getJumpWebUri() {
        return jumpWebUri;
    }
}
