/*
 * Turns service card JSON objects into check-in card beans and keeps only cards whose date is not
 * after today. convertViewData first stores today's date in the three current-date fields. For
 * each object it then copies the identifiers and the values of known common-field keys, and
 * resolves a date from the time text, falling back to the subtitle. Dates are read from runs of
 * digits as month-day or year-month-day. Both that parsing and the date filter read the stored
 * current date, so initCurrentDate must run first.
 */
package com.huawei.wallet.usercenter.main.home.checkin;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.usercenter.main.home.checkin.view.CheckInServiceBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CheckInServiceCardJsonAdapter extends ServiceCardJsonBaseAdapter {
    /**
     * Each key is matched literally against CommonFields.getKey(), bracketed index included.
     */
    private static final String BODY_TEXT = "bodyText";

    private static final String HEAD_LINE = "headLine";

    private static final String ICON_URL = "picUrl[0]";

    private static final String REDIRECT_NAME = "redirectName[0]";

    private static final String REDIRECT_URL = "redirectUrl[0]";

    private static final String SUBTITLE = "subTitle";

    private static final String TIME = "time";

    /**
     * Holds today's date, refreshed on each convertViewData call, with the month counted from 1.
     */
    private int mCurrentDay;

    private int mCurrentMonth;

    private int mCurrentYear;

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> serviceCardJsonObjectList) {
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        // Today's date is read once per call, so every card in the batch is compared with the same
        // day, and before parsing, because two-part dates take the current year.
        initCurrentDate();
        for (ServiceCardJsonObject serviceCardJson : serviceCardJsonObjectList) {
            CheckInServiceBean serviceBean = new CheckInServiceBean();
            serviceBean.setServiceCardStyle(serviceCardJson.getStyleIdentifier());
            serviceBean.setPassTypeIdentifier(serviceCardJson.getPassTypeIdentifier());
            serviceBean.setServiceCardId(serviceCardJson.getServiceCardId());
            Fields fields = serviceCardJson.getFields();
            // A card without fields or common fields is still resolved and filtered, with only its
            // identifiers set.
            if (fields == null) {
                LogC.e("CheckInServiceCardJsonAdapter", "fields is null", false);
            } else {
                List<CommonFields> commonFieldsList = fields.getCommonFields();
                if (commonFieldsList == null) {
                    LogC.e("CheckInServiceCardJsonAdapter", "commonFieldsList is null", false);
                } else {
                    // Keys not listed are ignored, and a repeated key overwrites the earlier
                    // value.
                    for (CommonFields itemCommonFields : commonFieldsList) {
                        if (HEAD_LINE.equals(itemCommonFields.getKey())) {
                            serviceBean.setHeadLine(itemCommonFields.getValue());
                        } else if (SUBTITLE.equals(itemCommonFields.getKey())) {
                            serviceBean.setSubTitle(itemCommonFields.getValue());
                        } else if (BODY_TEXT.equals(itemCommonFields.getKey())) {
                            serviceBean.setBodyText(itemCommonFields.getValue());
                        } else if (ICON_URL.equals(itemCommonFields.getKey())) {
                            serviceBean.setIconUrl(itemCommonFields.getValue());
                        } else if (REDIRECT_URL.equals(itemCommonFields.getKey())) {
                            serviceBean.setRedirectUrl(itemCommonFields.getValue());
                        } else if (REDIRECT_NAME.equals(itemCommonFields.getKey())) {
                            serviceBean.setRedirectName(itemCommonFields.getValue());
                        } else if (TIME.equals(itemCommonFields.getKey())) {
                            serviceBean.setTime(itemCommonFields.getValue());
                        }
                    }
                }
            }
            // This must follow the field loop, because it reads the time and subtitle just set.
            resolveDate(serviceBean);
            // Cards that fail the date check are dropped, so the result can be shorter than the
            // input.
            if (isNotExpired(serviceBean)) {
                dataList.add(serviceBean);
            }
        }
        LogC.d("CheckInServiceCardJsonAdapter", "dataList.size() is " + dataList.size(), false);
        return dataList;
    }

    /**
     * The subtitle is tried only when the time left month, day or year at 0. A time of 2019-05-17
     * sets month and day but no year, so the subtitle is parsed too and may overwrite the parts.
     */
    private void resolveDate(CheckInServiceBean serviceBean) {
        parseDateString(serviceBean.getTime(), serviceBean);
        if (serviceBean.getMonth() == 0 || serviceBean.getDayOfMonth() == 0 || serviceBean.getYear() == 0) {
            parseDateString(serviceBean.getSubTitle(), serviceBean);
        }
    }

    /**
     * Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH counts from 0, hence the
     * +1 to match months parsed from text.
     */
    private void initCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        this.mCurrentYear = calendar.get(1);
        this.mCurrentMonth = calendar.get(2) + 1;
        this.mCurrentDay = calendar.get(5);
    }

    /**
     * True when the date is on or before today. With today 2024-05-17, 5/17 and 4/30 are kept,
     * while 5/18 and 2025-01-01 are dropped. A year of 0 counts as earlier, so that card is kept.
     */
    private boolean isNotExpired(CheckInServiceBean serviceBean) {
        if (serviceBean == null) {
            return false;
        }
        if (serviceBean.getYear() < this.mCurrentYear) {
            return true;
        }
        if (serviceBean.getYear() != this.mCurrentYear) {
            return false;
        }
        if (serviceBean.getMonth() < this.mCurrentMonth) {
            return true;
        }
        if (serviceBean.getMonth() != this.mCurrentMonth || serviceBean.getDayOfMonth() > this.mCurrentDay) {
            return false;
        }
        return true;
    }

    // Splits the text into runs of digits and derives the date from them.
    private void parseDateString(String value, CheckInServiceBean serviceBean) {
        List<Integer> dateList = new ArrayList<>();
        if (TextUtils.isEmpty(value)) {
            LogC.i("CheckInServiceCardJsonAdapter", "tips not set time");
            return;
        }
        String tempStr = "";
        // Only ASCII digits extend a run, so 2024-05-17 yields 2024, 5 and 17.
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) < '0' || value.charAt(i) > '9') {
                try {
                    // Consecutive separators leave empty runs, which are skipped, but a run of
                    // zeros inside the text is added as 0.
                    if (!TextUtils.isEmpty(tempStr)) {
                        dateList.add(Integer.valueOf(Integer.parseInt(tempStr)));
                    }
                    tempStr = "";
                } catch (NumberFormatException e) {
                    LogC.e("CheckInServiceCardJsonAdapter", "checkTimeDate NumberFormatException" + tempStr);
                    return;
                }
            } else {
                tempStr = tempStr + value.charAt(i);
            }
        }
        // The loop never flushes a trailing run. Unlike inner runs, a trailing 0 is dropped.
        if (!TextUtils.isEmpty(tempStr)) {
            try {
                int tempCode = Integer.parseInt(tempStr);
                if (tempCode != 0) {
                    dateList.add(Integer.valueOf(tempCode));
                }
            } catch (NumberFormatException e) {
                LogC.e("CheckInServiceCardJsonAdapter", "checkTimeDate NumberFormatException" + tempStr);
                return;
            }
        }
        setDateFromParts(dateList, serviceBean);
    }

    /**
     * Two parts mean month then day, and three mean year, month, day. Any other count, such as the
     * four runs in 12:30 05/17, sets nothing. A month outside 0 to 12 or a day outside 0 to 31
     * also sets nothing, and an accepted 0 sends resolveDate to the subtitle.
     */
    private void setDateFromParts(List<Integer> dateList, CheckInServiceBean serviceBean) {
        if (dateList.size() == 2) {
            if (dateList.get(1).intValue() > 31 || dateList.get(1).intValue() < 0) {
                return;
            }
            if (dateList.get(0).intValue() < 0 || dateList.get(0).intValue() > 12) {
                return;
            }
            serviceBean.setMonth(dateList.get(0).intValue());
            serviceBean.setDayOfMonth(dateList.get(1).intValue());
            // Two parts are read as month and day, with the year taken as the current year.
            serviceBean.setYear(this.mCurrentYear);
        } else if (dateList.size() == 3) {
            if (dateList.get(2).intValue() > 31 || dateList.get(2).intValue() < 0) {
                return;
            }
            if (dateList.get(1).intValue() < 0 || dateList.get(1).intValue() > 12) {
                return;
            }
            serviceBean.setMonth(dateList.get(1).intValue());
            serviceBean.setDayOfMonth(dateList.get(2).intValue());
            // Month and day are already stored. A year below 2020 is not stored, so the year stays
            // as it was.
            if (dateList.get(0).intValue() >= 2020) {
                serviceBean.setYear(dateList.get(0).intValue());
            }
        }
    }
}
