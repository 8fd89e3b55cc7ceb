/*
 * Converts invoice-header passes between their stored forms: PassInfo records holding pass-data
 * JSON, title-list items for display, a rebuilt header JSON, and PassInfo records built from pass
 * SDK data. buildTitleListItems parses each PassInfo through toTitleListItem. It then either moves
 * the default header to the front or, when none is marked, hands the last pass to
 * setNewDefaultInvoice, which writes the change through InvoiceTopManager. isSamePassInfoList
 * compares local and SDK lists by transaction id and revision, and toPassInfo builds the records
 * that QueryInvoiceThread stores. getInvoiceHeaderJson supplies the JSON that UpdateInvoiceThread
 * sends, and every member is static with no state beyond the log tag.
 */
package com.huawei.wallet.pass.common.logic.invoice;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.secure.android.common.encrypt.aes.AesCbc;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.logic.invoice.logic.InvoiceTopManager;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.GsonHelper;
import com.huawei.wallet.pass.ticket.receipt.ui.customview.bean.ReceiptTitleListItem;
import com.huawei.wallet.pass.ticket.receipt.util.ReceiptUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InvoiceDataAdapter {

    public static final String LOG_TAG = "InvoiceDataAdapter";

    /**
     * Builds one title item per pass in input order and returns an empty list for null or empty
     * input. An item counts as default only when its hint is "1", and if several are, the last one
     * wins; for example, with three passes and the default at index 2 the result order is 2, 0, 1.
     * When none is default, the list keeps input order and its hints stay unchanged, and the
     * default is only written back through setNewDefaultInvoice, whose outcome arrives through
     * passCallBack.
     */
    public static List<ReceiptTitleListItem> buildTitleListItems(Context context, List<PassInfo> passInfoList, PassCallBack passCallBack) {
        List<ReceiptTitleListItem> titleListItemList = new ArrayList<ReceiptTitleListItem>();
        if (passInfoList == null || passInfoList.size() <= 0) {
            return titleListItemList;
        }
        // if no invoiceHeader is default, set the newest one as default
        int defaultPosition = -1;
        for (int i = 0; i < passInfoList.size(); i++) {
            ReceiptTitleListItem item = toTitleListItem(context, passInfoList.get(i));
            if ("1".equals(item.getHint())) {
                defaultPosition = i;
            }
            titleListItemList.add(item);
        }
        LogC.infoWithFlag(LOG_TAG, "changeData default invoiceheader position = " + defaultPosition, false);

        if (defaultPosition >= 0) {
            // a default invoiceHeader exists, move it to the top
            ReceiptTitleListItem defaultTitle = titleListItemList.get(defaultPosition);
            // remove(int) removes by position, not by object, and the item is then reinserted at
            // index 0.
            titleListItemList.remove(defaultPosition);
            titleListItemList.add(0, defaultTitle);
        } else {
            // no default yet, mark the last invoiceHeader as default
            setNewDefaultInvoice(context, passInfoList, passCallBack);
        }
        return titleListItemList;
    }

    /**
     * Reads the common fields of the pass JSON: "class" gives the key, "name" gives the title, and
     * "isDefault" sets the hint to "0", or to "1" only when its value is "1" and the pass's
     * transaction id equals the default receipt title stored by ReceiptUtil. If the JSON doesn't
     * parse or has no common fields, an empty item without the PassInfo extra is returned.
     */
    public static ReceiptTitleListItem toTitleListItem(Context context, PassInfo passInfo) {
        ReceiptTitleListItem receiptTitleListItem = new ReceiptTitleListItem();
        PassDataInfo invoiceDataInfo = (PassDataInfo) GsonHelper.fromJson(context, passInfo.getPassDataInfo(), PassDataInfo.class,
            LOG_TAG);
        if (invoiceDataInfo == null || invoiceDataInfo.getFields() == null || invoiceDataInfo.getFields().getCommonFields() == null) {
            return receiptTitleListItem;
        }
        for (PassDataFieldInfo passDataFieldInfo : invoiceDataInfo.getFields().getCommonFields()) {
            if ("class".equals(passDataFieldInfo.getKey())) {
                receiptTitleListItem.setKey(passDataFieldInfo.getValue());
            }
            if ("name".equals(passDataFieldInfo.getKey())) {
                receiptTitleListItem.setTitle(passDataFieldInfo.getValue());
            }
            if ("isDefault".equals(passDataFieldInfo.getKey())) {
                receiptTitleListItem.setHint("0");
                if ("1".equals(passDataFieldInfo.getValue())) {
                    String defaultTransactionId = ReceiptUtil.getDefaultReceiptTitle(context);
                    // The pass's transaction id must be non-null here, as equals is called on it.
                    if (passInfo.getTransactionId().equals(defaultTransactionId)) {
                        receiptTitleListItem.setHint("1");
                    }
                }
            }
        }
        receiptTitleListItem.setExtra(passInfo);
        return receiptTitleListItem;
    }

    /**
     * The local revision must be non-null, as equals is called on it.
     */
    public static boolean isSameRevision(PassInfo localInfo, PassInfo serverInfo) {
        return localInfo.getRevision().equals(serverInfo.getRevision());
    }

    // check whether two passInfo lists have the same revisions for matching transactions
    public static boolean isSamePassInfoList(List<PassInfo> localPassInfos, List<PassInfo> serverPassInfos) {
        boolean isSame = false;
        // Lists of different size, or a null or empty list on either side, count as different, so
        // two empty lists give false.
        if (localPassInfos == null || localPassInfos.size() <= 0 || serverPassInfos == null || serverPassInfos.size() <= 0 || localPassInfos.size() != serverPassInfos.size()) {
            return isSame;
        }
        // A local entry whose transaction id has no server match leaves isSame false, so the
        // result is false.
        for (int i = 0; i < localPassInfos.size(); i++) {
            isSame = false;
            // Each local entry is looked up by transaction id in the server list, and a matching
            // id with a different revision stops the search with false. Example: local [A rev 1, B
            // rev 2] against server [B rev 2, A rev 1] gives true, while server [B rev 3, A rev 1]
            // gives false once B is checked.
            for (int j = 0; j < serverPassInfos.size(); j++) {
                if (localPassInfos.get(i).getTransactionId().equals(serverPassInfos.get(j).getTransactionId())) {
                    isSame = isSameRevision(localPassInfos.get(i), serverPassInfos.get(j));
                    if (!isSame) {
                        break;
                    }
                }
            }
            if (isSame) {
                LogC.infoWithFlag(LOG_TAG, "are two passInfo lists the same ? " + isSame, false);
            } else {
                return isSame;
            }
        }
        return isSame;
    }

    // passInfo dataInfo decrypt
    public static List<PassInfo> decryptPassDataInfos(List<PassInfo> passInfos) {
        // Null or empty input returns null rather than an empty list.
        if (passInfos == null || passInfos.size() <= 0) {
            return null;
        }
        // Entries are changed in place and the same list is returned; when decryption yields an
        // empty string, the stored pass data is kept as it was.
        for (PassInfo info : passInfos) {
            String orignialPassDataInfo = info.getPassDataInfo();
            String dataInfo = NFCAesManager.getInstance().decrypt(orignialPassDataInfo);
            if (!TextUtils.isEmpty(dataInfo)) {
                info.setPassDataInfo(dataInfo);
            }
        }

        return passInfos;
    }

    // plainUidCode encrypt
    public static String encryptUserId(String uidCode) {
        // Null or empty input gives an empty string.
        if (TextUtils.isEmpty(uidCode)) {
            return "";
        }
        // When AesCbc.k returns an empty result for the uid code with the Aegis key, the result of
        // AesCbc.t with the same key is returned; otherwise the uid code is returned unchanged.
        if (TextUtils.isEmpty(AesCbc.k(uidCode, CommonAegisAESManager.getInstance().getAegisKey()))) {
            return AesCbc.t(uidCode, CommonAegisAESManager.getInstance().getAegisKey());
        }
        return uidCode;
    }

    /**
     * Returns null when the stored pass data doesn't parse; otherwise returns the result of
     * buildInvoiceHeaderJson.
     */
    public static String getInvoiceHeaderJson(Context context, PassInfo localPassInfo) {
        PassDataInfo invoiceDataInfo = (PassDataInfo) GsonHelper.fromJson(context, localPassInfo.getPassDataInfo(),
            PassDataInfo.class, LOG_TAG);
        if (invoiceDataInfo == null) {
            LogC.infoWithFlag(LOG_TAG, "getIPassData: invoiceDataInfo is null", false);
            return null;
        }

        return buildInvoiceHeaderJson(invoiceDataInfo);

    }

    public static String buildInvoiceHeaderJson(PassDataInfo invoiceDataInfo) {
        if (invoiceDataInfo == null) {
            LogC.infoWithFlag(LOG_TAG, "getIPassData: invoiceDataInfo is null", false);
            return null;
        }

        // The new object gets the fixed invoice-header pass type identifier, and the serial number
        // is filled from the organization pass id, not from any serial number of the input.
        PassDataInfo passDataInfo = new PassDataInfo();
        passDataInfo.setPassTypeIdentifier("hwpass.com.huawei.wallet.pass.invoiceheader");
        passDataInfo.setOrganizationName(invoiceDataInfo.getOrganizationName());
        passDataInfo.setFormatVersion(invoiceDataInfo.getFormatVersion());
        passDataInfo.setOrganizationPassId(invoiceDataInfo.getOrganizationPassId());
        passDataInfo.setSerialNumber(invoiceDataInfo.getOrganizationPassId());
        passDataInfo.setAuthorizationToken(invoiceDataInfo.getAuthorizationToken());
        passDataInfo.setWebServiceURL(invoiceDataInfo.getWebServiceURL());
        Gson gson = new Gson();

        PassDataField fields = invoiceDataInfo.getFields();
        // Without fields, the JSON carries only the header properties set above.
        if (fields == null) {
            LogC.infoWithFlag(LOG_TAG, "getIPassData: fields is null", false);
            return gson.toJson(passDataInfo);
        }
        List<PassDataFieldInfo> fieldInfos = fields.getCommonFields();
        List<PassDataFieldInfo> appendFieldInfos = fields.getAppendFields();

        // Each field is copied with only its key, label and value, so no other property of the
        // input fields reaches the output, and a null input list becomes an empty list in the
        // result.
        List<PassDataFieldInfo> fieldInfoTemp = new ArrayList<>();
        List<PassDataFieldInfo> appendFieldInfoTemp = new ArrayList<>();
        PassDataField newFields = new PassDataField();
        if (fieldInfos != null) {
            for (PassDataFieldInfo info : fieldInfos) {
                PassDataFieldInfo temp = new PassDataFieldInfo();
                temp.setKey(info.getKey());
                temp.setLabel(info.getLabel());
                temp.setValue(info.getValue());
                fieldInfoTemp.add(temp);
            }
        }
        if (appendFieldInfos != null) {
            for (PassDataFieldInfo info : appendFieldInfos) {
                PassDataFieldInfo temp2 = new PassDataFieldInfo();
                temp2.setKey(info.getKey());
                temp2.setLabel(info.getLabel());
                temp2.setValue(info.getValue());
                appendFieldInfoTemp.add(temp2);
            }
        }
        newFields.setCommonFields(fieldInfoTemp);
        newFields.setAppendFields(appendFieldInfoTemp);
        passDataInfo.setFields(newFields);
        return gson.toJson(passDataInfo);
    }

    /**
     * Marks the last pass in passInfos as default and sends it through
     * InvoiceTopManager.updatePass, so passInfos must be non-empty. Only the first "isDefault"
     * common field is set to "1". If there is none, the pass is still re-serialized and updated.
     * Pass data that doesn't parse is left as is and not updated.
     */
    public static void setNewDefaultInvoice(Context context, List<PassInfo> passInfos, PassCallBack defaultSetCallBack) {
        LogC.infoWithFlag(LOG_TAG, "getNewDefault start", false);
        InvoiceTopManager manager = InvoiceTopManager.getInstance(context);
        // Taking the last element throws on an empty list; buildTitleListItems only calls this
        // after checking that the list is non-empty.
        PassInfo newPassInfo = passInfos.get(passInfos.size() - 1);
        PassDataInfo invoiceDataInfo = (PassDataInfo) GsonHelper.fromJson(context, newPassInfo.getPassDataInfo(),
            PassDataInfo.class, LOG_TAG);
        if (invoiceDataInfo == null) {
            LogC.infoWithFlag(LOG_TAG, "setNewDefaultInvoice: invoiceDataInfo is null", false);
            return;
        }
        if (!(invoiceDataInfo == null || invoiceDataInfo.getFields() == null || invoiceDataInfo.getFields().getCommonFields() == null)) {
            Iterator<PassDataFieldInfo> it = invoiceDataInfo.getFields().getCommonFields().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                PassDataFieldInfo passDataFieldInfo = it.next();
                // Each common field needs a non-null key up to the first match, as equals is
                // called on it.
                if (passDataFieldInfo.getKey().equals("isDefault")) {
                    passDataFieldInfo.setValue("1");
                    LogC.infoWithFlag(LOG_TAG, " this invoice header is being set as default ", false);
                    break;
                }
            }
        }
        // The PassInfo inside the caller's list is changed in place before the update is sent, so
        // the caller's list holds the re-serialized data from here on.
        newPassInfo.setPassDataInfo(new Gson().toJson(invoiceDataInfo, PassDataInfo.class));
        LogC.infoWithFlag(LOG_TAG, " updating this invoice header to default ", false);
        manager.updatePass(newPassInfo, defaultSetCallBack);
    }

    /**
     * passData must be an IPassDataImpl, or the cast throws. The transaction id equals the pass
     * id, which isSamePassInfoList and saveInvoices match on. Status 1 fits the filter of
     * QueryInvoiceThread.queryLocalInvoices, and "1201" is the pass type that saveInvoices deletes
     * before writing. The revision is the pass's create time, and the user id is left for the
     * caller to set.
     */
    public static PassInfo toPassInfo(IPassData passData) {
        IPassDataImpl iPassData = (IPassDataImpl) passData;
        String passDataInfo = iPassData.getPassData();

        PassInfo passInfo = new PassInfo();
        passInfo.setPassType("1201");
        passInfo.setRevision(iPassData.getPassDBInfo().getMainInfo().getCreatePassTime());

        passInfo.setSrcSystem("HuaweiPayApp");
        passInfo.setSrcSystemPassId(iPassData.getPassId());
        passInfo.setTransactionId(iPassData.getPassId());
        passInfo.setStatus(1);
        passInfo.setPassDataInfo(passDataInfo);
        return passInfo;
    }
}
