package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.database.Cursor;

import com.huawei.nfc.carrera.logic.model.CardServiceTemplateInfo;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

/** The card_service_template table: the services shown for a card type and main service. */
public class CardServiceTemplateOperator extends BaseOperator {
    public CardServiceTemplateOperator(ContentResolver resolver) {
        super(resolver);
    }

    public void insertCardServiceTemplates(List<CardServiceTemplateInfo> items) {
        if (items == null || contentResolver == null) {
            return;
        }
        for (CardServiceTemplateInfo item : items) {
            insert(DataModel.CardServiceTemplateColumns.contentUri, item.toContentValues());
        }
    }

    public List<CardServiceTemplateInfo> queryCardServiceTemplates(String cardType, String mainService) {
        return query("cardType = ? AND mainService = ?", new String[] {cardType, mainService});
    }

    public List<CardServiceTemplateInfo> queryCardServiceTemplatesByKey(String cardType) {
        return query("cardType = ?", new String[] {cardType});
    }

    public void clearCardServiceTemplates() {
        if (contentResolver != null) {
            deleteAll(DataModel.CardServiceTemplateColumns.contentUri);
        }
    }

    private List<CardServiceTemplateInfo> query(String selection, String[] args) {
        List<CardServiceTemplateInfo> items = new ArrayList<>();
        if (contentResolver == null) {
            return items;
        }
        try (Cursor cursor = contentResolver.query(DataModel.CardServiceTemplateColumns.contentUri, null, selection,
            args, null)) {
            while (cursor != null && cursor.moveToNext()) {
                CardServiceTemplateInfo item = new CardServiceTemplateInfo();
                item.setMainService(cursor.getString(cursor.getColumnIndexOrThrow("mainService")));
                item.setCardType(cursor.getString(cursor.getColumnIndexOrThrow("cardType")));
                item.setSwipeService(cursor.getString(cursor.getColumnIndexOrThrow("swipeService")));
                item.setResultService(cursor.getString(cursor.getColumnIndexOrThrow("resultService")));
                item.setButlerService(cursor.getString(cursor.getColumnIndexOrThrow("butlerService")));
                items.add(item);
            }
        } catch (RuntimeException e) {
            LogC.e(TAG, "query templates failed: " + e.getClass().getSimpleName(), false);
        }
        return items;
    }
}
