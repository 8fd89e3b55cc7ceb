/*
 * Compares the list an adapter holds with an incoming one so callers can skip redundant refreshes.
 * Both list checks treat two empty lists as equal and unequal sizes as different, and otherwise
 * compare entries pairwise by position. Inductive entries are compared with equals, message
 * entries by id and status only.
 */
package com.huawei.wallet.customview.messageview.adapter;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.messageview.bean.InductiveAsistantBean;
import com.huawei.wallet.customview.messageview.bean.MessageBean;

import java.util.List;

public class MessageAdapterUtil {
    public static final String TAG = "MessageAdapterUtil";

    public static boolean isInductiveListSame(List<InductiveAsistantBean> beanList, List<InductiveAsistantBean> dataList) {
        // Empty follows ListUtils.isEmpty; one empty list and one non-empty are different, two
        // empty ones are the same.
        if (ListUtils.isEmpty(beanList) && !ListUtils.isEmpty(dataList)) {
            return false;
        }
        if (!ListUtils.isEmpty(beanList) && ListUtils.isEmpty(dataList)) {
            return false;
        }
        if (ListUtils.isEmpty(beanList) && ListUtils.isEmpty(dataList)) {
            return true;
        }
        // Differing lengths, such as 3 against 4 entries, mean different without checking any
        // entry.
        if (beanList.size() != dataList.size()) {
            return false;
        }
        boolean result = true;
        // Order matters: [A, B] against [B, A] is different unless A equals B. The loop stops at
        // the first mismatch.
        for (int i = 0; i < beanList.size(); i++) {
            if (!isInductiveBeanSame(beanList.get(i), dataList.get(i))) {
                result = false;
                break;
            }
        }

        LogC.infoWithFlag(TAG, "checkInductiveAsistantBeanListSame result: " + result, false);
        return result;
    }

    /**
     * Two nulls match and a single null doesn't; otherwise the bean's own equals decides.
     */
    public static boolean isInductiveBeanSame(InductiveAsistantBean bean, InductiveAsistantBean data) {
        if (bean == null && data == null) {
            return true;
        }
        if (bean == null || data == null) {
            return false;
        }
        boolean result = bean.equals(data);
        LogC.infoWithFlag(TAG, "checkInductiveAsistantBeanSame result: " + result, false);
        return result;
    }

    // Compares every message of equally sized lists, first and last before the middle
    public static boolean isMessageListSame(List<MessageBean> beanList, List<MessageBean> dataList) {
        if (ListUtils.isEmpty(beanList) && !ListUtils.isEmpty(dataList)) {
            return false;
        }
        if (!ListUtils.isEmpty(beanList) && ListUtils.isEmpty(dataList)) {
            return false;
        }
        if (ListUtils.isEmpty(beanList) && ListUtils.isEmpty(dataList)) {
            return true;
        }
        if (beanList.size() != dataList.size()) {
            return false;
        }
        // Lists of equal size count as the same only when every entry matches, first and last
        // entries checked before the middle ones. A single-item list compares that one item twice.
        boolean result = false;
        MessageBean beanFirst = beanList.get(0);
        MessageBean beanLast = beanList.get(beanList.size() - 1);
        MessageBean dataFirst = dataList.get(0);
        MessageBean dataLast = dataList.get(dataList.size() - 1);
        result = isMessageBeanSame(beanFirst, dataFirst) && isMessageBeanSame(beanLast, dataLast);
        // For four entries, indexes 0 and 3 are compared first, then 1 and 2; for two entries the
        // loop never runs.
        for (int i = 1; result && i < beanList.size() - 1; i++) {
            result = isMessageBeanSame(beanList.get(i), dataList.get(i));
        }
        LogC.infoWithFlag(TAG, "checkMessageBeanListSame result: " + result, false);
        return result;
    }

    /**
     * Only id and status take part: two messages with the same id and status but other fields
     * different count as the same. Two nulls match, a single null doesn't.
     */
    public static boolean isMessageBeanSame(MessageBean bean, MessageBean data) {
        if (bean == null && data == null) {
            return true;
        }
        if (bean == null || data == null) {
            return false;
        }
        long beanId = bean.getId();
        int beanStatus = bean.getStatus();

        long dataId = data.getId();
        int dataStatus = data.getStatus();
        boolean result = false;
        result = (beanId == dataId) && (beanStatus == dataStatus);
        LogC.infoWithFlag(TAG, "checkMessageBeanSame result: " + result, false);
        return result;
    }

}
