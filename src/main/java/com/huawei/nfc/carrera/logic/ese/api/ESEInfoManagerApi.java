package com.huawei.nfc.carrera.logic.ese.api;

import com.huawei.nfc.carrera.logic.ta.EnableAndDisableCardEntity;
import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.base.WalletSceneBase;

/**
 * The entry for SE info related operations
 */
public interface ESEInfoManagerApi extends WalletProcessTraceBase, WalletSceneBase {
    /**
     * Returns cplc info
     *
     * @return cplc info
     */
    String queryCplc();

    default String queryCplcFromSp() {
        return queryCplc();
    }

    default String getCplc() {
        return queryCplc();
    }

    /**
     * The entrust (no-prepay service) id the SE is registered under. The SE keeps none, so this is
     * null: only a suspend request without an entrust id, as a push for this device's card sends,
     * updates the local card.
     */
    default String getEntrustId() {
        return null;
    }

    /**
     * Returns the SE type
     *
     * @return SE type
     */
    int getEseType();

    /**
     * Checks whether the SE is initialized
     *
     * @return true if SE is initialized, otherwise false
     */
    boolean isInitialized();

    /**
     * Initialize SE
     */
    void initEse();

    /**
     * Returns SE version
     *
     * @return SE version
     */
    String getEseVersion();

    /**
     * Returns the number of SE slots
     *
     * @return the number of SE slots
     */
    int getSlotCount();

    /**
     * Send Apdu to SE
     *
     * @param aid card AID
     * @param apdu apdu data
     * @return response of apdu
     */
    String sendApdu(String aid, String apdu);

    /**
     * Update the states of card on SE
     *
     * @param cardType card type
     * @param bConfigState card state to set
     * @return true if success else false is returned
     */
    boolean updateCardState(int cardType, boolean bConfigState);

    /**
     * Checks whether the card is in active state or not
     *
     * @param cardType card type
     * @return true if the card is active, else false
     */
    boolean isCardActive(String cardType);

    /**
     * Get the card info
     *
     * @param cardType card type
     * @return the card info
     */
    String getCardInfo(String cardType);

    /**
     * Returns ID of SE
     *
     * @return SE id
     */
    String getEseId();

    /**
     * Returns serial number of SE
     *
     * @return serial number of SE
     */
    String getSerialNumber();

    /**
     * Returns the supported AIDs of SE
     *
     * @return the supported AIDs of SE
     */
    String getSupportedAids();

    /**
     * Get the app version
     *
     * @return the app version
     */
    String getAppVersion();

    /**
     * Checks whether the AID is supported
     *
     * @param aid the AID to check
     * @return true if supported, else false.
     */
    boolean isAidSupported(String aid);

    /**
     * Returns MEID
     *
     * @return MEID
     */
    String getMeid();

    /**
     * Get the SE status
     *
     * @return the SE status
     */
    String getEseStatus();

    /**
     * Returns the TA response
     *
     * @param apduRequest apduRequest data
     * @param metaInfo metaInfo data
     * @return the TA response
     */
    String getTaResponse(String apduRequest, String metaInfo);

    /**
     * Returns id bytes
     *
     * @return id bytes
     */
    byte[] getIdBytes();

    /**
     * Encrypt the data
     *
     * @param data data to encrypt
     * @param encAlg encrypt algorithm
     * @return encrypted data
     */
    String encryptData(String data, String encAlg);

    /**
     * check the ese state
     *
     * @param needToCheckState state to check
     * @return true if the state check passes
     * @throws IllegalStateException if the ese state is not usable
     */
    boolean checkEseState(int needToCheckState) throws IllegalStateException;

    /**
     * check the ese is ready for use
     *
     * @return true if ese is ready for use
     */
    boolean isEseReady();

    /**
     * release the status manager resources
     */
    void releaseEse();

    /**
     * Refresh the se status manager
     */
    void refreshEse();

    /**
     * Deactivates the PPSE in the eSE before a card is activated. Implementations that cannot
     * control the PPSE answer false (not done).
     */
    default boolean deactivatePpse() {
        return false;
    }

    /**
     * Check whether the app is installed
     *
     * @param identity app identity
     * @return true if the app is installed
     */
    boolean isAppInstalled(String identity);

    /**
     * enable or disable card
     *
     * @param aid card aid
     * @param enableAndDisableCardEntity enableAndDisableCardEntity
     * @return true if success, else false
     */
    boolean enableOrDisableCard(String aid, EnableAndDisableCardEntity enableAndDisableCardEntity);

    /**
     * check feature isSupport or not
     *
     * @param keyTypeCatalog feature to check
     * @return true if support
     */
    boolean isFeatureSupported(int keyTypeCatalog);
}
