/*
 * Keeps per-service face card search state behind one shared instance: a search history in
 * NFCPreferences, hot keys read from a dictionary, and listeners that receive associative words,
 * search text and cover results. Lookups run as runnables posted to the handler inherited from
 * BaseModel. Their callbacks fan out through notifySearchItems and notifyCoverResults to each
 * non-null registered listener. The history is one '|'-joined string stored under serviceName +
 * "_facecard_search_history", with the newest entry first.
 */
package com.huawei.wallet.cardart.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.cardart.bean.SearchItem;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.factory.DicNameFactory;
import com.huawei.wallet.cardart.model.manager.DicItemManager;
import com.huawei.wallet.cardart.model.runnable.GetAssociativeWordRunnable;
import com.huawei.wallet.cardart.model.runnable.SearchCoverRunnable;
import com.huawei.wallet.cardart.model.runnable.UpdateSearchResultRunnable;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SearchModel extends BaseModel {

	public interface QueryHotKeyCallBack {
		public void onHotKeysLoaded(List<String> dicItemValues);
	}

	public interface SearchResultListener {
		public void onCoverResults(List<TrafficCoverItem> paramList);

		public void onSearchItems(List<SearchItem> paramList);

		public void onSearchText(String paramString);
	}

	public GetAssociativeWordRunnable associativeWordRunnable;

	/**
	 * One instance per process until resetInstance. The name given to getInstance is used only
	 * when the instance is created, so a later call with another name still gets the first one.
	 */
	public static volatile SearchModel instance = null;

	/**
	 * Copy-on-write list, so adding or removing a listener during a notify loop does not disturb
	 * the iteration in progress.
	 */
	public List<SearchResultListener> searchResultListeners;

	public SearchModel(String paramString) {
		super(paramString);
		this.searchResultListeners = new CopyOnWriteArrayList();
	}

	public static void resetInstance() {
		instance = null;
	}
	
	public static SearchModel getInstance(String paramString) {
		if (instance == null)
			synchronized (SearchModel.class) {
				if (instance == null)
					instance = new SearchModel(paramString);

			}

		return instance;
	}

	/**
	 * Splits a '|'-joined string into its entries; null or empty input gives an empty list rather
	 * than [""].
	 */
	public static List parseHistory(String paramString) {
		List localList = new ArrayList();
		if (!TextUtils.isEmpty(paramString))
			localList.addAll(Arrays.asList(paramString.split("\\|")));
		return localList;

	}

	public void addSearchResultListener(
			SearchResultListener searchResultListener) {
		if (!this.searchResultListeners.contains(searchResultListener))
			this.searchResultListeners.add(searchResultListener);
	}

	/**
	 * An empty string is stored, which getSearchHistory and saveSearchHistory read back as no
	 * entries.
	 */
	public void clearSearchHistory(Context context) {
		String str = this.serviceName + "_facecard_search_history";
		NFCPreferences.getInstance(context).putString(str, "");
	}

	public void getAssociativeWords(Context context,
			String str) {
		// The previous lookup is marked cancelled and, if it has not started yet, removed from the
		// queue before the new one is posted.
		if (this.associativeWordRunnable != null)
			this.associativeWordRunnable.setCancelled(true);
		handler.removeCallbacks(this.associativeWordRunnable);
		this.associativeWordRunnable = new GetAssociativeWordRunnable(context,
				str, this.serviceName,
				new GetAssociativeWordRunnable.AssociativeCallBack() {
					@Override
					public void onResult(
							List<SearchItem> searchItems) {
						onAssociativeWordsResult(searchItems);
					}
				});

		handler.post(associativeWordRunnable);
	}

	public final void onAssociativeWordsResult(List paramList) {
		notifySearchItems(paramList);
	}

	public final void onCoverSearchResult(List coverList) {
		notifyCoverResults(coverList);
	}

	public void postQueryHotKeys(Context context,
			SearchModel.QueryHotKeyCallBack queryHotKeyCallBack) {
		handler.post(() -> queryHotKeys(context, queryHotKeyCallBack));
	}

	public final void queryHotKeys(Context context,
			SearchModel.QueryHotKeyCallBack queryHotKeyCallBack) {
		String HOTKEY_DICNAME = DicNameFactory.getHotkeyDic(this.serviceName);
		String SEARCH_HOTKEY_DICNAME = DicNameFactory.getSearchHotkeyDic(this.serviceName);

		// A null context returns without calling back, and the dictionary lookup uses the
		// BaseCommonContext context rather than the one passed in.
		if (context == null)
			return;
		List localList1 = DicItemManager
				.getInstance(BaseCommonContext.getInstance().getContext())
				.getDicList(HOTKEY_DICNAME, SEARCH_HOTKEY_DICNAME,
						new DicItemManager.DicConverter<String>() {
							public List<String> convert(
									String paramAnonymousString) {
								return parseHistory(paramAnonymousString);
							}
						});

		// The callback fires only for a non-empty list, so callers get no signal when there are no
		// hot keys.
		if (!ListUtils.isEmpty(localList1))
			queryHotKeyCallBack.onHotKeysLoaded(localList1);
	}

	/**
	 * The do-while advances past null entries, so only non-null listeners are called.
	 */
	public final void notifyCoverResults(List paramList) {
		Iterator localIterator = this.searchResultListeners.iterator();
		while (true) {
			SearchModel.SearchResultListener localSearchResultListener;
			do {
				if (!localIterator.hasNext())
					return;
				localSearchResultListener = (SearchModel.SearchResultListener) localIterator
						.next();
			} while (localSearchResultListener == null);
			localSearchResultListener.onCoverResults(paramList);
		}
	}

	public final void notifySearchItems(List paramList) {
		Iterator localIterator = this.searchResultListeners.iterator();
		while (true) {
			SearchModel.SearchResultListener localSearchResultListener;
			do {
				if (!localIterator.hasNext())
					return;
				localSearchResultListener = (SearchModel.SearchResultListener) localIterator
						.next();
			} while (localSearchResultListener == null);
			localSearchResultListener.onSearchItems(paramList);
		}
	}

	public List<String> getSearchHistory(Context context) {
		String str1 = this.serviceName + "_facecard_search_history";
		String str2 = NFCPreferences.getInstance(context).getString(str1, "");
		List localList = new ArrayList();
		if (!TextUtils.isEmpty(str2))
			localList.addAll(Arrays.asList(str2.split("\\|")));
		return localList;

	}

	public void removeSearchResultListener(
			SearchModel.SearchResultListener searchResultListener) {
		if (this.searchResultListeners.contains(searchResultListener))
			this.searchResultListeners.remove(searchResultListener);
	}

	/**
	 * Moves the new term to the front and keeps at most five older entries. Example: stored
	 * "a|b|c|d|e|f", saving "c" removes it to give [a,b,d,e,f] and writes "c|a|b|d|e|f"; saving
	 * "g" instead writes "g|a|b|c|d|e".
	 */
	public void saveSearchHistory(Context context, String str) {
		String str1 = this.serviceName + "_facecard_search_history";

		String str2 = NFCPreferences.getInstance(context).getString(str1, "");
		List localList = new ArrayList();
		if (!TextUtils.isEmpty(str2))
			localList.addAll(Arrays.asList(str2.split("\\|")));
		localList.remove(str);
		StringBuffer localStringBuffer = new StringBuffer(str);
		for (int i = 0;; i++) {
			if (i >= Math.min(5, localList.size())) {
				NFCPreferences.getInstance(context).putString(str1,
						localStringBuffer.toString());
				return;
			}
			localStringBuffer.append(new StringBuilder()
					.append("|").append((String) localList.get(i)).toString());
		}
	}

	public void searchCover(Context context,
			SearchItem searchItem) {
		// Every listener first receives the query text synchronously on the caller's thread. Only
		// then is the cover search posted, and its results reach all listeners through
		// onCoverSearchResult.
		Iterator localIterator = this.searchResultListeners.iterator();

		while (true) {
			SearchModel.SearchResultListener localSearchResultListener;

			do {
				if (!localIterator.hasNext()) {
					handler.post(new SearchCoverRunnable(context,
							this.serviceName, searchItem,
							new SearchCoverRunnable.SearchCoverCallBack() {
								public void onSearchResult(
										List<TrafficCoverItem> paramAnonymousList) {
									onCoverSearchResult(paramAnonymousList);
								}
							}));
					return;
				}
				localSearchResultListener = (SearchModel.SearchResultListener) localIterator
						.next();
			} while (localSearchResultListener == null);
			localSearchResultListener.onSearchText(searchItem.getText());
		}
	}

	public void updateSearchResult(Context context,
			ArrayList<String> logicCardList, List<TrafficCoverItem> coverList,
			SearchModel.SearchResultListener searchResultListener, String str) {
		// Results go to the single listener passed in, not to the registered ones.
		handler.post(new UpdateSearchResultRunnable(context, logicCardList,
				coverList, searchResultListener, str));
	}
}
