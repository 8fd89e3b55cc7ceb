/*
 * Keeps one shared cache of service forms obtained through AbilityFormUtils, stored in
 * availableForms under each card bean's unique key. applyFormCards first prunes stale entries with
 * removeInvalidForms. It then calls acquireForm for every bean and blocks up to five seconds on a
 * CountDownLatch that each acquisition callback counts down, and returns whatever forms arrived.
 * acquireForm answers from the cache when the key is present. On a platform error it removes any
 * cached form for the key through deleteForms and posts a MetaServiceUninstallEvent on EventBus.
 * notifyFormUpdate and deleteForms match cached forms by form id.
 */
package com.huawei.wallet.usercenter.recharge.manager;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.ohos.localability.AbilityFormUtils;
import com.huawei.ohos.localability.Form;
import com.huawei.ohos.localability.FormCallback;
import com.huawei.ohos.localability.FormException;
import com.huawei.wallet.business.huaweicard.function.repay.utils.CurrentLinkedHashMap;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.usercenter.recharge.model.MetaServiceCardBean;
import com.huawei.wallet.usercenter.recharge.repo.LifeServiceRepo;
import com.huawei.wallet.usercenter.recharge.response.MetaInstallLinkResponse;
import com.huawei.wallet.util.CallBack;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class MetaServiceManager {

    public static final int LATCH_TIMEOUT_SECONDS = 5;

    /**
     * Lowest app market version code that installMetaService accepts; the check there compares
     * against the same number written out.
     */
    public static final int MIN_MARKET_VERSION = 130201300;

    public static final String TAG = "MetaServiceManager";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly constructed object.
     */
    public static volatile MetaServiceManager instance;

    /**
     * Maps MetaServiceCardBean.getUniqueKey() to the acquired Form. It is filled only by a
     * successful acquireForm callback and shrinks only through deleteForms.
     */
    public final HashMap<String, Form> availableForms = new CurrentLinkedHashMap<String, Form>(8);

    public static MetaServiceManager getInstance() {
        if (instance == null) {
            synchronized (MetaServiceManager.class) {
                if (instance == null) {
                    instance = new MetaServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does the same work as the callback inside applyFormCards. It stores a non-null form on the
     * bean and in the list, and counts the latch down in every case, so a failed acquisition still
     * lets the waiter go on.
     */
    public static void collectForm(MetaServiceCardBean metaServiceCardBean, List<Form> forms,
            CountDownLatch latch, Form form) {
        if (form != null) {
            metaServiceCardBean.setForm(form);
            forms.add(form);
        }
        latch.countDown();
    }

    /**
     * Each path below calls callBack once: with the cached form on a hit, the new form on success,
     * or null on a platform error or FormException. On a hit the callback runs before this method
     * returns; otherwise it runs whenever AbilityFormUtils reports back.
     */
    public final void acquireForm(MetaServiceCardBean metaServiceCardBean,
            CallBack<Form> callBack) {
        String uniqueKey = metaServiceCardBean.getUniqueKey();
        if (this.availableForms.containsKey(uniqueKey)) {
            LogC.info("MetaServiceManager", "meta service form exist.");
            callBack.onResult(this.availableForms.get(uniqueKey));
            return;
        }
        try {
            Intent intent = metaServiceCardBean.buildAcquireFormIntent();
            AbilityFormUtils.acquireForm(BaseCommonContext.getContext(), intent, new FormCallback() {
                @Override
                public void onError(int errorCode) {
                    LogC.info("MetaServiceManager", "form uninstalled.");
                    // The caller gets null before any cleanup. Cleanup happens only if a form for
                    // this key is cached when the error arrives; that form's id is then deleted
                    // and carried in the uninstall event.
                    callBack.onResult(null);
                    //把已删除的卡片删掉
                    Form formtemp = availableForms.get(uniqueKey);
                    if (formtemp==null){
                        return;
                    }
                    List<Long> list = new ArrayList<>();
                    list.add(formtemp.getFormId());
                    deleteForms(list);
                    EventBus.getDefault().post(new MetaServiceUninstallEvent( formtemp.getFormId() ) );
                }

                @Override
                public void onFormResult(int resultCode, Form form) {
                    LogC.info("MetaServiceManager", "onAcquired success.");
                    // Once cached here, later requests with the same unique key skip the platform
                    // call and get this Form directly.
                    availableForms.put(uniqueKey, form);
                    callBack.onResult(form);
                }
            });
        } catch (FormException formException) {
            LogC.e("MetaServiceManager", "acquireForm error.");
            callBack.onResult(null);
        }
    }

    /**
     * Blocks the calling thread for up to five seconds. For example, take three beans where two
     * forms arrive in time and one never answers: the wait times out, the timeout is logged, and
     * the callback gets a list of those two forms. An empty input returns an empty list at once,
     * without pruning.
     */
    public void applyFormCards(List<MetaServiceCardBean> cardBeans, CallBack<List<Form>> callBack) {
        if (cardBeans.isEmpty()) {
            callBack.onResult( new ArrayList<>());
            return;
        }
        // Pruning first keeps acquireForm from serving cached forms whose app no longer reports
        // any form.
        removeInvalidForms();
        // A copy-on-write list lets callbacks add forms from other threads while this method
        // waits. Forms appear in arrival order, not bean order, and a callback that lands after
        // the wait still adds to the list already handed out.
        List<Form> list = new CopyOnWriteArrayList<Form>();
        // One count per bean. Each callback counts down once whether or not it got a form, so the
        // latch reaches zero only when every bean has answered.
        final CountDownLatch latch = new CountDownLatch(cardBeans.size());
        for (MetaServiceCardBean metaServiceCardBean : cardBeans) {
            acquireForm(metaServiceCardBean, form -> {
                        if (form != null) {
                            metaServiceCardBean.setForm(form);
                            list.add(form);
                        }
                        latch.countDown();
                    });
        }
        try {
            boolean completed = latch.await(5, TimeUnit.SECONDS);

            if (!completed)
                LogC.e("MetaServiceManager", "applyFormCard timeout.");
        } catch (InterruptedException exception) {
            LogC.e("MetaServiceManager", "applyFormCard interrupted.");
        }
        callBack.onResult(list);
    }

    /**
     删除无效卡片
     */
    public final void removeInvalidForms(){
        LogC.info("MetaServiceManager", "deleteInvalidForms");

        if (!isFormServiceAvailable())
            return;

        try{ //刷新卡片，删掉无效卡片
            // A failure here is only logged; the cache sweep below still runs.
            AbilityFormUtils.checkAndDeleteInvalidForms(new ArrayList<Long>());
        } catch (FormException exception){
            LogC.e("MetaServiceManager", "checkAndDeleteInvalidForms error.");
        }

        //把已删除的无效卡片删掉
        List<Long> forms = new ArrayList<>();
        // Ids are gathered first and removed afterwards in deleteForms, so the map is not changed
        // while this loop walks it. A cached form is dropped when hasFormsForApp finds no forms
        // for its bundle, which also happens when that lookup fails.
        for (Map.Entry<String, Form> entry : availableForms.entrySet()) {
            Form form = entry.getValue();
            if (!hasFormsForApp(form.getBundleName())){
                forms.add(form.getFormId());
            }
        }
        deleteForms(forms);
    }
    /**
     * Returns true only after the view intent for the fetched link has been handed to
     * SafeStartActivityUtil. Each failed check logs its reason and returns false; a return code
     * other than 0 or an empty link counts as failure.
     */
    public boolean installMetaService(String bundleName, String abilityName) {
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(abilityName)) {
            LogC.e("MetaServiceManager", "installMetaService failed, bundleName or abilityName is empty.");
            return false;
        }
        if (!PackageUtil.isInstalled(BaseCommonContext.getContext(), "com.huawei.appmarket")) {
            LogC.e("MetaServiceManager", "installMetaService failed, market not installed.");
            return false;
        }
        if (PackageUtil.getVersionCode(BaseCommonContext.getContext(), "com.huawei.appmarket") < 130201300) {
            LogC.e("MetaServiceManager", "installMetaService failed, market version is less.");
            return false;
        }
        MetaInstallLinkResponse metaInstallLinkResponse = LifeServiceRepo.queryMetaInstallLink(bundleName, abilityName);
        if (metaInstallLinkResponse.getReturnCode() != 0 || TextUtils.isEmpty(metaInstallLinkResponse.getLink())) {
            LogC.e("MetaServiceManager", "installMetaService failed, query meta install link fail.");
            return false;
        }
        Uri uri = Uri.parse(metaInstallLinkResponse.getLink());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        SafeStartActivityUtil.startActivityWithContext(BaseCommonContext.getContext(), intent);
        return true;
    }



    /**
     * Returns false when the form service is not ready, when the lookup throws FormException, or
     * when it finds no form infos for the bundle.
     */
    public boolean hasFormsForApp(String bundleName){
        if (!isFormServiceAvailable()){
            return false;
        } else {
            try{
                return !ListUtils.isEmpty(AbilityFormUtils.getFormInfosByBundle(bundleName));
            } catch (FormException e){
                LogC.e("MetaServiceManager", "getFormsInfoByApp error");
                return false;
            }
        }
    }

    public void notifyFormUpdate(List<Long> updatedForms){ //后台数据更新，更新生活服务卡片
        LogC.info("MetaServiceManager", "notifyUpdate, update size = " + updatedForms.size() + ", availableForm size = " + availableForms.size());

        // Only cached forms whose form id appears in updatedForms are requested again; values that are
        // not cached are ignored. A failure for one form is logged, and the rest still run.
        for (Map.Entry<String, Form> entry : availableForms.entrySet()) {
            Form form = entry.getValue();
            // contains compares the id by value through Long.equals, so a cached id of 42 matches
            // an element 42 in updatedForms.
            if (updatedForms.contains(form.getFormId())){
                try{
                    AbilityFormUtils.requestForm(form.getFormId());
                } catch ( FormException exception){
                    LogC.e("MetaServiceManager", "requestForm error.");
                }
            }
        }
    }

    public void deleteForms(List<Long> deleteForm){
        // Entries are removed through the iterator, so the map can shrink while being walked. An
        // entry leaves the cache even if AbilityFormUtils.deleteForm throws.
        Iterator<Map.Entry<String, Form>> iterator = availableForms.entrySet().iterator();
        while (iterator.hasNext()) {
            Form form = iterator.next().getValue();
            if (deleteForm.contains(form.getFormId())){
                iterator.remove();
                try{
                    AbilityFormUtils.deleteForm(form.getFormId());
                }catch (FormException exception){
                    LogC.e("MetaServiceManager", "deleteForm error");
                }
            }
        }
    }

    /**
     * Gates removeInvalidForms and hasFormsForApp, and reflects checkFmsReady at the moment of
     * each call.
     */
    public boolean isFormServiceAvailable() {
        return AbilityFormUtils.checkFmsReady();
    }

    /**
     * Posted on EventBus when a cached form reports uninstall. formId holds that form's form id.
     */
    public static final class MetaServiceUninstallEvent {
        public final long formId;

        public MetaServiceUninstallEvent(long formId) {
            this.formId = formId;
        }
        public long getFormId() {
            return this.formId;
        }
    }
}
