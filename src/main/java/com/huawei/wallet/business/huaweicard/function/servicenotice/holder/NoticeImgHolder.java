/*
 * View holder for image rows: it finds one image view and fills it with the same drawable every
 * time.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.servicenotice.model.NotificationVo;

public class NoticeImgHolder extends NoticeBaseHolder {
    public ImageView imageView;

    public NoticeImgHolder(@NonNull View view) {
        super(view);
        this.imageView = (ImageView) view.findViewById(R.id.notice_recycle_img);
    }

    public static int getLayoutId() {
        return R.layout.notice_recycle_img_item;
    }

    @Override // com.huawei.wallet.business.huaweicard.function.servicenotice.holder.NoticeBaseHolder
    public void bindNoticeContent(FragmentActivity fragmentActivity, NotificationVo notificationVo) {
        // The notice passed in is not read, so every image row looks the same.
        this.imageView.setImageResource(R.drawable.access_home_img);
    }
}
