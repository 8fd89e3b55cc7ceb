/*
 * Shared helpers for ticket pass screens: background image addresses chosen by card type, guarded
 * text and file checks, filtering of card lists on tablets, and diagnostic logging. Every method
 * is static. The only state is the four address constants, built once from the server base address
 * when the class loads. The check methods only log and do not change their inputs;
 * removieUnionPayData is the one that edits a list.
 */
package com.huawei.wallet.pass.ticket.movie.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.oto.server.ServerConstant;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardStatusInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TicketPassCommonUtil {

    public static final String logTag = "MovieCommonUtil";

    public static final String movieBgUrl = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_tickets_movie_bg.webp";

    public static final String transitBgUrl = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_tickets_transit.webp";

    public static final String boardingBgUrl = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_tickets_boarding_bg.webp";

    public static final String ticketBgUrl = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_tickets_ticket.webp";

    /**
     * Only logs when the path is missing; nothing is returned. fileName appears only in the log,
     * and a null filePath makes the File constructor throw, which the RuntimeException branch
     * catches.
     */
    public static void checkFileExists(String fileName, String filePath) {
        LogC.info(logTag, "checkFileExist ", false);
        try {
            if (!new File(filePath).exists()) {
                LogC.error(logTag, "checkFileExist [" + fileName + "] no exists ", false);
            }
        } catch (RuntimeException e) {
            LogC.error(logTag, "checkFileExist RuntimeException ", false);
        } catch (Exception e2) {
            LogC.error(logTag, "checkFileExist Exception ", false);
        }
    }

    /**
     * A null view or empty text is logged and skipped, so the view keeps whatever text it showed
     * before.
     */
    public static void showTextViewInfo(TextView textView, String tvInfo) {
        if (textView == null) {
            LogC.error(logTag, "textViewShowInfo textView == null ", false);
        } else if (TextUtils.isEmpty(tvInfo)) {
            LogC.error(logTag, "textViewShowInfo tvInfo isEmpty ", false);
        } else {
            textView.setText(tvInfo);
        }
    }

    /**
     * Types 1 and 1006 share the ticket background, 1005 maps to boarding and 1007 to transit; any
     * other value, such as 42, falls back to the movie background.
     */
    public static String getTicketsBgUrl(int cardType) {
        LogC.info(logTag, "getTicketsBgUrl cardType = " + cardType, false);
        if (cardType == 1) {
            return ticketBgUrl;
        }
        if (cardType == 1005) {
            return boardingBgUrl;
        }
        if (cardType == 1006) {
            return ticketBgUrl;
        }
        if (cardType == 1007) {
            return transitBgUrl;
        }
        return movieBgUrl;
    }

    /**
     * Returns a new empty list for null and the same list untouched on phones. On a tablet it
     * removes, in place through the iterator, every card whose PassInfo JSON parses with
     * srcClassId equal to the union coupon ID. The list must therefore support removal, and the
     * caller's own list is the one changed. Entries with null beans, non-PassInfo data, empty or
     * unparsable JSON, or no fields are kept.
     */
    public static List<CardViewBean> removieUnionPayData(List<CardViewBean> tmpCardViewBeans, Context context) {
        if (tmpCardViewBeans == null) {
            return new ArrayList<>();
        }
        if (!UiUtil.isPad(context)) {
            return tmpCardViewBeans;
        }
        Iterator<CardViewBean> cardViewBeanIterator = tmpCardViewBeans.iterator();
        while (cardViewBeanIterator.hasNext()) {
            CardViewBean cardViewBean = cardViewBeanIterator.next();
            if (cardViewBean == null || cardViewBean.getOrgData() == null) {
                LogC.info(logTag, "removieUnionPayData cardViewBean is empty or orgData is empty", false);
            } else {
                LogC.info(logTag, "removieUnionPayData cardViewBean 1", false);
                if (cardViewBean.getOrgData() instanceof PassInfo) {
                    PassInfo passInfo = (PassInfo) cardViewBean.getOrgData();
                    LogC.info(logTag, "removieUnionPayData cardViewBean 2", false);
                    if (TextUtils.isEmpty(passInfo.getPassDataInfo())) {
                        LogC.info(logTag, "removieUnionPayData passDataInfo is empty", false);
                    } else {
                        PassDataInfo passDataInfo = StringUtil.fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
                        if (!(passDataInfo == null || passDataInfo.getFields() == null || !"hwpass.huawei.fintech.pass.union.coupon".equals(passDataInfo.getFields().getSrcClassId()))) {
                            cardViewBeanIterator.remove();
                        }
                    }
                }
            }
        }
        return tmpCardViewBeans;
    }

    /**
     * Walks a snapshot copy so the caller's list is only read. Beside the overall size, only
     * entries that are not PassInfo and pass data that fails to parse produce log lines.
     */
    public static void checkPassTicketSortInfo(String logMarker, List<CardViewBean> cardViewBeans) {
        if (cardViewBeans == null) {
            LogC.error(logTag, logMarker + ", checkPassTicketSortInfo beans == null", false);
            return;
        }
        List copyBeans = new ArrayList<>(cardViewBeans);
        int size = copyBeans.size();
        LogC.info(logTag, logMarker + ", checkPassTicketSortInfo beans Size : " + size, false);
        for (int i = 0; i < size; i++) {
            CardViewBean cardViewBean = (CardViewBean) copyBeans.get(i);
            cardViewBean.getCardName();
            cardViewBean.getCardPassType();
            Object cardInfo = cardViewBean.getOrgData();
            if (cardInfo instanceof PassInfo) {
                PassDataInfo passDataInfo = StringUtil.fromJson(((PassInfo) cardInfo).getPassDataInfo(), PassDataInfo.class);
                if (passDataInfo == null) {
                    LogC.error(logTag, logMarker + ", checkPassTicketSortInfo dataInfo == null continue", false);
                } else {
                    CardStatusInfo cardStatusInfo = cardViewBean.getCardStatusInfo();
                    if (cardStatusInfo != null) {
                        cardStatusInfo.getStatusDetail();
                    }
                    passDataInfo.getCreatePassTime();
                }
            } else {
                LogC.error(logTag, logMarker + ", checkPassTicketSortInfo no is passInfo", false);
            }
        }
    }

    /**
     * Logs only whether each value is empty, never the values themselves.
     */
    public static void checkMtimeInfo(String logMarker, String formtMtime, String mtime, String movieTime) {
        LogC.info(logTag, "checkMtimeInfo " + logMarker + ", isLabelEmpty:" + TextUtils.isEmpty(formtMtime) + ", isKeyEmpty:" + TextUtils.isEmpty(mtime) + ", isValueEmpty:" + TextUtils.isEmpty(movieTime), false);
    }
}
