/*
 * Converts one stored pass into a DeveloperTicketBean. It copies the ids and raw data from the
 * pass record, decodes the stored pass JSON as UTF-8 and parses it with Gson into PassDataInfo,
 * and copies the style, type identifier, serial number and token. fillCommonFields then maps known
 * common-field keys onto bean setters and leaves every other key unused. If decoding throws
 * UnsupportedEncodingException, the bean keeps only the values copied from the pass record.
 */
package com.huawei.wallet.pass.ticket.model.pass.localpass;

import com.google.gson.Gson;
import com.huawei.wallet.base.pass.IPassDataImpl;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.ticket.model.bean.DeveloperTicketBean;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class TicketAdapter {
    private static final String TAG = TicketAdapter.class.getSimpleName();

    public static DeveloperTicketBean setDetailForDeveloperTicketBean(IPassDataImpl passDataImpl, PassDBInfo
            mPassInfo) {
        // An empty detail URL plus func type 3 marks this bean for CardBean; both values are fixed
        // for every converted pass.
        DeveloperTicketBean detail = new DeveloperTicketBean("");
        detail.setPassId(passDataImpl.getPassId());
        detail.setPassTypeId(passDataImpl.getPassType());
        detail.setPassData(passDataImpl.getPassData());
        detail.setFuncType(3);

        Gson gson = new Gson();
        String passDataJson;
        try {
            // The JSON is taken from the stored pass as bytes and read as UTF-8 before Gson parses
            // it.
            passDataJson = new String(mPassInfo.getHwpassJson(), "UTF-8");
            PassDataInfo passDataInfo = gson.fromJson(passDataJson, PassDataInfo.class);
            detail.setPassStyleId(passDataInfo.getPassStyleIdentifier());
            detail.setPassTypeIdentifier(passDataInfo.getPassTypeIdentifier());
            detail.setSerialNumber(passDataInfo.getSerialNumber());
            detail.setAuthorizationToken(passDataInfo.getAuthorizationToken());

            PassDataField passFieldInfo = passDataInfo.getFields();
            // Common fields are applied last, so they fill the display fields that the header
            // values above leave unset.
            fillCommonFields(passFieldInfo, detail);
        } catch (UnsupportedEncodingException e) {
            LogC.i(TAG, "UnsupportedEncodingException", false);
        }
        return detail;
    }

    /**
     * 解析通用字段数据
     *
     * @param fieldInfo
     * @param detailViewInfo
     */
    private static void fillCommonFields(PassDataField fieldInfo, DeveloperTicketBean detailViewInfo) {

        // A null field container or a null common-field list leaves the bean's display fields at
        // their defaults.
        if (fieldInfo != null) {
            List<PassDataFieldInfo> fields = fieldInfo.getCommonFields();
            if (fields != null) {
                LogC.i(TAG, "setDetailData commonFields.size : " + fields.size(), false);
                // Keys are matched exactly and case-sensitively; when a key repeats, the later
                // entry overwrites the earlier one.
                for (PassDataFieldInfo field : fields) {

                    if (field.getKey().equals("companyName")) {
                        detailViewInfo.setHeadTitle(field.getValue());
                    } else if (field.getKey().equals("logo")) {
                        detailViewInfo.setHeadImg(field.getValue());
                    } else if (field.getKey().equals("title")) {
                        detailViewInfo.setContentTitle(field.getValue());
                    } else if (field.getKey().equals("begintime")) {
                        detailViewInfo.setBeginTime(field.getValue());
                    } else if (field.getKey().equals("endtime")) {
                        detailViewInfo.setEndTime(field.getValue());
                    } else if (field.getKey().equals("ticketid")) {
                        detailViewInfo.setTicketId(field.getValue());
                    } else if (field.getKey().equals("picUrl[2]")) {
                        detailViewInfo.setBackgroundUrl(field.getValue());
                    } else if (field.getKey().equals("background_color")) {
                        detailViewInfo.setBackgroundColor(field.getValue());
                    } else if (field.getKey().equals("reasonCode")) {
                        // Only these two reason codes mark the ticket invalid; for example "1000"
                        // makes isValid() false, while "3000" leaves it true.
                        if (field.getValue().equals("2000")
                                || field.getValue().equals("1000")) {
                            detailViewInfo.setValid(false);
                        }
                    } else {
                        LogC.i(TAG, "setDetailData other value", false);
                    }
                }
            }
        }
    }
}
