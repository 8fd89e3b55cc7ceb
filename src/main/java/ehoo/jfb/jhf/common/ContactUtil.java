/*
 * Reads phone numbers and display names from the Android contacts provider through a
 * ContentResolver, removing spaces from both. One method lists every phone row, one looks up a
 * name by an exact number, and one collects a contact's numbers by contact id after checking that
 * the contact has any. Missing-column errors are caught and turned into a partial list, an empty
 * name or null. Cursors are closed on each return path.
 */
package ehoo.jfb.jhf.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import ehoo.jfb.jhf.bean.PhoneBean;

import java.util.ArrayList;
import java.util.List;

public class ContactUtil {
	private final static String TAG = "Contact";
	/**
	 * Returns null only when the query yields no cursor. A missing data1 or display_name column
	 * stops the loop, so the list holds the rows read so far, possibly none.
	 */
	public static List<PhoneBean> getAllContect(Context context){
		List<PhoneBean> list = new ArrayList<PhoneBean>();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
				null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				PhoneBean ph = new PhoneBean();
				try {
					String phone = cursor.getString(cursor.getColumnIndexOrThrow("data1"));
					// A null value stays null; otherwise every space is removed, so "12 34"
					// becomes "1234".
					ph.setPhone(phone != null ? phone.replace(" ", "") : phone);
					String displayName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
					ph.setName(displayName != null ? displayName.replace(" ", "") : displayName);
				} catch (IllegalArgumentException e) {
					break;
				}
				list.add(ph);
			}
			
			//结束，关闭cursor
			cursor.close();
			return list;
		}
		return null;
	}
	
	/**
	 * The number is compared as exact text against data1. The result is an empty string when no
	 * row matches or the name column is missing.
	 */
	public static String getContactNameByPhone(Context context,String phone){
		
		ContentResolver resolver = context.getContentResolver();
		Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "data1 = ?", new String[] { phone }, null);
		String name = "";
		
		if (phoneCursor != null) {
			// Only the first matching row is read when several rows share the number.
			if (phoneCursor.moveToFirst()) {
				try {
					String displayName = phoneCursor.getString(phoneCursor.getColumnIndexOrThrow("display_name"));
					name = displayName != null ? displayName.replace(" ", "") : name;
				} catch (IllegalArgumentException e) {
					phoneCursor.close();
					return name;
				}
				
			}
			phoneCursor.close();
		}
		return name;
	}
	
	/**
	 * 根据联系人的id获取该联系人所包含的号码
	 *
	 * @param contectID 用于查询电话号码联系人表的外键
	 */
	public static List<PhoneBean> getContactPhonesByContactId(Context context,String contectID){
	    // Returns null when the contact is absent, is not flagged as having numbers, has no phone
	    // rows, or a column or name is missing. Otherwise each PhoneBean carries one number and
	    // the contact's name, both with spaces removed.
	    List<PhoneBean> phoneList = new ArrayList<PhoneBean>();
	    Cursor phoneCursor = null;
	    Cursor cursor = null;
	    ContentResolver resolver = context.getContentResolver();
	    
	    cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,       
				  null, "_id= ?", new String[] { contectID }, null);  
	    if (cursor!=null && cursor.getCount() > 0) {
			try{
				if (cursor.moveToFirst()) {       
					String name =""; 
					try {
						name = cursor.getString(cursor.getColumnIndexOrThrow("display_name")).replace(" ", "");
						int Flag = cursor.getInt(cursor.getColumnIndexOrThrow("has_phone_number"));
						
		                // The has_phone_number flag is checked first, so a contact without numbers
		                // never triggers the second query.
		                if (Flag > 0) {
		                	//根据联系人ID获取联系人电话
		                	phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,
		                			"contact_id= ?", new String[] { contectID }, null);
		                	
		                	if (phoneCursor != null && phoneCursor.getCount() > 0) {
		                		while (phoneCursor.moveToNext()) {
		                			PhoneBean ph = new PhoneBean();
			                    	ph.setPhone(phoneCursor.getString(phoneCursor.getColumnIndexOrThrow("data1")).replace(" ", ""));
			                    	ph.setName(name);
			                    	phoneList.add(ph);
								}
		                	}else{
		                		return null;
		                	}
		                    	
						}else{
							return null;
						}
					} catch (IllegalArgumentException e) {
						cursor.close();
						if (phoneCursor != null) {
							phoneCursor.close();
						}
						return null;
					}
				}
			}catch(Exception e){
				cursor.close();
				if (phoneCursor != null) {
					phoneCursor.close();
				}
				return null;
			}finally{
				cursor.close();
				if (phoneCursor != null) {
					phoneCursor.close();
				}
			}
	    }else{
	    	if (cursor != null) {
	    		cursor.close();
	    	}
	    	return null;
	    }
		return phoneList;
	}
}
