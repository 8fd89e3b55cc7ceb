/*
 * Exposes a fixed set of SQLite tables through content URIs, each resolved by a static UriMatcher
 * to a code whose remainder modulo 40 indexes TABLE_NAMES. Codes 0 to 10 address a whole table, 40
 * to 50 a single row whose id is the second path segment, and 80 a three-table join that query
 * handles on its own. The database helper is obtained in onCreate, and every other method relies
 * on it having run. Each write notifies observers of a URI, and query registers its cursor on the
 * queried URI so those notifications can reach it.
 */
package com.huawei.oto.storage.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;

public class OTOContentProvider extends ContentProvider
{
    /**
     * Built once in the static block; match returns -1 for any path that was not registered, and
     * every method throws IllegalArgumentException on that value.
     */
    private static final UriMatcher URI_MATCHER;

    /**
     * The position in this array is the table code, so a new table needs a matching pair of addURI
     * calls below. More than 40 entries would overlap the single-row codes.
     */
    private static final String TABLE_NAMES[] = { "lifeservice", "orderlist", "productlist", "productdetail", "sys_region", "delivery_address", "shopping_cart", "productparameters", "productcategoryparam", "message", "message_part" };

    private SQLiteOpenHelper dbHelper;
    /**
     * Offset between a table code and its single-row code, so i % itemIdBase recovers the table
     * index in every case: code 46 gives 46 % 40 = 6, shopping_cart, and code 6 gives 6 as well.
     */
    private final int itemIdBase;

    public OTOContentProvider()
    {
        itemIdBase = 40;
    }

    /**
     * Runs every operation inside one transaction, so the batch commits or rolls back as a whole.
     * Each operation receives the results gathered so far, which lets later operations
     * back-reference ids from earlier inserts. If any apply throws, setTransactionSuccessful is
     * skipped and endTransaction in the finally block rolls everything back.
     */
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> arraylist)
        throws OperationApplicationException
    {
        SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
        sqlitedatabase.beginTransaction();
        ContentProviderResult acontentproviderresult[];
        try
        {
            int i = arraylist.size();
            acontentproviderresult = new ContentProviderResult[i];
            for (int j = 0; j < i; j++)
                acontentproviderresult[j] = arraylist.get(j).apply(this, acontentproviderresult, j);

            sqlitedatabase.setTransactionSuccessful();
        }
        finally
        {
            sqlitedatabase.endTransaction();
        }
        return acontentproviderresult;
    }

    /**
     * Returns the number of rows SQLite removed. Observers of the URI are notified even when that
     * number is zero.
     */
    public int delete(Uri uri, String s, String as[])
    {
        int i;
        SQLiteDatabase sqlitedatabase;
        IllegalArgumentException illegalargumentexception;
        ContentResolver contentresolver;
        int j;
        i = URI_MATCHER.match(uri);
        illegalargumentexception = null;
        if(i == -1)
            illegalargumentexception = new IllegalArgumentException("Unknown URL");
        if(illegalargumentexception != null)
            throw illegalargumentexception;

        sqlitedatabase = dbHelper.getWritableDatabase();
        contentresolver = getContext().getContentResolver();
        // A null selection removes every row of the table, as SQLiteDatabase.delete does.
        j = sqlitedatabase.delete(TABLE_NAMES[i % itemIdBase], s, as);
        contentresolver.notifyChange(uri, null);
        return j;
    }

    public String getType(Uri uri)
    {
        return null;
    }

    /**
     * Returns the given URI with the new row id appended, or null when the insert fails. For
     * example, .../orderlist with new id 7 gives .../orderlist/7, and only that row URI is
     * notified.
     */
    public Uri insert(Uri uri, ContentValues contentvalues)
    {
        IllegalArgumentException illegalargumentexception;
        SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
        int i = URI_MATCHER.match(uri);
        illegalargumentexception = null;
        if(i == -1)
            illegalargumentexception = new IllegalArgumentException("Unknown URL");
        if(illegalargumentexception != null)
            throw illegalargumentexception;
        long l = sqlitedatabase.insert(TABLE_NAMES[i % itemIdBase], null, contentvalues);
        Uri uri1 = null;
        // SQLiteDatabase.insert returns -1 on failure, so only a positive id yields a row URI and
        // a notification.
        if(l > 0L)
            uri1 = ContentUris.withAppendedId(uri, l);
        if(uri1 != null)
            getContext().getContentResolver().notifyChange(uri1, null);
        return uri1;
    }

    /**
     * The helper comes from a shared factory. The database itself is opened lazily by the
     * getWritableDatabase and getReadableDatabase calls in each operation.
     */
    public boolean onCreate()
    {
        dbHelper = DbHelperFactory.getDbHelper(getContext());
        return true;
    }

    /**
     * For table and single-row codes the where clause is built here. A single-row code starts it
     * with the id from the path, and the caller's selection is then joined with AND in
     * parentheses. For example, .../productlist/5 with selection "price > 0" gives "_id = 5 AND
     * (price > 0)".
     */
    public Cursor query(Uri uri, String as[], String s, String as1[], String s1)
    {
        StringBuilder stringbuilder;
        Cursor cursor;
        SQLiteDatabase sqlitedatabase;
        String s2;
        IllegalArgumentException illegalargumentexception;
        int i = URI_MATCHER.match(uri);
        s2 = null;
        if (-1 != i)
            s2 = TABLE_NAMES[i % itemIdBase];
        illegalargumentexception = null;
        if(i == -1)
            illegalargumentexception = new IllegalArgumentException("Unknown URL");
        if(illegalargumentexception != null)
            throw illegalargumentexception;

        sqlitedatabase = dbHelper.getReadableDatabase();
        stringbuilder = new StringBuilder();
        cursor = null;
        // Codes 0 to 50 are plain tables. The only code registered above them is 80, which the
        // switch below handles, so just one query runs per call.
        if(i < 80) {
	        if(i >= itemIdBase)
	        {
	            // Segment 0 is the table name and segment 1 the id, which the '#' pattern in the
	            // matcher restricts to digits.
	            String s3 = (String)uri.getPathSegments().get(1);
	            stringbuilder.append("_id = ");
	            stringbuilder.append(s3);
	        }
	        if(s != null && s.length() > 0)
	        {
	            if(stringbuilder.length() > 0)
	                stringbuilder.append(" AND ");
	            // The parentheses keep an OR inside the caller's selection from escaping the id
	            // condition.
	            stringbuilder.append('(');
	            stringbuilder.append(s);
	            stringbuilder.append(')');
	        }
	        // An empty builder gives an empty where string, which the query treats as no filter,
	        // so all rows come back.
	        cursor = sqlitedatabase.query(s2, as, stringbuilder.toString(), as1, null, null, s1, null);
        }
        switch(i) {
        case 80: 
        	// The caller's selection goes straight to this join without the id handling above. The
        	// inner joins leave out cart rows that lack a matching product in both product tables.
        	cursor = sqlitedatabase.query("shopping_cart inner join productlist on shopping_cart.product_id = productlist.productNO inner join productdetail on shopping_cart.product_id = productdetail.productNO", as, s, as1, null, null, s1);
            break;
        }
        	
        // Registers the cursor for change notifications on the queried URI, so writes that notify
        // this URI reach its observers.
        if(cursor != null)
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * For single-row codes the id condition is appended after the caller's selection. For example,
     * "qty > 1" on .../shopping_cart/3 becomes "( qty > 1 ) AND _id = 3", while table codes pass
     * the selection unchanged. Observers are notified even when no row changed.
     */
    public int update(Uri uri, ContentValues contentvalues, String s, String as[])
    {
        SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
        int i = URI_MATCHER.match(uri);
        IllegalArgumentException illegalargumentexception = null;
        if(i == -1)
            illegalargumentexception = new IllegalArgumentException("Unknown URL");
        if(illegalargumentexception != null)
            throw illegalargumentexception;
        if(i >= itemIdBase)
        {
            StringBuilder stringbuilder = new StringBuilder();
            if(s != null && s.length() > 0)
                stringbuilder.append("( ").append(s).append(" ) AND ");
            String s1 = uri.getPathSegments().get(1);
            s = stringbuilder.append("_id = ").append(s1).toString();
        }
        int j = sqlitedatabase.update(TABLE_NAMES[i % itemIdBase], contentvalues, s, as);
        getContext().getContentResolver().notifyChange(uri, null);
        return j;
    }

    static 
    {
        // Table URIs use the table index, single-row URIs the index plus 40
        URI_MATCHER = new UriMatcher(-1);
        URI_MATCHER.addURI("com.huawei.oto", TABLE_NAMES[0], 0);
        URI_MATCHER.addURI("com.huawei.oto", (new StringBuilder()).append(TABLE_NAMES[0]).append("/#").toString(), 40);
        URI_MATCHER.addURI("com.huawei.oto", TABLE_NAMES[1], 1);
        URI_MATCHER.addURI("com.huawei.oto", (new StringBuilder()).append(TABLE_NAMES[1]).append("/#").toString(), 41);
        URI_MATCHER.addURI("com.huawei.oto", TABLE_NAMES[2], 2);
        URI_MATCHER.addURI("com.huawei.oto", (new StringBuilder()).append(TABLE_NAMES[2]).append("/#").toString(), 42);
        URI_MATCHER.addURI("com.huawei.oto", TABLE_NAMES[3], 3);
        URI_MATCHER.addURI("com.huawei.oto", (new StringBuilder()).append(TABLE_NAMES[3]).append("/#").toString(), 43);
        URI_MATCHER.addURI("com.huawei.oto", TABLE_NAMES[4], 4);
        URI_MATCHER.addURI("com.huawei.oto", (new StringBuilder()).append(TABLE_NAMES[4]).append("/#").toString(), 44);
        URI_MATCHER.addURI("com.huawei.oto", TABLE_NAMES[5], 5);
        URI_MATCHER.addURI("com.huawei.oto", (new StringBuilder()).append(TABLE_NAMES[5]).append("/#").toString(), 45);
        URI_MATCHER.addURI("com.huawei.oto", TABLE_NAMES[6], 6);
        URI_MATCHER.addURI("com.huawei.oto", (new StringBuilder()).append(TABLE_NAMES[6]).append("/#").toString(), 46);
        URI_MATCHER.addURI("com.huawei.oto", TABLE_NAMES[7], 7);
        URI_MATCHER.addURI("com.huawei.oto", (new StringBuilder()).append(TABLE_NAMES[7]).append("/#").toString(), 47);
        URI_MATCHER.addURI("com.huawei.oto", TABLE_NAMES[8], 8);
        URI_MATCHER.addURI("com.huawei.oto", (new StringBuilder()).append(TABLE_NAMES[8]).append("/#").toString(), 48);
        URI_MATCHER.addURI("com.huawei.oto", TABLE_NAMES[9], 9);
        URI_MATCHER.addURI("com.huawei.oto", (new StringBuilder()).append(TABLE_NAMES[9]).append("/#").toString(), 49);
        URI_MATCHER.addURI("com.huawei.oto", TABLE_NAMES[10], 10);
        URI_MATCHER.addURI("com.huawei.oto", (new StringBuilder()).append(TABLE_NAMES[10]).append("/#").toString(), 50);
        // This path is registered without a "/#" form. Its code, 80, lies above the 40 to 50 row
        // range, so query treats it separately.
        URI_MATCHER.addURI("com.huawei.oto", "shopping_cart_detail", 80);
    }
}
