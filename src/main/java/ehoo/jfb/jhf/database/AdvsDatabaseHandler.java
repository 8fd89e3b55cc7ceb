/*
 * Process-wide singleton that stores advertisement entries in the AdvsData table through
 * AdvsDatabaseHelper. Title, link and image URL are encrypted with the AccountInfo.getDES key
 * before insert and decrypted on read, while state stays a plain integer. Because the stored image
 * URL is ciphertext, updateAdvInfo and cleanAdvInfo encrypt the URL before matching. A row matches
 * only if encrypting the same URL produces the same stored text. Each method opens the database,
 * does its work and closes it, swallowing errors.
 */
package ehoo.jfb.jhf.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ehoo.jfb.jhf.bean.AdvsUrlInfoBean;
import ehoo.jfb.jhf.constant.AccountInfo;
import ehoo.jfb.jhf.utils.EncryptUtil;

import java.util.ArrayList;
import java.util.List;

public class AdvsDatabaseHandler {
    
    public static final String TAG = "AdvsDatabaseHandler";
    
    /**
     * Shared by all methods and reassigned by each; nested calls from cleanAdvInfo overwrite it.
     */
    private SQLiteDatabase mDatabase;
    
    private AdvsDatabaseHelper mHelper;
    
    /**
     * Context from the first getInstance call; contexts passed to later calls are ignored.
     */
    private Context context;
    
    private static AdvsDatabaseHandler mHandler;

    private AdvsDatabaseHandler(Context context){
        mHelper = AdvsDatabaseHelper.getInstance(context);
        this.context = context;
    }
    
    public static AdvsDatabaseHandler getInstance(Context context){
        if(mHandler == null){
            mHandler = new AdvsDatabaseHandler(context);
        }
        return mHandler;
    }
    
    /**
     * The next getInstance builds a new handler with that call's context; the helper singleton is
     * cleared separately.
     */
    public static void cleanInstance(){
        if(mHandler!=null){
        	mHandler = null;
        }
    }
    
    /**
     * A null bean or a failed encryption inserts nothing; each call adds a new row with no
     * duplicate check.
     */
    public void insertToAdvInfo(AdvsUrlInfoBean bean){
        if(bean != null){
            AdvsUrlInfoBean result = encryptAdvsUrlInfoBean(bean);
            if(result != null){
                try{
                    ContentValues values = new ContentValues();
                    values.put(AdvsDatabaseHelper.ADVIMAGESTATE,result.getState());
                    values.put(AdvsDatabaseHelper.ADVIMAGEURL,result.getImageUrl());
                    values.put(AdvsDatabaseHelper.ADVURL,result.getAdvUrl());
                    values.put(AdvsDatabaseHelper.ADVTITLE,result.getAdvTitle());
                    mDatabase = mHelper.getWritableDatabase();
                    if(mDatabase!=null){
                        mDatabase.insert(AdvsDatabaseHelper.TABLE_NAME, null, values);
                    }
                }
                catch(Exception e){
                    
                }
                finally{
                    if(mDatabase!=null){
                        mDatabase.close();
                    }
                }
            }
        }
    }
    
    /**
     * Arguments go straight to SQLite, so a null whereClause deletes every row, and whereArgs must
     * be in stored, encrypted form.
     */
    public void deleteFromAdvInfo(String whereClause,String[] whereArgs){
        mDatabase = mHelper.getWritableDatabase();
        if(mDatabase!=null){
            try{
                mDatabase.delete(AdvsDatabaseHelper.TABLE_NAME, whereClause, whereArgs);
            }
            catch (Exception e) {
            }
            finally{
                mDatabase.close();
            }
        }
    }
    
    /**
     * Returns an empty list on error; rows whose fields fail to decrypt are skipped, not returned
     * half-filled.
     */
    public List<AdvsUrlInfoBean> queryFromAdvInfo(){
        List<AdvsUrlInfoBean> benulist = new ArrayList<AdvsUrlInfoBean>();
        Cursor c = null;
        try{
            mDatabase = mHelper.getReadableDatabase();
            if(mDatabase != null){
                c = mDatabase.rawQuery("select * from "+AdvsDatabaseHelper.TABLE_NAME, null);
                if(c != null){
                    while(c.moveToNext()){
                        AdvsUrlInfoBean bean = new AdvsUrlInfoBean();
                        bean.setState(c.getInt(c.getColumnIndex(AdvsDatabaseHelper.ADVIMAGESTATE)));
                        bean.setImageUrl(c.getString(c.getColumnIndex(AdvsDatabaseHelper.ADVIMAGEURL)));
                        bean.setAdvUrl(c.getString(c.getColumnIndex(AdvsDatabaseHelper.ADVURL)));
                        bean.setAdvTitle(c.getString(c.getColumnIndex(AdvsDatabaseHelper.ADVTITLE)));
                        AdvsUrlInfoBean decrypted = decryptAdvsUrlInfoBean(bean);
                        if(decrypted != null){
                            benulist.add(decrypted);
                        }
                    }
                }
            }
        }
        catch(Exception e){}
        finally{
            try{
                if(mDatabase!=null){
                    mDatabase.close();
                }
            }
            catch(Exception e){}
            finally{
                if(c!=null){
                    c.close();
                }
            }
        }
        return benulist;
    }
    
    /**
     * Builds a new bean and leaves the input untouched; if any field fails to encrypt, it returns
     * null.
     */
    public AdvsUrlInfoBean encryptAdvsUrlInfoBean(AdvsUrlInfoBean bean){
        AdvsUrlInfoBean result = null;
        if(bean!=null){
            result = new AdvsUrlInfoBean();
            try{
                EncryptUtil encrypt = new EncryptUtil(AccountInfo.getDES(context));
                result.setAdvTitle(encrypt.encrypt(bean.getAdvTitle()));
                result.setAdvUrl(encrypt.encrypt(bean.getAdvUrl()));
                result.setImageUrl(encrypt.encrypt(bean.getImageUrl()));
                result.setState(bean.getState());
            }
            catch(Exception e){
                result = null;
            }
        }
        return result;
    }
    
    /**
     * Mirrors encryptAdvsUrlInfoBean with decrypt: it returns a new bean, or null if any field
     * fails.
     */
    public AdvsUrlInfoBean decryptAdvsUrlInfoBean(AdvsUrlInfoBean bean){
        AdvsUrlInfoBean result = null;
        if(bean!=null){
            result = new AdvsUrlInfoBean();
            try{
                EncryptUtil encrypt = new EncryptUtil(AccountInfo.getDES(context));
                result.setAdvTitle(encrypt.decrypt(bean.getAdvTitle()));
                result.setAdvUrl(encrypt.decrypt(bean.getAdvUrl()));
                result.setImageUrl(encrypt.decrypt(bean.getImageUrl()));
                result.setState(bean.getState());
            }
            catch(Exception e){
                result = null;
            }
        }
        return result;
    }
    
    /**
     * Returns "" on failure, which then matches no stored row.
     */
    public String encryptString(String value){
        String result = "";
        try 
        {
            EncryptUtil encrypt = new EncryptUtil(AccountInfo.getDES(context));
            result = encrypt.encrypt(value);
        }
        catch (Exception e) {
        }
        return result;
    }
    
    /**
     * Sets the state on every row whose stored image URL equals the encrypted imgUrl.
     */
    public void updateAdvInfo(String imgUrl,int value){
        mDatabase = mHelper.getWritableDatabase();
        if (mDatabase != null) 
        {
            try 
            {
                ContentValues values = new ContentValues();
                values.put(AdvsDatabaseHelper.ADVIMAGESTATE, value);
                mDatabase.update(AdvsDatabaseHelper.TABLE_NAME, values, AdvsDatabaseHelper.ADVIMAGEURL + "=?", new String[]{encryptString(imgUrl)});
            }
            catch (Exception e) {
            }
            finally{
                mDatabase.close();
            }
        }
    }
    
    /**
     * Example: an entry whose image URL is U is read decrypted, re-encrypted to C, and then
     * deleted by advimageurl = C. Rows are removed one by one, each through its own open and
     * close.
     */
    public void cleanAdvInfo(){
        mDatabase = mHelper.getReadableDatabase();
        if(mDatabase!=null){
            try{
                List<AdvsUrlInfoBean> advlist = queryFromAdvInfo();
                for(int i=0;i<advlist.size();i++){
                    AdvsUrlInfoBean bean = advlist.get(i);
                    bean = encryptAdvsUrlInfoBean(bean);
                    deleteFromAdvInfo(AdvsDatabaseHelper.ADVIMAGEURL+"=?", new String[]{bean.getImageUrl()});
                }
            }
            catch(Exception e){}
            finally{
                if(mDatabase!=null){
                    mDatabase.close();
                }
            }
        }
    }
}
