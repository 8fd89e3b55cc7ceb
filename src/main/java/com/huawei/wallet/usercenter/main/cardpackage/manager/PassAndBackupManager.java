/*
 * Coordinates loading, restoring and backing up passes for the card package. It builds a set of
 * backup-recover operators, registers them as callbacks on one trusteeship query manager, then
 * starts an async query together with an expiry refresh and usage-record cleanup. Operators and
 * the query manager are created lazily and kept in fields of the process-wide singleton, so later
 * loads reuse the same objects. The permission callbacks and the kit load push their work onto the
 * shared thread pool. Kit pass loading depends on the OOBE query state, and recoverPass turns away
 * a request while isRecovering is set.
 */
package com.huawei.wallet.usercenter.main.cardpackage.manager;

import android.content.Context;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.agreement.AgreementManager;
import com.huawei.wallet.oobe.domain.OOBEQueryDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.backup.PassFactoryManager;
import com.huawei.wallet.passcommon.base.passcomponent.callback.QueryPassLoadCallback;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.CheckPassLostManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.UsageRecordUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.QueryTrusteeshipPassManager;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.AccessBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.AidPassRelationshipCheckOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.AmberBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.BaiWangBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.BydCardBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.DeviceKeyBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.DriverBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.DrivingBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.EpidemicPreCardBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.HKAndMacaoBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.HouseKeyBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.IDCardBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.InvoiceTitleBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.KaiYuanBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.NuoNuoBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.OrganizationKeyBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.OtherEntityBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.OtherLicenseBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassPortBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.ScanMembershipBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.SilverMerchantBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.VmallCouponBackupRecoverOperator;
import com.huawei.wallet.passcommon.business.medicarecard.backup.MedicareCardBackupRecoverOperator;

import java.util.List;

public class PassAndBackupManager
{
    public static final String logTag = PassAndBackupManager.class.getSimpleName();

    /**
     * Process-wide instance. It is volatile so that the unlocked read in getInstance sees a fully
     * built object created on another thread.
     */
    public static volatile PassAndBackupManager instance = null;

    /**
     * Zero-length array used only as the monitor when creating the instance.
     */
    public static final byte[] lock = new byte[0];

    /**
     * Application context taken in the constructor. initOperators and the usage-record steps use
     * it, while initTrusteeshipOperators uses whatever context it is given.
     */
    public Context context;

    /**
     * Created on the first loadPassData3 and kept, so every later load registers its callbacks on
     * this same manager.
     */
    public QueryTrusteeshipPassManager queryTrusteeshipPassManager;

    /**
     * The operator fields below are built lazily by initOperators or initTrusteeshipOperators and
     * then reused; a null field means its builder has not run yet.
     */
    public AccessBackupRecoverOperator accessBackupRecoverOperator;

    public AidPassRelationshipCheckOperator aidPassRelationshipCheckOperator;

    public KaiYuanBackupRecoverOperator kaiYuanBackupRecoverOperator;

    public NuoNuoBackupRecoverOperator nuoNuoBackupRecoverOperator;

    public BaiWangBackupRecoverOperator baiWangBackupRecoverOperator;

    public AmberBackupRecoverOperator amberBackupRecoverOperator;

    public SilverMerchantBackupRecoverOperator silverMerchantBackupRecoverOperator;

    public DeviceKeyBackupRecoverOperator deviceKeyBackupRecoverOperator;

    public OrganizationKeyBackupRecoverOperator organizationKeyBackupRecoverOperator;

    public VmallCouponBackupRecoverOperator vmallCouponBackupRecoverOperator;

    public InvoiceTitleBackupRecoverOperator invoiceTitleBackupRecoverOperator;

    public PassPortBackupRecoverOperator passPortBackupRecoverOperator;

    public DriverBackupRecoverOperator driverBackupRecoverOperator;

    public DrivingBackupRecoverOperator drivingBackupRecoverOperator;

    public HouseKeyBackupRecoverOperator houseKeyBackupRecoverOperator;

    public HKAndMacaoBackupRecoverOperator hkAndMacaoBackupRecoverOperator;

    public OtherLicenseBackupRecoverOperator otherLicenseBackupRecoverOperator;

    public ScanMembershipBackupRecoverOperator scanMembershipBackupRecoverOperator;

    public IDCardBackupRecoverOperator idCardBackupRecoverOperator;

    public OtherEntityBackupRecoverOperator otherEntityBackupRecoverOperator;

    public BydCardBackupRecoverOperator bydCardBackupRecoverOperator;

    public EpidemicPreCardBackupRecoverOperator epidemicPreCardBackupRecoverOperator;

    public MedicareCardBackupRecoverOperator medicareCardBackupRecoverOperator;

    /**
     * Set by recoverPass and cleared when its callback fires or when resetRecoverState is called.
     * It is volatile so that a change made on a pool thread is seen by callers.
     */
    public volatile boolean isRecovering = false;

    /**
     * Only the application context is kept, so an activity passed in here is not stored by the
     * long-lived instance.
     */
    public PassAndBackupManager(Context context)
    {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one. The context matters
     * only on the first call; later calls return the existing instance and ignore it.
     */
    public static PassAndBackupManager getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (lock)
            {
                if (instance == null)
                {
                    instance = new PassAndBackupManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Runs the expiry update on the calling thread with a fresh IPassManagerImpl;
     * updateExpiredStateAsync is the pool-backed form.
     */
    public static void refreshPassState()
    {
        new IPassManagerImpl().updateExpiredState();
    }
    
    /**
     * Builds and registers the operators, then starts the trusteeship query and the maintenance
     * steps on the calling thread. Registration order: the kaiYuan operator, then the eleven
     * trusteeship operators, then the rest of the initOperators group, and finally, only when
     * isEidQueried is false, the house key, AID relationship and access operators.
     */
    public void loadPassData3()
    {
        LogC.info(logTag, "callLoadData enter");
        if (queryTrusteeshipPassManager == null)
        {
            queryTrusteeshipPassManager = new QueryTrusteeshipPassManager();
        }
        // This context, not the stored field, is what the trusteeship operators and the query
        // receive.
        Context context = PayCommonContext.getInstance().getContext();
        
        // initOperators must run first so the fields registered below are non-null.
        // initTrusteeshipOperators registers its own group, because the query manager already
        // exists at this point.
        initOperators();
        queryTrusteeshipPassManager.addCallback(kaiYuanBackupRecoverOperator);
        initTrusteeshipOperators(context);

        queryTrusteeshipPassManager.addCallback(silverMerchantBackupRecoverOperator);

        queryTrusteeshipPassManager.addCallback(baiWangBackupRecoverOperator);

        queryTrusteeshipPassManager.addCallback(nuoNuoBackupRecoverOperator);
        queryTrusteeshipPassManager.addCallback(invoiceTitleBackupRecoverOperator);
        
        queryTrusteeshipPassManager.addCallback(organizationKeyBackupRecoverOperator);
        queryTrusteeshipPassManager.addCallback(vmallCouponBackupRecoverOperator);
        queryTrusteeshipPassManager.addCallback(amberBackupRecoverOperator);
        queryTrusteeshipPassManager.addCallback(deviceKeyBackupRecoverOperator);

        // When isEidQueried is true, these three operators are left unregistered for this load,
        // and backup data is not marked ready here.
        if (!OOBEQueryDataManager.getInstance().isEidQueried())
        {
            LogC.print(logTag, "loadKitPass oobe is not running", false);
            OOBEQueryDataManager.getInstance().setBackupDataReady(true);
            queryTrusteeshipPassManager.addCallback(houseKeyBackupRecoverOperator);
            queryTrusteeshipPassManager.addCallback(aidPassRelationshipCheckOperator);
            queryTrusteeshipPassManager.addCallback(accessBackupRecoverOperator);
        }

        // Started only after all callbacks have been added, so each operator is registered before
        // the query begins.
        queryTrusteeshipPassManager.asyncQueryTrusteeshipPass(context);

        // The expiry refresh goes to the pool, while the three usage-record steps after it run
        // synchronously on this thread. Unreported records are handled first, then overdue records
        // and those beyond the maximum count are deleted.
        updateExpiredStateAsync();
        UsageRecordUtil.dealUnReportRecordFromDB(this.context);
        UsageRecordUtil.deletOverdueUsageRecordFrmoDB(this.context);
        UsageRecordUtil.deletOverMaxNumUsageRecordFrmoDB(this.context);
    }
    
    /**
     * Creates each missing operator of the first group with the stored application context and
     * keeps existing ones, so repeated calls build nothing new. It registers no callbacks itself;
     * loadPassData3 does that.
     */
    public final void initOperators()
    {
        if (aidPassRelationshipCheckOperator == null)
        {
            aidPassRelationshipCheckOperator = new AidPassRelationshipCheckOperator(context);
        }
        if (accessBackupRecoverOperator == null)
        {
            accessBackupRecoverOperator = new AccessBackupRecoverOperator(context);
        }
        if (kaiYuanBackupRecoverOperator == null)
        {
            kaiYuanBackupRecoverOperator = new KaiYuanBackupRecoverOperator(context);
        }
        if (silverMerchantBackupRecoverOperator == null)
        {
            silverMerchantBackupRecoverOperator = new SilverMerchantBackupRecoverOperator(context);
        }
        if (baiWangBackupRecoverOperator == null)
        {
            baiWangBackupRecoverOperator = new BaiWangBackupRecoverOperator(context);
        }

        if (nuoNuoBackupRecoverOperator == null)
        {
            nuoNuoBackupRecoverOperator = new NuoNuoBackupRecoverOperator(context);
        }
        if (invoiceTitleBackupRecoverOperator == null)
        {
            invoiceTitleBackupRecoverOperator = new InvoiceTitleBackupRecoverOperator(context);
        }
        
        if (organizationKeyBackupRecoverOperator == null)
        {
            organizationKeyBackupRecoverOperator = new OrganizationKeyBackupRecoverOperator(context);
        }
        if (vmallCouponBackupRecoverOperator == null)
        {
            vmallCouponBackupRecoverOperator = new VmallCouponBackupRecoverOperator(context);
        }
        if (houseKeyBackupRecoverOperator == null)
        {
            houseKeyBackupRecoverOperator = new HouseKeyBackupRecoverOperator(context);
        }
        if (amberBackupRecoverOperator == null)
        {
            amberBackupRecoverOperator = new AmberBackupRecoverOperator(context);
        }
        if (deviceKeyBackupRecoverOperator == null)
        {
            deviceKeyBackupRecoverOperator = new DeviceKeyBackupRecoverOperator(context);
        }
    }

    /**
     * Hands loadAllPasses to the pool under type 10010, so the permission result handler returns
     * at once.
     */
    public void onPermissionResult()
    {
        ThreadPoolFactory.executeByType(10010,
                logTag, "handleRequestPermissionResult", new WalletRunnable()
                {
                    @Override
                    public void run()
                    {
                        PassAndBackupManager.this.loadAllPasses();
                    }
                });
    }

    /**
     * Takes the same pool path, but after the trusteeship load it loads only the ID card pass data
     * instead of the full async pass load. The account backup call is the same as in
     * loadAllPasses.
     */
    public void onPermissionResultByIdCard()
    {
        ThreadPoolFactory.executeByType(10010,
                logTag, "handleRequestPermissionResultByIdCard", new WalletRunnable()
                {
                    @Override
                    public void run()
                    {
                        PassAndBackupManager.this.loadPassData3();
                        new PassDataQueryManager(PassAndBackupManager.this.context).loadIdCardPassData();
                        new PassFactoryManager().backUpAccount(PassAndBackupManager.this.context, true);
                    }
                });
    }

    /**
     * Runs on the calling thread: trusteeship registration and query first, then a full async pass
     * load and an account backup with the flag set to true.
     */
    public void loadAllPasses()
    {
        loadPassData3();
        new PassDataQueryManager(context).loadPassDataAsync();
        new PassFactoryManager().backUpAccount(context, true);
    }

    /**
     * Returns without doing anything, and without calling passBackCallBack, while isEidQueried is
     * true. Otherwise it marks backup data ready and loads pass data on pool type 10060. When that
     * load finishes, it installs a recover callback on the lost-pass checker and starts the server
     * check, and the checker's list is forwarded to passBackCallBack.
     */
    public void loadKitPassData(final Context context, final AgreementManager.PassBackCallBack passBackCallBack)
    {
        LogC.print(logTag, "loadKitPass enter", false);
        if (OOBEQueryDataManager.getInstance().isEidQueried())
        {
            LogC.print(logTag, "loadKitPass oobe is running", false);
            return;
        }
        OOBEQueryDataManager.getInstance().setBackupDataReady(true);
        ThreadPoolFactory.executeByType(10060, logTag, "loadKitPass",
                new WalletRunnable()
                {
                    @Override
                    public void run()
                    {
                        new PassDataManager(context).loadPassData(new QueryPassLoadCallback()
                        {
                            // onLoad and onSuccess are left empty; only onFinish drives the
                            // lost-pass check.
                            @Override
                            public void onLoad()
                            {

                            }

                            @Override
                            public void onSuccess()
                            {

                            }

                            @Override
                            public void onFinish()
                            {
                                // The callback is set before checkPassLostByServer is called, so
                                // it is already in place when the check reports its list.
                                CheckPassLostManager.getInstance().setRecoverCallback(new CheckPassLostManager.RecoverCallback()
                                {
                                    @Override
                                    public void notifyFinish(List<PassDBInfo> passRecordList)
                                    {
                                        LogC.info(PassAndBackupManager.logTag, "QueryPassLoadCallback.onFinish");
                                        // A null passBackCallBack is accepted; the check still
                                        // runs and only the log line is written.
                                        if (null != passBackCallBack)
                                        {
                                            passBackCallBack.onPassInfoReady(passRecordList);
                                        }
                                    }
                                });
                                CheckPassLostManager.getInstance().checkPassLostByServer();
                            }
                        });
                    }
                });
    }

    /**
     * Clears the running-recovery mark so that the next recoverPass starts a new recovery.
     */
    public void resetRecoverState()
    {
        isRecovering = false;
    }

    /**
     * Recovers the kit passes once at a time; the recovered list reaches the callback after the
     * server's lost-pass check.
     */
    public void recoverPass(Context context, final AgreementManager.PassBackCallBack passBackCallBack)
    {
        // The check and the set both happen on the caller's thread before any pool work, so a
        // second call made while a recovery is marked running returns at once.
        if (isRecovering)
        {
            LogC.info(logTag, "recoverPass is running");
            return;
        }
        isRecovering = true;
        loadKitPassData(context, list ->
        {
            // The flag is cleared before the result is forwarded, so the caller's callback may
            // itself start a new recovery.
            isRecovering = false;
            if (passBackCallBack != null)
            {
                passBackCallBack.onPassInfoReady(list);
            }
        });
    }

    /**
     * Builds each missing trusteeship operator with the given context. It adds all eleven to the
     * query manager only when that manager already exists, so calling it before the first
     * loadPassData3 just creates them.
     */
    public final void initTrusteeshipOperators(Context context)
    {
        if (passPortBackupRecoverOperator == null)
        {
            passPortBackupRecoverOperator = new PassPortBackupRecoverOperator(context);
        }
        if (driverBackupRecoverOperator == null)
        {
            driverBackupRecoverOperator = new DriverBackupRecoverOperator(context);
        }
        if (drivingBackupRecoverOperator == null)
        {
            drivingBackupRecoverOperator = new DrivingBackupRecoverOperator(context);
        }
        if (hkAndMacaoBackupRecoverOperator == null)
        {
            hkAndMacaoBackupRecoverOperator = new HKAndMacaoBackupRecoverOperator(context);
        }
        if (otherLicenseBackupRecoverOperator == null)
        {
            otherLicenseBackupRecoverOperator = new OtherLicenseBackupRecoverOperator(context);
        }
        if (scanMembershipBackupRecoverOperator == null)
        {
            scanMembershipBackupRecoverOperator = new ScanMembershipBackupRecoverOperator(context);
        }
        if (idCardBackupRecoverOperator == null)
        {
            idCardBackupRecoverOperator = new IDCardBackupRecoverOperator(context);
        }
        if (otherEntityBackupRecoverOperator == null)
        {
            otherEntityBackupRecoverOperator = new OtherEntityBackupRecoverOperator(context);
        }
        if (bydCardBackupRecoverOperator == null)
        {
            bydCardBackupRecoverOperator = new BydCardBackupRecoverOperator(context);
        }
        if (epidemicPreCardBackupRecoverOperator == null)
        {
            epidemicPreCardBackupRecoverOperator = new EpidemicPreCardBackupRecoverOperator(context);
        }
        if (medicareCardBackupRecoverOperator == null)
        {
            medicareCardBackupRecoverOperator = new MedicareCardBackupRecoverOperator(context);
        }
        if (queryTrusteeshipPassManager != null)
        {
            LogC.info(logTag, "newDriverAndPassPortTrust: enter");
            queryTrusteeshipPassManager.addCallback(passPortBackupRecoverOperator);
            queryTrusteeshipPassManager.addCallback(driverBackupRecoverOperator);
            queryTrusteeshipPassManager.addCallback(drivingBackupRecoverOperator);
            queryTrusteeshipPassManager.addCallback(hkAndMacaoBackupRecoverOperator);
            queryTrusteeshipPassManager.addCallback(otherLicenseBackupRecoverOperator);
            queryTrusteeshipPassManager.addCallback(scanMembershipBackupRecoverOperator);
            queryTrusteeshipPassManager.addCallback(idCardBackupRecoverOperator);
            queryTrusteeshipPassManager.addCallback(otherEntityBackupRecoverOperator);
            queryTrusteeshipPassManager.addCallback(bydCardBackupRecoverOperator);
            queryTrusteeshipPassManager.addCallback(epidemicPreCardBackupRecoverOperator);
            queryTrusteeshipPassManager.addCallback(medicareCardBackupRecoverOperator);
        }
    }

    /**
     * Posts refreshPassState to the pool under type 10010, so the expiry update does not run on
     * the caller's thread.
     */
    public final void updateExpiredStateAsync()
    {
        ThreadPoolFactory.executeByType(10010,
                logTag, "updateExpiredState", () -> refreshPassState());
    }
}
