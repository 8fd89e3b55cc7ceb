/*
 * Keeps login state and the cached user id in static fields, and stores account values encrypted:
 * the user id goes in a private SharedPreferences file, while the sid, last recharge phone and
 * reminder message go in the account-info table through MyAccountInfoDatabaseHandler. Every
 * encrypt or decrypt builds an EncryptUtil with the key from getDES. getDES joins shifted
 * fragments from Config, an XML source, SharedPreferences, a database key cached in newKey and
 * three local constants. Storage and crypto failures are swallowed, so getters fall back to "" or
 * to the cached value.
 */
package ehoo.jfb.jhf.constant;

import android.content.Context;
import android.content.SharedPreferences;

import ehoo.jfb.jhf.database.MyAccountInfoDatabaseHandler;
import ehoo.jfb.jhf.utils.EncryptKeyUtils;
import ehoo.jfb.jhf.utils.EncryptUtil;
import ehoo.jfb.jhf.utils.StringUtils;

/**
 * 登录信息
 */
public class AccountInfo {

    /**
     * Private SharedPreferences file holding the encrypted user id; only getUserId and setUserId
     * read or write it.
     */
    private static final String AccountInfoFile = "ckyc_accountinfo_prfs";

    private static final String TAG = "AccountInfo";;

    /**
     * Cached user id where 0 means not loaded; getUserId reloads from preferences while it is 0 or
     * below.
     */
    private static int user_id = 0;

    /**
     * Held only in memory, so it returns to false whenever the process restarts.
     */
    private static boolean isLogin = false;    /* 是否已经登录。true：登录；false：未登录*/

    public static boolean getLoginState() {
        return isLogin;
    }

    public static void setLoginState(boolean isLogin) {
        AccountInfo.isLogin = isLogin;
    }

    /**
     * Plain in-memory flag that callers set; nothing in this class reads it.
     */
    private static boolean isUserIdValid=false;

    public static boolean getIsValidUserId() {
        return isUserIdValid;
    }

    public static void setIsValidUserId(boolean isValid) {
        AccountInfo.isUserIdValid = isValid;
    }

    //
    // 默认一个试用的 eid
    //
    public static final String defaultsid = "1234567890123456";

    /**
     * ENC_SX, ENC_SV and ENC_EG are appended last in getDES, in that order.
     */
    public static final String ENC_SX = "229a0";

    public static final String ENC_SV = "1a9c0";

    public static final String ENC_EG = "24a68";

    /**
     * Cached, already shifted database key fragment; while it is empty, getDES queries the
     * database on every call.
     */
    private static String newKey = "";

    /**
     * Clears only the cached id; the stored preference and the login flag are left as they are.
     */
    public static void iniAccontInfo() {
        user_id = 0;
    }
    
    /**
     * Reads only the cache, so any non-zero id counts as online, negatives included; call
     * getUserId first if the stored id should count.
     */
    public static boolean isOnLine() {
        if (user_id == 0)
            return false;
        else
            return true;
    }
    
    /**
     * If the key or the encryption fails, nothing is written.
     */
    public static void setSid(Context context,String value) {
        try { 
            EncryptUtil encrypt = new EncryptUtil(getDES(context));
            MyAccountInfoDatabaseHandler.insertToAccountInfo(context,"sid",encrypt.encrypt(value));
        }catch (Exception e) {
        }
    }

    /**
     * Returns the stored text without decrypting it, and falls back to the encrypted default sid
     * when the row is missing or empty.
     */
    public static String getSid(Context context) {
        String value = "";
        value = MyAccountInfoDatabaseHandler.queryFromAccountInfo(context, "sid");
        if(value == null || "".equals(value)) {
            return getDefaultSid(context);
        }
        if("".equals(value))
            value = getDefaultSid(context);
        return value;
    }
    
    /**
     * Gives "" when no row exists; if decryption throws, the stored ciphertext is returned
     * unchanged.
     */
    public static String getSidNoDesFromDatabase(Context context){
        String value = "";
        value = MyAccountInfoDatabaseHandler.queryFromAccountInfo(context, "sid");
        if(value == null){
            value = "";
        }
        else if ("".equals(value)) {
        }
        else{
            try 
            {
                EncryptUtil encrypt = new EncryptUtil(getDES(context));
                value = encrypt.decrypt(value);
            }
            catch (Exception e) {
            }
        } 
        return value;
    }
    
    /**
     * Both Eid getters return "" unconditionally.
     */
    public static String getEid(Context context){
        String result = "";
        return result;
    }
    
    public static String getEidNoDes(Context context){
        String result = "";
        return result;
    }
    
    /**
     * A missing or empty result falls through to getEidNoDes, which yields ""; a failed decrypt
     * leaves the stored ciphertext in value.
     */
    public static String getSidNoDes(Context context){
        String value = "";
        value = MyAccountInfoDatabaseHandler.queryFromAccountInfo(context, "sid");
        try 
        {
            EncryptUtil encrypt = new EncryptUtil(getDES(context));
            value = encrypt.decrypt(value);
        }
        catch (Exception e) {
        }
        if(value == null || "".equals(value))
            return getEidNoDes(context);
        return value;
    }
    
    /**
     * Encrypted form of defaultsid, or "" when building the key or encrypting fails.
     */
    public static String getDefaultSid(Context context){
        String result = "";
        try 
        {
            EncryptUtil encrypt = new EncryptUtil(getDES(context));
            result = encrypt.encrypt(defaultsid);
        }
        catch (Exception e) {
            result = "";
        }  
        return result;
    }
    
    /**
     * Example: if the preference decrypts to "42", user_id becomes 42 and later calls skip the
     * preference read. An empty preference or a parse error leaves the id at 0.
     */
    public static int getUserId(Context context) {
        if (user_id <= 0) {
            SharedPreferences file = context.getSharedPreferences(AccountInfoFile, Context.MODE_PRIVATE);
            if (file != null) {
                try {
                    EncryptUtil encrypt = new EncryptUtil(getDES(context));
                    String strid = encrypt.decrypt(file.getString("user_id", ""));
                    user_id = Integer.parseInt(strid);
                }
                catch (Exception e) {
                }
            }
        }
        return user_id;
    }
    
    public static void setUserId(Context context, int id) {
    
        // The cache is set before persisting, so the id holds for this process even if encryption
        // or the write fails.
        user_id = id;
        SharedPreferences file = context.getSharedPreferences(AccountInfoFile, Context.MODE_PRIVATE);
        if (file != null) {
            try {
                // 加密
                EncryptUtil encrypt = new EncryptUtil(getDES(context));
                String strId = encrypt.encrypt(String.valueOf(id));
                
                SharedPreferences.Editor ed = file.edit();
                
                ed.putString("user_id", strId);
                // commit writes synchronously, so the value is on disk when this returns.
                ed.commit();
            }
            catch (Exception e) {
            }
        }

    }
    
    /**
     * A null context is ignored rather than passed to the database handler.
     */
    public static void deleteLastPhoneNum(Context context) {
        if(context != null){
            MyAccountInfoDatabaseHandler.deleteFromAccountInfo(context,"key=?", new String[]{"LastRechargePhone"});
        }
    }
    
    /**
     * Both setters store the ciphertext under a fixed key; any failure silently skips the write.
     */
    public static void setLastPhoneNum(Context context, String phoneNum) {
        try {
            EncryptUtil encrypt = new EncryptUtil(getDES(context));
            MyAccountInfoDatabaseHandler.insertToAccountInfo(context,"LastRechargePhone",encrypt.encrypt( phoneNum));
        }catch (Exception e) {
        }
    }
    
    public static void setLastKindlyReminder(Context context,String kindlyReminder) {
        try {
            EncryptUtil encrypt = new EncryptUtil(getDES(context));
            MyAccountInfoDatabaseHandler.insertToAccountInfo(context,"LastReminderMessage",encrypt.encrypt( kindlyReminder));
        }catch (Exception e) {
        }
    }
    
    /**
     * Yields "" when the row is absent or empty, or when decryption throws.
     */
    public static String getLastPhoneNum(Context context) {
        String result = "";
        String value = MyAccountInfoDatabaseHandler.queryFromAccountInfo(context, "LastRechargePhone");
        if (value != null && !"".equals(value)) 
        {
            try 
            {
                EncryptUtil encrypt = new EncryptUtil(getDES(context));
                result = encrypt.decrypt(value);
            }
            catch (Exception e) {
            }
        }
        else{
            result = "";
        }
        return result;
    }
    
    /**
     * Same as getLastPhoneNum, except that a null decrypt result is also turned into "".
     */
    public static String getLastKindlyReminder(Context context){
        String result = "";
        String value = MyAccountInfoDatabaseHandler.queryFromAccountInfo(context, "LastReminderMessage");
        if (value != null && !"".equals(value)) 
        {
            try 
            {
                EncryptUtil encrypt = new EncryptUtil(getDES(context));
                result = encrypt.decrypt(value);
            }
            catch (Exception e) {
            }
            if(result == null || "".equals(result))
                result = "";
        }
        else{
            result = "";
        }
        return result;
    }
    
    /**
     * Returns "" for empty input, as StringUtils.isEmpty judges it, or when encryption fails.
     */
    public static String encryptStr(Context context,String value){
        String result = "";
        try 
        {
            EncryptUtil encrypt = new EncryptUtil(getDES(context));
            if(!StringUtils.isEmpty(value)){

                result = encrypt.encrypt(value);
            }
        }
        catch (Exception e) {
        }  
        return result;
    }
    
    /**
     * Each fragment is passed through shiftRightThree, and the fragments are joined in a fixed
     * order: ENC_F, ENC_S, the XML fragment, the preferences fragment, the database fragment, then
     * ENC_SX, ENC_SV and ENC_EG. The joined hex string is then converted to characters. Changing
     * any fragment or the order changes the key, so data already stored can no longer be
     * decrypted. This runs on every encrypt or decrypt, and only the database fragment is cached.
     */
    public static String getDES(Context context){
         // 每段密钥片段先移位再拼接成十六进制串
         String str = EncryptKeyUtils.shiftRightThree(Config.ENC_F)+EncryptKeyUtils.shiftRightThree(Config.ENC_S);
            str =str+EncryptKeyUtils.shiftRightThree(EncryptKeyUtils.querykeyFromXML(context));
            str =str+EncryptKeyUtils.shiftRightThree(EncryptKeyUtils.getKeyFromSp(context));
            // An empty database fragment is not cached, so the next call queries again.
            if("".equals(getNewKey())){
                String dbKey = EncryptKeyUtils.shiftRightThree(EncryptKeyUtils.queryKeyFromDB(context));
                if(!"".equals(dbKey)){
                    setNewKey(dbKey);
                }
                str = str+dbKey;
             }
             else {
                 str = str+getNewKey();
             }
            str = str+EncryptKeyUtils.shiftRightThree(ENC_SX);
            str = str+EncryptKeyUtils.shiftRightThree(ENC_SV);
            str =str+EncryptKeyUtils.shiftRightThree(ENC_EG);
            str = EncryptKeyUtils.hexStringToString(str);
        
         return str;
    }

    public static String getNewKey() {
        return newKey;
    }

    public static void setNewKey(String newKey) {
        AccountInfo.newKey = newKey;
    }
    
}
