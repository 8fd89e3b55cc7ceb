package com.huawei.petalpay.checkout.pay.view;

/**
 * The type Presenter params.
 */
public class PresenterParams {
    /**
     * Both values start null and stay null until the matching add method is called. The add
     * methods return this, so calls can be chained.
     */
    private String innerPrePayStr;
    private String prepayId;

    /**
     * Add prepay id presenter params.
     *
     * @param prepayId the prepay id
     * @return the presenter params
     */
    public PresenterParams addPrepayId(String prepayId) {
        this.prepayId = prepayId;
        return this;
    }

    /**
     * Add inner pre pay str presenter params.
     *
     * @param innerPrePayStr the inner pre pay str
     * @return the presenter params
     */
    public PresenterParams addInnerPrePayStr(String innerPrePayStr) {
        this.innerPrePayStr = innerPrePayStr;
        return this;
    }

    /**
     * Gets inner pre pay str.
     *
     * @return the inner pre pay str
     */
    public String getInnerPrePayStr() {
        return this.innerPrePayStr;
    }

    /**
     * Gets prepay id.
     *
     * @return the prepay id
     */
    public String getPrepayId() {
        return this.prepayId;
    }
}
