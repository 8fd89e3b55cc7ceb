/*
 * Holds only public string constants that name pass fields; nothing here has behaviour.
 */
package com.huawei.wallet.base.pass.storage.db;

public class PassConfigInfo {
    public static final String APPENDFIELDS = "appendFields";
    public static final String APPID = "appid";
    public static final String COMMONFIELDS = "commonFields";
    public static final String CREATEPASSTIME = "createPassTime";
    /**
     * The constant name and its value differ here: the field name is the value "hiCloudDelete".
     */
    public static final String DELETE = "hiCloudDelete";
    public static final String DETAIL_PNG = "detail_png";
    public static final String DETAIL_PNG2X = "detail_png2x";
    public static final String DIRTY = "dirty";
    public static final String ENABLENFC = "enableNFC";
    public static final String EXPIREDTIME = "expiredTime";
    public static final String FIELDS = "fields";
    public static final String FORMATVERSION = "formatVersion";
    public static final String GUID = "guid";
    public static final String HOME_PNG = "home_png";
    public static final String HOME_PNG2X = "home_png2x";
    public static final String HWPASS_JSON = "hwpass_json";
    public static final String ISHIDE = "isHide";
    public static final String KEY_TYPE = "keyType";
    public static final String LINK_PASSMATCHID = "linkPassMatchId";
    public static final String LINK_PASSTYPEIDENTIFIER = "linkPassTypeIdentifier";
    public static final String MANIFEST_JSON = "manifest_json";
    public static final String ORGANIZATIONNAME = "organizationName";
    public static final String ORGANIZATIONPASSID = "organizationPassId";
    /**
     * OWNERPASSID holds "ownerPassSerialNumber" and OWNERPASSTYPE holds "ownerPassTypeIdentifier";
     * the values, not the constant names, are the field names.
     */
    public static final String OWNERPASSID = "ownerPassSerialNumber";
    public static final String OWNERPASSTYPE = "ownerPassTypeIdentifier";
    public static final String PASSDATA = "passdata";
    public static final String PASSES_UPDATE_SINCE = "passes_update_since";
    public static final String PASSSTATE = "passState";
    public static final String PASSSTYLEIDENTIFIER = "passStyleIdentifier";
    public static final String PASSTYPEGROUP = "passTypeGroup";
    /**
     * Same string as the join column written literally in BaseTableOperator's SQL, so changing it
     * here does not change that query.
     */
    public static final String PASSTYPEIDENTIFIER = "passTypeIdentifier";
    public static final String READERMATCHVALUE = "readerMatchValue";
    public static final String RESERVE = "reserve";
    public static final String SERIALNUMBER = "serialNumber";
    /**
     * Likewise SRCCLASSID holds srcPassTypeIdentifier and SRCOBJECTID holds srcPassIdentifier.
     */
    public static final String SRCCLASSID = "srcPassTypeIdentifier";
    public static final String SRCOBJECTID = "srcPassIdentifier";
    public static final String STATUS = "status";
    public static final String THIRDREGISTERFLAG = "thirdRegisterFlag";
    public static final String TYPEGROUPQUERYFLAG = "typeGroupQueryFlag";
    public static final String UNSTRUCTUUID = "unstructUuid";
    public static final String USERID = "userId";
}
