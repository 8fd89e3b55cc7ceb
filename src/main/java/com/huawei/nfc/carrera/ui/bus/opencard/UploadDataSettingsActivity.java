/*
 * Shows a list of transport cards passed in through the start intent, each with a switch that
 * controls whether that card's data may be uploaded. The issue ids of cards switched off are kept
 * as a string set in the "transport_sharedpreference" preferences under FORBID_UPLOAD_DATA_KEY,
 * and the activity works on a copy of that set in forbidUploadCardIds. onCreate builds the layout
 * in code, loads that copy and the card list, and attaches CardAdapt, and onResume reloads the
 * copy and redraws the rows. Turning a switch on saves the set at once, while turning it off opens
 * a confirmation dialog whose buttons either restore the switch or add the id. Image URLs loaded
 * for rows are collected so their cached bitmaps can be released in onDestroy.
 */
package com.huawei.nfc.carrera.ui.bus.opencard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.utils.bitmap.BitmapLruCacheForLocal;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UploadDataSettingsActivity extends BusBaseActivity {
    public static final String FORBID_UPLOAD_DATA_KEY = "KEY_FORBIT_UPLOAD_DATA_ISSUES";
    public static final String TAG = "UploadDataSettingsActivity";
    /**
     * Cards to show, read from the "upoladCards" intent extra. It stays null when there is no
     * intent or no such extra, and then the adapter reports zero rows.
     */
    public List<TrafficCardListItem> cardItems;
    /**
     * Mutable working copy of the stored set of issue ids whose upload is switched off. Every
     * switch change edits this set and then writes the whole set back to preferences.
     */
    public Set<String> forbidUploadCardIds;
    public CardAdapt cardAdapt;
    /**
     * Image URLs requested for rows. Because it is a set, a URL is stored only once even when the
     * same row is bound several times, and onDestroy passes all of them to the bitmap cache for
     * release.
     */
    public HashSet<String> loadedImageKeys = new HashSet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout mainLaoyout = new LinearLayout(this);
        mainLaoyout.setOrientation(LinearLayout.VERTICAL);

        // mainLayout params;
        ViewGroup.LayoutParams params = mainLaoyout.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mainLaoyout.setLayoutParams(params);

        TextView noteView = new TextView(this);
        noteView.setText(R.string.transportation_upload_data_settings_note);
        // textview params;
        ViewGroup.LayoutParams layoutParam = noteView.getLayoutParams();
        if (layoutParam == null) {
            layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        noteView.setLayoutParams(layoutParam);
        // getDimensionPixelSize has already converted the sp dimension to pixels, so the size is
        // applied in pixel units to avoid scaling it a second time.
        noteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14sp));
        // These padding values are raw pixels, not density-independent units, and the list padding
        // below is in pixels as well.
        noteView.setPadding(70, 30, 70, 16);
        mainLaoyout.addView(noteView);

        ListView listView = new ListView(this);
        listView.setPadding(24, 16, 24, 16);
        // listview params;
        ViewGroup.LayoutParams listviewParams = listView.getLayoutParams();
        if (listviewParams == null) {
            listviewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        listviewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        listviewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        listView.setLayoutParams(listviewParams);
        // The list draws no divider between rows; each row shows or hides its own footline
        // instead, as decided in getView.
        listView.setDivider(null);
        mainLaoyout.addView(listView);
        setContentView(mainLaoyout);
        showHead(R.string.transportation_upload_data);
        // The set returned by getStringSet must not be changed in place, so it is copied into a
        // new HashSet before the click handlers add and remove ids. The empty default means no
        // card is blocked when nothing has been stored yet.
        forbidUploadCardIds = new HashSet<>(getSharedPreferences("transport_sharedpreference", Context.MODE_PRIVATE).getStringSet(
            FORBID_UPLOAD_DATA_KEY, new HashSet<String>()));
        Intent startIntent = getIntent();
        if (startIntent != null) {
            SafeIntent intent = new SafeIntent(startIntent);
            cardItems = (List<TrafficCardListItem>)intent.getSerializableExtra("upoladCards");
        }
        // The adapter reads cardItems and forbidUploadCardIds from the activity each time a row is
        // drawn, so both are set before the adapter is attached.
        cardAdapt = new CardAdapt(this);
        listView.setAdapter(cardAdapt);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 回收图片
        BitmapLruCacheForLocal.getInstance().releaseBitmaps(loadedImageKeys);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the stored set each time the screen comes to the front, so the switches show the
        // saved state, then redraws the visible rows from it.
        forbidUploadCardIds = new HashSet<>(getSharedPreferences("transport_sharedpreference", Context.MODE_PRIVATE).getStringSet(
            FORBID_UPLOAD_DATA_KEY, new HashSet<String>()));
        cardAdapt.notifyDataSetChanged();
    }

    /**
     * Adapter over cardItems. As an inner class it reads the activity's card list and blocked-id
     * set directly instead of keeping its own copies.
     */
    public class CardAdapt extends BaseAdapter {

        /**
         * 上下文
         */
        public Context context;

        /**
         * 构造函数
         *
         * @param context 上下文
         */
        public CardAdapt(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return cardItems != null ? cardItems.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Expects cardItems to be non-null. The list view only asks for positions below
            // getCount, which is zero when the list is null.
            return cardItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View convertViewTemp = convertView;
            ViewHolder boundHolder = null;
            // Rows are recycled. A new row is inflated, and its child views are cached in a
            // ViewHolder stored as the row's tag, only when no old row is supplied; otherwise the
            // cached holder is reused.
            if (null == convertViewTemp) {
                boundHolder = new ViewHolder();
                convertViewTemp = LayoutInflater.from(context).inflate(R.layout.upload_data_settings_item, null);
                boundHolder.cardImageView = (ImageView) convertViewTemp.findViewById(R.id.card_image_view);
                boundHolder.cardNameTv = (TextView) convertViewTemp.findViewById(R.id.card_name_tv);
                boundHolder.cardNameSubTv = (TextView) convertViewTemp.findViewById(R.id.card_name_sub_tv);
                boundHolder.uploadSwitch = (Switch) convertViewTemp.findViewById(R.id.upload_data_switch);
                boundHolder.footline = convertViewTemp.findViewById(R.id.bus_card_info_footline);
                convertViewTemp.setTag(boundHolder);
            } else {
                boundHolder = (ViewHolder) convertViewTemp.getTag();
            }
            final TrafficCardListItem item = cardItems.get(position);

            // 显示图片
            loadCardImage(context, boundHolder.cardImageView, item);

            boundHolder.cardNameTv.setText(item.getCardName());
            boundHolder.cardNameSubTv.setVisibility(View.GONE);
            // The last row hides its footline so no separator follows the final card. For example,
            // with three cards, position 2 meets 2 >= 3 - 1 and hides it.
            if (position >= cardItems.size() - 1) {
                boundHolder.footline.setVisibility(View.GONE);
            } else {
                boundHolder.footline.setVisibility(View.VISIBLE);
            }
            // A card's switch is off only when its issue id is in the blocked set. Any id not in
            // the set shows as on, which covers every card when the set is empty.
            if (forbidUploadCardIds != null && forbidUploadCardIds.contains(item.getIssueId())) {
                boundHolder.uploadSwitch.setChecked(false);
            } else {
                boundHolder.uploadSwitch.setChecked(true);
            }
            // The listener is set again on every bind because a recycled row may now show a
            // different card. The final copy lets the anonymous class reach this row's switch.
            final ViewHolder holder = boundHolder;
            boundHolder.uploadSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    // By the time onClick runs, the switch has already changed state, so isChecked
                    // gives the user's new choice. Turning it on removes the id from the blocked
                    // set and commits the set at once.
                    if (holder.uploadSwitch.isChecked()) {
                        forbidUploadCardIds.remove(item.getIssueId());
                        SharedPreferences mSharedpreferences =
                            getSharedPreferences("transport_sharedpreference", Context.MODE_PRIVATE);
                        Editor editor = mSharedpreferences.edit();
                        editor.putStringSet(FORBID_UPLOAD_DATA_KEY, forbidUploadCardIds);
                        editor.commit();
                    } else {
                        // 弹框提示
                        showCloseUploadDataDialog(context, item.getIssueId(), holder.uploadSwitch);
                    }
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
            int leftMargin = 0;
            int rightMargin = 0;
            UiUtil.setPaddingWithSafeSide(convertViewTemp.findViewById(R.id.rl_upload_data_settings_item), leftMargin,
                    0, rightMargin, 0);
            return convertViewTemp;
        }

        public class ViewHolder {
            public ImageView cardImageView;
            public TextView cardNameTv;
            public TextView cardNameSubTv;
            public Switch uploadSwitch;
            public View footline;

            private ViewHolder() {
            }
        }
    }

    /**
     * Asks the user to confirm turning upload off for one card. The dialog is set not cancelable,
     * so the user leaves it through a button. Cancel checks the switch again and removes cardId
     * from the blocked set, and the positive button adds cardId. Each button writes the whole set
     * back with commit, which saves synchronously before the dialog is dismissed.
     */
    public final void showCloseUploadDataDialog(final Context context, final String cardId,
            final Switch uploadSwitch) {
        HwDialogInterface hwDialogNoTitle = WidgetBuilder.createDialog(this);
        hwDialogNoTitle.setTitle(R.string.transportation_upload_data);
        hwDialogNoTitle.setMessage(getString(R.string.transportation_upload_data_aleat_msg));
        hwDialogNoTitle.setCancelable(false);
        hwDialogNoTitle.setNegativeButton(R.string.transportation_ask_whether_upgrade_cancel,
            new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    LogC.info(TAG, "dealCloseUploadDataSwitch, onClick");
                    uploadSwitch.setChecked(true);
                    forbidUploadCardIds.remove(cardId);
                    SharedPreferences mSharedpreferences =
                        getSharedPreferences("transport_sharedpreference", Context.MODE_PRIVATE);
                    Editor editor = mSharedpreferences.edit();
                    editor.putStringSet(FORBID_UPLOAD_DATA_KEY, forbidUploadCardIds);
                    editor.commit();
                    dialog.dismiss();
                    ViewClickInstrumentation.clickOnDialog(dialog, which);

                }
            });
        // Colours the positive button text with the error colour.
        hwDialogNoTitle.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
            getResources().getColor(R.color.top_error_text_color));
        hwDialogNoTitle.setPositiveButton(R.string.bank_card_scan_off, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                forbidUploadCardIds.add(cardId);
                SharedPreferences mSharedpreferences =
                    getSharedPreferences("transport_sharedpreference", Context.MODE_PRIVATE);
                Editor editor = mSharedpreferences.edit();
                editor.putStringSet(FORBID_UPLOAD_DATA_KEY, forbidUploadCardIds);
                editor.commit();
                dialog.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        hwDialogNoTitle.show();

    }

    /**
     * Gets the card's picture URL from its product id and status text and loads it into the row
     * image through WalletImageLoader. The default card drawable is shown both while loading and
     * when loading fails. A non-empty URL is recorded in loadedImageKeys so onDestroy can release
     * its bitmap; an empty URL is not recorded.
     */
    public final void loadCardImage(Context context, ImageView cardImageView, TrafficCardListItem item) {
        CardPicRescManager into = CardPicRescManager.getInstance(context);
        String imgUrl = into.getCardPicUrl(item.getProductId(), item.getStatusText());
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.bus_card_default);
        options.error(R.drawable.bus_card_default);
        WalletImageRequest request = new WalletImageRequest(false,
                "UploadDataSettingsActivity_setImgData_card_image_view", context, cardImageView).setUrl(imgUrl)
                .setRequestOptions(options);
        WalletImageLoader.loadImage(request);
        if (!TextUtils.isEmpty(imgUrl)) {
            loadedImageKeys.add(imgUrl);
        }
    }
}
