/*
 * Helpers for the cloud sync of passes. They split combined pass keys, build working paths under
 * the pass file directory, decide whether a pass type may be loaded or uploaded, keep one-shot
 * dialog flags and sync-state flags in user preferences, and store lists of passes and
 * card-restore records as encrypted JSON files in the recover directory. Each stored file has an
 * update method and a get method: the update method serialises with Gson, encrypts with the key
 * from PassAegisAESManager.getAesKey() and writes UTF-8 bytes, and the get method reverses those
 * steps on the same file name. The load and upload decisions check the pass type's group against
 * BackUpControl first, then whether the type is a white card, then the TA card record. Other
 * methods check free internal storage, report sync results to analytics, delay a sync by about ten
 * seconds and test whether the app process is in the foreground.
 */
package com.huawei.wallet.base.hicloud.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.android.hicloud.sync.bean.UpdateResult;
import com.huawei.android.hicloud.sync.service.aidl.UnstructData;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.base.hicloud.HiCloudManager;
import com.huawei.wallet.base.hicloud.PassFactoryManager;
import com.huawei.wallet.base.hicloud.WhiteCardManager;
import com.huawei.wallet.base.hicloud.backupsupport.BackUpControl;
import com.huawei.wallet.base.hicloud.hianalytics.HicloudHiAnalyticsManager;
import com.huawei.wallet.base.hicloud.model.RecoverPassData;
import com.huawei.wallet.base.hicloud.model.RestoreWriteCardInfo;
import com.huawei.wallet.base.hicloud.ui.HiCloudShowStateDialog;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.FetchPassTypeIdManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.base.pass.storage.file.PassFileOperation;
import com.huawei.wallet.base.pass.util.PassAccountUtil;
import com.huawei.wallet.base.pass.util.PassAegisAESManager;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers; the log tag is its only field, so no state is kept between calls
 * apart from what the helpers write to preferences and files.
 */
public class HiCloudUtil {
    private static final String logTag = HiCloudUtil.class.getSimpleName();

    /**
     * Splits the key at the first '*'. For example, "T1*P9" gives type "T1" and id "P9". Null or
     * empty input returns null. The input must contain '*': without one, indexOf returns -1 and
     * substring(0, -1) throws StringIndexOutOfBoundsException.
     */
    public static PassDBInfo getPassTypeAndPassId(String passAndType){
        PassDBInfo passDBInfo=null;
        if(!TextUtils.isEmpty(passAndType)){
            passDBInfo= new PassDBInfo();
            //*		passTypeIdentifier+"*"+organizationPassId
            String passType= passAndType.substring(0,passAndType.indexOf("*"));
            // Everything after the first '*' becomes the id, so "A*B*C" gives type "A" and id
            // "B*C".
            String passId= passAndType.substring(passAndType.indexOf("*")+1,passAndType.length());
            passDBInfo.setPassTypeIdentifier(passType);
            passDBInfo.setOrganizationPassId(passId);
        }
        return passDBInfo;
    }

    /**
     * Returns the upload folder path under the pass file directory. It returns null when
     * PassFileOperation.checkFileDir reports failure, so callers must null-check the result before
     * building file paths from it.
     */
    public static String getUploadDir(Context mContext){
        String filesDir = PassUtil.getFileDir(mContext)+"/";;
        String uploadDir = filesDir+"pass_upload_file";
        if (!PassFileOperation.checkFileDir(uploadDir)){
            LogC.i(logTag,"[hicloud]getUploadDir checkFileDir is fail",false);
            uploadDir=null;
        }
        return uploadDir;
    }

    /**
     * Uses the same pattern as getUploadDir, for the recoverPass folder. Null means the directory
     * check failed.
     */
    public static String getCancelPassDir(Context mContext){
        String filesDir = PassUtil.getFileDir(mContext)+"/";;
        String cancelPassDir = filesDir+"recoverPass";
        if (!PassFileOperation.checkFileDir(cancelPassDir)){
            LogC.i(logTag,"[hicloud]getCancelPassDir checkFileDir is fail",false);
            cancelPassDir=null;
        }
        return cancelPassDir;
    }

    /**
     * Uses the same check-or-null pattern for the sync_old_secret folder under the pass file
     * directory.
     */
    public static String syncCancelPassDir(Context mContext){
        String filesDir = PassUtil.getFileDir(mContext)+"/";;
        String cancelPassDir = filesDir+"sync_old_secret";
        if (!PassFileOperation.checkFileDir(cancelPassDir)){
            LogC.i(logTag,"[hicloud]getCancelPassDir checkFileDir is fail",false);
            cancelPassDir=null;
        }
        return cancelPassDir;
    }

    /**
     * Only builds the zip path. Unlike the directory helpers it runs no check, so the file may not
     * exist yet.
     */
    public static String getUploadZipFile(Context mContext){
        String filesDir = PassUtil.getFileDir(mContext)+"/";;
        String uploadZipFile = filesDir+ "pass_upload_zip_file.zip";
        return uploadZipFile;
    }


    /**
     * Requests a cloud sync through HiCloudManager.syncData(10000). An empty passType requests it
     * unconditionally. Otherwise the type must have a record with a non-empty group that
     * BackUpControl.isBackupPassGroup accepts. A type with no record, no group or a group that is
     * not backed up requests nothing, and nothing is logged for it.
     */
    public static void startSync(Context context, String passType){
        LogC.i(logTag,"[hicloud]startSync enter",false);
        if(!TextUtils.isEmpty(passType)){
            FetchPassTypeIdManager fetchPassTypeIdManager = new FetchPassTypeIdManager(context);
            PassTableExpandDBInfo passTableExpandDBInfo = fetchPassTypeIdManager.getPassTypeIdInfo(passType);
            if(passTableExpandDBInfo!=null&& !TextUtils.isEmpty(passTableExpandDBInfo.getPassTypeGroup())){
                if(BackUpControl.isBackupPassGroup(context,passTableExpandDBInfo.getPassTypeGroup())){
                    LogC.i(logTag,"[hicloud]startSync isBackupPassGroup is not",false);
                    HiCloudManager.getInstance(context.getApplicationContext()).syncData(10000);
                }
            }
        } else {
            LogC.i(logTag,"[hicloud]startSync passType is empty",false);
            HiCloudManager.getInstance(context.getApplicationContext()).syncData(10000);
        }
    }

    /**
     * One-shot gate. The first call, while the current_show_dialog preference is empty, stores
     * "true" and returns true. Every later call returns false for as long as that value stays set.
     */
    public static boolean isShowDialogMaxCount(Context context){
        String currentShowDialog =  UserCenterPreferences.getInstance(context).getValue("current_show_dialog","");
        if(TextUtils.isEmpty(currentShowDialog)){
            LogC.i(logTag,"[hicloud]isShowDialogMaxCount is true",false);
            UserCenterPreferences.getInstance(context).setValue("current_show_dialog","true");
            return true;
        }
        LogC.i(logTag,"[hicloud]isShowDialogMaxCount is false",false);
        return false;
    }

    /**
     * Decides whether a pass type may be loaded. It returns false when the type has no record or
     * group, or when its group is not backed up. Types that are not white cards return true. An
     * expand pass returns true.
     */
    public static boolean isLoadByPassType(Context context, String passType,String preferenceKey){
        LogC.i(logTag,"isBackUpByWhiteCard enter  by passType="+passType,false);

        FetchPassTypeIdManager fetchPassTypeIdManager = new FetchPassTypeIdManager(context);
        PassTableExpandDBInfo passTableExpandDBInfo = fetchPassTypeIdManager.getPassTypeIdInfo(passType);
        if(passTableExpandDBInfo!=null&& !TextUtils.isEmpty(passTableExpandDBInfo.getPassTypeGroup())){
            if(!BackUpControl.isBackupPassGroup(context,passTableExpandDBInfo.getPassTypeGroup())){
                LogC.i(logTag,"[hicloud]isUpLoadByPassType isBackupPassGroup is not",false);
                return false;
            }
        }else{
            return false;
        }
        if(!PassFactoryManager.isWhiteCard(context,passType)){
            LogC.i(logTag,"[hicloud]isLoadByPassType not white card",false);
            return true;
        }
        // For a white card not yet marked as an expand pass under preferenceKey, the TA card and
        // the stored preference value decide the answer below.
        boolean isExpandPass = HiCloudManager.isExpandPass(passType,preferenceKey);
        if(!isExpandPass) {
            LogC.i(logTag, "[hicloud]isUpLoadByPassType isExpandPass passType=" + passType, false);
            WalletTaManager walletTaManager = WalletTaManager.getInstance(context);
            TACardInfo taCardInfo = walletTaManager.getCardInfoByPassTypeId(passType);
            // An empty stored value is one of the conditions for starting the white-card backup
            // below. Once something is stored under preferenceKey, this branch falls through to
            // true.
            String passBackupWhiteCard = UserCenterPreferences.getInstance(context).getValue(preferenceKey, "");
            // card status 2 = opened and available, card group type 6 = white expander card
            if ((taCardInfo != null) && taCardInfo.getCardStatus() == 2
                    && taCardInfo.getCardGroupType() == 6
                    && TextUtils.isEmpty(passBackupWhiteCard)) {
                LogC.i(logTag, "isBackUpByWhiteCard CARD_STATUS_OPENED_AVAILABLE and passBackupWhite is empty  by passType=" + passType, false);
                final String aid = taCardInfo.getAid();
                // The backup runs on the thread pool so this check returns at once. The card aid
                // is copied into a final local before the runnable is built.
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        HiCloudManager.getInstance(context).passBackupWhiteCardByStart(passType, preferenceKey,aid);
                    }
                });

                // In this case the result is false even though an opened card exists, so the
                // caller does not load on this call while the backup is scheduled.
                return false;
            }
        }
        return  true;

    }


    /**
     * Returns an upload code. Checks run in order and the first match wins. It returns 1 when the
     * type has no record or group, or the group is not backed up. It returns 0 for non-white-card
     * types, for expand passes, when WhiteCardManager.isBackUpByWhiteCard is true, or when a TA
     * card exists but its pass is missing. It returns 4 when the card belongs to another logged-in
     * user. A remaining card gives 2 with a deleteTime and 3 without. No TA card gives 1.
     */
    public static int isUpLoadByPassType(Context context,String passType,String ticketClass,String deleteTime,boolean isExpandPass){
        LogC.i(logTag,"[hicloud]isUpLoadByPassType enter passType="+passType,false);
        FetchPassTypeIdManager fetchPassTypeIdManager = new FetchPassTypeIdManager(context);
        PassTableExpandDBInfo passTableExpandDBInfo = fetchPassTypeIdManager.getPassTypeIdInfo(passType);
        if(passTableExpandDBInfo!=null&& !TextUtils.isEmpty(passTableExpandDBInfo.getPassTypeGroup())){
            if(!BackUpControl.isBackupPassGroup(context,passTableExpandDBInfo.getPassTypeGroup())){
                LogC.i(logTag,"[hicloud]isUpLoadByPassType isBackupPassGroup is not",false);
                return 1;
            }
        }else{
            return 1;
        }
        if(!PassFactoryManager.isWhiteCard(context,passType)){
            LogC.i(logTag,"[hicloud]isUpLoadByPassType not white card",false);
            return 0;
        }

        if(isExpandPass){
            LogC.i(logTag,"[hicloud]isUpLoadByPassType isExpandPass is true",false);
            return 0;
        }
        WalletTaManager walletTaManager = WalletTaManager.getInstance(context);
        TACardInfo taCardInfo = walletTaManager.getCardInfoByPassTypeId(passType);
        // The logged-in user id is read before the card checks. An empty id skips the
        // other-account test, so it can never give code 4.
        String accountId = AccountManager.getInstance().getAccountInfo().getUserId();
        boolean isPassExist =false;
        if(taCardInfo!=null){
            IPassManagerImpl iPassManager = new IPassManagerImpl();
            // The local pass is looked up by the card's product id and pass type id. When it is
            // missing, the result is 0 and not 2 or 3.
            isPassExist = iPassManager.isExistPassId(taCardInfo.getProductId(),taCardInfo.getPassTypeId());
        }
        // This test comes before the account comparison, so a type that WhiteCardManager backs up
        // returns 0 even when the card belongs to a different user.
        if(WhiteCardManager.isBackUpByWhiteCard(context,passType,ticketClass)) {
            LogC.i(logTag, "[hicloud]isUpLoadByPassType isBackUpByWhiteCard is true", false);
            return 0;
        }
        // For example, logged-in id "u1" with card user "u2" returns 4. Matching ids fall through
        // to the pass-existence test.
        if((taCardInfo!=null)&&!TextUtils.isEmpty(accountId)&&(!accountId.equals(taCardInfo.getUserid()))){
            LogC.i(logTag,"[hicloud]isUpLoadByPassType isBackUpByWhiteCard clear other account",false);
            return 4;
        }
        if(!isPassExist&&taCardInfo!=null) {
            LogC.i(logTag, "[hicloud]isUpLoadByPassType pass  not exist", false);
            return 0;
        }
        // With a card present, a non-empty deleteTime gives 2 and an empty one gives 3. These two
        // tests cover every remaining card case, so the final 1 is reached only when taCardInfo is
        // null.
        if(taCardInfo!=null&&!TextUtils.isEmpty(deleteTime)){
            LogC.i(logTag, "[hicloud]isUpLoadByPassType isBackUpByWhiteCard is delete sync", false);
            return 2;
        }
        if(taCardInfo!=null&&TextUtils.isEmpty(deleteTime)){
            LogC.i(logTag, "[hicloud]isUpLoadByPassType isBackUpByWhiteCard is delete sync", false);
            return 3;
        }

        return  1;
    }


    /**
     * Works the same way as isShowDialogMaxCount, but uses its own update_sync_dialog key, so the
     * two dialogs are gated independently and each shows only once.
     */
    public static boolean isUpdateSyncDialogMaxCount(Context context){
        String currentShowDialog =  UserCenterPreferences.getInstance(context).getValue("update_sync_dialog","");
        if(TextUtils.isEmpty(currentShowDialog)){
            LogC.i(logTag,"[hicloud]isUpdateSyncDialogMaxCount is true",false);
            UserCenterPreferences.getInstance(context).setValue("update_sync_dialog","true");
            return true;
        }
        LogC.i(logTag,"[hicloud]isUpdateSyncDialogMaxCount is false",false);
        return false;
    }


    /**
     * Searches the list for an entry whose type identifier and organization id both equal the
     * arguments. Empty arguments return false before the list is touched. With non-empty arguments
     * the list must be non-null. Calling equals on the arguments means entries with null fields
     * simply do not match.
     */
    public static  boolean isExistDataBase(List<PassDBInfo>  passDBInfoList,String passType,String passId){
        if(TextUtils.isEmpty(passType)||TextUtils.isEmpty(passId)){
            LogC.i(logTag,"[hicloud]isExistDataBase is false",false);
            return false;
        }
        for(int i=0;i<passDBInfoList.size();i++){
            if(passType.equals(passDBInfoList.get(i).getPassTypeIdentifier())&&passId.equals(passDBInfoList.get(i).organizationPassId)){
                LogC.i(logTag,"[hicloud]isExistDataBase is true",false);
                    return true;
            }
        }
        return  false;
    }

    /**
     * Returns true only when the sync_resume flag is false or absent and
     * HiCloudManager.checkSyncState() reports true. Once sync_resume is true, the sync state is
     * not queried at all.
     */
    public static boolean isUpdateVersion(Context context){
        boolean sync_resume =  UserCenterPreferences.getInstance(context).getValue("sync_resume",false);
        if(!sync_resume){
            boolean isCheckSyncState = HiCloudManager.getInstance(context).checkSyncState();
            if(isCheckSyncState){
                return  true;
            }
        }
        return  false;
    }

    /**
     * Returns free space on the data partition in decimal megabytes. The int block values are
     * widened to long before multiplying, so large partitions do not overflow.
     */
    public  static long  getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // For example, 2,500 available blocks of 4,096 bytes give 10,240,000 bytes, and integer
        // division by 1,000,000 gives 10.
        return  availableBlocks * blockSize/1000000;
    }


    /**
     * When current_sync_state marks a sync in progress, this refreshes the account through
     * PassAccountUtil.syncAccountByUserId. On login success it ends the sync with "-1" and resets
     * the sync flag, the retry flag and both counters. On login error nothing is reset, so the
     * in-progress flag stays true.
     */
    public static void appOnDestroy(final Context context){
        LogC.i(logTag,"[hicloud]appOnDestroy enter",false);
        boolean isSync = UserCenterPreferences.getInstance(context).getValue("current_sync_state",false);
        if(isSync){
            LogC.i(logTag,"[hicloud]appOnDestroy isSync is true",false);
            PassAccountUtil.syncAccountByUserId(context, new AccountLoginCallback() {
                @Override
                public void onLoginSuccess(AccountInfo info) {
                    LogC.i(logTag,"[hicloud]appOnDestroy  accountId = null login success",false);
                    HiCloudManager.getInstance(context).endSync("-1");
                    UserCenterPreferences.getInstance(context).setValue("current_sync_state",false);
                    UserCenterPreferences.getInstance(context).setValue("sync_retry",false);
                    UserCenterPreferences.getInstance(context).setValue("error_record",0);
                    UserCenterPreferences.getInstance(context).setValue("retry_count",0);
                }

                @Override
                public void onLoginError(int i) {
                    LogC.i(logTag,"syncRunnable accountId = null login failed",false);
                }
            });
        }
    }


    /**
     * Sets sync_retry only while current_sync_state is true. With no sync in progress the call
     * changes nothing. The success path of appOnDestroy clears the same flag.
     */
    public static void isRetry(Context context){
        LogC.i(logTag,"[hicloud]isRetry enter",false);
        boolean isSync = UserCenterPreferences.getInstance(context).getValue("current_sync_state",false);
        if(isSync){
            UserCenterPreferences.getInstance(context).setValue("sync_retry",true);
        }
    }


    /**
     * Reads recover.txt, decodes it as UTF-8, decrypts it and parses it as RecoverPassData, then
     * returns its pass list. It returns an empty list when the file has no bytes, decoding fails,
     * or the parsed object or its list is null. Every return path gives a new list, never null.
     */
    public static List<PassDBInfo> getRecoverPass(){
        LogC.i(logTag,"[hicloud]getRecoverPass enter",false);
        List<PassDBInfo> passCancelList = new ArrayList<>();
        byte[] authByteQuery= PassFileOperation.readFileData(PassUtil.getRecoverDir()+"recover.txt");
        String fileQueryData;
        if(authByteQuery.length>0){
            try {
                fileQueryData = new String(authByteQuery, "UTF-8");
            }catch (UnsupportedEncodingException e){
                LogC.i(logTag,"[hicloud]getRecoverPass UnsupportedEncodingException",false);
                return  passCancelList;
            }
            PassAegisAESManager passAegisAESManager = new PassAegisAESManager();
            // updateRecoverPass writes this file with the same getAesKey() key, so any change to
            // the key or cipher must be made to both methods together.
            String decryptStr = passAegisAESManager.descryptAegisPersistent(fileQueryData,passAegisAESManager.getAesKey());
            RecoverPassData recoverPassData = PassUtil.jsonToObject(decryptStr, RecoverPassData.class);
            if(recoverPassData!=null){
                if(recoverPassData.getPassDBInfos()!=null){
                    passCancelList.addAll(recoverPassData.getPassDBInfos());
                }


            }
        }
        return  passCancelList;
    }

    /**
     * Does the reverse of getRecoverPass: it wraps the list in RecoverPassData, converts it to
     * JSON, encrypts it and writes recover.txt. An empty encryption result returns before writing,
     * so the previous file stays as it was.
     */
    public static void updateRecoverPass(List<PassDBInfo> passDBInfoList){
        LogC.i(logTag,"[hicloud]updateRecoverPass enter",false);
        PassAegisAESManager passAegisAESManager = new PassAegisAESManager();
        RecoverPassData recoverPassData= new RecoverPassData();
        recoverPassData.setPassDBInfos(passDBInfoList);
        String json = new Gson().toJson(recoverPassData);
        String encryptStr = passAegisAESManager.encryptAegisPersistent(json,passAegisAESManager.getAesKey());
        if(TextUtils.isEmpty(encryptStr)){
            LogC.i(logTag,"[hicloud]updateRecoverPass encryptPersistent is empty",false);
            return;
        }
        try {
            // The encrypted text is written as UTF-8 bytes because the reader decodes with the
            // same charset before decrypting.
            PassFileOperation.writeFileByteData(PassUtil.getRecoverDir(), "recover.txt", encryptStr.getBytes("UTF-8"));
        }catch (UnsupportedEncodingException e){
            LogC.i(logTag,"[hicloud]updateRecoverPass encryptPersistent UnsupportedEncodingException",false);
        }
    }

    /**
     * Stores the download list inside an UpdateResult in unstructdata.txt, with the same
     * encrypt-and-write steps as updateRecoverPass. getUnstuctData reads it back.
     */
    public static void updateUnstuctData(ArrayList<UnstructData> downFileList ){
        LogC.i(logTag,"[hicloud]updateUnstuctData enter",false);
        PassAegisAESManager passAegisAESManager = new PassAegisAESManager();
        UpdateResult unstructData= new UpdateResult();
        unstructData.setDownFileList(downFileList);
        String json = new Gson().toJson(unstructData);
        String encryptStr = passAegisAESManager.encryptAegisPersistent(json,passAegisAESManager.getAesKey());
        if(TextUtils.isEmpty(encryptStr)){
            LogC.i(logTag,"[hicloud]updateUnstuctData encryptPersistent is empty",false);
            return;
        }
        try {
            PassFileOperation.writeFileByteData(PassUtil.getRecoverDir(), "unstructdata.txt", encryptStr.getBytes("UTF-8"));
        }catch (UnsupportedEncodingException e){
            LogC.i(logTag,"[hicloud]updateRecoverPass updateUnstuctData UnsupportedEncodingException",false);
        }
    }

    /**
     * Unlike the list readers, this returns the parsed object itself. When the file has no bytes
     * or decoding fails, the caller gets a fresh empty UpdateResult.
     */
    public static  UpdateResult getUnstuctData(){
        LogC.i(logTag,"[hicloud]getRestoreWriteCardInfo enter",false);
        UpdateResult unstructData = new UpdateResult();
        byte[] authByteQuery=PassFileOperation.readFileData(PassUtil.getRecoverDir()+"unstructdata.txt");
        String fileQueryData;
        if(authByteQuery.length>0){
            try {
                fileQueryData = new String(authByteQuery, "UTF-8");
            }catch (UnsupportedEncodingException e){
                LogC.i(logTag,"[hicloud]getRestoreWriteCardInfo UnsupportedEncodingException",false);
                return  unstructData;
            }
            PassAegisAESManager passAegisAESManager = new PassAegisAESManager();
            String decryptStr = passAegisAESManager.descryptAegisPersistent(fileQueryData,passAegisAESManager.getAesKey());
             // The parsed result replaces the default object, so whatever jsonToObject returns for
             // undecryptable or malformed data reaches the caller unchanged, including null if it
             // yields null.
             unstructData = PassUtil.jsonToObject(decryptStr, UpdateResult.class);
        }
        return  unstructData;
    }

    /**
     * Reads backUp.txt with the same steps as getRecoverPass, but returns the
     * restoreWriteCardInfos list of RecoverPassData. RecoverPassData serves as a container for
     * both kinds of list, and each file fills only one of them.
     */
    public static  List<RestoreWriteCardInfo> getRestoreWriteCardInfo(){
        LogC.i(logTag,"[hicloud]getRestoreWriteCardInfo enter",false);
        List<RestoreWriteCardInfo>restoreWriteCardInfoList = new ArrayList<>();
        byte[] authByteQuery=PassFileOperation.readFileData(PassUtil.getRecoverDir()+"backUp.txt");
        String fileQueryData;
        if(authByteQuery.length>0){
            try {
                fileQueryData = new String(authByteQuery, "UTF-8");
            }catch (UnsupportedEncodingException e){
                LogC.i(logTag,"[hicloud]getRestoreWriteCardInfo UnsupportedEncodingException",false);
                return  restoreWriteCardInfoList;
            }
            PassAegisAESManager passAegisAESManager = new PassAegisAESManager();
            String decryptStr = passAegisAESManager.descryptAegisPersistent(fileQueryData,passAegisAESManager.getAesKey());
            RecoverPassData recoverPassData = PassUtil.jsonToObject(decryptStr, RecoverPassData.class);
            if(recoverPassData!=null){
                if(recoverPassData.getRestoreWriteCardInfos()!=null){
                    restoreWriteCardInfoList.addAll(recoverPassData.getRestoreWriteCardInfos());
                }
            }
        }
        return  restoreWriteCardInfoList;
    }

    /**
     * Reads dncrypt.txt with the same steps, returning the RestoreWriteCardInfo entries that
     * updateDncryptPassByMode wrote. An empty or unreadable file gives an empty list, and the size
     * is logged either way.
     */
    public static  List<RestoreWriteCardInfo> getDncryptPassByMode(){
        LogC.i(logTag,"[hicloud]getDncryptPassByMode enter",false);
        List<RestoreWriteCardInfo> passCancelList = new ArrayList<>();
        byte[] authByteQuery=PassFileOperation.readFileData(PassUtil.getRecoverDir()+"dncrypt.txt");
        String fileQueryData;
        if(authByteQuery.length>0){
            try {
                fileQueryData = new String(authByteQuery, "UTF-8");
            }catch (UnsupportedEncodingException e){
                LogC.i(logTag,"[hicloud]getRestoreWriteCardInfo UnsupportedEncodingException",false);
                return  passCancelList;
            }
            PassAegisAESManager passAegisAESManager = new PassAegisAESManager();
            String decryptStr = passAegisAESManager.descryptAegisPersistent(fileQueryData,passAegisAESManager.getAesKey());
            RecoverPassData recoverPassData = PassUtil.jsonToObject(decryptStr, RecoverPassData.class);
            if(recoverPassData!=null){
                if(recoverPassData.getRestoreWriteCardInfos()!=null){
                    passCancelList.addAll(recoverPassData.getRestoreWriteCardInfos());
                }
            }
        }
        LogC.i(logTag,"[hicloud]getDncryptPassByMode passCancelList size="+passCancelList.size(),false);

        return passCancelList;
    }


    /**
     * Writes the list to dncrypt.txt inside RecoverPassData. The list must be non-null because its
     * size is read for the log before anything else.
     */
    public static void updateDncryptPassByMode(List<RestoreWriteCardInfo> passCancelList){
        LogC.i(logTag,"[hicloud]updateDncryptPassByMode enter"+passCancelList.size(),false);
        PassAegisAESManager passAegisAESManager = new PassAegisAESManager();
        RecoverPassData recoverPassData= new RecoverPassData();
        recoverPassData.setRestoreWriteCardInfos(passCancelList);
        String json = new Gson().toJson(recoverPassData);

        String encryptStr = passAegisAESManager.encryptAegisPersistent(json,passAegisAESManager.getAesKey());
        if(TextUtils.isEmpty(encryptStr)){
            LogC.i(logTag,"[hicloud]updateDncryptPassByMode encryptPersistent is empty",false);
            return;
        }
        try {
            PassFileOperation.writeFileByteData(PassUtil.getRecoverDir(), "dncrypt.txt", encryptStr.getBytes("UTF-8"));
        }catch (UnsupportedEncodingException e){
            LogC.i(logTag,"[hicloud]updateDncryptPassByMode UnsupportedEncodingException",false);
        }
    }



    /**
     * Writes backUp.txt and is the write half of getRestoreWriteCardInfo.
     * deleteRestoreWriteCardInfo also calls it to store the shortened list. A null list fails at
     * the size log.
     */
    public static void updateRestoreWriteCardInfo(List<RestoreWriteCardInfo> restoreWriteCardInfoList){
        LogC.i(logTag,"[hicloud]updateRestoreWriteCardInfo enter size="+restoreWriteCardInfoList.size(),false);
        PassAegisAESManager passAegisAESManager = new PassAegisAESManager();
        RecoverPassData recoverPassData= new RecoverPassData();
        recoverPassData.setRestoreWriteCardInfos(restoreWriteCardInfoList);
        String json = new Gson().toJson(recoverPassData);

        String encryptStr = passAegisAESManager.encryptAegisPersistent(json,passAegisAESManager.getAesKey());
        if(TextUtils.isEmpty(encryptStr)){
            LogC.i(logTag,"[hicloud]updateRestoreWriteCardInfo encryptPersistent is empty",false);
            return;
        }
        try {
            PassFileOperation.writeFileByteData(PassUtil.getRecoverDir(), "backUp.txt", encryptStr.getBytes("UTF-8"));
        }catch (UnsupportedEncodingException e){
            LogC.i(logTag,"[hicloud]updateRestoreWriteCardInfo UnsupportedEncodingException",false);
        }
    }


    /**
     * Reads backUp.txt, removes the entry with the same restore id and writes the list back. An
     * empty file, a failed decode or a null parse writes nothing. When no id matches, the
     * unchanged list is still written again.
     */
    public static void deleteRestoreWriteCardInfo(RestoreWriteCardInfo restoreWriteCardInfo){
        LogC.i(logTag,"[hicloud]deleteRestoreWriteCardInfo enter",false);
        List<RestoreWriteCardInfo> restoreWriteCardInfoList = new ArrayList<>();
        byte[] authByteQuery=PassFileOperation.readFileData(PassUtil.getRecoverDir()+"backUp.txt");
        String fileQueryData;
        if(authByteQuery.length>0){
            try {
                fileQueryData = new String(authByteQuery, "UTF-8");
            }catch (UnsupportedEncodingException e){
                LogC.i(logTag,"[hicloud]deleteRestoreWriteCardInfo UnsupportedEncodingException",false);
                return;
            }
            PassAegisAESManager passAegisAESManager = new PassAegisAESManager();
            String decryptStr = passAegisAESManager.descryptAegisPersistent(fileQueryData,passAegisAESManager.getAesKey());
            RecoverPassData recoverPassData = PassUtil.jsonToObject(decryptStr, RecoverPassData.class);
            if(recoverPassData!=null) {
                if (recoverPassData.getRestoreWriteCardInfos() != null) {
                    restoreWriteCardInfoList.addAll(recoverPassData.getRestoreWriteCardInfos());
                    // The loop does not stop at a match, so the last match wins. For example, ids
                    // [a, b, a] with a deletion of a remove index 2 and leave [a, b]. Only one
                    // duplicate goes per call.
                    int deleteIndex = -1;
                    for (int i = 0; i < restoreWriteCardInfoList.size(); i++) {
                        // Calling equals on each stored restore id requires every stored entry to
                        // have a non-null id, while the argument's id may be null and then simply
                        // matches nothing.
                        if (restoreWriteCardInfoList.get(i).getRestoreId().equals(restoreWriteCardInfo.getRestoreId())) {
                            deleteIndex = i;
                        }
                    }
                    if (deleteIndex != -1) {
                        restoreWriteCardInfoList.remove(deleteIndex);
                    }
                    updateRestoreWriteCardInfo(restoreWriteCardInfoList);
                }
            }

        }

    }

    /**
     * Builds a per-user path: the external storage root, a fixed folder, then a subfolder that
     * PassFactoryManager.encryptDir derives from the user id and areaMode. The user id is first
     * turned into a hex string of its UTF-8 bytes. With no user id, the base folder is returned.
     */
    public static String getSecretKeyEncryptDir(int areaMode){
        String passBookDir = "";
        String userId = "";
        String encryptDir="";
        try {
            // A failure here is swallowed, leaving passBookDir empty, so the result starts with
            // the fixed folder directly under the filesystem root.
            passBookDir = Environment.getExternalStorageDirectory().getCanonicalPath();
        }catch (IOException e){
        }
        passBookDir = passBookDir + "/HuaweiWallet";
        userId = AccountManager.getInstance().getAccountInfo().getUserId();
        if(TextUtils.isEmpty(userId)){
            return  passBookDir;
        }
        PassFactoryManager passFactoryManager = new PassFactoryManager();
        try {
            userId = HexByteHelper.byteArrayToHexString(userId.getBytes("UTF-8"));
            // This concatenation always gives a non-empty string, even if encryptDir returns empty
            // or null. The fallback below therefore applies only when the UTF-8 encoding throws.
            encryptDir = passBookDir+"/"+ passFactoryManager.encryptDir(userId,areaMode);
            LogC.i(logTag,"[hicloud]passFilesDir mode-->"+areaMode,false);
        }catch (UnsupportedEncodingException e){
            LogC.i(logTag,"[hicloud]getEncryptDir UnsupportedEncodingException",false);
        }
        if(TextUtils.isEmpty(encryptDir)){
            return  passBookDir;
        }
        return  encryptDir;
    }


    /**
     * sleep１０s　开始同步
     */
    public static void sleepSync(final Context context){
        // Blocks the calling thread for about ten seconds in ten one-second sleeps, then calls
        // startSync with an empty type, which requests a sync with no group check. Because it
        // blocks, it must run off the main thread. An interrupt is logged and the loop continues,
        // so the wait is not cut short and the interrupt flag is not restored.
        int sync_count = 10;
        while (sync_count > 0) {
            sync_count--;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LogC.e(logTag, "PassAccountUtil userId InterruptedException ", false);
            }
        }
        HiCloudUtil.startSync(context, "");
    }

    /**
     * Returns false and opens HiCloudShowStateDialog with dialog_state 5 when less than 10 decimal
     * megabytes are free. Otherwise it returns true. For example, 9 MB free shows the dialog,
     * while exactly 10 passes.
     */
    public static boolean freeMemory(Context context){
        if (HiCloudUtil.getAvailableInternalMemorySize() < 10) {
            Intent intent = new Intent(context, HiCloudShowStateDialog.class);
            intent.putExtra("dialog_state",5);
            // FLAG_ACTIVITY_NEW_TASK lets the dialog activity start from a context that is not an
            // activity, such as a service or the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(context,intent);
            return false;
        }
        return  true;
    }




    /**
     * Builds an analytics event for path, stamps its start and reports it at once, so the measured
     * duration is close to zero. The result is "0" and the code is 2000, and the detail joins
     * errorData and errorMessage as "errorData|result = errorMessage".
     */
    public static void hicloudHiAnalyticsSuccess(String path, String errorData, String errorMessage){
        HianalyticsSceneInfo hianalyticsSceneInfo = HicloudHiAnalyticsManager.buildEvent(path, null, 10);
        HicloudHiAnalyticsManager.startStamp(hianalyticsSceneInfo);
        HicloudHiAnalyticsManager.reportEventInfo(hianalyticsSceneInfo, "0", 2000, null, errorData + "|result = " + errorMessage,null);
    }

    /**
     * Uses the same event setup and detail format as the success report, but reports result "001",
     * the caller's error code and a final "-1" argument.
     */
    public static void hicloudHiAnalyticsFail(String path, int errorcode, String errorData, String errorMessage){
        HianalyticsSceneInfo hianalyticsSceneInfo = HicloudHiAnalyticsManager.buildEvent(path, null, 10);
        HicloudHiAnalyticsManager.startStamp(hianalyticsSceneInfo);
        HicloudHiAnalyticsManager.reportEventInfo(hianalyticsSceneInfo, "001", errorcode, null, errorData + "|result = " + errorMessage, "-1");
    }

    /**
     * Finds the running process whose name equals the package name and returns whether its
     * importance is IMPORTANCE_FOREGROUND. A null context, a null or empty process list, or no
     * matching process gives false.
     */
    public static  boolean isRunningForeground(Context context) {
        LogC.i(logTag,"[hicloud] isRunningForeground enter",false);
        if (context == null) {
            return false;
        }
        String packageName = context.getPackageName();
        ActivityManager  activityManager =  (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        if (appProcessInfos != null && appProcessInfos.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
                // Only the first process with exactly the package name decides the result.
                // Processes with other names, such as those with a ':' suffix, are ignored.
                if (packageName.equals(appProcess.processName)) {
                    return appProcess.importance
                            == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }


}
