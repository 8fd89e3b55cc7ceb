package com.huawei.wallet.bankcard.overseas.cloudpay;

/**
 * checkout card information.
 *
 */
public class CheckoutCardInfo {
    /**
     * card token.
     */
    private String token;
    /**
     * card descrption.
     */
    private String description;
    /**
     * card pan information.
     */
    private String detail;
    /**
     * card digest information.
     */
    private String dpanDigest;
    /**
     * card network.
     */
    private int network;

    /**
     * card class.
     */
    private int cardClass;

    /**
     * default card.
     */
    private boolean defaultCard;

    /**
     * Method: getToken <br>
     * Description:get token <br>
     *
     * @return specific data type. data type of this function, please check CheckoutCardInfo data
     *         members. <br>
     */
    public String getToken() {
        // Set to the product name followed by the last four digits; stays empty when no product
        // matched, and such cards are filtered out.
        return token;
    }

    /**
     * Method: setToken <br>
     * Description:set token <br>
     *
     * @param token specific data type. data type of this function, please check CheckoutCardInfo
     *              data members. <br>
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Method: getDescription <br>
     * Description:get description <br>
     *
     * @return specific data type. data type of this function, please check CheckoutCardInfo data
     *         members. <br>
     */
    public String getDescription() {
        // Product name; the card label is description(detail), for example Gold(1234).
        return description;
    }

    /**
     * Method: setDescription <br>
     * Description:set description <br>
     *
     * @param description specific data type. data type of this function, please check
     *                    CheckoutCardInfo data members. <br>
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Method: getNetwork <br>
     * Description:get network <br>
     *
     * @return specific data type. data type of this function, please check CheckoutCardInfo data
     *         members. <br>
     */
    public int getNetwork() {
        // CheckoutCardInfoList always sets 7 here.
        return network;
    }

    /**
     * Method: setNetwork <br>
     * Description:set network <br>
     *
     * @param network specific data type. data type of this function, please check CheckoutCardInfo
     *                data members. <br>
     */
    public void setNetwork(int network) {
        this.network = network;
    }

    /**
     * Method: getDetail <br>
     * Description:get detail <br>
     *
     * @return specific data type. data type of this function, please check CheckoutCardInfo data
     *         members. <br>
     */
    public String getDetail() {
        // Last four digits of the card number, copied from the wallet card.
        return detail;
    }

    /**
     * Method: setDetail <br>
     * Description:set detail <br>
     *
     * @param detail specific data type. data type of this function, please check CheckoutCardInfo
     *               data members. <br>
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Method: getCardClass <br>
     * Description:get cardClass <br>
     *
     * @return specific data type. data type of this function, please check CheckoutCardInfo data
     *         members. <br>
     */
    public int getCardClass() {
        return cardClass;
    }

    /**
     * Method: setCardClass <br>
     * Description:set cardClass <br>
     *
     * @param cardClass specific data type. data type of this function, please check
     *                  CheckoutCardInfo data members. <br>
     */
    public void setCardClass(int cardClass) {
        this.cardClass = cardClass;
    }

    /**
     * Method: getDpanDigest <br>
     * Description:get dpanDigest <br>
     *
     * @return specific data type. data type of this function, please check CheckoutCardInfo data
     *         members. <br>
     */
    public String getDpanDigest() {
        // Identifies the card across sessions: it is saved as the last selected card after a
        // successful payment and matched when the list is next built.
        return dpanDigest;
    }

    /**
     * Method: setDpanDigest <br>
     * Description:set dpanDigest <br>
     *
     * @param dpanDigest specific data type. data type of this function, please check
     *                   CheckoutCardInfo data members. <br>
     */
    public void setDpanDigest(String dpanDigest) {
        this.dpanDigest = dpanDigest;
    }

    /**
     * Method: isDefaultCard <br>
     * Description:is Default Card <br>
     *
     * @return specific data type, is Default Card. <br>
     */
    public boolean isDefaultCard() {
        // A default card goes to the front of the checkout list unless the last selected card was
        // already found.
        return defaultCard;
    }

    /**
     * Method: setDefaultCard <br>
     * Description:set Default Card <br>
     *
     * @param defaultCard specific data type, is Default Card. <br>
     */
    public void setDefaultCard(boolean defaultCard) {
        this.defaultCard = defaultCard;
    }
}
