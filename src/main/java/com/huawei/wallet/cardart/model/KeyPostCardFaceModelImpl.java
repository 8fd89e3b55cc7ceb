/*
 * Overrides prepareCoverItem for digital keys. Preparing a cover draws the card logo through the
 * shared CoverDrawLogoSingleModel with a new KeyBitmapProvider, using the inherited context, main
 * service and product id together with the cover's face id.
 */
package com.huawei.wallet.cardart.model;

import android.content.Context;

import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.sync.model.draw.CoverDrawLogoSingleModel;
import com.huawei.wallet.cardart.sync.model.draw.KeyBitmapProvider;

/**
 * 数字钥匙 
 *
 */

public class KeyPostCardFaceModelImpl extends GateWayPostCardFaceModelImpl {

	public KeyPostCardFaceModelImpl(Context paramContext, String paramString) {
		super(paramContext, paramString);
	}

	@Override
	public void prepareCoverItem(TrafficCoverItem coverItem) {
		KeyBitmapProvider localKeyBitmapProvider = new KeyBitmapProvider();
		CoverDrawLogoSingleModel.getInstance().drawCardLogo(this.context,
				this.mainService, this.productId, coverItem.getCardFaceId(),
				localKeyBitmapProvider);
	}

}
