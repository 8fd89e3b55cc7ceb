/*
 * Holds the column and key names for the function icon config records. FunctionConfigOpreator
 * writes ContentValues and reads cursor columns with the same string literals rather than these
 * constants, so renaming a value here also means changing the matching literal there.
 */
package com.huawei.wallet.usercenter.walletcard.db.funicon;

public final class FunctionConfigInfo
{
  public static final String ANIMATION_RULES = "animationRules";
  public static final String ANIMATION_NUMBER = "animationNumber";
  public static final String CLICK_RULES = "clickRules";
  public static final String START_TIME = "startTime";
  public static final String END_TIME = "endTime";
  public static final String CORNER_MARKER_MODE = "cornerMarkerMode";
  public static final String BADGE = "badge";
  public static final int EMUI_VERSION_KIND_THREE = 3;
  public static final int EMUI_VERSION_KIND_FOUR = 4;
  
  /**
   * FunctionConfigOpreator.buildWhereClause matches this column against the item's id, so it picks
   * the row that a save or update targets.
   */
  public static final String ITEM_ID = "itemID";
  
  public static final String DISPLAY_SEQ = "displaySEQ";
  
  public static final String TITLE = "title";
  
  public static final String TITLE_EN = "titleEn";
  
  public static final String LAST_MODIFIED = "lastModified";
  
  public static final String ICON = "icon";
  
  /**
   * This column holds the item's background image (bgImage), not its icon, and it is only written
   * and read for the functionConfig table.
   */
  public static final String URL_ICON = "url_icon";
  
  public static final String ACTION = "action";
  
  public static final String URL = "url";
  
  public static final String EXT_ATTR = "extAttr";
  
  public static final String CLASS_ID = "classId";
  
  public static final String CLASS_NAME = "className";
  
  public static final String DEFAULT_SETTING = "defaultSetting";
  
  public static final String STATUS = "status";
  
  public static final String REMARK = "remark";
  
  public static final String ACCT_ID = "acctId";
  
  /**
   * Filled from the item's own language, or from the operator's localLanguage when the item has
   * none.
   */
  public static final String LOCAL_LANGUAGE = "local_language";
  
  public static final String SUPPORT_TYPE = "supportType";
  
  public static final String TIPS = "tips";
  
  /**
   * The slogan and open-card texts and their En and Wei variants are written only when non-empty,
   * so a null or blank value never goes into these columns.
   */
  public static final String CARD_SLOGAN = "cardslogan";
  
  public static final String CARD_SLOGAN_EN = "cardsloganEn";
  
  public static final String OPEN_NOW = "opennow";
  
  public static final String OPEN_NOW_EN = "opennowEn";
  
  public static final String OPENED_CARD = "openedCard";
  
  public static final String OPENED_CARD_EN = "openedCardEn";
  
  public static final String CARD_SLOGAN_WEI = "cardsloganWei";
  
  public static final String OPEN_NOW_WEI = "opennowWei";
  
  public static final String OPENED_CARD_WEI = "openedCardWei";
  
  public static final String BACKGROUND_COLOR = "backgroundcolor";
  
  /**
   * Written and read only for the functionConfig table. cardAreaConfig rows come back with a null
   * service id.
   */
  public static final String SERVICE_CARD_ID = "serviceCardID";
  
  public static final String CLIENT_VERSION = "clientVersion";
  
  public static final String EMUI_VERSION = "emuiVersion";
  
  /**
   * Like serviceCardID, this column is used only for functionConfig. Other tables read back an
   * empty corner mark.
   */
  public static final String CORNER_MARK = "cornerMark";
  
  public static final String ONCE = "once";
  
  public static final String CONNER_MARK_REFRESH = "connerMarkRefresh";
  
  public static final String PERMANENT = "permanent";
}
