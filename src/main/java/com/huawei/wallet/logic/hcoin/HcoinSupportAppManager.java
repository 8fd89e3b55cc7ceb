/*
 * Keeps static, lock-guarded caches of apps and center items for the Hcoin feature and fills them
 * from two server paths. getSupportAppInfoFromServer runs QueryHcoinAppTask on the shared thread
 * pool, replaces hcoinAppInfos with the sorted result, then posts EXECUTE_COMPLETED to the
 * caller's Handler. getHcoinAppInfo copies from that list under the same lock. HcoinResponse
 * parses a cards array whose first entry feeds appInfos and whose second feeds hcoinCenterItems
 * and actions, and HcoinSupportCallback posts the same message from onSuccess.
 */
package com.huawei.wallet.logic.hcoin;

import android.content.Context;
import android.os.Handler;

import com.huawei.oto.logic.intent.HcoinAppInfo;
import com.huawei.oto.server.Response;
import com.huawei.oto.util.protocol.AbstractCallback;
import com.huawei.oto.util.protocol.failure.Failure;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.model.AppInfo;
import com.huawei.wallet.model.HcoinCenterItem;
import com.huawei.wallet.server.hcoincenter.QueryHcoinAppInfoResponse;
import com.huawei.wallet.server.hcoincenter.QueryHcoinAppRequest;
import com.huawei.wallet.server.hcoincenter.QueryHcoinAppTask;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HcoinSupportAppManager {
    /**
     * Message code posted to result handlers; the literal -2457 used below is this same value.
     */
    public static final int EXECUTE_COMPLETED = -2457;
    private static final String TAG = HcoinSupportAppManager.class.getSimpleName();
    private static final byte[] appInfoLock = new byte[0];
    private static ArrayList<AppInfo> appInfos = new ArrayList<>();
    private static ArrayList<String> actions = new ArrayList<>();
    private static final byte[] centerItemLock = new byte[0];
    /**
     * Keyed by action, which is the service's packageName field; actions records the same keys in
     * first-seen order.
     */
    private static HashMap<String, HcoinCenterItem> hcoinCenterItems = new HashMap<>();
    private static ArrayList<HcoinAppInfo> hcoinAppInfos = new ArrayList<>();
    private static final byte[] hcoinAppInfoLock = new byte[0];
    private static HcoinAppInfoComparator appInfoComparator = new HcoinAppInfoComparator();

    /**
     * Orders HcoinAppInfo by ascending app order, with order 0 placed after every nonzero order.
     * For example, orders 3, 0, 1 sort to 1, 3, 0.
     */
    static class HcoinAppInfoComparator implements Comparator, Serializable {
        private static final long serialVersionUID = -4717306115185281862L;

        HcoinAppInfoComparator() {
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareAppInfo((HcoinAppInfo) lhs, (HcoinAppInfo) rhs);
        }

        // Null entries and entries with order 0 are sorted last.
        public int compareAppInfo(HcoinAppInfo a, HcoinAppInfo b) {
            if (a == null) {
                return 1;
            }
            if (b == null) {
                return -1;
            }
            Integer orderA = a.getAppOrder();
            Integer orderB = b.getAppOrder();
            if (orderA.intValue() == 0) {
                // Two zero orders compare equal, so Collections.sort, being stable, keeps them in
                // server order.
                return orderB.intValue() == 0 ? 0 : 1;
            }
            if (orderB.intValue() == 0) {
                return -1;
            }
            return orderA.compareTo(orderB);
        }
    }

    /**
     * Copies into a new list under hcoinAppInfoLock, so callers can iterate the result while the
     * cache is being replaced.
     */
    public static ArrayList<HcoinAppInfo> getHcoinAppInfo(Context context, boolean isSimple) {
        ArrayList<HcoinAppInfo> queryAppinfos = new ArrayList<>();
        synchronized (hcoinAppInfoLock) {
            for (int i = 0; i < hcoinAppInfos.size(); i++) {
                // Simple mode stops after index 5, giving at most six entries; full mode takes
                // every entry except index 5. With eight cached entries, simple returns indices 0
                // to 5 and full returns 0 to 4, 6 and 7.
                if (isSimple) {
                    queryAppinfos.add(hcoinAppInfos.get(i));
                    if (i >= 5) {
                        break;
                    }
                } else if (i != 5) {
                    queryAppinfos.add(hcoinAppInfos.get(i));
                }
            }
        }
        return queryAppinfos;
    }

    /**
     * Returns at once. The query, the cache update and the completion message all happen on a pool
     * thread, so the outcome arrives only through resultHandler.
     */
    public static void getSupportAppInfoFromServer(Context c, Handler handler, final String shortCountry) {
        final Context context = c;
        final Handler resultHandler = handler;
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                QueryHcoinAppRequest request = new QueryHcoinAppRequest();
                request.setShortCountry(shortCountry);
                // The endpoint address is resolved through AddressNameMgr from the names
                // query.hwcoin.app and VirtualCard.
                QueryHcoinAppInfoResponse result = new QueryHcoinAppTask(context, AddressNameMgr.getInstance().getAddress("query.hwcoin.app", "VirtualCard", null, context)).processTask(request);
                // An empty or failed result leaves the previous cache untouched instead of
                // clearing it.
                if (result == null || result.getAppInfos() == null || result.getAppInfos().size() <= 0) {
                    LogC.e(HcoinSupportAppManager.TAG, "QueryHcoinAppInfoResponse is null", false);
                } else {
                    LogC.i(HcoinSupportAppManager.TAG, "get bank appinfos for server success.", false);
                    synchronized (HcoinSupportAppManager.hcoinAppInfoLock) {
                        // Clearing, refilling and sorting all happen inside one lock, so
                        // getHcoinAppInfo never sees a half-built or unsorted list.
                        HcoinSupportAppManager.hcoinAppInfos.clear();
                        for (HcoinAppInfo appInfo : result.getAppInfos()) {
                            if (appInfo != null) {
                                HcoinSupportAppManager.hcoinAppInfos.add(appInfo);
                            }
                        }
                        Collections.sort(HcoinSupportAppManager.hcoinAppInfos, HcoinSupportAppManager.appInfoComparator);
                    }
                }
                // Posted whether or not the query returned data, so it marks the end of the
                // attempt, not its success.
                resultHandler.sendEmptyMessage(-2457);
            }
        });
    }

    public static class HcoinSupportCallback extends AbstractCallback<HcoinResponse> {
        private Handler handler;

        public HcoinSupportCallback(Handler h) {
            this.handler = h;
        }

        @Override
        public void onSuccess(HcoinResponse response) {
            LogC.i(HcoinSupportAppManager.TAG, "on hcoin callback.", false);
            this.handler.sendEmptyMessage(-2457);
        }

        @Override
        public void handleFailure(Failure failure) {
            // A null failure and failures with codes -3, -4 and 10 are dropped silently; any other
            // code is logged with the error map.
            if (failure != null && failure.getErrorCode() != -3 && failure.getErrorCode() != -4 && failure.getErrorCode() != 10) {
                LogC.e(HcoinSupportAppManager.TAG, "HcoinSupportAppManager executeFailure fail code = " + failure.getErrorCode(), 907125112,
                        LogErrorConstant.getLocalAndErrMap("HcoinSupportAppManager.executeFailure", "code:" + failure.getErrorCode()), false);
            }
        }
    }

    static class HcoinResponse extends Response {
        @Override
        public void onSuccess(JSONObject respJO) throws Exception {
            parseCards(respJO);
        }

        protected HcoinResponse() {
            super(null, null);
        }

        private void parseCards(JSONObject respJO) throws JSONException {
            // org.json's getJSONArray throws JSONException when cards is missing, and that
            // exception propagates out of onSuccess.
            JSONArray cardsJSONArray = respJO.getJSONArray("cards");
            if (cardsJSONArray == null || cardsJSONArray.length() <= 0) {
                LogC.i("HcoinResponse", "parse hcoin response, but cardsJSONArray is null.", false);
            } else {
                // Position matters: entry 0 holds the app list and entry 1 holds the center items.
                HcoinSupportAppManager.parseAppInfos((JSONObject) cardsJSONArray.get(0));
                HcoinSupportAppManager.parseHcoinCenterItems((JSONObject) cardsJSONArray.get(1));
            }
            // Logs the size of the accumulated static list, which also includes apps from earlier
            // responses.
            LogC.i("HcoinResponse", "support app info size is " + HcoinSupportAppManager.appInfos.size(), false);
        }
    }

    /**
     * Appends to appInfos without clearing, so repeated responses merge. contains, and therefore
     * AppInfo's equals, decides which entries are skipped as duplicates.
     */
    private static void parseAppInfos(JSONObject jo) throws JSONException {
        JSONArray services = (JSONArray) jo.get("services");
        if (services != null) {
            for (int i = 0; i < services.length(); i++) {
                JSONObject service = (JSONObject) services.get(i);
                AppInfo appInfo = new AppInfo();
                // getString throws JSONException on any missing key, ending the loop; apps added
                // before that entry remain.
                appInfo.setAppNameCn(service.getString("name"));
                appInfo.setAppIcon(service.getString("imgUrl"));
                appInfo.setDownloadUrl(service.getString("url"));
                appInfo.setPackageName(service.getString("packageName"));
                // exAbility is itself a JSON string, parsed again to get the en and zh-tw names.
                JSONObject exAbility = new JSONObject(service.getString("exAbility"));
                appInfo.setAppNameEn(exAbility.getString("en"));
                appInfo.setAppNameTw(exAbility.getString("zh-tw"));
                if (!appInfos.contains(appInfo)) {
                    appInfos.add(appInfo);
                }
            }
        }
    }

    private static void parseHcoinCenterItems(JSONObject jo) throws JSONException {
        JSONArray services = (JSONArray) jo.get("services");
        if (services != null) {
            for (int i = 0; i < services.length(); i++) {
                JSONObject service = (JSONObject) services.get(i);
                String action = service.getString("packageName");
                // Only services whose packageName passes HcoinCenterItem.hasContainSAction become
                // center items.
                if (HcoinCenterItem.hasContainSAction(action)) {
                    HcoinCenterItem itemObj = new HcoinCenterItem();
                    itemObj.action = action;
                    itemObj.nameCn = service.getString("name");
                    JSONObject exAbility = new JSONObject(service.getString("exAbility"));
                    itemObj.nameEn = exAbility.getString("en");
                    itemObj.nameTw = exAbility.getString("zh-tw");
                    synchronized (centerItemLock) {
                        // The first item seen for an action wins and later duplicates are ignored,
                        // so actions holds each key once.
                        if (!hcoinCenterItems.containsKey(action)) {
                            actions.add(action);
                            hcoinCenterItems.put(action, itemObj);
                        }
                    }
                }
            }
        }
    }
}
