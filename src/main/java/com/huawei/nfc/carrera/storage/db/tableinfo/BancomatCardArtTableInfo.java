/*
 * Defines the SQLite schema for a table of card art resource identifiers keyed by card digital id,
 * with its content URI, its column names and a single routine that creates it.
 */
package com.huawei.nfc.carrera.storage.db.tableinfo;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;

public class BancomatCardArtTableInfo {
    /**
     * The authority comes from DataModel.packageName and the path segment repeats TABLE_NAME, so a
     * content provider can match this URI to the table.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DataModel.packageName + "/t_bancomat_card_arts_info");

    public static final String TABLE_NAME = "t_bancomat_card_arts_info";

    public static final String CARD_DIGITAL_ID = "cardDigitalId";

    public static final String EXPIRATION_DATE = "expirationDate";

    public static final String BANK_LOGO_RESOURCE_ID = "bankLogoResourceId";

    public static final String SCHEME_LOGO_RESOURCE_ID = "schemeLogoResourceId";

    public static final String CARD_BACKGROUND_RESOURCE_ID = "cardBackgroundResourceId";

    public static final String CARD_BACKGROUND_COMBINED_RESOURCE_ID = "cardBackgroundCombinedResourceId";

    public static final String CO_BRAND_LOGO_RESOURCE_ID = "coBrandLogoResourceId";

    public static final String CARD_ICON_RESOURCE_ID = "cardIconResourceId";

    public static final String TAG = BancomatCardArtTableInfo.class.getSimpleName();

    public static void createTable(SQLiteDatabase db) {
        LogC.infoWithFlag(TAG, "create bancomat card arts info table begin", false);
        // Every column is TEXT and cardDigitalId is the primary key, so there is at most one art
        // row per card; the statement has no IF NOT EXISTS, so running it on a database that
        // already has the table throws.
        db.execSQL("CREATE TABLE " + TABLE_NAME + "(" + CARD_DIGITAL_ID + " TEXT PRIMARY KEY," + EXPIRATION_DATE + " TEXT," + BANK_LOGO_RESOURCE_ID + " TEXT," + SCHEME_LOGO_RESOURCE_ID + " TEXT," + CARD_BACKGROUND_RESOURCE_ID + " TEXT," + CARD_BACKGROUND_COMBINED_RESOURCE_ID + " TEXT," + CO_BRAND_LOGO_RESOURCE_ID + " TEXT," + CARD_ICON_RESOURCE_ID + " TEXT);");
    }
}
