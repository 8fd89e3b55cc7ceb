package com.huawei.pay.logic.iface.listener;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.IOUtils;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * this class is propertiesHandle. Class Prority
 * 
 * 
 */
public abstract class IPropertiesFile
{
    
    /**
     * The constand value of int defalut
     */
    public static final int INVALID_INT_VALUE = -123456789;

    /**
     *  the tag use to log
     */
    public static final String TAG = "IPropertiesFile";
    
    
    public static final String CONFIG_FILE_NAME = "config.properties";
    
    /**
     * The bind cash key: TOTAL_BINDCARD_NUM
     */
    public static final String BINDCARD_NUM_KEY = "TOTAL_BINDCARD_NUM";
    
    
    /**
     * To obtain a configuration file after carrying integer configuration information
     * 
     * @param mContext context
     * @param key key
     * @return the value of key
     */
    public static int getIntProperty(Context mContext, String key) {
        String value = IPropertiesFile.getStringProperty(mContext, key);
        
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                LogC.logMetadata(TAG, " getIntValue error.", 907118102,
                    LogErrorConstant.buildErrorParams("IPropertiesFile.getProperties",value), false);
            }
            
        }
        // Reached when the key is absent, the file cannot be opened, or the value is not a decimal
        // int such as "12a". Callers must compare against INVALID_INT_VALUE rather than null.
        return INVALID_INT_VALUE;
    }
    
    /**
    *To obtain a configuration file after carrying string configuration information
    * 
    * @param mContext context
    * @param key key
    * @return the value
    */
    public static String getStringProperty(Context mContext, String key) {
        String value = null;
        Properties properties = new Properties();
        InputStream ins = null;
        try {
            // The asset file is reopened and parsed on every call, so each lookup costs a full
            // read of config.properties.
            ins = mContext.getAssets().open(CONFIG_FILE_NAME);
            properties.load(ins);
            // A missing key yields null, the same result as a missing file.
            value = properties.getProperty(key, null);
            properties.clear();
        } catch (IOException e) // NOSONAR
        {
            LogC.logMetadata(TAG, " no config.properties", 907118101,
                LogErrorConstant.buildErrorParams("IPropertiesFile.getProperties",CONFIG_FILE_NAME), false);
            
        }finally
        {
            // Runs on both the success and IOException paths.
            IOUtils.closeQuietly(ins);
        }
        return value;
    }
}
