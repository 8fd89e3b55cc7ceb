package com.huawei.nfc.tsm.operater;

import android.content.Context;

import com.huawei.nfc.carrera.constant.ServerCmdConstant;
import com.huawei.nfc.carrera.logic.tsm.TSMOperateResponse;
import com.huawei.nfc.carrera.logic.tsm.TSMOperatorImpl;
import com.huawei.nfc.carrera.logic.tsm.config.AppConfig;
import com.huawei.nfc.carrera.logic.tsm.requester.TSMOperateParamRequester;
import com.huawei.nfc.carrera.server.card.impl.TsmParamQueryTask;
import com.huawei.nfc.carrera.server.card.request.TsmParamQueryRequest;
import com.huawei.nfc.carrera.server.card.response.TsmParamQueryResponse;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;

/**
 * The bank cards' TSM operations on the secure element (eSE init and unlock, security domains),
 * one TSM session each, run one at a time. The int feature is the card's media type (cardBaId).
 */
public class BankCardTsmOperator extends WalletProcessTrace {
    private static volatile BankCardTsmOperator instance;
    private final Context context;
    private final TSMOperatorImpl operator;

    private BankCardTsmOperator(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        AppConfig.init(this.context);
        this.operator = new TSMOperatorImpl(this.context);
    }

    public static BankCardTsmOperator getInstance(Context context) {
        if (instance == null) {
            synchronized (BankCardTsmOperator.class) {
                if (instance == null) {
                    instance = new BankCardTsmOperator(context);
                }
            }
        }
        return instance;
    }

    private synchronized TSMOperateResponse run(String command, String aid, String extra, boolean flag, int feature) {
        operator.setProcessPrefix(getProcessPrefix(), null);
        try {
            return operator.operate(new CommandRequester(context, command, feature, aid, extra, flag), feature);
        } finally {
            operator.resetProcessPrefix();
        }
    }

    public TSMOperateResponse initEse(int mediaType) {
        return run(ServerCmdConstant.NFC_GET_NOTIFYINFOINIT, null, null, false, mediaType);
    }

    public TSMOperateResponse unlockEse() {
        return run(ServerCmdConstant.NFC_SE_UNLOCK, null, null, false, 0);
    }

    public TSMOperateResponse createSSD(String aid, String extraParam) {
        return run(ServerCmdConstant.NFC_GET_CREATE_SSD, aid, extraParam, false, 0);
    }

    public TSMOperateResponse installSsd(String aid, String extraParam) {
        return createSSD(aid, extraParam);
    }

    public TSMOperateResponse deleteSsd(String aid, boolean flag) {
        return deleteSsd(aid, flag, 0);
    }

    public TSMOperateResponse deleteSsd(String aid, boolean flag, int feature) {
        return run(ServerCmdConstant.NFC_GET_DEL_SSD, aid, null, flag, feature);
    }

    public TSMOperateResponse syncEseInfo(String aid) {
        return syncEseInfo(aid, 0);
    }

    public TSMOperateResponse syncEseInfo(String aid, int feature) {
        return run(ServerCmdConstant.NFC_GET_NOTIFYESEINFOSYNC, aid, null, false, feature);
    }

    /** Asks the wallet server for one command's TSM session ids. */
    private static final class CommandRequester extends TSMOperateParamRequester {
        private final String aid;
        private final String extra;
        private final boolean flag;

        CommandRequester(Context context, String command, int feature, String aid, String extra, boolean flag) {
            super(context, command, feature);
            this.aid = aid;
            this.extra = extra;
            this.flag = flag;
        }

        @Override
        public TsmParamQueryResponse queryOperateParams(TsmParamQueryRequest request) {
            request.setAid(aid);
            request.setExtraParam(extra);
            request.setFlag(flag);
            String address = AddressNameMgr.getInstance().getAddress(operateType, "VirtualCard", null, context);
            return new TsmParamQueryTask(context, address, operateType).processTask(request);
        }
    }
}
