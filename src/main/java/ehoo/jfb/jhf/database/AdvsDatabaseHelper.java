/*
 * Singleton SQLiteOpenHelper for ckyc_advs.db3, schema version 1, with one table, AdvsData. That
 * table holds an integer primary key _id, an integer state and three text columns for image URL,
 * link and title.
 */
package ehoo.jfb.jhf.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdvsDatabaseHelper extends SQLiteOpenHelper {
    
    public static final String TAG = "AdvsDatabaseHelper";

    private static AdvsDatabaseHelper mHelper;

    private static final String DATABASE_NAME = "ckyc_advs.db3";

    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_NAME = "AdvsData";
    
    public static final String ADVIMAGESTATE = "advimagestate";
    
    public static final String ADVIMAGEURL = "advimageurl";
    
    public static final String ADVURL = "advurl";
    
    public static final String ADVTITLE = "advtitle";
    
    /**
     * The "if not exists" clause makes running it again a no-op when the table is already there.
     */
    private static final String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME 
            + "(" + "_id integer primary key," + ADVIMAGESTATE + " Integer,"+ ADVIMAGEURL + " varchar," + ADVURL + " varchar," + ADVTITLE + " varchar)";
    
    /**
     * The name, factory and version parameters are ignored; the class constants are used instead.
     */
    private AdvsDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    /**
     * Creates the helper on the first call only; later contexts are ignored.
     */
    public static AdvsDatabaseHelper getInstance(Context context){
        if (mHelper == null) 
        {
            mHelper = new AdvsDatabaseHelper(context, DATABASE_NAME, null,DATABASE_VERSION);
        }
        return mHelper;
    }
    
    /**
     * The next getInstance builds a fresh helper from the context passed then.
     */
    public static void cleanInstance(){
        if(mHelper!=null){
            mHelper = null;
        }
    }

    /**
     * A failure creating the table is swallowed, so later queries fail inside the handler's catch
     * blocks.
     */
    @Override
    public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
            try 
            {
                paramSQLiteDatabase.execSQL(CREATE_TABLE_SQL);
            }
            catch (Exception e) {
            }
    }
    
    /**
     * A version bump reaches this empty method, so the existing table is kept as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1,int paramInt2){
    }
    
}
