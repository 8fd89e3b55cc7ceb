/*
 * Maps three entity types (BankAppInfo, UniCardInfo and BindCardInfo) to the bankapp, unicard and
 * cardinfo tables, and moves them in and out as positional string arrays. A write goes through
 * buildValues, then getTableName and getEntityClass to pick the statement from TbScript, then the
 * inherited executeBatch, which runs every row in one transaction. A read goes through the
 * inherited queryToStringArrays and then fillEntity. buildValues and fillEntity share one column
 * order per type, so adding or moving a field means changing both methods together. Every batch
 * method logs its elapsed milliseconds.
 */
package com.huawei.wallet.storage.db;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.BankAppInfo;
import com.huawei.wallet.model.unicard.BaseInfo;
import com.huawei.wallet.model.unicard.BindCardInfo;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;

public class InfoOperator extends Operator
{
    /**
     * Deletes one row per key in a single transaction; a null or empty list returns before any
     * database work.
     */
    public void batchDelete(String tbName, ArrayList<String> keys)
    {
        if (keys == null || keys.isEmpty())
        {
            return;
        }

        long start = System.currentTimeMillis();

        ArrayList<String[]> deleteList = new ArrayList<String[]>();

        for (String key : keys)
        {
            // Each key becomes its own one-element bind array, so the delete statement runs once
            // per key with the key as its only argument.
            String[] deleteKey = new String[1];
            deleteKey[0] = key;
            deleteList.add(deleteKey);
        }
        this.executeBatch(TbScript.getDeleteSql(tbName), deleteList);

        LogC.info("InfoOperator", "batch delete time is :"
                + (System.currentTimeMillis() - start), false);
    }

    /**
     * Inserts the entities in one transaction. The table name and column class come from the first
     * element only, so the list must hold a single entity type; an element of another type would
     * still be bound against the first type's statement.
     */
    public void batchInsert(ArrayList<BaseInfo> listParam)
    {
        if (listParam == null || listParam.isEmpty())
        {
            return;
        }

        long start = System.currentTimeMillis();

        ArrayList<String[]> insertList = new ArrayList<String[]>();
        for (BaseInfo entity : listParam)
        {
            // Operation type 1 keeps the key column first, which is the insert layout.
            String[] values = this.buildValues(1, entity);
            insertList.add(values);
        }

        BaseInfo info = listParam.get(0);
        String tbName = this.getTableName(info);
        Class<?> clazz = this.getEntityClass(info);
        String sql = TbScript.getInsertSql(tbName, clazz);
        this.executeBatch(sql, insertList);

        LogC.info("InfoOperator", "batch insert time is :"
                + (System.currentTimeMillis() - start), false);
    }

    /**
     * Same flow as batchInsert, but it uses the update layout and TbScript's update statement; the
     * list must likewise hold one entity type.
     */
    public void batchUpdate(ArrayList<BaseInfo> listParam)
    {
        if (listParam == null || listParam.isEmpty())
        {
            return;
        }

        long start = System.currentTimeMillis();

        ArrayList<String[]> updateList = new ArrayList<String[]>();
        for (BaseInfo entity : listParam)
        {
            // Operation type 2 moves the key to the last position. For example, a BankAppInfo
            // array [productId, localPath, url, appId, pkg, hotline, name, website] is bound as
            // [localPath, url, appId, pkg, hotline, name, website, productId].
            String[] values = this.buildValues(2, entity);
            updateList.add(values);
        }

        BaseInfo info = listParam.get(0);
        String tbName = this.getTableName(info);
        Class<?> clazz = this.getEntityClass(info);
        String sql = TbScript.getUpdateSql(tbName, clazz);
        this.executeBatch(sql, updateList);

        LogC.info("InfoOperator", "batch update time is :"
                + (System.currentTimeMillis() - start), false);
    }

    public void clearCardInfo()
    {
        // A null value list makes executeBatch run the statement once with no bindings.
        this.executeBatch(TbScript.getClearSql("cardinfo"), null);
    }

    /**
     * Returns the entity's class for the three handled types; anything else, including a null
     * argument, is logged and gets null.
     */
    public final Class<?> getEntityClass(BaseInfo param)
    {
        Class<?> clazz = null;
        if (param instanceof BankAppInfo)
        {
            clazz = BankAppInfo.class;
        }
        else if (param instanceof UniCardInfo)
        {
            clazz = UniCardInfo.class;
        }
        else if (param instanceof BindCardInfo)
        {
            clazz = BindCardInfo.class;
        }
        else
        {
            LogC.info("InfoOperator", "this entity not exist now.", false);
        }

        return clazz;
    }

    /**
     * Builds the bind array for one entity: 8 values for BankAppInfo, 15 for UniCardInfo, 18 for
     * BindCardInfo, and an empty array for any other type or null. Any operation type other than 2
     * gives the insert layout.
     */
    public final String[] buildValues(int opeartionType, BaseInfo param)
    {
        String[] values = null;
        if (param instanceof BankAppInfo)
        {
            values = new String[8];
            BankAppInfo appInfo = (BankAppInfo)param;
            values[0] = appInfo.getBankProductID();
            values[1] = appInfo.getLogoPicLocalPath();
            values[2] = appInfo.getLogoPicUrl();
            values[3] = appInfo.getAppID();
            values[4] = appInfo.getPkgName();
            values[5] = appInfo.getHotLine();
            values[6] = appInfo.getName();
            values[7] = appInfo.getBankWebsite();

            // For an update the key column moves to the end
            if (2 == opeartionType)
            {
                String[] temp = new String[8];
                System.arraycopy(values, 1, temp, 0, 7);
                temp[7] = values[0];
                values = temp;
            }
        }
        else if (param instanceof UniCardInfo)
        {
            values = new String[15];
            UniCardInfo unicardInfo = (UniCardInfo)param;
            values[0] = unicardInfo.getBankProductID();
            values[1] = unicardInfo.getName();
            values[2] = unicardInfo.getDescription();
            // Numeric fields are stored as their decimal text, so these positions are never null.
            values[3] = String.valueOf(unicardInfo.getType());
            values[4] = String.valueOf(unicardInfo.getExtType());
            values[5] = unicardInfo.getCardNum();
            values[6] = unicardInfo.getVirCardNum();
            values[7] = unicardInfo.getBankIssuerID();
            values[8] = unicardInfo.getLogoPicLocalPath();
            values[9] = unicardInfo.getLogoPicUrl();
            values[10] = unicardInfo.getPictureLocalPath();
            values[11] = unicardInfo.getPictureUrl();
            values[12] = unicardInfo.getMktDesc();
            values[13] = unicardInfo.getMktUrl();
            values[14] = String.valueOf(unicardInfo.getLastTimestamp());

            if (2 == opeartionType)
            {
                String[] temp = new String[15];
                System.arraycopy(values, 1, temp, 0, 14);
                temp[14] = values[0];
                values = temp;
            }
        }
        else if (param instanceof BindCardInfo)
        {
            BindCardInfo bindCardInfo = (BindCardInfo)param;
            values = new String[18];
            values[0] = bindCardInfo.getBindid();
            values[1] = bindCardInfo.getBankCodeStr();
            values[2] = bindCardInfo.getBankName();
            values[3] = bindCardInfo.getCardName();
            values[4] = bindCardInfo.getCreditCardNumber();
            values[5] = bindCardInfo.getCardType();
            // Position 6 is always written empty, while fillEntity reads the same position into
            // the telephone field.
            values[6] = "";
            values[7] = bindCardInfo.getChannel();
            values[8] = bindCardInfo.getBindEnd();
            // Booleans are stored as "1" or "0"; fillEntity maps only "1" back to true.
            values[9] = bindCardInfo.isRealBindCard() ? "1" : "0";
            values[10] = bindCardInfo.isExpired() ? "1" : "0";
            values[11] = bindCardInfo.getMonth();
            values[12] = bindCardInfo.getYear();
            values[13] = bindCardInfo.getCvv2();
            values[14] = bindCardInfo.isDefaultCard() ? "1" : "0";
            values[15] = bindCardInfo.getBindvalidthru();
            values[16] = bindCardInfo.getProductId();
            values[17] = bindCardInfo.getOverseasBankBrand();
            if (2 == opeartionType)
            {
                String[] temp = new String[18];
                System.arraycopy(values, 1, temp, 0, 17);
                temp[17] = values[0];
                values = temp;
            }

        }
        else
        {
            values = new String[0];
        }

        // Nulls and empty strings both become "", so no null reaches bindAllArgsAsStrings, whose
        // bindString rejects null values.
        for (int index = 0; index < values.length; index++)
        {
            if (TextUtils.isEmpty(values[index]))
            {
                values[index] = "";
            }
        }

        return values;
    }

    /**
     * Returns the table for the three handled types; any other type, null included, is logged and
     * gets an empty name.
     */
    public final String getTableName(BaseInfo param)
    {
        String tbName = "";
        if (param instanceof BankAppInfo)
        {
            tbName = "bankapp";
        }
        else if (param instanceof UniCardInfo)
        {
            tbName = "unicard";
        }
        else if (param instanceof BindCardInfo)
        {
            tbName = "cardinfo";
        }
        else
        {
            LogC.info("InfoOperator", "this entity not exist now.", false);
        }

        return tbName;
    }

    /**
     * Builds one BindCardInfo per row of the cardinfo table. An empty list can mean either no rows
     * or a failed query, because queryToStringArrays logs runtime errors and returns what it has
     * read.
     */
    public ArrayList<BindCardInfo> queryAllBindCards()
    {
        String sql = TbScript.getQueryAllSql("cardinfo");
        ArrayList<String[]> query = this.queryToStringArrays(sql, null);
        ArrayList<BindCardInfo> infoList = new ArrayList<BindCardInfo>();
        for (String[] strings : query)
        {
            BindCardInfo info = new BindCardInfo();
            this.fillEntity(info, strings);
            infoList.add(info);
        }
        return infoList;
    }

    /**
     * Never returns null. With no matching row the result is a fresh BankAppInfo with default
     * fields; if several rows match, each overwrites the previous one, so the final row's values
     * win.
     */
    public BankAppInfo queryBankApp(String key)
    {
        String sql = TbScript.getQueryByKeySql("bankapp");
        ArrayList<String[]> query = this.queryToStringArrays(sql, new String[] {key});
        BankAppInfo info = new BankAppInfo();
        for (String[] strings : query)
        {
            this.fillEntity(info, strings);
        }
        return info;
    }

    /**
     * Same lookup pattern as queryBankApp, against cardinfo: a default BindCardInfo when nothing
     * matches, and the last row's values when several rows do.
     */
    public BindCardInfo queryBindCard(String key)
    {
        String sql = TbScript.getQueryByKeySql("cardinfo");
        ArrayList<String[]> query = this.queryToStringArrays(sql, new String[] {key});
        BindCardInfo info = new BindCardInfo();
        for (String[] strings : query)
        {
            this.fillEntity(info, strings);
        }
        return info;
    }

    /**
     * Same lookup pattern against unicard, returning a default UniCardInfo when no row matches.
     */
    public UniCardInfo queryUniCard(String key)
    {
        String sql = TbScript.getQueryByKeySql("unicard");
        ArrayList<String[]> query = this.queryToStringArrays(sql, new String[] {key});
        UniCardInfo info = new UniCardInfo();
        for (String[] strings : query)
        {
            this.fillEntity(info, strings);
        }
        return info;
    }

    /**
     * Copies row values into the entity by position, mirroring the insert layout of buildValues.
     * The row must therefore carry at least 8, 15 or 18 columns for the three types, or an
     * ArrayIndexOutOfBoundsException follows. Other entity types are only logged and left
     * unchanged.
     */
    public final void fillEntity(BaseInfo entity, String[] value)
    {
        if (entity instanceof BankAppInfo)
        {
            BankAppInfo appInfo = (BankAppInfo) entity;
            appInfo.setBankProductID(value[0]);
            appInfo.setLogoPicLocalPath(value[1]);
            appInfo.setLogoPicUrl(value[2]);
            appInfo.setAppID(value[3]);
            appInfo.setPkgName(value[4]);
            appInfo.setHotLine(value[5]);
            appInfo.setName(value[6]);
            appInfo.setBankWebsite(value[7]);
        }
        else if (entity instanceof UniCardInfo)
        {
            UniCardInfo uniCardInfo = (UniCardInfo) entity;
            uniCardInfo.setBankProductID(value[0]);
            uniCardInfo.setName(value[1]);
            uniCardInfo.setDescription(value[2]);
            // Type and ext type are parsed back from the decimal text that buildValues wrote with
            // String.valueOf.
            uniCardInfo.setType(StringUtil.parseInt(value[3]));
            uniCardInfo.setExtType(StringUtil.parseInt(value[4]));
            uniCardInfo.setCardNum(value[5]);
            uniCardInfo.setVirCardNum(value[6]);
            uniCardInfo.setBankIssuerID(value[7]);
            uniCardInfo.setLogoPicLocalPath(value[8]);
            uniCardInfo.setLogoPicUrl(value[9]);
            uniCardInfo.setPictureLocalPath(value[10]);
            uniCardInfo.setPictureUrl(value[11]);
            uniCardInfo.setMktDesc(value[12]);
            uniCardInfo.setMktUrl(value[13]);
            uniCardInfo.setLastTimestamp(StringUtil.parseLong(value[14]));
        }
        else if (entity instanceof BindCardInfo)
        {
            BindCardInfo info = (BindCardInfo) entity;
            info.setBindid(value[0]);
            info.setBankCodeStr(value[1]);
            info.setBankName(value[2]);
            info.setCardName(value[3]);
            info.setCreditCardNumber(value[4]);
            info.setCardType(value[5]);
            info.setTelephone(value[6]);
            info.setChannel(value[7]);
            info.setBindEnd(value[8]);
            info.setRealBindCard(value[9].equals("1"));
            info.setExpired(value[10].equals("1"));
            info.setMonth(value[11]);
            info.setYear(value[12]);
            info.setCvv2(value[13]);
            info.setDefaultCard(value[14].equals("1"));
            info.setBindvalidthru(value[15]);
            info.setProductId(value[16]);
            info.setOverseasBankBrand(value[17]);
        }
        else
        {
            LogC.info("InfoOperator", "not exist this entity now.", false);
        }

    }

}
