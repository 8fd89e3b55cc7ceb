/*
 * NFC host card emulation service that answers digital key APDUs, routing each hex-encoded command
 * by prefix to a CmdBusinessService. That service is created on SELECT from the CccHceInterface
 * pairing parameters. SELECT starts the interface timer and REQUEST releases it. VERIFY is
 * answered only when the latest REQUEST or VERIFY was a REQUEST. WRITE_DATA resets the shared MAC
 * state on the first secure exchange. GET_DATA values are read once from the interface as JSON and
 * cached per service object. Each reply is logged, reported, and returned as content followed by
 * status word, with exceptions mapped to an error status word.
 */
package com.huawei.wallet.digitalkey.hce;

import android.nfc.cardemulation.HostApduService;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.digitalkey.hce.entity.CommandType;
import com.huawei.wallet.digitalkey.hce.entity.GetDataBean;
import com.huawei.wallet.digitalkey.hce.entity.GetDataResp;
import com.huawei.wallet.digitalkey.hce.entity.RAPDU;
import com.huawei.wallet.digitalkey.hce.exception.ISOException;
import com.huawei.wallet.digitalkey.hce.service.CmdBusinessService;
import com.huawei.wallet.digitalkey.hce.utils.DigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.DigitalKeyReportManager;

import java.util.Locale;

import org.bouncycastle.util.encoders.Hex;

/**
 * This class handles commands received from the paired CHA device.
 */
@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class DigitalKeyHostService extends HostApduService {

    private static final String TAG = "DigitalKeyHostService";

    private static final String TLV_TAG_7F20 = "7F20";

    private static final String TLV_TAG_7F22 = "7F22";

    private static final String TLV_TAG_7F24 = "7F24";

    private static final String TLV_TAG_D3 = "D3";

    private CmdBusinessService cmdBusinessService;

    /**
     * Last of REQUEST or VERIFY handled; other commands leave it unchanged.
     */
    private CommandType cmdPrevious;

    /**
     * Cached GET_DATA values, filled on the first GET_DATA and reused for later ones.
     */
    private GetDataBean getDataBean;

    private Gson gson = new Gson();

    /**
     * Read once when the service object is created; an interface installed later is not seen by
     * this object.
     */
    private CccHceInterface cccHceInterface = CccHceSdkManager.getCccHceInterface();

    /**
     * Handles the commands not matched in processCommandApdu: GET_DATA, GET_RESP and
     * OP_CONTROL_FLOW, with any other prefix answered by status word 6D00 and no content.
     */
    private RAPDU codeSplitting(String commandApdu) throws Exception {
        RAPDU response;
        if (commandApdu.startsWith(CommandType.GET_DATA.getValue())) {
            // Clearing the first-interaction flag here means a later WRITE_DATA without tag 80
            // keeps the current MAC chaining value and counter.
            cmdBusinessService.setFirstInteract(false);
            String tag = cmdBusinessService.authAndDecGetDataCmd(commandApdu);
            String dataJson;
            String tagValue = "";
            if (getDataBean == null) {
                String data = cccHceInterface.getData();
                try {
                    GetDataResp getDataResp = gson.fromJson(data, GetDataResp.class);
                    dataJson = getDataResp.getData();
                    getDataBean = gson.fromJson(dataJson, GetDataBean.class);
                } catch (JsonSyntaxException e) {
                    LogC.error(TAG, "codeSplitting JsonSyntaxException");
                }
            }
            // Tags compare case-insensitively; a tag outside these four leaves tagValue empty, and
            // that empty value is still passed to getDataCmdResp.
            if (tag.equalsIgnoreCase(TLV_TAG_7F20)) {
                tagValue = getDataBean.getTag7F20();
            } else if (tag.equalsIgnoreCase(TLV_TAG_7F22)) {
                tagValue = getDataBean.getTag7F22();
            } else if (tag.equalsIgnoreCase(TLV_TAG_7F24)) {
                tagValue = getDataBean.getTag7F24();
            } else if (tag.equalsIgnoreCase(TLV_TAG_D3)) {
                tagValue = getDataBean.getTagD3();
            }
            response = cmdBusinessService.getDataCmdResp(tagValue);
        } else if (commandApdu.startsWith(CommandType.GET_RESP.getValue())) {
            response = cmdBusinessService.getRemainingData(commandApdu);
        } else if (commandApdu.startsWith(CommandType.OP_CONTROL_FLOW.getValue())) {
            response = cmdBusinessService.handleOpControlFlowCmd(commandApdu);
        } else {
            response = new RAPDU("", "6D00");
        }
        return response;
    }

    @Override
    public byte[] processCommandApdu(byte[] commandApdu, Bundle bundle) {
        byte[] result;
        RAPDU response;
        // Hex is upper-cased with a fixed English locale so prefix matching does not depend on the
        // device locale.
        String apduStr = Hex.toHexString(commandApdu).toUpperCase(Locale.ENGLISH);
        LogC.debug(TAG, "<<<<<<" + apduStr);
        DigitalKeyReportManager.getInstance()
                .reportKeyEvent("hwpass.ccccarkey.ccc", "<<<<<<" + apduStr);
        try {
            if (apduStr.startsWith(CommandType.SELECT.getValue())) {
                // Without an interface, the reply is the bare status word 9484.
                if (cccHceInterface == null) {
                    if (DigitalKeyUtil.isOtherSwipeActivityOnTop(this)) {
                        result = Hex.decode("9484");
                        return result;
                    } else {
                        result = Hex.decode("9484");
                        return result;
                    }
                }
                String pairingPara = cccHceInterface.getPairingPara();
                // A new CmdBusinessService on every SELECT starts each selection with fresh
                // session state.
                cmdBusinessService = new CmdBusinessService(pairingPara);
                response = cmdBusinessService.handleSelectCmd();
                LogC.info(TAG, "processCommandApdu startTimer");
                cccHceInterface.startTimer();
            } else if (apduStr.startsWith(CommandType.REQUEST.getValue())) {
                LogC.info(TAG, "processCommandApdu releaseTimer");
                // REQUEST stops the timer that SELECT started.
                cccHceInterface.releaseTimer();
                response = cmdBusinessService.handleRequestCmd(apduStr);
                cmdPrevious = CommandType.REQUEST;
            } else if (apduStr.startsWith(CommandType.VERIFY.getValue())) {
                // A VERIFY sets cmdPrevious to VERIFY, so a second VERIFY without a new REQUEST
                // gets status word 6985.
                if (CommandType.REQUEST.equals(cmdPrevious)) {
                    response = cmdBusinessService.handleVerifyCmd(apduStr);
                    cmdPrevious = CommandType.VERIFY;
                } else {
                    response = new RAPDU("", "6985");
                }
            } else if (apduStr.startsWith(CommandType.WRITE_DATA.getValue())) {
                // Characters 4 to 6 are the command's third byte; the value 80 routes to
                // parseWriteData.
                String apduTagStr = apduStr.substring(4, 6);
                if (apduTagStr.equalsIgnoreCase("80")) {
                    response = cmdBusinessService.parseWriteData(apduStr);
                } else if (!cmdBusinessService.isFirstInteract()) {
                    response = cmdBusinessService.handleWriteDataCmd(apduStr);
                } else {
                    cmdBusinessService.setFirstInteract(false);
                    // First secure write: the static MAC chaining value restarts at sixteen zero
                    // bytes and the counter at 1; being static, they are shared by every
                    // CmdBusinessService.
                    CmdBusinessService.macChainingValue = Hex.toHexString(new byte[16]);
                    CmdBusinessService.counter = 1;
                    response = cmdBusinessService.handleWriteDataCmd(apduStr);
                }
            } else {
                response = codeSplitting(apduStr);
            }

        } catch (ISOException clientException) {
            LogC.error(TAG, "---ISOException");
            // The status word is formatted by Integer.toHexString without padding, so 0x6A82
            // becomes "6a82"; Hex.decode accepts the lowercase form.
            response = new RAPDU("", Integer.toHexString(clientException.getSw()));
        } catch (Exception ex) {
            LogC.error(TAG, "---Exception");
            // Any other failure becomes status word 6F01 with no content.
            response = new RAPDU("", "6F01");
        }
        LogC.debug(TAG, ">>>>>>" + response.getContent() + response.getStatusWord());
        DigitalKeyReportManager.getInstance().reportKeyEvent("hwpass.ccccarkey.ccc",
                ">>>>>>" + response.getContent() + response.getStatusWord());
        // Content and status word are joined as one hex string before decoding; empty content
        // yields only the two status bytes.
        result = Hex.decode(response.getContent() + response.getStatusWord());
        return result;
    }

    @Override
    public void onDeactivated(int reason) {
        // Only logs and reports the reason; the session objects stay in place until the next
        // SELECT replaces cmdBusinessService.
        LogC.debug(TAG, "onDeactivated reason " + reason);
        DigitalKeyReportManager.getInstance()
                .reportKeyEvent("hwpass.ccccarkey.ccc", "onDeactivated reason " + reason);
    }
}
