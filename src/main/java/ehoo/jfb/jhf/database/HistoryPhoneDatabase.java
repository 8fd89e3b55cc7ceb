/*
 * Keeps a per-account history of recharged phone numbers and names in an SQLite table, with phone
 * and name stored encrypted and each row tagged with the sid from AccountInfo. Each static method
 * builds its own helper, opens the database, does one job and closes it, so callers need no setup
 * or order of calls. insertData keeps at most three numbers per sid. getHistroyList returns them
 * newest first, decrypted. deleteData and deleteAllData remove them by plain phone number, which
 * is re-encrypted to match the stored value.
 */
package ehoo.jfb.jhf.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ehoo.jfb.jhf.bean.PhoneBean;
import ehoo.jfb.jhf.constant.AccountInfo;
import ehoo.jfb.jhf.utils.EncryptUtil;

import java.util.ArrayList;

public class HistoryPhoneDatabase extends SQLiteOpenHelper{
	
	private static final String DATABASENAME = "ckyc_phonenum.db3";
	private static final int DATABASE_VERSION = 1;
	/**该表用来存储成功给用户充值的的手机号和姓名**/
	private static final String TB_NAME = "histroySuccessNum";
	
	/**
	 * Other methods read these columns by position: index 1 is strPhoneNum and index 2 is strName,
	 * so reordering them would break insertData and getHistroyList.
	 */
	private static final String DATABASE_TABLE_CREARE = "CREATE TABLE IF NOT EXISTS histroySuccessNum" +"(_id integer primary key," +
			"strPhoneNum varchar," +"strName varchar,intUserId varchar)";//创建表的语句
	public static final String TAG = "HistoryPhoneDatabase";
	public static final String PHONECOLUMN = "strPhoneNum";
	public static final String NAMECOLUMN = "strName";
	public static final String USERIDCOLUMN = "intUserId";
	public HistoryPhoneDatabase(Context context, String name, int version) {
		super(context, DATABASENAME, null, DATABASE_VERSION);//忽略传入的name和version，固定使用DATABASENAME
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try{
			db.execSQL(DATABASE_TABLE_CREARE);//执行SQL语句创建数据库表
		}catch(Exception e) {
			
		}
	}
	

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Returns the new row id, or -1 when the insert fails or any step throws; the database is
	 * closed on every path.
	 */
	public static Long insertData(Context context,PhoneBean phoneBean){
		
		HistoryPhoneDatabase dbhelper = new HistoryPhoneDatabase(context, DATABASENAME,
				DATABASE_VERSION);//得到数据库操作对象
		SQLiteDatabase dB = dbhelper.getWritableDatabase();//创建可写SQLiteDatabase实例，用于修改数据库
		
		Long rowID = (long) -1;
		Cursor cur = null;
		// The same number for this sid is deleted first, so adding it again moves it to the newest
		// position instead of duplicating it; the match uses the encrypted phone, since that is
		// what is stored.
		try{
			
			//先移除表中同一userid的同样的手机号码 
			dB.delete(TB_NAME, PHONECOLUMN + " = ? and intUserId =? ", new String[] {encryptStr(context,phoneBean.getPhone()),AccountInfo.getSid(context)});
			//查询同一userid的充值记录，按_id倒序
			cur = dB.query(TB_NAME, null, USERIDCOLUMN + "=?", new String[]{AccountInfo.getSid(context)}, null, null, "_id desc");
			
			// With _id descending, the last row is the oldest. Example: A, B, C with ids 1, 2, 3
			// and D being added gives a count of 3, the cursor lands on A, A is removed and D is
			// inserted, leaving B, C, D. cur.getString(1) is already the stored encrypted phone,
			// so it is used as is.
			cur.moveToLast();
			//如果同一userid的记录不少于3条，删除最早的一条
			if(cur.getCount() >= 3){
				//按最早一条记录的手机号删除
				dB.delete(TB_NAME,  PHONECOLUMN + " = ? and intUserId =? ", new String[] {cur.getString(1), AccountInfo.getSid(context)});
			}
			
			ContentValues cv = new ContentValues();//实例化一个空的ContentValues，键值对
			cv.put(PHONECOLUMN, encryptStr(context,phoneBean.getPhone()));
			cv.put(USERIDCOLUMN, AccountInfo.getSid(context));//保存充值手机号对应的sid
			
			// A missing name is stored as the encryption of an empty string, so the name column is
			// filled the same way as the phone column.
			if(phoneBean.getName() == null){
				cv.put(NAMECOLUMN, encryptStr(context,""));
			}else{
				cv.put(NAMECOLUMN, encryptStr(context,phoneBean.getName()));
			}
			// The second argument only matters when cv is empty, which cannot happen here because
			// three values were put.
			rowID = dB.insert(TB_NAME, "_id", cv);//使用insert方法插入数据		
			
		}catch(Exception e){
			
		}finally{
			if(cur != null){
				try {
					cur.close();
				} catch (Exception e) {
				}
			}
			if (dB != null) {
				dB.close();
			}
		}
		return rowID;
	}
	
	/**
	 * Clears only the current sid's history: it reads the decrypted list and deletes each number
	 * through deleteData, which opens and closes its own connection for each number.
	 */
	public static void deleteAllData(Context context){
	
		HistoryPhoneDatabase dbhelper = new HistoryPhoneDatabase(context, DATABASENAME,
				DATABASE_VERSION);//得到数据库操作对象
		SQLiteDatabase dB = null;
		try {
			dB = dbhelper.getWritableDatabase();//创建可写SQLiteDatabase实例，用于修改数据库
			ArrayList<PhoneBean> MyhistoryInfo =  (ArrayList<PhoneBean>) getHistroyList(context);
			
			for(int i = 0;i<MyhistoryInfo.size(); i++){
				deleteData(context,MyhistoryInfo.get(i).getPhone());
			}
			
		} catch (Exception e) {
			
		} finally {
			if(dB != null){
				dB.close();
			}
		}
	}
	
	/**
	 * 根据手机号,删除当前userid的记录
	 * @param context
	 * @param phone
	 */
	public static void deleteData(Context context,String phone){
		
		HistoryPhoneDatabase dbhelper = new HistoryPhoneDatabase(context, DATABASENAME,
				DATABASE_VERSION);//得到数据库操作对象
		SQLiteDatabase dB = null;
		try {
			dB = dbhelper.getWritableDatabase();//创建可写SQLiteDatabase实例，用于修改数据库
			dB.delete(TB_NAME, PHONECOLUMN + " = ? and intUserId =? ", new String[] {encryptStr(context,phone), AccountInfo.getSid(context)});//删除当前userid下该手机号的记录
		} catch (Exception e) {
			
		} finally {
			if(dB != null){
				dB.close();
			}
		}
	}
	
	/**
	 * Returns an empty list on error rather than null. Rows come newest first, and the loop stops
	 * at the first row whose phone is null, so rows after it are not returned.
	 */
	public static ArrayList<PhoneBean> getHistroyList(Context context) {
		
		ArrayList<PhoneBean> MyhistoryInfo = new ArrayList<PhoneBean>();
		HistoryPhoneDatabase dbhelper = new HistoryPhoneDatabase(context, DATABASENAME,
				DATABASE_VERSION);//得到数据库操作对象
		SQLiteDatabase db = dbhelper.getWritableDatabase();//创建可写的SQLiteDatabase实例
		
		Cursor cur = null;
		try {
			
			cur = db.query(TB_NAME, null, USERIDCOLUMN + "=?", new String[]{AccountInfo.getSid(context)}, null, null, "_id desc");
			// On an empty result moveToFirst leaves the cursor after the last row, so the loop
			// body does not run.
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				String encryStr = cur.getString(1);
				if(encryStr != null){
					PhoneBean myMobileBean = new PhoneBean();
					myMobileBean.setPhone(decryptStr(context,encryStr));
					myMobileBean.setName(decryptStr(context,cur.getString(2)));
					MyhistoryInfo.add(myMobileBean);
					cur.moveToNext();
				}else{
					break;
				}
			}
		} catch (Exception e) {
			
		} finally {
			if (cur != null) {
				try {
					cur.close();
				} catch (Exception e) {
				}
			}

			if (db != null) {
				db.close();
			}
		}
		return MyhistoryInfo;
	}
	
	/**
	 * A new EncryptUtil is built on each call from AccountInfo.getDES. If anything throws, the
	 * result is an empty string, and that is what gets stored or matched.
	 */
	public static String encryptStr(Context context,String str) {
		String tempstr = "";
		try {
			EncryptUtil encryptUtils = null;
			encryptUtils = new EncryptUtil(AccountInfo.getDES(context));
			tempstr = encryptUtils.encrypt(str);
		} catch (Exception e) {
			
		}
		return tempstr;
	}
	
	/**
	 * 解密
	 * @param context
	 * @param str
	 * @return
	 */
	public static String decryptStr(Context context,String str) {
		// Same pattern as encryptStr: an empty string comes back if decryption throws.
		String tempstr = "";
		try {
			EncryptUtil encryptUtils = null;
			encryptUtils = new EncryptUtil(AccountInfo.getDES(context));
			tempstr = encryptUtils.decrypt(str);
		} catch (Exception e) {
			
		}
		return tempstr;
	}
	
	/**
	 * Reports whether the history table exists by counting sqlite_master entries of type table
	 * with its name. It returns false on error or zero matches. The caller owns db, and it is not
	 * closed here.
	 */
	public static boolean  tabIsExist(SQLiteDatabase db){
		boolean result = false;
		Cursor cursor = null;
		try{

	        String sql = "select count(*) as c from sqlite_master where type ='table' and name ='"+TB_NAME.trim()+"' ";
	        cursor = db.rawQuery(sql, null);
	        if(cursor.moveToNext()){
	            int count = cursor.getInt(0);
	            if(count>0){
	                result = true;
	            }
	        }             
    	} catch(Exception e){
    		

    	} finally {
    		if(cursor != null)
    			cursor.close();
    	}     
		return result;
	}
}
