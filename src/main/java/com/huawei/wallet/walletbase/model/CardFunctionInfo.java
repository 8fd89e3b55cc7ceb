package com.huawei.wallet.walletbase.model;

/**
 * One entry of a card's function menu: an icon (a drawable id or an image URL), a title and the
 * click type that the menu's listener switches on.
 */
public class CardFunctionInfo {
    private int imageId;

    private String imageUrl;

    private String functionTitle;

    private String clickType;

    private boolean isDisable;

    private String redirectUrl;

    private String osType;

    private Object data;

    public CardFunctionInfo(int imageId, String functionTitle, String clickType) {
        this(imageId, functionTitle, clickType, false);
    }

    public CardFunctionInfo(int imageId, String functionTitle, String clickType, boolean isDisable) {
        this(imageId, null, functionTitle, clickType, isDisable);
    }

    public CardFunctionInfo(int imageId, String imageUrl, String functionTitle, String clickType, boolean isDisable) {
        this.imageId = imageId;
        this.imageUrl = imageUrl;
        this.functionTitle = functionTitle;
        this.clickType = clickType;
        this.isDisable = isDisable;
    }

    public CardFunctionInfo(FuncBuilder builder) {
        this(0, builder.imageUrl, builder.title, builder.clickType, builder.isDisable);
        this.redirectUrl = builder.redirectUrl;
        this.osType = builder.osType;
        this.data = builder.data;
    }

    public int getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getFunctionTitle() {
        return functionTitle;
    }

    public String getClickType() {
        return clickType;
    }

    public boolean isDisable() {
        return isDisable;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getOsType() {
        return osType;
    }

    public Object getData() {
        return data;
    }

    /**
     * Collects the values of a configured entry; each CardFunctionInfo built from it copies them,
     * so one builder can be changed and reused for the next entry.
     */
    public static class FuncBuilder {
        private String title;

        private String imageUrl;

        private String redirectUrl;

        private String osType;

        private Object data;

        private boolean isDisable;

        private String clickType;

        public FuncBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public FuncBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public FuncBuilder setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
            return this;
        }

        public FuncBuilder setOsType(String osType) {
            this.osType = osType;
            return this;
        }

        public FuncBuilder setData(Object data) {
            this.data = data;
            return this;
        }

        public FuncBuilder setDisable(boolean isDisable) {
            this.isDisable = isDisable;
            return this;
        }

        public FuncBuilder setClickType(String clickType) {
            this.clickType = clickType;
            return this;
        }
    }
}
