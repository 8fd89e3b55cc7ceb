package com.huawei.hms.ads;

/**
 * The personalization choices sent with an ad request: for each category, 0 asks for
 * personalized ads and 1 for non-personalized ones. Built with {@link Builder}.
 */
public class RequestOptions {
    private final Integer nonPersonalizedAd;

    private final Integer hwNonPersonalizedAd;

    private final Integer thirdNonPersonalizedAd;

    private RequestOptions(Builder builder) {
        this.nonPersonalizedAd = builder.nonPersonalizedAd;
        this.hwNonPersonalizedAd = builder.hwNonPersonalizedAd;
        this.thirdNonPersonalizedAd = builder.thirdNonPersonalizedAd;
    }

    public static class Builder {
        private Integer nonPersonalizedAd;

        private Integer hwNonPersonalizedAd;

        private Integer thirdNonPersonalizedAd;

        public Builder setNonPersonalizedAd(Integer nonPersonalizedAd) {
            this.nonPersonalizedAd = nonPersonalizedAd;
            return this;
        }

        public Builder setHwNonPersonalizedAd(Integer hwNonPersonalizedAd) {
            this.hwNonPersonalizedAd = hwNonPersonalizedAd;
            return this;
        }

        public Builder setThirdNonPersonalizedAd(Integer thirdNonPersonalizedAd) {
            this.thirdNonPersonalizedAd = thirdNonPersonalizedAd;
            return this;
        }

        public RequestOptions build() {
            return new RequestOptions(this);
        }
    }
}
