/*
 * Tracks impressions and user closes for each content id and derives an end time for
 * reduce-disturb. Impressions update a per-day counter in AppConfig2 on a background task. A close
 * stores a UserCloseRecord, prunes records older than the configured period, and then checks the
 * JSON rules from AppConfig2 against the number of closes in each rule's window. It saves now plus
 * the longest matching duration as the end time.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.beans.metadata.ReduceDisturbRule;
import com.huawei.openalliance.ad.ppskit.beans.metadata.Rule;
import com.huawei.openalliance.ad.ppskit.db.bean.UserCloseRecord;
import com.huawei.openalliance.ad.ppskit.handlers.AppConfig2;
import com.huawei.openalliance.ad.ppskit.handlers.UserCloseDao;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;
import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils2;
import com.huawei.openalliance.ad.ppskit.utils.TaskExecutor;

import java.util.Date;
import java.util.List;

public class ReduceDisturbController implements ReduceDisturbListener {

    private AppConfig2 appCache = null;

    private UserCloseStore eventDataManager;

    public ReduceDisturbController(Context context) {
        this.appCache = AppConfig2.getInstance(context);
        this.eventDataManager = UserCloseDao.getInstance(context);
    }

    @Override
    public void recordImpression(final String contentId) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The counter resets when the stored date is not today. For example, a stored date
                // from yesterday with a count of 5 becomes today with a count of 1 after this
                // impression.
                String today = ReceiverUtils.formatCurrentTime("yyyy-MM-dd");
                if (!today.equals(appCache.getImpressionDate(contentId))) {
                    appCache.setImpressionDate(contentId, today);
                    appCache.setImpressionCount(contentId, 0);
                }
                appCache.setImpressionCount(contentId, appCache.getImpressionCount(contentId) + 1);
            }
        });
    }

    @Override
    public void recordClose(final String contentId) {
        // The record and the expiry cutoff are built on the caller's thread, so the close time
        // reflects the call rather than the time the task runs.
        final UserCloseRecord record = new UserCloseRecord();
        record.setCloseTime(ReceiverUtils.currentTimeMillis());
        record.setCloseDate(ReceiverUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
        record.setContentId(contentId);
        final long expireTime = ReceiverUtils.getDateBefore(new Date(),
                appCache.getReduceDisturbPeriod(contentId)).getTime();

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The steps run in this order (save, prune, evaluate), so the close just saved is
                // counted in the rule windows queried next.
                eventDataManager.save(record);
                eventDataManager.deleteExpired(expireTime);
                triggerRuleUpdate(contentId);
            }
        });
    }

    private void triggerRuleUpdate(String contentId) {
        String fcRuleJson = appCache.getReduceDisturbRule(contentId);
        if (!StringUtils2.isBlank(fcRuleJson)) {
            ReduceDisturbRule frequencyConventRule = JsonUtils2
                    .fromJson(fcRuleJson, ReduceDisturbRule.class);
            if (frequencyConventRule == null) {
                return;
            }
            List<Rule> rules = frequencyConventRule.getRules();
            if (rules == null) {
                return;
            }
            // 获取当前时间
            long now = ReceiverUtils.currentTimeMillis();
            // Starts at 0, so when no rule matches, the stored end time is simply now.
            long minReduceDisturbTimestamp = 0L;
            for (Rule rule : rules) {
                if (!isRuleActive(contentId, rule)) {
                    continue;
                }
                // 根据规则统计周期获取查询起始点
                long statisticPeriodStart = ReceiverUtils.getDateBefore(new Date(), rule.getPeriod()).getTime();
                List<UserCloseRecord> records = eventDataManager.queryByTime(contentId,
                        statisticPeriodStart, now);
                // A rule matches when this count lies between minCount and maxCount inclusive, and
                // the count includes the close just saved.
                int recordCount = records.size();
                // 如果命中规则，看是否限制时长更大再覆盖minReduceDisturbTimestamp
                if (recordCount < rule.getMinCount() || recordCount > rule.getMaxCount()) {
                    continue;
                }
                // Keeps the largest duration among matching rules. For example, matches with
                // durations 600000 and 300000 leave 600000, and the end time becomes now plus
                // 600000.
                if (minReduceDisturbTimestamp <= rule.getDuration()) {
                    minReduceDisturbTimestamp = rule.getDuration();
                }
            }
            // 记录限制时间
            appCache.setReduceDisturbEndTime(contentId, minReduceDisturbTimestamp + now);
        }

    }

    /**
     * Rejects null rules, periods below 1 or above the configured reduce-disturb period, and
     * non-positive counts or duration. The period cap matters because records older than that
     * period have already been pruned in recordClose.
     */
    private boolean isRuleActive(String contentId, Rule rule) {
        if (rule == null) {
            return false;
        }
        if (rule.getPeriod() > appCache.getReduceDisturbPeriod(contentId) || rule.getPeriod() < 1) {
            return false;
        }
        if (rule.getMinCount() <= 0) {
            return false;
        }
        if (rule.getMaxCount() <= 0) {
            return false;
        }
        if (rule.getDuration() <= 0) {
            return false;
        }
        return true;
    }
}
