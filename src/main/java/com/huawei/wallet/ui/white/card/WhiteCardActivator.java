/*
 * Activates a card for an AID and service provider in two steps: it claims the pass on the server,
 * then writes the card's personal data. active runs claimCard and runs writeCard only if the claim
 * succeeds; both methods are also public and treat a 0 result code as success. writeCard reads the
 * pass stored locally for the pair, parses its JSON pass data, and fetches personal data from the
 * wallet server or from the service-provider server, depending on
 * OverseaWhiteCardUtils.isAmberHouse.
 */
package com.huawei.wallet.ui.white.card;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.wallet.base.pass.model.LinkDevicePass;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.storage.db.MainSubTableInfo;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.base.whitecard.logic.operator.SpServerDataFetcher;
import com.huawei.wallet.base.whitecard.logic.operator.WalletServerDataFetcher;
import com.huawei.wallet.base.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;

public class WhiteCardActivator {
    private static final String logTag = WhiteCardActivator.class.getSimpleName();
    private Context context;

    public WhiteCardActivator(Context context) {
        this.context = context;
    }

    public boolean active(String aid, String serviceProvider) {
        LogC.i(logTag, "nfc active enter");
        if (!claimCard(aid, serviceProvider)) {
            return false;
        }
        boolean writeResult = writeCard(aid, serviceProvider);
        LogC.i(logTag, "active card result:" + writeResult);
        return writeResult;
    }

    /**
     * Calls addPassServer with the literal arguments "false", an empty string and null; return
     * code 0 counts as success, and any other code is logged as an error.
     */
    public boolean claimCard(String aid, String serviceProvider) {
        LogC.i(logTag, "claimCard enter");
        ClaimWhiteCardOperator claimOperator = new ClaimWhiteCardOperator(context, null);
        int result = claimOperator.addPassServer(aid, serviceProvider, "false", "", null)
                .getPassReturnCode();

        if (result == 0) {
            LogC.i(logTag, "claimCard success");
        } else {
            LogC.e(logTag, "claimCard failed, result:" + result);
        }
        return result == 0;
    }

    /**
     * Returns null when no main/sub table record exists for the AID and provider, which makes
     * writeCard return false.
     */
    private PassDBInfo getPassDBInfo(String aid, String serviceProvider) {
        MainSubTableInfo info =
                PassOperateManager.getInstance(context).getMainSubTableInfoData(aid, serviceProvider);
        if (info == null) {
            LogC.e(logTag, "get MainSubTableInfo failed");
            return null;
        }

        return info.getmPassDBInfo();
    }

    public boolean writeCard(String aid, String serviceProvider) {
        LogC.i(logTag, "[WhiteCard] writeCard enter");

        PassDBInfo passDBInfo = getPassDBInfo(aid, serviceProvider);
        if (passDBInfo == null) {
            return false;
        }

        // The stored pass data is JSON for PassDataInfo; its linked-device pass is handed to
        // whichever fetcher is chosen below.
        String passData = passDBInfo.getPassData();
        PassDataInfo passDataInfo = new Gson().fromJson(passData, PassDataInfo.class);
        LinkDevicePass linkDevicePass = passDataInfo.getLinkDevicePass();

        // isAmberHouse selects the wallet-server fetcher, otherwise the service-provider fetcher
        // is used; in both cases a getPersonalData result of 0 means success.
        boolean isAmberHouse =
                OverseaWhiteCardUtils.isAmberHouse(aid, serviceProvider, context);
        int result = (isAmberHouse ? new WalletServerDataFetcher(context, linkDevicePass, aid,
                serviceProvider) : new SpServerDataFetcher(context, linkDevicePass, aid,
                serviceProvider)).getPersonalData();
        if (result == 0) {
            LogC.i(logTag, "[WhiteCard] writeCard success");
            return true;
        } else {
            LogC.i(logTag, "[WhiteCard] writeCard failed");
            return false;
        }
    }
}
