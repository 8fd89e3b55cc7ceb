/*
 * Entry point for the financial businesses. init starts each supported payment business, account
 * removal tears them down, and card managers, list refreshes, push messages and scanned codes are
 * routed to the matching module. The static initialized flag ties init to dealWithAccountRemove:
 * init sets it once any business starts and then skips further work, and account removal clears it
 * so that init runs its checks again. Card list queries go through BankCardRefresher listeners and
 * FinancialRefreshManager, and CUP card handling goes through the BankCardCUPService singleton.
 * License display runs on the thread pool and reports only through its listener.
 */
package com.huawei.wallet.business.financialapi.impl;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.protocol.ApiManager;
import com.huawei.server.agreement.util.LicenseListenerNew;
import com.huawei.wallet.bankcard.api.BankCardCUPService;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerApi;
import com.huawei.wallet.base.bundle.privatra.PrivaTraManagerApi;
import com.huawei.wallet.business.financialapi.api.IFinancialService;
import com.huawei.wallet.business.financialapi.api.route.BaseBankCardManagerProviderRegister;
import com.huawei.wallet.business.financialapi.api.route.BaseHuaweiCardMangerProviderRegister;
import com.huawei.wallet.business.financialapi.api.route.BasePayChangeMangerProviderRegister;
import com.huawei.wallet.business.financialapi.func.refresh.FinancialRefreshManager;
import com.huawei.wallet.business.financialapi.impl.apicreater.UmpsManagerCreater;
import com.huawei.wallet.business.financialapi.impl.apicreater.ZapperManagerCreater;
import com.huawei.wallet.business.financialapi.util.FinancialPushMsgProcessUtil;
import com.huawei.wallet.business.financialapi.util.ModuleUtil;
import com.huawei.wallet.business.financialcommon.api.FinancialApiManager;
import com.huawei.wallet.business.financialcommon.api.manager.BankCardDataCallback;
import com.huawei.wallet.business.financialcommon.api.manager.FinancialCardManagerApi;
import com.huawei.wallet.business.financialcommon.api.manager.base.FinancialCardBaseManager;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRefresher;
import com.huawei.wallet.business.financialcommon.api.refresh.inter.BankCardListInfoListener;
import com.huawei.wallet.business.financialcommon.api.util.CommonLicenseTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.router.WalletProviderRegister;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.ArrayList;
import java.util.List;

@Singleton
@ApiDefine(uri = IFinancialService.class)
public class FinancialServiceImpl implements IFinancialService {

    public static final String logTag = "FinancialServiceImpl";

    public static final String zapperExtra = "networkId";

    /**
     * Static and shared by every caller; init sets it and dealWithAccountRemove clears it.
     */
    public static boolean initialized = false;

    @Override
    public void init() {
        LogC.info(logTag, "IFinancialService init");
        //1.portal判定中国2版本不支持境外卡
        if (AccountComonUtil.isChina2()) {
            // Reached whenever isChina2 is true, so init returns before the flag check, without
            // starting any business or touching the flag.
            LogC.info(logTag, "not support china");
            return;
        }

        // If no business matched on an earlier call, the flag is still false, so each call repeats
        // all four checks until one succeeds.
        if (initialized) {
            return;
        }

        //2.业务判定Hce
        if (SupportBusinessManager.getInstance(BaseCommonContext.getAppContext()).isHcePaySupported()
                && BundleDFManager.getInstance().isModuleInstalled("DFBusiness")) {
            // Umps, privatra and bancomat each need their business supported and the DFBusiness
            // module installed, while zapper below needs only its business support; several of
            // them may start in one call.
            LogC.info(logTag, "UmpsHce init");
            ModuleUtil.getUmpsApi().initUmps(BaseCommonContext.getAppContext());
            initialized = true;
        }
        //3.业务判定zapper
        if (SupportBusinessManager.getInstance(BaseCommonContext.getAppContext()).isZapperSupported()) {
            LogC.info(logTag, "Zapper init");
            ModuleUtil.getZapperEntrance().init();
            initialized = true;
        }
        //4.业务判定blueCode
        if (SupportBusinessManager.getInstance(BaseCommonContext.getAppContext()).isPrivaTraSupported()
                && BundleDFManager.getInstance().isModuleInstalled("DFBusiness")) {
            LogC.info(logTag, "Privatra init");
            ApiManager.getInstance(PrivaTraManagerApi.class).init();
            initialized = true;
        }
        //5.业务判定bancomat
        if (SupportBusinessManager.getInstance(BaseCommonContext.getAppContext()).isBancomatSupported()
                && BundleDFManager.getInstance().isModuleInstalled("DFBusiness")) {
            LogC.info(logTag, "Bancomat init");
            ApiManager.getInstance(BancomatManagerApi.class).initSdk(null);
            initialized = true;
        }
    }

    @Override
    public void clearCache() {
        // Registers new zapper and umps creator instances with FinancialApiManager; nothing else
        // is reset here.
        FinancialApiManager.registerCreater(new ZapperManagerCreater());
        FinancialApiManager.registerCreater(new UmpsManagerCreater());
    }

    @Override
    public void registerProviders() {
        // The three registers run in list order, each registering its own providers.
        List<WalletProviderRegister> providerRegisters = new ArrayList<WalletProviderRegister>();
        providerRegisters.add(new BaseBankCardManagerProviderRegister());
        providerRegisters.add(new BaseHuaweiCardMangerProviderRegister());
        providerRegisters.add(new BasePayChangeMangerProviderRegister());
        for (WalletProviderRegister providerRegister : providerRegisters) {
            providerRegister.registerProviders();
        }

    }

    @Override
    public FinancialCardManagerApi createCardManager(FinancialCardManagerApi.TypeEnum type, Context context, BankCardDataCallback callback) {
        FinancialCardBaseManager bankCardManager = null;
        // A null type is logged and goes straight to the CUP manager, skipping the switch.
        if (type == null) {
            LogC.errorWithFlagRaw(logTag, "createFinancialManager type is null", false);
            return BankCardCUPService.getInstance().createCardManager(context, callback);
        }
        LogC.infoWithFlag(logTag, "createFinancialManager type is " + type.name(), false);
        // Only TYPE_OVERSEA and TYPE_CUP set a manager; any other value leaves it null, and so
        // does an oversea module that returns none, and both cases fall back to the CUP manager
        // below.
        switch (type) {
            case TYPE_OVERSEA:
                bankCardManager = ModuleUtil.getFinancialOverseaEntrance().getCardManager(context, callback);
                break;
            case TYPE_CUP:
                bankCardManager = BankCardCUPService.getInstance().createCardManager(context, callback);
                break;
            default:
                break;
        }
        // 根据查询的结果，如果有境外的话，就返回对应的value
        if (bankCardManager != null) {
            return bankCardManager;
        } else {
            return BankCardCUPService.getInstance().createCardManager(context, callback);
        }
    }

    @Override
    public boolean isFinancialSupported(int refreshFlag) {
        // Both boolean checks hand the flag or function name to FinancialRefreshManager and return
        // its answer unchanged.
        FinancialRefreshManager refreshManager = FinancialRefreshManager.getInstance();
        return refreshManager.refreshByFlag(refreshFlag);
    }

    @Override
    public boolean isAccountBound(String functionName) {
        FinancialRefreshManager refreshManager = FinancialRefreshManager.getInstance();
        return refreshManager.refreshForBiz(functionName);
    }

    @Override
    public void refreshBankCardList(String functionName, BankCardListInfoListener callback) {
        BankCardRefresher bankCardRefresher = BankCardRefresher.getInstance();
        // The listener is added before the refresh starts, so results delivered during
        // refreshForBiz can already reach it.
        bankCardRefresher.addListener(callback, functionName);
        FinancialRefreshManager.getInstance().refreshForBiz(functionName);
    }

    @Override
    public void queryBankCardList(String functionName, BankCardListInfoListener callback) {
        BankCardRefresher bankCardRefresher = BankCardRefresher.getInstance();
        // Registers the listener only; unlike refreshBankCardList, no refresh is started here.
        bankCardRefresher.addListener(callback, functionName);
    }

    @Override
    public void showLicense(Activity activity, int[] licenseID, boolean isRemindUncheck, LicenseListenerNew listener) {
        // Uses the same task and pool type as FinancialAgreementServiceImpl.showAgreement; the
        // call returns at once and results come through listener.
        ThreadPoolFactory.executeByType(10010, "FinancialServiceImpl", "signAndQueryLicense",
                new CommonLicenseTask(activity, listener, licenseID, isRemindUncheck));
    }

    @Override
    public void dealWithAccountRemove() {
        // Zapper, umps, privatra and CUP are told of the removal every time, and bancomat only
        // when its business is supported, with no module install check as in init.
        ModuleUtil.getZapperEntrance().dealWithAccountRemove();
        ModuleUtil.getUmpsApi().dealWithAccountRemove();
        ApiManager.getInstance(PrivaTraManagerApi.class).dealWithAccountRemove();
        BankCardCUPService.getInstance().dealWithAccountRemove();
        if (SupportBusinessManager.getInstance(BaseCommonContext.getAppContext()).isBancomatSupported()) {
            ApiManager.getInstance(BancomatManagerApi.class).dealWithAccountRemove();
        }
        // Cleared last, after every module has handled the removal, so the next init call runs the
        // business checks again.
        FinancialServiceImpl.initialized = false;
    }

    @Override
    public boolean dealWithPushMsg(String msgType, String pushMsg) {
        return FinancialPushMsgProcessUtil.dispatchPushMsg(msgType, pushMsg);
    }

    @Override
    public boolean handleScanCode(Context context, String aid) {
        // Handlers are tried in a fixed order, privatra, then zapper, then CUP, then umps, and the
        // first that returns true claims the aid, so later ones are not asked; the result is false
        // only when all four decline.
        if (ApiManager.getInstance(PrivaTraManagerApi.class).dealWithPrivaTraPayCode(aid)) {
            return true;
        }
        if (ModuleUtil.getZapperEntrance().isCardSupported(context, aid)) {
            return true;
        }
        if (BankCardCUPService.getInstance().isCardSupported(context, aid)) {
            return true;
        }
        if (ModuleUtil.getUmpsApi().checkCardState(context, aid)) {
            return true;
        }
        return false;
    }

}
