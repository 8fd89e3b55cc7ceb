/*
 * Converts FunIconConfigItem objects to and from database rows for the functionConfig table, and
 * subclasses reuse the same mapping for other tables by changing tableName. toContentValues builds
 * a row from the core fields, adds the corner fields only for functionConfig, resolves the
 * language and then adds the non-empty style texts. fromCursor reads the core columns and uses
 * readCornerFields and readStyleFields for the table-specific columns and the style columns.
 * setLocalLanguage has to be called before writing for the language fallback to have a value.
 */
package com.huawei.wallet.usercenter.walletcard.db.funicon;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.server.uniwallet.response.FunIconConfigItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.walletcard.db.NewOperator;

public class FunctionConfigOpreator
  extends NewOperator<FunIconConfigItem>
{
  public static final String TAG = "FunctionConfigOpreator";
  /**
   * This is the fallback written to local_language when an item carries no language. Until
   * setLocalLanguage is called it stays null, so the column is written as null.
   */
  public String localLanguage = null;
  
  @Override
  public void createTable()
  {
    // The tableName checks in readCornerFields and toContentValues compare against this exact
    // string, so changing it here turns off the corner columns.
    tableName = "functionConfig";
  }
  
  // Service card id, corner mark and icon url are only stored in the functionConfig table.
  public final void readCornerFields(FunIconConfigItem item, Cursor cursor)
  {
    String serviceId;
    String cornerMark;
    String bgImage;
    // For any other table, such as cardAreaConfig, the item gets an empty bg image and corner mark
    // but a null service id, and these columns are not read from the cursor.
    if ("functionConfig".equals(tableName))
    {
      // getColumnIndex returns -1 for a column the cursor lacks, so a functionConfig cursor has to
      // include all three of these columns.
      serviceId = cursor.getString(cursor.getColumnIndex("serviceCardID"));
      cornerMark = cursor.getString(cursor.getColumnIndex("cornerMark"));
      bgImage = cursor.getString(cursor.getColumnIndex("url_icon"));
    }
    else
    {
      cornerMark = "";
      serviceId = null;
      bgImage = "";
    }
    item.setBgImage(bgImage);
    item.setCornerMark(cornerMark);
    item.setServiceId(serviceId);
  }
  
  /**
   * Copies the ten style text columns onto the item. All values are read before any setter runs,
   * so if a column read fails, the item's style fields stay untouched and the error is only
   * logged.
   */
  public final void readStyleFields(Cursor cursor, FunIconConfigItem item)
  {
    try
    {
      String bgColor = cursor.getString(cursor.getColumnIndex("backgroundcolor"));
      String slogan = cursor.getString(cursor.getColumnIndex("cardslogan"));
      String sloganEn = cursor.getString(cursor.getColumnIndex("cardsloganEn"));
      String openCard = cursor.getString(cursor.getColumnIndex("opennow"));
      String openCardEn = cursor.getString(cursor.getColumnIndex("opennowEn"));
      String openedCard = cursor.getString(cursor.getColumnIndex("openedCard"));
      String openedCardEn = cursor.getString(cursor.getColumnIndex("openedCardEn"));
      String sloganWei = cursor.getString(cursor.getColumnIndex("cardsloganWei"));
      String openCardWei = cursor.getString(cursor.getColumnIndex("opennowWei"));
      String openedCardWei = cursor.getString(cursor.getColumnIndex("openedCardWei"));
      
      item.setBgColor(bgColor);
      item.setSlogan(slogan);
      item.setSloganEn(sloganEn);
      item.setOpenCard(openCard);
      item.setOpenCardEn(openCardEn);
      item.setOpenedCard(openedCard);
      item.setOpenedCardEn(openedCardEn);
      item.setSloganWei(sloganWei);
      item.setOpenCardWei(openCardWei);
      item.setOpenedCardWei(openedCardWei);
    }
    catch (Exception e)
    {
      LogC.infoWithFlag("FunctionConfigOpreator_get", "getItemString exceptions", false);
    }
  }
  
  /**
   * Adds each style text only when it is non-empty, so null or "" values are left out of the
   * ContentValues instead of being stored as null.
   */
  public final void putOptionalFields(FunIconConfigItem item, ContentValues contentValues)
  {
    if (!TextUtils.isEmpty(item.getBgColor()))
    {
      contentValues.put("backgroundcolor", item.getBgColor());
    }
    if (!TextUtils.isEmpty(item.getSlogan()))
    {
      contentValues.put("cardslogan", item.getSlogan());
    }
    if (!TextUtils.isEmpty(item.getSloganEn()))
    {
      contentValues.put("cardsloganEn", item.getSloganEn());
    }
    if (!TextUtils.isEmpty(item.getSloganWei()))
    {
      contentValues.put("cardsloganWei", item.getSloganWei());
    }
    if (!TextUtils.isEmpty(item.getOpenCard()))
    {
      contentValues.put("opennow", item.getOpenCard());
    }
    if (!TextUtils.isEmpty(item.getOpenCardEn()))
    {
      contentValues.put("opennowEn", item.getOpenCardEn());
    }
    if (!TextUtils.isEmpty(item.getOpenCardWei()))
    {
      contentValues.put("opennowWei", item.getOpenCardWei());
    }
    if (!TextUtils.isEmpty(item.getOpenedCard()))
    {
      contentValues.put("openedCard", item.getOpenedCard());
    }
    if (!TextUtils.isEmpty(item.getOpenedCardEn()))
    {
      contentValues.put("openedCardEn", item.getOpenedCardEn());
    }
    if (!TextUtils.isEmpty(item.getOpenedCardWei()))
    {
      contentValues.put("openedCardWei", item.getOpenedCardWei());
    }
  }
  
  @Override
  public ContentValues toContentValues(FunIconConfigItem item)
  {
    // Core fields are put unconditionally, and the numeric ones are boxed so ContentValues stores
    // them as integers.
    ContentValues contentValues = new ContentValues();
    contentValues.put("itemID", item.getItemId());
    contentValues.put("displaySEQ", Integer.valueOf(item.getDisplaySeq()));
    contentValues.put("title", item.getTitle());
    contentValues.put("titleEn", item.getTitleEn());
    contentValues.put("lastModified", Long.valueOf(item.getLastModified()));
    contentValues.put("icon", item.getIcon());
    contentValues.put("action", item.getAction());
    contentValues.put("url", item.getUrl());
    contentValues.put("extAttr", item.getExtAttr());
    contentValues.put("classId", Integer.valueOf(item.getClassId()));
    contentValues.put("className", item.getClassName());
    contentValues.put("defaultSetting", Integer.valueOf(item.getDefaultSetting()));
    contentValues.put("status", Integer.valueOf(item.getStatus()));
    contentValues.put("remark", item.getRemark());
    contentValues.put("acctId", item.getAcctId());
    contentValues.put("supportType", Integer.valueOf(item.getSupportType()));
    contentValues.put("tips", item.getTips());
    contentValues.put("clientVersion", item.getClientVersion());
    contentValues.put("emuiVersion", item.getEmuiVersion());
    // This check must match the one in readCornerFields so that rows of other tables neither write
    // nor read these three columns.
    if ("functionConfig".equals(tableName))
    {
      contentValues.put("serviceCardID", item.getServiceId());
      contentValues.put("url_icon", item.getBgImage());
      contentValues.put("cornerMark", item.getCornerMark());
    }
    // Fall back to the language set on this operator when the item has none.
    if (item.getLocalLanguage() == null)
    {
      contentValues.put("local_language", localLanguage);
    }
    else
    {
      contentValues.put("local_language", item.getLocalLanguage());
    }
    // Runs last and only adds keys, so it never overwrites or removes the values set above.
    putOptionalFields(item, contentValues);
    return contentValues;
  }
  
  @Override
  public String[] getUniqueFields(FunIconConfigItem item)
  {
    // Returns an empty array, unlike WalletCachaOpreator, which returns a {"key", key} pair.
    return new String[0];
  }
  
  @Override
  public String buildWhereClause(FunIconConfigItem item, String[] fields, String[] values)
  {
    // Matches rows on the itemID column. The fields and values arrays go unchanged to the
    // inherited buildWhereString.
    return buildWhereString("itemID", item.getItemId(), fields, values);
  }
  
  @Override
  public FunIconConfigItem fromCursor(Cursor cursor)
  {
    // An exception from a core column read here reaches the caller, while readStyleFields swallows
    // and logs its own read failures.
    FunIconConfigItem item = new FunIconConfigItem();
    String itemId = cursor.getString(cursor.getColumnIndex("itemID"));
    int displaySeq = cursor.getInt(cursor.getColumnIndex("displaySEQ"));
    String title = cursor.getString(cursor.getColumnIndex("title"));
    String titleEn = cursor.getString(cursor.getColumnIndex("titleEn"));
    long lastModified = cursor.getLong(cursor.getColumnIndex("lastModified"));
    String icon = cursor.getString(cursor.getColumnIndex("icon"));
    String action = cursor.getString(cursor.getColumnIndex("action"));
    String url = cursor.getString(cursor.getColumnIndex("url"));
    String extAttr = cursor.getString(cursor.getColumnIndex("extAttr"));
    int classId = cursor.getInt(cursor.getColumnIndex("classId"));
    String className = cursor.getString(cursor.getColumnIndex("className"));
    int defaultSetting = cursor.getInt(cursor.getColumnIndex("defaultSetting"));
    int status = cursor.getInt(cursor.getColumnIndex("status"));
    String remark = cursor.getString(cursor.getColumnIndex("remark"));
    String acctId = cursor.getString(cursor.getColumnIndex("acctId"));
    String language = cursor.getString(cursor.getColumnIndex("local_language"));
    int supportType = cursor.getInt(cursor.getColumnIndex("supportType"));
    String tips = cursor.getString(cursor.getColumnIndex("tips"));
    String clientVersion = cursor.getString(cursor.getColumnIndex("clientVersion"));
    String emuiVersion = cursor.getString(cursor.getColumnIndex("emuiVersion"));
    
    // Sets bg image, corner mark and service id before the core fields. For tables other than
    // functionConfig these come out as "", "" and null.
    readCornerFields(item, cursor);
    item.setItemId(itemId);
    item.setDisplaySeq(displaySeq);
    item.setTitle(title);
    item.setTitleEn(titleEn);
    item.setLastModified(lastModified);
    item.setIcon(icon);
    item.setAction(action);
    item.setUrl(url);
    item.setExtAttr(extAttr);
    item.setClassId(classId);
    item.setClassName(className);
    item.setDefaultSetting(defaultSetting);
    item.setStatus(status);
    item.setRemark(remark);
    item.setAcctId(acctId);
    item.setLocalLanguage(language);
    item.setSupportType(supportType);
    item.setTips(tips);
    item.setClientVersion(clientVersion);
    item.setEmuiVersion(emuiVersion);
    readStyleFields(cursor, item);
    
    return item;
  }
  
  /**
   * Must be called before toContentValues, because only items without their own language take this
   * value.
   */
  public void setLocalLanguage(String localLanguage)
  {
    this.localLanguage = localLanguage;
  }
}
