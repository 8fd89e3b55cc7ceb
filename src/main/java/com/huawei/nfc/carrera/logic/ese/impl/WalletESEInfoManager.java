package com.huawei.nfc.carrera.logic.ese.impl;

import android.content.Context;
import android.se.omapi.Reader;

import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.ese.api.ESEInfoManagerApi;
import com.huawei.nfc.carrera.logic.ta.EnableAndDisableCardEntity;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.IOException;

/**
 * The secure element behind ESEInfoManager: the embedded SE of slot 0, reached through the Open
 * Mobile API (OmaApduManager). It reads the CPLC, sends APDUs and tells whether an applet is selectable; the vendor SE services (card
 * activation states, TA answers, encryption) are not reachable this way and answer "not
 * available" (false, "" or null).
 */
public final class WalletESEInfoManager extends WalletProcessTrace implements ESEInfoManagerApi {
    private static final String TAG = "WalletESEInfoManager";

    /** GET DATA of the CPLC (tag 9F7F), sent to the issuer security domain. */
    private static final String APDU_GET_CPLC = "80CA9F7F00";

    private static final String SW_SUCCESS = "9000";

    private static volatile WalletESEInfoManager instance;

    private final Context context;

    private volatile String cplc;

    private WalletESEInfoManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // binds the OMAPI service ahead of the first query, which the program may make on the main thread
        OmaApduManager.getInstance(this.context);
    }

    public static ESEInfoManagerApi getInstance(Context context) {
        if (instance == null) {
            synchronized (WalletESEInfoManager.class) {
                if (instance == null) {
                    instance = new WalletESEInfoManager(context);
                }
            }
        }
        return instance;
    }

    /** Sends apdu (hex) on a channel to aid (null: the basic channel's default applet); the response data as hex, null when it failed. */
    private String transmit(int slot, String aid, String apdu) {
        OmaApduManager oma = OmaApduManager.getInstance(context);
        ChannelID channelId = new ChannelID();
        channelId.setMediaType(0);
        channelId.setSlotId(slot);
        channelId.setAid(aid);
        channelId.setChannelType(aid == null ? 1 : 2);
        try {
            oma.openChannel(channelId);
            return HexByteHelper.byteArrayToHexString(oma.transmit(channelId, HexByteHelper.hexStringToBytes(apdu)));
        } catch (IOException | RuntimeException e) {
            LogC.e(TAG, getSubProcessPrefix() + "transmit failed: " + e.getClass().getSimpleName(), false);
            return null;
        } finally {
            oma.closeChannel(channelId);
        }
    }

    private Reader eseReader() {
        try {
            return OmaApduManager.getInstance(context).getReader(0);
        } catch (RuntimeException e) {
            LogC.e(TAG, getSubProcessPrefix() + "no secure element service: " + e.getClass().getSimpleName(), false);
            return null;
        }
    }

    /** Whether the applet aid can be selected on the secure element (a channel to it opens). */
    private boolean isSelectable(String aid) {
        if (aid == null || aid.isEmpty()) {
            return false;
        }
        OmaApduManager oma = OmaApduManager.getInstance(context);
        ChannelID channelId = new ChannelID();
        channelId.setAid(aid);
        channelId.setChannelType(2);
        try {
            oma.openChannel(channelId);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            oma.closeChannel(channelId);
        }
    }

    @Override
    public String queryCplc() {
        if (cplc == null || cplc.isEmpty()) {
            cplc = queryCplc(0);
        }
        return cplc;
    }

    /** The CPLC (hex) of the embedded secure element in slot (1: the assist SE), "" when it gives none. */
    public String queryCplc(int slot) {
        String response = transmit(slot, null, APDU_GET_CPLC);
        // Response: 9F7F, one length byte, the CPLC, then the status word.
        if (response != null && response.length() > 10 && response.toUpperCase().startsWith("9F7F")
                && response.toUpperCase().endsWith(SW_SUCCESS)) {
            return response.substring(6, response.length() - 4).toUpperCase();
        }
        return "";
    }

    @Override
    public int getEseType() {
        return 0;
    }

    @Override
    public boolean isInitialized() {
        return !queryCplc().isEmpty();
    }

    @Override
    public void initEse() {
        queryCplc();
    }

    @Override
    public String getEseVersion() {
        return "";
    }

    @Override
    public int getSlotCount() {
        return eseReader() == null ? 0 : 1;
    }

    @Override
    public String sendApdu(String aid, String apdu) {
        return apdu == null ? null : transmit(0, aid, apdu);
    }

    @Override
    public boolean updateCardState(int cardType, boolean bConfigState) {
        return false;
    }

    @Override
    public boolean isCardActive(String cardType) {
        return false;
    }

    @Override
    public String getCardInfo(String cardType) {
        return null;
    }

    @Override
    public String getEseId() {
        return queryCplc();
    }

    @Override
    public String getSerialNumber() {
        return "";
    }

    @Override
    public String getSupportedAids() {
        return "";
    }

    @Override
    public String getAppVersion() {
        return queryCplc();
    }

    @Override
    public boolean isAidSupported(String aid) {
        return isSelectable(aid);
    }

    @Override
    public String getMeid() {
        return "";
    }

    @Override
    public String getEseStatus() {
        return isEseReady() ? "0" : "-1";
    }

    @Override
    public String getTaResponse(String apduRequest, String metaInfo) {
        return null;
    }

    @Override
    public byte[] getIdBytes() {
        String id = queryCplc();
        return id.isEmpty() ? null : HexByteHelper.hexStringToBytes(id);
    }

    @Override
    public String encryptData(String data, String encAlg) {
        return null;
    }

    /** Whether an embedded secure element is present (the state asked for is not told apart). */
    @Override
    public boolean checkEseState(int needToCheckState) {
        Reader reader = eseReader();
        try {
            return reader != null && reader.isSecureElementPresent();
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean isEseReady() {
        return checkEseState(0);
    }

    @Override
    public void releaseEse() {
        cplc = null;
    }

    @Override
    public void refreshEse() {
        cplc = null;
        queryCplc();
    }

    @Override
    public boolean isAppInstalled(String identity) {
        return isSelectable(identity);
    }

    @Override
    public boolean enableOrDisableCard(String aid, EnableAndDisableCardEntity enableAndDisableCardEntity) {
        return false;
    }

    @Override
    public boolean isFeatureSupported(int keyTypeCatalog) {
        return false;
    }

    @Override
    public void resetScene() {
        resetScenePrefix();
    }
}
