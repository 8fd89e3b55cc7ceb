/*
 * Keeps an in-memory copy of the cardstore_list rows and answers grouping queries from it. The
 * first getInstance call builds the single instance, which reads every row through
 * CardStoreTableOperator. When the table is empty it inserts two default rows and reads them back,
 * so the cache matches the table. getGroupData and getGroupType only read that cached list, so
 * rows written elsewhere show up only after loadDbOrgDatas runs again.
 */
package com.huawei.wallet.pass.cardstore.logic.data.db;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CardStoreDBManager
{
    private static volatile CardStoreDBManager instance;
    private static final Object lock = new Object();
    private CardStoreTableOperator tableOperator;
    /**
     * Cache of all table rows, replaced rather than merged on each reload.
     */
    private List<CardstoreListDBInfo> groupDatas = new ArrayList();
    private Set<String> groupTypes = new HashSet();

    private CardStoreDBManager()
    {
        this.tableOperator = new CardStoreTableOperator();
        // Loading must come first, since initDefaultData decides whether to seed by whether this
        // load found any rows.
        loadDbOrgDatas();
        initDefaultData();
    }
    public static CardStoreDBManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CardStoreDBManager();
                }
            }
        }
        return instance;
    }

    public final void loadDbOrgDatas() {
        this.groupDatas = this.tableOperator.getAllItems(null, null, null, false);
    }

    /**
     * Returns a new list of the cached rows whose membership card id equals groupName. It is empty
     * when none match and null only when the cache itself is null; with two cached rows of id
     * 1002, getGroupData("1002") returns both.
     */
    public List<CardstoreListDBInfo> getGroupData(String groupName) {
        if (this.groupDatas != null) {
            List<CardstoreListDBInfo> groupDatasList = new ArrayList();
            for (int i = 0; i < this.groupDatas.size(); i++) {
                if (this.groupDatas.get(i).getMembershipCardId().equals(groupName)) {
                    groupDatasList.add(this.groupDatas.get(i));
                }
            }
            return groupDatasList;
        }
        return null;
    }

    public List<String> getGroupType() {
        if (this.groupDatas == null || this.groupDatas.size() <= 0) {
            LogC.d("CardStoreDBManager", " getGroupType : cardGroupDatas == null ", false);
            return null;
        }
        // Cleared so ids from an earlier call do not carry into this result.
        this.groupTypes.clear();
        if (this.groupDatas != null) {
            for (int i = 0; i < this.groupDatas.size(); i++) {
                this.groupTypes.add(this.groupDatas.get(i).getMembershipCardId());
            }
        }
        // Copied out of a HashSet, so the order is not defined; two rows with id 1002 yield the
        // single entry 1002.
        List<String> mGroupTypesList = new ArrayList();
        for (String str : this.groupTypes) {
            mGroupTypesList.add(str);
        }
        return mGroupTypesList;
    }

    private void initDefaultData() {
        // Seeds only an empty table: two rows with the same pass data, type and id 1002, one with
        // auth state 0 and one with 1.
        if (this.groupDatas == null || this.groupDatas.size() == 0) {
            List<CardstoreListDBInfo> itemList = new ArrayList();
            CardstoreListDBInfo item = new CardstoreListDBInfo();
            String strCardPlay = buildPassDataJson();
            item.setPassData(strCardPlay);
            item.setMembershipCardType("旅游出行");
            item.setMembershipCardId("1002");
            item.setAuthState(0);
            itemList.add(item);

            item = new CardstoreListDBInfo();
            item.setMembershipCardType("旅游出行");
            item.setMembershipCardId("1002");
            item.setPassData(strCardPlay);
            item.setAuthState(1);
            itemList.add(item);

            this.tableOperator.insert(itemList);
            // Reloaded from the table rather than reusing itemList, so the cache holds what was
            // actually stored.
            this.groupDatas = this.tableOperator.getAllItems(null, null, null, false);
        }
    }

    /** Builds the default pass data as JSON. */
    private String buildPassDataJson() {
        // The pass data holds two common fields, cardClass with fixed text and cardDetail left
        // empty, wrapped in PassDataField and PassDataInfo before Gson turns the whole object into
        // JSON.
        PassDataFieldInfo itemData = new PassDataFieldInfo();
        itemData.setValue("东方航空卡");
        itemData.setKey("cardClass");
        itemData.setLabel("卡片主要简介");
        PassDataFieldInfo itemCardDetail = new PassDataFieldInfo();
        itemCardDetail.setValue("");
        itemCardDetail.setKey("cardDetail");
        itemCardDetail.setLabel("");

        List<PassDataFieldInfo> itemsList = new ArrayList();
        itemsList.add(itemData);
        itemsList.add(itemCardDetail);

        PassDataField fields = new PassDataField();
        fields.setCommonFields(itemsList);

        PassDataInfo passData = new PassDataInfo();
        passData.setFields(fields);
        String gson = new Gson().toJson(passData);
        return gson;
    }

    /**
     * Reads the asset tpngone.png fully into a byte array; returns null if it is missing or a read
     * fails, and closes both streams in every case.
     */
    public byte[] getFileBytes(Context context) {
        byte[] data = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            AssetManager asset = context.getResources().getAssets();
            inputStream = asset.open("tpngone.png");
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count = -1;
            // Copies in chunks of up to 1024 bytes until read returns -1; a 2500-byte file takes
            // reads of 1024, 1024 and 452.
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            data = outputStream.toByteArray();
        } catch (FileNotFoundException e) {
            LogC.e("CardStoreDBManager", "FileNotFoundException ", false);
        } catch (IOException e) {
            LogC.e("CardStoreDBManager", "IOException", false);
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
        return data;
    }

    /**
     * Logs instead of throwing, so a failed close of the input stream cannot stop the output
     * stream from being closed.
     */
    private void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            LogC.e("CardStoreDBManager", "closeIO IOException  ", false);
        }
    }
}
