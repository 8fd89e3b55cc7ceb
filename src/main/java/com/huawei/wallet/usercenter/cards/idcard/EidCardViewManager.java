package com.huawei.wallet.usercenter.cards.idcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.allcard.ui.CertificateAllDetailActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardGroupView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.eidcard.logic.EIDCardManager;
import com.huawei.wallet.eidcard.logic.EIDCardRemoveListener;
import com.huawei.wallet.eidcard.model.EidPassBean;
import com.huawei.wallet.eidcard.server.logic.QueryEIDPassRunnable;
import com.huawei.wallet.electroniccard.logic.QuerySupportedOCRRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.usercenter.cards.idcard.data.EidCardDataAdapter;
import com.huawei.wallet.usercenter.main.card.CardWalletFragment;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The licence card group: support flags from EidCardViewQueryManager, licence passes from the pass
 * service converted by EidCardDataAdapter, and the eID pass. Without a parent view it only loads.
 */
public class EidCardViewManager implements EidCardViewCallBack, EIDCardRemoveListener {
    public static final String TAG = "EidCardViewManager";
    public static final String[] LICENSE_PASS_TYPES = {"license_idcard", "license_hkandmacao", "license_other",
        "license_driver", "license_passport", "licens_driving", "license_otherentity"};
    // Same keys and order as EidCardViewQueryManager's message: ctid, eid, ocr, driver, driving,
    // hkAndMacao, other, idCard.
    public static final String[] SUPPORT_KEYS = {"key_support_ctid", "key_support_eid", "key_support_ocr",
        "key_support_driver", "key_support_driving", "key_support_hkandmacao", "key_support_other",
        "key_support_idcard"};
    public static final boolean[] cachedSupport = new boolean[8];
    public static volatile List<CardViewBean> cachedCards = new ArrayList<>();
    public static volatile EidPassBean cachedEidPass;
    public static volatile boolean licenseImportSupport;
    public static Context appContext;

    public Activity activity;
    public Handler outHandler;
    public CardGroupView cardGroupView;
    public boolean showView;
    public boolean paused;
    public boolean listenerRegistered;
    public boolean supportHuaweiPay;
    public String supportBusiness;
    public EidCardViewHandler handler;
    public EidCardViewQueryManager queryManager;
    public EidCardDataCallBack dataCallBack;
    public MenuItem menuItem;
    public boolean[] support = cachedSupport.clone();
    public List<CardViewBean> cards = new ArrayList<>(cachedCards);
    public EidPassBean eidPassBean = cachedEidPass;

    public EidCardViewManager(Activity activity, View parent, int id, Handler handler) {
        this(activity, parent, id, handler, true);
    }

    public EidCardViewManager(Activity activity, View parent, int id, Handler handler, boolean showView) {
        this.activity = activity;
        this.outHandler = handler;
        this.showView = showView && parent != null;
        if (this.showView && parent.findViewById(id) instanceof CardGroupView) {
            cardGroupView = parent.findViewById(id);
        }
        this.handler = new EidCardViewHandler(this);
        this.queryManager = new EidCardViewQueryManager(activity, this.handler);
    }

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext(Context context) {
        if (context != null) {
            return context;
        }
        return appContext != null ? appContext : BaseCommonContext.getAppContext();
    }

    /**
     * Takes the support flags the last query cached, so the group shows before a new query ends.
     */
    public static void preloadCardView(Context context) {
        init(context);
        synchronized (cachedSupport) {
            for (int i = 0; i < SUPPORT_KEYS.length; i++) {
                cachedSupport[i] = PreLoadLocalDataManager.getInstance().isSupport(SUPPORT_KEYS[i]);
            }
        }
        licenseImportSupport = cachedSupport[2];
    }

    public static void clearCards(boolean clearCards, boolean clearEidPass, boolean clearSupport, boolean clearImport) {
        if (clearCards) {
            cachedCards = new ArrayList<>();
        }
        if (clearEidPass) {
            cachedEidPass = null;
        }
        if (clearSupport) {
            synchronized (cachedSupport) {
                Arrays.fill(cachedSupport, false);
            }
        }
        if (clearImport) {
            licenseImportSupport = false;
        }
    }

    /**
     * Licences can be imported where OCR is supported; runs the query on the calling thread.
     */
    public static void updateLicenseImportSupport(Context context) {
        Context ctx = getContext(context);
        if (ctx == null) {
            LogC.errorWithFlagRaw(TAG, "updateLicenseImportSupport context is null", false);
            return;
        }
        new QuerySupportedOCRRunnable(ctx, result -> {
            licenseImportSupport = result;
            cachedSupport[2] = result;
            PreLoadLocalDataManager.getInstance().updateCacheItem("key_support_ocr", result ? "1" : "0");
        }).run();
    }

    public void init() {
        init(activity);
        registerListeners();
        queryManager.queryForShowView();
    }

    public void initData() {
        init();
    }

    public void initViews() {
        if (cardGroupView != null) {
            cardGroupView.initView();
            cardGroupView.setDataList(cards);
            setVisibility(isCardShown() ? View.VISIBLE : View.GONE);
        }
    }

    public void initCardViews() {
        initViews();
    }

    public void setListeners() {
        if (cardGroupView != null) {
            cardGroupView.setItemClickListener(view -> openDetail(view == null ? null : view.getTag()));
        }
    }

    public final void openDetail(Object tag) {
        if (!(tag instanceof CardViewBean) || activity == null) {
            return;
        }
        CardViewBean bean = (CardViewBean) tag;
        Intent intent = new Intent(activity, CertificateAllDetailActivity.class);
        intent.putExtra("intent_bring_pass_id", bean.getCardPassId());
        intent.putExtra("intent_bring_pass_type", bean.getCardPassType());
        intent.putExtra("intent_bring_status", bean.getStatus());
        intent.putExtra("intent_bring_eid_card_type", bean.getCardType());
        if (eidPassBean != null) {
            intent.putExtra("EidPassBean", eidPassBean);
        }
        activity.startActivity(intent);
    }

    public void registerListeners() {
        if (!listenerRegistered) {
            listenerRegistered = true;
            EIDCardManager.getInstance().registerRemoveListener(this);
        }
    }

    public void unregisterListeners() {
        if (listenerRegistered) {
            listenerRegistered = false;
            EIDCardManager.getInstance().unregisterRemoveListener(this);
        }
    }

    public void register() {
        registerListeners();
    }

    public void unregister() {
        unregisterListeners();
    }

    @Override
    public void onCardRemoved() {
        eidPassBean = null;
        cachedEidPass = null;
        loadCardData();
    }

    public void loadData() {
        init();
        loadEidCard();
        loadCardData();
    }

    public void loadEidCard() {
        ThreadPoolFactory.executeByType(10010, TAG, "loadEidCard", new QueryEIDPassRunnable(bean -> {
            eidPassBean = bean;
            cachedEidPass = bean;
        }));
    }

    public void loadElectronicCard() {
        loadCardData();
    }

    /**
     * Queries the licence passes and hands the converted cards to the registered callback.
     */
    public void loadCardData() {
        new IPassManagerImpl().queryPassByTypes(new ArrayList<>(Arrays.asList(LICENSE_PASS_TYPES)), list -> {
            List<CardViewBean> beans = EidCardDataAdapter.changeIPassDataToCardBean(getContext(activity), list, false);
            cachedCards = beans;
            handler.post(() -> onCardsLoaded(beans));
        });
    }

    public void queryCardData(EidCardDataCallBack callBack) {
        registerDataCallBack(callBack);
        loadCardData();
    }

    public void getEidCardData(EidCardDataCallBack callBack) {
        queryCardData(callBack);
    }

    public void setCallback(EidCardDataCallBack callBack) {
        queryCardData(callBack);
    }

    public void registerDataCallBack(EidCardDataCallBack callBack) {
        this.dataCallBack = callBack;
    }

    public void unregisterDataCallBack() {
        this.dataCallBack = null;
    }

    public final void onCardsLoaded(List<CardViewBean> beans) {
        cards = new ArrayList<>(beans);
        if (dataCallBack != null) {
            dataCallBack.onCardDataLoaded(new ArrayList<>(beans));
        }
        if (activity != null && AccountComonUtil.isChildAccount()) {
            UserCenterPreferences.getInstance(activity).putBoolean(CardWalletFragment.childAccountEidKey, !beans.isEmpty());
            if (outHandler != null) {
                outHandler.sendEmptyMessage(CardWalletFragment.MSG_CHILD_ACCOUNT_CHECK);
            }
        }
        refreshView();
    }

    public final void refreshView() {
        if (menuItem != null) {
            menuItem.setVisible(canAddIdCard());
        }
        if (cardGroupView == null || paused) {
            return;
        }
        cardGroupView.setDataList(cards);
        setVisibility(isCardShown() || !cards.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public EidCardViewHandler getHandler() {
        return handler;
    }

    @Override
    public void onMessage(Message message, int what) {
        if (what == 41 && message != null && message.obj instanceof Object[]) {
            Object[] flags = (Object[]) message.obj;
            for (int i = 0; i < flags.length && i < support.length; i++) {
                support[i] = Boolean.TRUE.equals(flags[i]);
            }
            synchronized (cachedSupport) {
                System.arraycopy(support, 0, cachedSupport, 0, support.length);
            }
            licenseImportSupport = support[2];
        }
        refreshView();
    }

    public void setVisibility(int visibility) {
        if (cardGroupView != null) {
            cardGroupView.setVisibility(visibility);
        }
    }

    public void showCardView(boolean isSupportTrafficTwoDotNine, String major) {
        LogC.infoWithFlag(TAG, "showCardView " + isSupportTrafficTwoDotNine + " " + major, false);
        this.supportBusiness = major;
        refreshView();
    }

    public void updateSupport(boolean isSupportHuaweiPay, String supportBusiness) {
        this.supportHuaweiPay = isSupportHuaweiPay;
        this.supportBusiness = supportBusiness;
        refreshView();
    }

    public void setMenuItem(MenuItem item) {
        this.menuItem = item;
        refreshView();
    }

    public void onScreenChanged(Configuration configuration) {
        if (cardGroupView != null) {
            cardGroupView.applyConfiguration(configuration);
        }
    }

    public void onResume() {
        paused = false;
        loadCardData();
    }

    public void onPause() {
        paused = true;
    }

    public boolean isCardShown() {
        for (boolean flag : support) {
            if (flag) {
                return true;
            }
        }
        return false;
    }

    public boolean canAddIdCard() {
        return isCardShown() && !AccountComonUtil.isChildAccount();
    }

    public boolean isNfcSupported() {
        return support[0];
    }

    public boolean isFaceSupported() {
        return support[1];
    }

    public boolean isQrcodeSupported() {
        return support[1];
    }

    public boolean isIdCardSupported() {
        return support[7];
    }

    public boolean isPassportSupported() {
        return support[2];
    }

    public boolean isBankSupported() {
        return supportHuaweiPay;
    }

    public boolean isTransitSupported() {
        Context ctx = getContext(activity);
        return supportHuaweiPay && ctx != null
            && SupportBusinessManager.getInstance(ctx).isSupportBusinessFor("Traffic_Card", supportBusiness);
    }

    public boolean isBusSupported() {
        return isTransitSupported();
    }

    public boolean isSupportSocialCard() {
        return support[6];
    }

    public boolean isSupportDriverLicense() {
        return support[3];
    }

    public boolean isSupportElectronicCard() {
        return support[2];
    }

    public boolean isSupportIdCard() {
        return support[7];
    }

    public boolean isSupportEidCard() {
        return support[1];
    }

    public boolean isSupportVehicleLicense() {
        return support[4];
    }

    public boolean isSupportStudentCard() {
        return support[6];
    }

    public boolean isSupportHealthCard() {
        return support[6];
    }

    public EidPassBean getEidPassBean() {
        return eidPassBean;
    }

    /**
     * The licence pass types the user may add now.
     */
    public List<String> getIdCardAddInfo() {
        List<String> types = new ArrayList<>();
        boolean[] byType = {support[7], support[5], support[6], support[3], support[2], support[4], support[6]};
        for (int i = 0; i < byType.length; i++) {
            if (byType[i]) {
                types.add(LICENSE_PASS_TYPES[i]);
            }
        }
        return types;
    }

    public void clearData() {
        cards = new ArrayList<>();
        eidPassBean = null;
    }

    public void release() {
        dataCallBack = null;
        menuItem = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        unregisterListeners();
        if (cardGroupView != null) {
            cardGroupView.onDestroyView();
        }
    }

    public void onDestroy() {
        release();
        destroy();
    }
}
