/*
 * Loads the configured step list for the copy-encryption-card progress screen, gives each step a
 * status from its position, and hands the list to the view. queryStepList shows loading and queues
 * work on a pool thread, where refreshStepList reads the dictionary content, parses and sorts it
 * with parseStepList, and picks the current index with getCurrentStepIndex. The last step list
 * seen is kept as JSON in SuperAccessSpManager under Constants.STEP_DATA_KEY; when the new list's
 * tags differ from it, the stored copy is replaced and progress falls back to the first step. The
 * step to highlight comes from a tag cached under a per-account key built by
 * ConditionUtil.getFragmentTagCacheKey.
 */
package com.huawei.wallet.superaccesscard.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.superaccesscard.basemvp.BasePresenter;
import com.huawei.wallet.superaccesscard.beanmodel.StepServiceBean;
import com.huawei.wallet.superaccesscard.ui.interfacemodel.ICopyEncryptionCardProgressModel;
import com.huawei.wallet.superaccesscard.ui.view.CopyEncryptionCardProgressView;
import com.huawei.wallet.superaccesscard.utils.ConditionUtil;
import com.huawei.wallet.superaccesscard.utils.Constants;
import com.huawei.wallet.superaccesscard.utils.StepComparator;
import com.huawei.wallet.superaccesscard.utils.SuperAccessSpManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CopyEncryptionCardProgressPresenter extends BasePresenter<CopyEncryptionCardProgressView>
    implements ICopyEncryptionCardProgressModel {
    public static final String LOG_TAG = "CopyEncryptionCardProgressPresenter";

    @Override
    public void queryStepList(final String currentTag) {
        // Loading is shown on the calling thread before the refresh is queued; refreshStepList
        // hides it again when it runs, unless the presenter has detached by then.
        getView().showLoading();
        final CopyEncryptionCardProgressPresenter thisPointer = this;
        // The refresh runs on a ThreadPoolFactory worker rather than the caller's thread, so
        // everything in refreshStepList, including its view calls, happens on that worker.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryStepListAndCurrentPosition",
            new Runnable() {
                @Override
                public void run() {
                    thisPointer.refreshStepList(currentTag);
                }
            });
    }

    /**
     * Reports whether any step carries the given tag, scanning in list order; the scan stops and
     * returns false at the first null entry, so for [stepA, null, stepB] a search for stepB's tag
     * gives false. An empty list also gives false.
     */
    public final boolean hasStepWithTag(List<StepServiceBean> result, String currentTag) {
        for (StepServiceBean stepServiceBean : result) {
            if (stepServiceBean == null) {
                return false;
            }
            if (TextUtils.equals(stepServiceBean.getCurrentTag(), currentTag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the position to mark as current. If the list's tags differ from the stored list, the
     * new list is saved as JSON and 0 is returned, so progress starts again at the first step.
     * Otherwise it returns the index of the first step whose tag equals the one cached under the
     * key built from currentTag, or 0 when none matches. Reading and comparing use getContext();
     * only the save uses the context argument.
     */
    public final int getCurrentStepIndex(Context context, List<StepServiceBean> result, String currentTag) {
        boolean isSameData = isSameStepData(getContext(), result);
        String spCurrentTag = SuperAccessSpManager.getInstance(getContext())
            .getString(ConditionUtil.getFragmentTagCacheKey(currentTag));
        int currentIndex = 0;
        if (!isSameData) {
            SuperAccessSpManager.getInstance(context).putString(Constants.STEP_DATA_KEY, new Gson().toJson(result));
        } else {
            for (int index = 0; index < result.size(); index++) {
                StepServiceBean element = result.get(index);
                if (element != null && TextUtils.equals(spCurrentTag, element.getCurrentTag())) {
                    currentIndex = index;
                    break;
                }
            }
        }
        return currentIndex;
    }

    /**
     * Expects content shaped like {"stepData":{"listStep":[...]}} and returns its steps sorted by
     * ascending weight. The listStep element is re-serialized and read as a List of
     * StepServiceBean; a missing stepData or listStep, a JSON null list, or a JsonSyntaxException
     * all leave an empty, mutable list.
     */
    public final List<StepServiceBean> parseStepList(String pgContractContent) {
        List<StepServiceBean> result = new ArrayList();
        JsonObject returnData = new JsonParser().parse(pgContractContent).getAsJsonObject();
        if (returnData == null) {
            LogC.info(LOG_TAG, "returnData is null");
            return result;
        }
        JsonObject stepServiceObj = (JsonObject) returnData.get("stepData");
        if (stepServiceObj == null) {
            LogC.info(LOG_TAG, "stepServiceObj is null");
            return result;
        }
        Gson gson = new Gson();
        if (stepServiceObj.has("listStep")) {
            try {
                result = (List) gson.fromJson(gson.toJson(stepServiceObj.get("listStep")),
                    new TypeToken<List<StepServiceBean>>() {
                    }.getType());
            } catch (JsonSyntaxException e) {
                LogC.error(LOG_TAG, "getStepList JsonSyntaxException");
            }
        }
        if (result == null) {
            result = new ArrayList();
        }
        Collections.sort(result, new StepComparator());
        return result;
    }

    /**
     * Decides whether the newly parsed list matches the one stored under STEP_DATA_KEY. It is
     * false when nothing is stored, the stored JSON can't be read, either list is empty, or the
     * sizes differ; otherwise positions are compared by tag only, so a change to other fields of a
     * step still counts as the same data. Example: stored [a, b] and new [a, c] differ at index 1,
     * giving false.
     */
    public final boolean isSameStepData(Context context, List<StepServiceBean> newList) {
        String oldStepData = SuperAccessSpManager.getInstance(context).getString(Constants.STEP_DATA_KEY);
        if (TextUtils.isEmpty(oldStepData)) {
            return false;
        }
        List<StepServiceBean> oldList = null;
        try {
            oldList = (List) new Gson().fromJson(oldStepData, new TypeToken<List<StepServiceBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            LogC.error(LOG_TAG, "isSameStepData JsonSyntaxException");
        }
        if (ListUtils.isEmpty(oldList) || ListUtils.isEmpty(newList)) {
            return false;
        }
        if (oldList.size() != newList.size()) {
            return false;
        }
        boolean isSameTag = true;
        // Only the i == j pairs are compared, so this is a position-by-position check; the break
        // leaves just the inner loop, but isSameTag stays false once set.
        for (int i = 0; i < oldList.size(); i++) {
            for (int j = 0; j < newList.size(); j++) {
                if (i == j && !TextUtils.equals(oldList.get(i).getCurrentTag(), newList.get(j).getCurrentTag())) {
                    isSameTag = false;
                    break;
                }
            }
        }
        if (isSameTag) {
            return true;
        }
        return false;
    }

    public final void refreshStepList(String currentTag) {
        String pgContractContent = ConditionUtil.getCopyContent();
        // Nothing touches the view once the presenter has detached, which can happen while the
        // queued task was waiting to run.
        if (!isDetached()) {
            getView().hideLoading();
            // Empty dictionary content ends the screen: when the context is an Activity it is
            // finished, and no list is shown.
            if (TextUtils.isEmpty(pgContractContent)) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
                return;
            }
            List<StepServiceBean> result = parseStepList(pgContractContent);
            if (!ListUtils.isEmpty(result)) {
                int currentIndex = getCurrentStepIndex(getContext(), result, currentTag);
                // Statuses follow the current index: earlier steps get 3, the current step 2 and
                // later steps 1, so with three steps and currentIndex 1 the statuses are 3, 2, 1.
                // Null entries are skipped.
                for (int index = 0; index < result.size(); index++) {
                    StepServiceBean element = result.get(index);
                    if (element != null) {
                        if (currentIndex < index) {
                            element.setStepStatus(1);
                        } else if (currentIndex == index) {
                            element.setStepStatus(2);
                        } else {
                            element.setStepStatus(3);
                        }
                    }
                }
                // The tag handed to the view is read from the cache again; when no step carries
                // it, the first step's tag is used instead.
                String spCurrentTag = SuperAccessSpManager.getInstance(getContext())
                    .getString(ConditionUtil.getFragmentTagCacheKey(currentTag));
                if (!hasStepWithTag(result, spCurrentTag)) {
                    if (ListUtils.isEmpty(result)) {
                        return;
                    }
                    spCurrentTag = result.get(0).getCurrentTag();
                }
                getView().showStepList(result, spCurrentTag);
            }
        }
    }

    /** The type of a step list for Gson. */
    public static class LocalTypeToken extends TypeToken<List<StepServiceBean>> {
    }
}
