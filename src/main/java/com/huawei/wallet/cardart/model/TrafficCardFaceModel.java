/*
 * Serves cover data for one card service. Most methods wrap a runnable that fetches or loads
 * albums, bindings, resources or quick-app info, post it to the handler from BaseModel and deliver
 * results through the supplied callback. The helpers at the end run on the calling thread.
 * getEncodedCardFace reads a card face image, Base64-encodes it and wraps it in a JSON result via
 * buildResultJson. toCoverItems turns stored face items into cover items marked with download
 * status and applied state.
 */
package com.huawei.wallet.cardart.model;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.callback.GetBindingResCallBack;
import com.huawei.wallet.cardart.model.callback.GetCommentCoverCallBack;
import com.huawei.wallet.cardart.model.callback.ICallBackResult;
import com.huawei.wallet.cardart.model.callback.LoadAlbumCallBack;
import com.huawei.wallet.cardart.model.callback.LoadLocalQuickAppCallBack;
import com.huawei.wallet.cardart.model.callback.LoadSolidAlbumCallBack;
import com.huawei.wallet.cardart.model.callback.SyncAlbumCallBack;
import com.huawei.wallet.cardart.model.callback.TrafficCardFaceModelCallBack;
import com.huawei.wallet.cardart.model.runnable.GetCardFaceAlbumDetailRunnable;
import com.huawei.wallet.cardart.model.runnable.GetCardFaceAlbumRunnable;
import com.huawei.wallet.cardart.model.runnable.GetCardFaceBindingResRunnable;
import com.huawei.wallet.cardart.model.runnable.GetCardFaceMoreResRunnable;
import com.huawei.wallet.cardart.model.runnable.GetCardFaceResRunnable;
import com.huawei.wallet.cardart.model.runnable.GetCardOpenAbilityFromLocalRunnable;
import com.huawei.wallet.cardart.model.runnable.GetCoverFastAppIntroRunnable;
import com.huawei.wallet.cardart.model.runnable.LoadLocalAlbumRunnable;
import com.huawei.wallet.cardart.model.runnable.LoadLocalBindingResRunnable;
import com.huawei.wallet.cardart.model.runnable.LoadLocalSolidAlbumRunnable;
import com.huawei.wallet.cardart.model.runnable.UpdateMoreListStatusRunnable;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公交卡卡面数据model
 *
 */
public class TrafficCardFaceModel extends BaseModel {

	public static final String TAG = "TrafficCardFaceModel";

	/**
	 * Static, so one value is shared by every instance of this model.
	 */
	public static boolean refreshFlag = false;

	public static boolean getRefreshFlag() {
		return refreshFlag;
	}

	public static void setRefreshFlag(boolean flag) {
		refreshFlag = flag;
	}

	public TrafficCardFaceModel(String cardType) {
		super(cardType);
	}

	public void getBindingRes(Context context,
			ICallBackResult iCallbackResult) {
		handler.post(new GetCardFaceBindingResRunnable(context,
				this.serviceName, iCallbackResult));
	}

	/**
	 * Passes a card id where getBindingRes passes the service name, and takes a
	 * GetBindingResCallBack instead of an ICallBackResult.
	 */
	public void getBindingResByCard(Context context, String cardId,
			GetBindingResCallBack resultCallback) {
		handler.post(new GetCardFaceBindingResRunnable(context, cardId,
				resultCallback));
	}

	public void getCardFaceMoreRes(Context context, String cardFaceCategory,
			String cardFaceCode,
			TrafficCardFaceModelCallBack trafficCardFaceModelCallBack, int start,
			int length) {
		handler.post(new GetCardFaceMoreResRunnable(context,
				cardFaceCategory, cardFaceCode,
				trafficCardFaceModelCallBack, start, length, this.serviceName));
	}

	public void getCardFaceAlbum(Context context, String descCode,
			SyncAlbumCallBack syncAlbumCallBack) {
		handler.post(new GetCardFaceAlbumRunnable(context, descCode,
				this.serviceName, syncAlbumCallBack));
	}

	public void getCardFaceAlbumDetail(Context context, String albumKey,
			String descCode, int cardSource, String albumCategory,
			String cardFacePicCode, SyncAlbumCallBack syncAlbumCallBack) {
		// setCardFaceMaterial is chained, and its return value is what gets posted.
		handler.post(new GetCardFaceAlbumDetailRunnable(context, albumKey,
				descCode, cardSource, this.serviceName, albumCategory,
				syncAlbumCallBack).setCardFaceMaterial(cardFacePicCode));
	}

	public void getCardFaceAlbumWithArgs(Context context, String descCode,
			String groupId, SyncAlbumCallBack syncAlbumCallBack) {
		handler.post(new GetCardFaceAlbumRunnable(context, descCode,
				this.serviceName, syncAlbumCallBack));
	}

	public void getCommentCover(Context context, String descCode,
			String categoryName,
			GetCommentCoverCallBack getCommentCoverCallBack) {
		handler.post(new GetCardFaceResRunnable(context, descCode,
				this.serviceName, categoryName, getCommentCoverCallBack));
	}

	/**
	 * Returns 2 when the item is the face bound to the card (its id equals paramString), else 1
	 * when its image file exists, else 0. The bound check wins even when the file is missing.
	 * Example: bound id "F1" with item "F1" gives 2; item "F2" with a stored file gives 1.
	 */
	public int getDownloadStatus(Context context, String paramString,
			TrafficCardFaceItem paramTrafficCardFaceItem) {
		boolean bool1 = TextUtils.equals(paramTrafficCardFaceItem.getCardFaceId(), paramString);
		if (bool1)
			return 2;
		else {
			boolean bool2 = CardArtUtils.isCardFaceFileExists(context, paramTrafficCardFaceItem);

			if (bool2)
				return 1;
			else
				return 0;
		}
	}

	/**
	 * Looks up the card's product id, Base64-encodes the face image at the path from
	 * CardPicRescManager and returns buildResultJson's string. The result has code -1 and no data
	 * when encoding yields nothing, otherwise code 0 with the encoded text.
	 */
	public String getEncodedCardFace(Context context, String paramString) {
		String str1 = TrafficCoverProductsUtils.getProductId(context, paramString);
		String str2 = CardArtUtils.encodeImageToBase64(context, CardPicRescManager.getInstance(context).getCardFacePath(paramString, str1));
		int i = 0;
		if (TextUtils.isEmpty(str2)) {
			i = -1;
		} else {
			// Removes whitespace, tabs, line breaks and asterisks so the Base64 text sits on one
			// unbroken line inside the JSON.
			str2 = str2.replaceAll("[\\s*\t\n\r]", "");

		}

		str2 = buildResultJson(i, str2);
		return str2;
	}

	public void getFastAppIntro(Context context, CardBean cardBean,
			GetCoverFastAppIntroRunnable.GetCoverFastAppIntroCallBack introCallBack) {
		handler.post(new GetCoverFastAppIntroRunnable(cardBean, context,
				introCallBack));
	}

	public void loadLocalAlbum(Context context, String descCode,
			LoadAlbumCallBack albumCallBack, String cardFacePicCode) {
		handler.post(new LoadLocalAlbumRunnable(context, albumCallBack,
				descCode, this.serviceName, cardFacePicCode));
	}

	public void loadLocalBindingRes(Context context,
			TrafficCardFaceModelCallBack trafficCardFaceModelCallBack) {
		handler.post(new LoadLocalBindingResRunnable(context,
				this.serviceName, trafficCardFaceModelCallBack));
	}

	public void loadLocalSolidAlbum(Context paramContext,
			String paramString1, LoadSolidAlbumCallBack paramLoadSolidAlbumCallBack,
			String paramString2) {
		handler.post(new LoadLocalSolidAlbumRunnable(paramContext,
				paramLoadSolidAlbumCallBack, paramString1, this.serviceName,
				paramString2));
	}

	public void loadLocalQuickApps(Context context,
			LoadLocalQuickAppCallBack localQuickAppCallBack) {
		handler.post(new GetCardOpenAbilityFromLocalRunnable(context, localQuickAppCallBack));
	}

	public void updateMoreListStatus(Context paramContext, String paramString,
			ArrayList<String> paramArrayList, List<TrafficCoverItem> paramList,
			Map<String, Object> paramMap, Handler paramHandler) {
		// Posted at the front of the queue, so this update runs before runnables already waiting
		// on the handler.
		handler.postAtFrontOfQueue(new UpdateMoreListStatusRunnable(
				paramContext, paramString, paramArrayList, paramList, paramMap,
				paramHandler));
	}

	/**
	 * resultCd and resultCode carry the same code, resultMsg is always the same fixed text, and
	 * data is added only for non-empty input. Example: (-1, "") gives
	 * {"resultCd":-1,"resultCode":-1,"resultMsg":"result info is null"}. A JSONException makes it
	 * return null.
	 */
	public String buildResultJson(int resultCode, String encodeData) {
		String param = "parseResult, resultCode:" + resultCode;
		LogC.info(TAG, param);
		JSONObject parentJsonObject = new JSONObject();
		try {
			parentJsonObject.put("resultCd", resultCode);
			parentJsonObject.put("resultCode", resultCode);
			parentJsonObject.put("resultMsg", "result info is null");
			if (!TextUtils.isEmpty(encodeData)) {
				JSONObject childJsonObject = new JSONObject();
				childJsonObject.put("encodedData", encodeData);
				parentJsonObject.put("data", childJsonObject);
			}
			return parentJsonObject.toString();
		} catch (JSONException localJSONException) {
			return null;
		}
	}

	/**
	 * Looks up the face id bound to the card once, then maps each stored item to a cover item. Its
	 * download status comes from getDownloadStatus, and its applied flag is true only for status
	 * 2. A null card bean or empty card id skips the lookup and compares against "".
	 */
	public List<TrafficCoverItem> toCoverItems(Context paramContext,
			List<TrafficCardFaceItem> paramList, CardBean paramCardBean) {
		String str1;
		String str2;
		String str3;
		if (paramCardBean != null)
			str1 = paramCardBean.getCardId();
		else
			str1 = "";

		if (!TextUtils.isEmpty(str1))
			str2 = TrafficCardFaceDbManager.getInstance(paramContext)
					.getCardNumByProduct(str1);
		else
			str2 = "";
		
		str3 = str2;
		ArrayList localArrayList = new ArrayList();
		Iterator localIterator = paramList.iterator();
		while (true) {
			if (!localIterator.hasNext()) {
				return localArrayList;
			}
			TrafficCardFaceItem localTrafficCardFaceItem = (TrafficCardFaceItem) localIterator
					.next();
			TrafficCoverItem localTrafficCoverItem = new TrafficCoverItem(
					(TrafficCardFaceItem) localTrafficCardFaceItem);
			int i = getDownloadStatus(paramContext, str3,
					localTrafficCardFaceItem);
			localTrafficCoverItem.setDownloadStatus(i);

			if (i == 2)
				localTrafficCoverItem.setApplied(true);

			else
				localTrafficCoverItem.setApplied(false);

			localArrayList.add(localTrafficCoverItem);
		}
	}

	/**
	 * Delegates to the three-argument form.
	 */
	public List<TrafficCoverItem> toCoverItems(Context paramContext, List<TrafficCardFaceItem> paramList, CardBean paramCardBean, boolean paramBoolean1, String paramString, boolean paramBoolean2) {
		return toCoverItems(paramContext, paramList, paramCardBean);
	}
}
