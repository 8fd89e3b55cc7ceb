/*
 * Converts service card JSON objects into SwipeDoneServiceCardBean items. convertViewData copies
 * each object's style, card id and pass type, then walks its common key-value fields and sends
 * each known key to the matching bean setter. Output order follows the input, minus objects that
 * carry no common fields.
 */
package com.huawei.wallet.adapter;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.model.SwipeDoneServiceCardBean;

import java.util.ArrayList;
import java.util.List;

public class SwipeDoneJsonAdapter extends ServiceCardJsonBaseAdapter {

	public static final String LOG_TAG = "SwipeDoneJsonAdapter";

	@Override
	public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> data) {

		// Created before the empty check so that every exit returns a non-null list; when
		// ListUtils reports the input empty, this list is returned with nothing in it.
		List<BaseServiceCardBean> dataList = new ArrayList<BaseServiceCardBean>();
		if(ListUtils.isEmpty(data)){
			LogC.warn(LOG_TAG, "SwipeDoneJsonAdapter list is empty");
			return dataList;
		}
		
		for (ServiceCardJsonObject jsonObject : data) {
			SwipeDoneServiceCardBean swipeDoneServiceCardBean = new SwipeDoneServiceCardBean();
			swipeDoneServiceCardBean.setServiceCardStyle(jsonObject.getStyleIdentifier());
			swipeDoneServiceCardBean.setServiceCardId(jsonObject.getServiceCardId());
			swipeDoneServiceCardBean.setPassTypeIdentifier(jsonObject.getPassTypeIdentifier());
			
			Fields fields = jsonObject.getFields();
			// A card with no fields object or no common field list is never added, so the output
			// can be shorter than the input. A card with an empty common list is still added, with
			// only its style, id and pass type set.
			if (fields != null && fields.getCommonFields() != null) {
				// Keys match exactly and case-sensitively. A repeated key overwrites the earlier
				// value because the later setter call wins, and unknown keys are only logged.
				for (CommonFields commonFields : fields.getCommonFields()) {
					if ("title".equals(commonFields.getKey())) {
						swipeDoneServiceCardBean.setTitle(commonFields.getValue());
					} else if ("enTitle".equals(commonFields.getKey())) {
						swipeDoneServiceCardBean.setEnTitle(commonFields.getValue());
					} else if ("text".equals(commonFields.getKey())) {
						swipeDoneServiceCardBean.setText(commonFields.getValue());
					} else if ("enText".equals(commonFields.getKey())) {
						swipeDoneServiceCardBean.setEnText(commonFields.getValue());
					} else if ("image".equals(commonFields.getKey())) {
						swipeDoneServiceCardBean.setImage(commonFields.getValue());
					} else if ("link".equals(commonFields.getKey())) {
						swipeDoneServiceCardBean.setLink(commonFields.getValue());
					} else if ("issuerIds".equals(commonFields.getKey())) {
						swipeDoneServiceCardBean.setIssuerIds(commonFields.getValue());
					}  else if ("startTime".equals(commonFields.getKey())) {
						swipeDoneServiceCardBean.setStartTime(commonFields.getValue());
					} else if ("endTime".equals(commonFields.getKey())) {
						swipeDoneServiceCardBean.setEndTime(commonFields.getValue());
					} else if ("startDate".equals(commonFields.getKey())) {
						swipeDoneServiceCardBean.setStartDate(commonFields.getValue());
					} else if ("endDate".equals(commonFields.getKey())) {
						swipeDoneServiceCardBean.setEndDate(commonFields.getValue());
					} else if ("week".equals(commonFields.getKey())) {
						swipeDoneServiceCardBean.setWeek(commonFields.getValue());
					} else {
						LogC.debug(LOG_TAG, "no useful bean", false);
					}
				}

				dataList.add(swipeDoneServiceCardBean);
			} else {
				LogC.warn(LOG_TAG, "SwipeDoneJsonAdapter fields is empty");
			}
		}

		LogC.debug(LOG_TAG, "dataList.size() is " + dataList.size(), false);

		return dataList;
	}
}
