package com.huawei.nfc.carrera.logic.tsm;

import android.content.Context;

import com.huawei.nfc.carrera.constant.ServerCmdConstant;
import com.huawei.nfc.carrera.logic.tsm.config.AppConfig;
import com.huawei.nfc.carrera.logic.tsm.requester.TSMOperateParamRequester;
import com.huawei.nfc.carrera.server.card.impl.TsmParamQueryTask;
import com.huawei.nfc.carrera.server.card.request.TsmParamQueryRequest;
import com.huawei.nfc.carrera.server.card.response.TsmParamQueryResponse;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;

import org.json.JSONException;
import org.json.JSONObject;

/** The wallet's TSM operations on the secure element, one TSM session each, run one at a time. */
public class TSMOperator extends WalletProcessTrace {
    /** The TSM command that reads the chip log (as the transport server's chip-log TSM param query). */
    public static final String CMD_GET_CHIP_LOG = "nfc.get.chiplog";
    private static volatile TSMOperator instance;
    private final Context context;
    private final TSMOperatorImpl operator;
    private final EseOperator eseOperator = new EseOperator();

    private TSMOperator(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        AppConfig.init(this.context);
        this.operator = new TSMOperatorImpl(this.context);
    }

    public static TSMOperator getInstance(Context context) {
        if (instance == null) {
            synchronized (TSMOperator.class) {
                if (instance == null) {
                    instance = new TSMOperator(context);
                }
            }
        }
        return instance;
    }

    private synchronized TSMOperateResponse run(String command, String aid, String content, String extra,
        boolean flag, int cardBaId) {
        operator.setProcessPrefix(getProcessPrefix(), null);
        try {
            return operator.operate(new CommandRequester(context, command, cardBaId, aid, content, extra, flag), cardBaId);
        } finally {
            operator.resetProcessPrefix();
        }
    }

    private static String spContent(String spId, String imsi) {
        JSONObject content = new JSONObject();
        try {
            content.put("spID", spId);
            content.put("imsi", imsi);
        } catch (JSONException e) {
            return null;
        }
        return content.toString();
    }

    public TSMOperateResponse initEse(int mediaType) {
        return run(ServerCmdConstant.NFC_GET_NOTIFYINFOINIT, null, null, null, false, mediaType);
    }

    public TSMOperateResponse initEse() {
        return initEse(0);
    }

    public TSMOperateResponse initEseInfo() {
        return initEse(0);
    }

    public TSMOperateResponse unlockEse() {
        return run(ServerCmdConstant.NFC_SE_UNLOCK, null, null, null, false, 0);
    }

    public TSMOperateResponse unlockIsd() {
        return unlockEse();
    }

    public TSMOperateResponse createSsd(String aid, String extraParam) {
        return run(ServerCmdConstant.NFC_GET_CREATE_SSD, aid, null, extraParam, false, 0);
    }

    public TSMOperateResponse createSSD(String aid, String issuerId) {
        return createSsd(aid, issuerId);
    }

    public TSMOperateResponse createSSD(String aid, String spId, String imsi, String extInfo, boolean flag) {
        return run(ServerCmdConstant.NFC_GET_CREATE_SSD, aid, spContent(spId, imsi), extInfo, flag, 0);
    }

    public TSMOperateResponse deleteSSD(String aid, String spId, String imsi, String extInfo, boolean flag) {
        return run(ServerCmdConstant.NFC_GET_DEL_SSD, aid, spContent(spId, imsi), extInfo, flag, 0);
    }

    public TSMOperateResponse syncESEInfo(String spId, String imsi, String extInfo, boolean flag) {
        return run(ServerCmdConstant.NFC_GET_NOTIFYESEINFOSYNC, null, spContent(spId, imsi), extInfo, flag, 0);
    }

    public TSMOperateResponse syncCardStatus(String aid) {
        return run(ServerCmdConstant.NFC_GET_NOTIFYESEINFOSYNC, aid, null, null, false, 0);
    }

    public TSMOperateResponse deleteApplet(String aid) {
        return run(ServerCmdConstant.NFC_GET_DEL_APP, aid, null, null, false, 0);
    }

    /** Replaces an applet whose version is out of date. */
    public TSMOperateResponse handleOutdatedApplet(String aid) {
        return run(ServerCmdConstant.NFC_GET_TRANSIT_TEMP_UPDATE_APP, aid, null, null, false, 0);
    }

    /** Has the TSM read the secure element's chip log (and keep it for the support staff). */
    public TSMOperateResponse uploadChipLog() {
        return run(CMD_GET_CHIP_LOG, null, null, null, false, 0);
    }

    public EseOperator getEseOperator() {
        return eseOperator;
    }

    /** The eSE init as a bare result code. */
    public class EseOperator {
        public int initEse() {
            return TSMOperator.this.initEse(0).getResultCode();
        }
    }

    /** Asks the wallet server for one command's TSM session ids. */
    private static final class CommandRequester extends TSMOperateParamRequester {
        private final String command;
        private final String aid;
        private final String content;
        private final String extra;
        private final boolean flag;

        CommandRequester(Context context, String command, int cardBaId, String aid, String content, String extra,
            boolean flag) {
            super(context, command, cardBaId);
            this.command = command;
            this.aid = aid;
            this.content = content;
            this.extra = extra;
            this.flag = flag;
        }

        @Override
        public TsmParamQueryResponse queryOperateParams(TsmParamQueryRequest request) {
            request.setAid(aid);
            request.setContent(content);
            request.setExtraParam(extra);
            request.setFlag(flag);
            String address = AddressNameMgr.getInstance().getAddress(command, "VirtualCard", null, context);
            return new TsmParamQueryTask(context, address, command).processTask(request);
        }
    }
}
