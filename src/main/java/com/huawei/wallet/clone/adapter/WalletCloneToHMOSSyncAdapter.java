/*
 * Feeds a RecyclerView a flat list of WalletCloneCardBean rows. A bean flagged checked is a group
 * title, a bean flagged enabled is a bottom tip, and every other bean is a card row whose
 * selection lives in its BaseCardBatchAddData check status. getItemViewType picks the holder, and
 * onBindViewHolder sends card rows through itemBinding, which resets the views and then draws the
 * card face, logo, details and an optional not-supported bubble. The per-card checkboxes and the
 * select-all checkbox on the first title both write into the same card data, and
 * updateSelectAllState keeps the allSelected flag in line with that data. The bubble anchor must
 * be set before a tip icon is tapped, and refreshLayout closes any open bubble before it rebinds
 * all rows.
 */
package com.huawei.wallet.clone.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.clone.WalletCloneReportUtil;
import com.huawei.wallet.clone.bean.BaseCardBatchAddData;
import com.huawei.wallet.clone.bean.NotCardBatchAddCardDesc;
import com.huawei.wallet.clone.entity.WalletCloneCardBean;
import com.huawei.wallet.clone.ui.CardBubblePopupWindow;
import com.huawei.wallet.combination.PetalBankCardView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.ShadowEngineView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.bitmap.BpDecodeUtil;
import com.huawei.wallet.walletmain.R;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WalletCloneToHMOSSyncAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public static final String LOG_TAG= "[DATA_CLONE_HMOS_CLONE]" + WalletCloneToHMOSSyncAdapter.class.getSimpleName();
    public static final int UNUSED_TYPE_CODE = 8 ;

    public Context context;
    /**
     * Mirrors the select-all checkbox on the first title row. titleBinding reads it when binding,
     * and updateSelectAllState flips it when a card checkbox change makes it stale.
     */
    public boolean allSelected = false;
    /**
     * Kept as the caller's list, not copied, so edits made by the caller and by the checkboxes act
     * on the same beans.
     */
    public List<WalletCloneCardBean> cardList;

    /**
     * The bubble last shown by any card row, kept so that hideBubble can close it; the dismiss
     * listener sets it back to null.
     */
    public CardBubblePopupWindow bubblePopupWindow = null;

    public static final int TYPE_TITLE = 1 ;
    public static final int TYPE_ITEM = 2 ;

    /**
     * View the bubble is shown against in onUnsupportedNoticeClick, so setBubbleAnchor has to be
     * called before any tip icon is tapped.
     */
    public LinearLayout bubbleAnchor = null ;

    /**
     * One string per row from the last isSameData call; it starts empty.
     */
    private List<String> shownSnapshot = new ArrayList<>();

    /**
     * Only stored and returned by this class; it starts true.
     */
    private boolean dataChanged = true;

    public WalletCloneToHMOSSyncAdapter(Context context, List<WalletCloneCardBean> cardList) {
        this.cardList = cardList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows, so no bind happens for it.
        return ListUtils.isEmpty(cardList) ? 0 : cardList.size();
    }


    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {

        final WalletCloneCardBean cloneCardBean = cardList.get(position);
        if (holder instanceof CloneItemViewHolder) {
            CloneItemViewHolder itemHolder = (CloneItemViewHolder)holder ;

            itemBinding(itemHolder,cloneCardBean);


            // Card rows sit 16 dp from both sides, with a 12 dp bottom gap between cards of one
            // group. The gap is dropped for the last card before a title or tip row: for rows
            // [title, card, card, title], position 1 gets 12 dp and position 2 gets 0.
            RecyclerView.LayoutParams layoutParams =  (RecyclerView.LayoutParams)itemHolder.cardRootLayout.getLayoutParams();
            if(isGroupEnd(position)){
                LogC.info(LOG_TAG,"Set item margin bottom  0 dp, position "+position);
                layoutParams.setMargins(UiUtil.dpToPx(context,16),0,UiUtil.dpToPx(context,16),0);
                itemHolder.cardRootLayout.setLayoutParams(layoutParams);
            }else{
                LogC.info(LOG_TAG,"Set item margin bottom margin 12 dp, position "+position);
                layoutParams.setMargins(UiUtil.dpToPx(context,16),0,UiUtil.dpToPx(context,16),UiUtil.dpToPx(context,12));
            }
        }else if (holder instanceof CloneTitleViewHolder) {
            titleBinding((CloneTitleViewHolder) holder,cloneCardBean,position);
        }else{
            LogC.info(LOG_TAG,"EmptyHolder");
        }
    }


    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {

        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        if(viewType == TYPE_TITLE ){
            return new CloneTitleViewHolder(layoutInflater.inflate(R.layout.wallet_clone_hmos_title_layout, parent, false));
        }else if(viewType == TYPE_ITEM){
            return new CloneItemViewHolder(layoutInflater.inflate(R.layout.wallet_clone_hmos_item_layout, parent, false));
        }else{
            // Any other type, such as the default value returned for an out-of-range position,
            // gets a bare View, so binding has nothing to fill.
            View view = new View(context);
            return new EmptyHolder(view) ;
        }
    }

    @Override
    public int getItemViewType(int position) {

        if(position < getItemCount()){
            final WalletCloneCardBean cardBean = cardList.get(position);
            // On the bean, the checked and enabled flags mark title and tip rows, not card
            // selection. Both kinds share the title holder, and titleBinding tells them apart.
            if(cardBean.isChecked() || cardBean.isEnabled()){
                return TYPE_TITLE ;
            }else{
                return TYPE_ITEM ;
            }
        }else{
            LogC.info(LOG_TAG,"error position, position|list.size() "+position +"|"+getItemCount());
            // RecyclerView's default type is 0, which matches neither constant, so
            // onCreateViewHolder builds an EmptyHolder for it.
            return super.getItemViewType(position);
        }
    }

    /**
     * Holders are recycled, so every optional view is hidden before each bind and the binding
     * methods show again only what the current card needs. Without this, views left over from the
     * previous card would stay visible.
     */
    public final void hideAllViews(CloneItemViewHolder holder){
        holder.hwcCardView.setVisibility(View.GONE);
        holder.cardImage.setVisibility(View.GONE);
        holder.cardLayout.setVisibility(View.GONE);
        holder.cardTypeLayout.setVisibility(View.GONE);
        holder.cloudTypeText.setVisibility(View.GONE);
        holder.cardSubText2.setVisibility(View.GONE);
        holder.divider.setVisibility(View.GONE);
        holder.itemCheckBox.setVisibility(View.GONE);
        holder.popTipImage.setVisibility(View.GONE);
    }


    public final void itemBinding(final CloneItemViewHolder holder, final WalletCloneCardBean cloneCardBean) {


        // Returns before hideAllViews runs, so no view of the holder is touched for a row without
        // card data.
        if(cloneCardBean.getCardInfo() == null){
            LogC.info(LOG_TAG, "onBindData : data is null.");
            return;
        }
        final BaseCardBatchAddData data = cloneCardBean.getCardInfo();

        hideAllViews(holder);
        int groupType= data.getCardGroupType();
        // Group type 1 takes the bank face path with its fallbacks. Any other group loads a face
        // image by URL, with a default picture chosen by card type.
        if(groupType == 1){//bank card
            bindBankCardFace(data,holder);
        }else{
            loadCardFace(data.getCardFaceUrl(), holder.cardImage, data.getCardType());
        }
        bindCardLogo(holder,data);

        holder.cardNameText.setText(data.getCardName());

        holder.cardSubText1.setText(data.getCardLabel());
        holder.itemCheckBox.setChecked(data.isCheckStatus());
        // Only batch-add types 1 and 3 are selectable, and setAllItemsChecked and hasUncheckedItem
        // use the same two types. Other rows show the divider in place of the checkbox.
        if (data.getBatchAddCardType() == 1 || data.getBatchAddCardType() ==3) {
            holder.itemCheckBox.setVisibility(View.VISIBLE);
            holder.itemCheckBox.setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(View v) {
                    // By the time onClick runs the checkbox has already toggled, so its new state
                    // is copied into the card data first. Only then is the select-all state
                    // checked against it.
                    data.setCheckStatus(holder.itemCheckBox.isChecked());
                    updateSelectAllState();
                    LinkedHashMap<String, String> map = createActionMap(String.valueOf(data.isCheckStatus()));
                    map.put("cardName",data.getCardName());
                    map.put("cardGroupType",String.valueOf(data.getCardGroupType()));
                    map.put("checkStatus",String.valueOf(data.isCheckStatus()));
                    com.huawei.wallet.clone.utils.WalletCloneReportUtil.reportBIWithParams("item_checkbox_click",map);
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        } else {
            holder.itemCheckBox.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        }
        bindCardDetails(holder,data);

        bindUnsupportedNotice(holder,cloneCardBean);
    }

    public final void bindCardDetails(CloneItemViewHolder holder,BaseCardBatchAddData data){
        // For group 2 the label is replaced by the balance. The terminal line shows only when it
        // is non-empty, and the cloud label shows only when the source is "cloud".
        if(data.getCardGroupType() == 2){ //traffic card
            holder.cardSubText1.setText(data.getBalance());
            if(!TextUtils.isEmpty(data.getTerminal())){
                holder.cardSubText2.setVisibility(View.VISIBLE);
                holder.cardSubText2.setText(data.getTerminal());
            }

            if(TextUtils.equals(data.getBatchCardSource(),"cloud")){
                holder.cloudTypeText.setVisibility(View.VISIBLE);
                holder.cloudTypeText.setText(R.string.wallet_clone_add_cloud_card_global);
            }

        }
    }

    public final void bindBankCardFace( BaseCardBatchAddData data, CloneItemViewHolder holder){


        // Takes the first face source that applies. A GL-rendered face is used for category "2" or
        // a product ID with the fixed lite prefix. Otherwise the face image URL is used, and
        // failing that a drawn bank card built from the logo URL. With none of these, all face
        // views stay hidden.
        if(TextUtils.equals(data.getCardCategory(),"2")
                || (!TextUtils.isEmpty(data.getBankProductID()) && data.getBankProductID().startsWith("HuaweiCard_Lite"))){
            LogC.info(LOG_TAG,"drawBankCardFace hwc:"+data.getCardLabel() );
            holder.hwcCardView.setVisibility(View.VISIBLE);
            holder.hwcCardView.setAutoManage(false);
            holder.hwcCardView.resumeRendering();

            // Issuer, product and card type are set on the GL view through its router before
            // renderCardFace is asked to draw into that view.
            final CardRounter<Object> cardRouter = new CardRounter<>();
            cardRouter.setIssuerId(data.getBankIssuerID());
            cardRouter.setProductId(data.getBankProductID());
            cardRouter.setCardType(data.getCardType());
            holder.hwcCardView.setCardRounter(cardRouter);
            holder.hwcCardView.setCornerRadius(8);
            FinancialRouter.getHuaweiCardManager(context).renderCardFace(context,holder.hwcCardView,null);

        }else if(!TextUtils.isEmpty(data.getCardFaceUrl())){
            LogC.info(LOG_TAG,"drawBankCardFace by faceUrl:"+data.getCardLabel() );
            loadCardFace(data.getCardFaceUrl(), holder.cardImage, data.getCardType());
        }else if(!TextUtils.isEmpty(data.getLogoPicUrl())){
            LogC.info(LOG_TAG,"drawBankCardFace by logonUrl:"+data.getCardLabel() );

            holder.cardLayout.setVisibility(View.VISIBLE);
            ShadowEngineView layout = holder.cardLayout;
            Object obj = layout.getTag();
            final UniCardInfo uniCardInfo = buildUniCardInfo(data);

            // The PetalBankCardView is created once per holder and kept in the layout's tag. Later
            // binds of the recycled holder call updateView with the new card instead of adding
            // another child.
            if (obj == null) { //first time info null, need to add view
                PetalBankCardView bankCardView = new PetalBankCardView(context, uniCardInfo);
                layout.addView(bankCardView);
                layout.setTag(bankCardView);
            } else if (obj instanceof PetalBankCardView) { //has create view, update view for different card
                ((PetalBankCardView) obj).updateView(uniCardInfo);
            }
        }else{
            LogC.info(LOG_TAG,"drawBankCardFace by nothing:"+data.getCardLabel() );
        }
    }

    public final void bindCardLogo(CloneItemViewHolder holder,BaseCardBatchAddData data){
        int groupType= data.getCardGroupType();

        // Groups 6 and 4 get a logo badge. With a URL, the logo loads with the access-card logo as
        // placeholder, fallback and error image. Without a URL only group 4 shows the default
        // logo, and group 6 keeps the badge hidden.
        if(groupType == 6 || groupType ==4 ){ //key card or access card, need to add card logo

            if(!TextUtils.isEmpty(data.getCardLogoImageUrl())){
                holder.cardTypeLayout.setVisibility(View.VISIBLE);
                BitmapDrawable defDrawable = new BitmapDrawable(context.getResources(), BpDecodeUtil.decodeResource(context.getResources(),R.drawable.key_logo_accesscard));
                RequestOptions options = new RequestOptions()
                        .placeholder(defDrawable)
                        .fallback(defDrawable)
                        .error(defDrawable);
                WalletImageLoader.loadImage(new WalletImageRequest(LOG_TAG+"_logoImageView",context,holder.cardTypeImage)
                        .setUrl(data.getCardLogoImageUrl()).setRequestOptions(options));
            }else if(groupType ==4 ){
                holder.cardTypeLayout.setVisibility(View.VISIBLE);
                BitmapDrawable defDrawable = new BitmapDrawable(context.getResources(), BpDecodeUtil.decodeResource(context.getResources(),R.drawable.key_logo_accesscard));
                holder.cardTypeImage.setImageDrawable(defDrawable);
            }
        }
    }

    public final void bindUnsupportedNotice(final CloneItemViewHolder holder,WalletCloneCardBean cloneCardBean){

        //unsupported
        if(cloneCardBean.getPosition() ==  5 && holder.popTipImage != null && cloneCardBean.getCardInfo() != null && cloneCardBean.getCardInfo().getNotAddReason() != null){
            holder.divider.setVisibility(View.GONE);
            holder.popTipImage.setVisibility(View.VISIBLE);

            // In light mode the icon from the layout is kept.
            if(BaseActionBarUtil.isDarkMode(context)){
                holder.popTipImage.setImageResource(R.drawable.wallet_clone_pop_dark);
            }
            NotCardBatchAddCardDesc notAddReason = cloneCardBean.getCardInfo().getNotAddReason();
            // The main description is preferred; the sub description is used when the main one is
            // null or empty.
            final String tipText = TextUtils.isEmpty(notAddReason.getMainDesc()) ? notAddReason.getSubDesc() : notAddReason.getMainDesc() ;

            holder.popTipImage.setOnClickListener(view -> onUnsupportedNoticeClick(holder,tipText,view));
        }
    }

    @HAInstrumented
    public final void onUnsupportedNoticeClick(final CloneItemViewHolder holder,String tipText,View view){

        // Ignores a tap that comes within 500 ms of this holder's last bubble dismissal. For
        // example, after a dismissal at 1000 ms, a tap at 1300 ms is only recorded as a click. A
        // holder that has never built a bubble skips this check.
        if(holder.bubblePopupWindow != null && System.currentTimeMillis() - holder.lastBubbleDismissTime < 500){
            ViewClickInstrumentation.clickOnView(view);
            return;
        }


        LogC.info(LOG_TAG, "unSupport cards notice click.");
        // Each holder builds its bubble once and then reuses it. The dismiss listener clears the
        // adapter-level reference and stamps the dismissal time read by the check above.
        if (holder.bubblePopupWindow == null) {

            holder.bubblePopupWindow = new CardBubblePopupWindow();
            PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    bubblePopupWindow = null;
                    holder.lastBubbleDismissTime = System.currentTimeMillis();
                    com.huawei.wallet.clone.utils.WalletCloneReportUtil.reportBIWithParams("unSupport_card_bubble_click", createActionMap( "dismissBubble"));
                }
            };

            holder.bubblePopupWindow.buildBubble(context, onDismissListener);
        }
        // Recorded on the adapter so that hideBubble and refreshLayout can close whichever bubble
        // is open.
        bubblePopupWindow = holder.bubblePopupWindow ;
        holder.bubblePopupWindow.show(bubbleAnchor, holder.popTipImage, tipText);

        com.huawei.wallet.clone.utils.WalletCloneReportUtil.reportBIWithParams("unSupport_card_bubble_click", createActionMap("showBubble"));
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void loadCardFace(String faceUrl, final ImageView imageView, int cardType) {
        imageView.setVisibility(View.VISIBLE);

        BitmapDrawable defDrawable;
        // Default picture by card type: 1 is a bank card, with two pictures depending on pay
        // support; 2 is a bus card; 9 is a ride code; any other type uses the access card picture.
        // Glide uses the same drawable as placeholder while loading, as fallback for a null URL
        // and as error image on failure.
        if (cardType == 1) {
            defDrawable = new BitmapDrawable(context.getResources(), BpDecodeUtil.decodeResource(context.getResources(),CommonUtil.isPaySupported()?R.drawable.bank_card_default_pic:R.drawable.ic_non_pay_default_card));
        } else if (cardType == 2) {
            defDrawable = new BitmapDrawable(context.getResources(), BpDecodeUtil.decodeResource(context.getResources(),R.drawable.bus_card_default));
        }else if (cardType == 9) {
            defDrawable = new BitmapDrawable(context.getResources(), BpDecodeUtil.decodeResource(context.getResources(),R.drawable.ride_code_default_pic));
        }else{
            defDrawable = new BitmapDrawable(context.getResources(), BpDecodeUtil.decodeResource(context.getResources(),R.drawable.accesscard_default_pic));
        }

        RequestOptions options = new RequestOptions()
                .placeholder(defDrawable)
                .fallback(defDrawable)
                .error(defDrawable);
        // Logs the network state on every face load, which helps tell a failed download from a
        // missing URL.
        WalletCloneReportUtil.logWarnAndReport(LOG_TAG, "onBindData  isConnectAndAvailable " + NetworkUtil.isConnectedAndAvailable(context));

        WalletImageLoader.loadImage(new WalletImageRequest(LOG_TAG+"_imageView",context,imageView)
                .setUrl(faceUrl).setRequestOptions(options));
    }


    /**
     * Maps batch-add data onto the UniCardInfo that PetalBankCardView draws. Card group and pay
     * status are fixed values, and the card number goes through a formatting string resource
     * rather than being shown raw.
     */
    public final UniCardInfo buildUniCardInfo(BaseCardBatchAddData addCardModel){

        UniCardInfo uniCardInfo = new UniCardInfo();
        uniCardInfo.setBankIssuerID(addCardModel.getBankIssuerID());
        uniCardInfo.setCardType(addCardModel.getCardType());
        uniCardInfo.setCardCategory(addCardModel.getCardCategory());
        uniCardInfo.setCardGroup(1);

        uniCardInfo.setLogoPicUrl(addCardModel.getLogoPicUrl());
        uniCardInfo.setCardNum(context.getString(R.string.bankcard_nfc_card_num_show,addCardModel.getCardNum()));
        uniCardInfo.setName(addCardModel.getCardName());
        uniCardInfo.setHuaweiPayStatus(2);
        return uniCardInfo;
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    /**
     * Touches only card rows (neither checked nor enabled) that have data of batch type 1 or 3,
     * and refreshes each changed row on its own. allSelected is not changed here, so the caller
     * sets it, as the select-all listener in titleBinding does first.
     */
    public final void setAllItemsChecked(boolean checked){
        for(int i = 0 ;i < cardList.size();i++){
            WalletCloneCardBean cloneCardBean = cardList.get(i);
            if(!cloneCardBean.isEnabled() && !cloneCardBean.isChecked() ){
                BaseCardBatchAddData data = cloneCardBean.getCardInfo() ;
                if(data != null && (data.getBatchAddCardType() == 1 || data.getBatchAddCardType() == 3)){
                    data.setCheckStatus(checked);
                    notifyItemChanged(i);
                }
            }
        }
    }

    public void setBubbleAnchor(LinearLayout bubbleAnchor) {
        this.bubbleAnchor = bubbleAnchor;
    }

    /**
     * Serves both group titles and the bottom tip; titleBinding shows either the title part or the
     * tip text.
     */
    public static class CloneTitleViewHolder extends  RecyclerView.ViewHolder{

        public final LinearLayout titleLayout;
        public final TextView bottomTipText;
        public final TextView subTitleText;
        public final TextView titleText;
        public final LinearLayout checkboxLayout;
        public final CheckBox selectAllCheckBox;

        public CloneTitleViewHolder(View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.lv_clone_title);
            titleText = itemView.findViewById(R.id.tv_clone_title);
            subTitleText = itemView.findViewById(R.id.tv_sub_title);
            bottomTipText = itemView.findViewById(R.id.tv_bottom_tip);
            checkboxLayout = itemView.findViewById(R.id.lv_checkbox);
            selectAllCheckBox = itemView.findViewById(R.id.cb_all);
        }
    }


    public static class CloneItemViewHolder extends  RecyclerView.ViewHolder{
        public final RoundCornersImageView cardImage;
        public final CardGlView hwcCardView;
        public final ShadowEngineView cardLayout;
        public final LinearLayout cardTypeLayout;
        public final ImageView cardTypeImage;
        public final HwTextView cloudTypeText;
        public final TextView cardNameText;
        public final TextView cardSubText1;
        public final TextView cardSubText2;
        public final View divider;
        public final CheckBox itemCheckBox;
        public final RelativeLayout cardRootLayout;
        public final HwImageView popTipImage;
        /**
         * Bubble owned by this holder, created on the first tap and reused for as long as the
         * holder lives.
         */
        public CardBubblePopupWindow bubblePopupWindow = null;
        /**
         * Time of the last bubble dismissal in milliseconds; it stays 0 until the first dismissal.
         */
        public long lastBubbleDismissTime = 0;


        public CloneItemViewHolder(View itemView) {
            super(itemView);
            cardImage = itemView.findViewById(R.id.iv_card_img);
            hwcCardView = itemView.findViewById(R.id.iv_hwc_img);
            cardLayout = itemView.findViewById(R.id.iv_card_layout);
            cardTypeLayout = itemView.findViewById(R.id.ll_card_type);
            cardTypeImage = itemView.findViewById(R.id.iv_card_type_img);
            cloudTypeText = itemView.findViewById(R.id.tv_cloud_type);
            cardNameText = itemView.findViewById(R.id.tv_card_name);
            cardSubText1 = itemView.findViewById(R.id.tv_card_sub_text1);
            cardSubText2 = itemView.findViewById(R.id.tv_card_sub_text2);
            divider = itemView.findViewById(R.id.v_divider);
            itemCheckBox = itemView.findViewById(R.id.cb_item);
            cardRootLayout = itemView.findViewById(R.id.clone_card_rl);
            popTipImage = itemView.findViewById(R.id.v_pop_tip);
        }
    }

    /**
     * Holder for unknown view types, wrapping a blank view.
     */
    public static class EmptyHolder extends RecyclerView.ViewHolder{

        public EmptyHolder(@NonNull View itemView) {
            super(itemView);
        }
    }



    /**
     * True when the row after position is a title or tip row. It is false for the last row or an
     * empty list, so the final card keeps its 12 dp gap.
     */
    public final boolean isGroupEnd(int position){
        if(cardList.isEmpty() || position + 1 >= cardList.size()){
            return false ;
        }
        return cardList.get(position +1).isEnabled() || cardList.get(position +1).isChecked() ;
    }

    public final void titleBinding(CloneTitleViewHolder holder, WalletCloneCardBean cloneCardBean, int position) {

        // If a bean has both flags set, the checked (title) branch wins.
        if(cloneCardBean.isChecked()){

            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.bottomTipText.setVisibility(View.GONE);
            holder.subTitleText.setVisibility(View.GONE);
            holder.titleText.setText(getTitleResId(cloneCardBean.getPosition()));
            LogC.info(LOG_TAG, "is groupTitle true, " + " title is " + holder.titleText.getText());
            if(cloneCardBean.getPosition() == 3){ //migrate in card group
                holder.subTitleText.setVisibility(View.VISIBLE);
                holder.subTitleText.setText(R.string.wallet_clone_migrate_in_sub);
            }
            LogC.info(LOG_TAG, "position  " + position);
            // The select-all box is shown only when the title is row 0 and belongs to group 1 or
            // 3. This is why updateSelectAllState refreshes row 0.
            if (position == 0 && (cloneCardBean.getPosition() == 1 || cloneCardBean.getPosition() ==3)) { //first group title shows the select-all checkbox
                holder.checkboxLayout.setVisibility(View.VISIBLE);
                holder.selectAllCheckBox.setChecked(allSelected);
                holder.selectAllCheckBox.setOnClickListener( new View.OnClickListener() {
                    @HAInstrumented
                    @Override
                    public void onClick(View v) {
                        LogC.info(LOG_TAG, "checkbox onClick " + holder.selectAllCheckBox.isChecked());
                        setAllSelected(holder.selectAllCheckBox.isChecked());
                        setAllItemsChecked(holder.selectAllCheckBox.isChecked());
                        com.huawei.wallet.clone.utils.WalletCloneReportUtil.reportBIWithParams("select_all_click", createActionMap(String.valueOf(allSelected)));
                        ViewClickInstrumentation.clickOnView(v);
                    }
                });
            }else{
                holder.checkboxLayout.setVisibility(View.GONE);
            }
        }else if(cloneCardBean.isEnabled()){
            // A tip row hides the title parts and shows the bottom tip, formatted with the
            // not-local-card string as its single argument.
            holder.titleLayout.setVisibility(View.GONE);
            holder.subTitleText.setVisibility(View.GONE);
            holder.bottomTipText.setVisibility(View.VISIBLE);
            Object[] mArg = new Object[1] ;
            mArg[0] = context.getResources().getString(R.string.wallet_clone_not_local_card);

            String bottomTip = context.getResources().getString(R.string.wallet_clone_hmos_bottom_tip, mArg);
            holder.bottomTipText.setText(bottomTip);
        }
    }



    /**
     * allSelected should always be the opposite of hasUncheckedItem, so when the two are equal it
     * is stale. For example, if allSelected is true and the user unchecks a card, hasUncheckedItem
     * is true, allSelected becomes false, and row 0 rebinds to clear the box. When nothing
     * changes, no notify is sent.
     */
    public final void updateSelectAllState(){

        //get whether has not checked item
        boolean hasUncheckedItem = hasUncheckedItem(cardList);

        if(allSelected == hasUncheckedItem){ //unmatch
            allSelected = !hasUncheckedItem;
            notifyItemChanged(0);
        }
    }

    /**
     * The LinkedHashMap keeps "action" ahead of the keys that the checkbox listener adds after it.
     */
    public final LinkedHashMap<String, String> createActionMap(String action){
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("action",action);
        return map ;
    }

    /**
     * Group codes other than 1, 2, 3 and 5 return 0.
     */
    public final int getTitleResId(int groupType){
        int titleResId = 0 ;
        switch (groupType){
            case 1: //can be batch add
                titleResId = R.string.wallet_clone_title_can_batch_add;
                break;
            case 3: //migrate in card group
                titleResId = R.string.wallet_clone_title_migrate_in;
                break;
            case 5: //not supported card group
                titleResId = R.string.wallet_clone_title_not_support;
                break;
            case 2: //auto add card group
                titleResId = R.string.wallet_clone_title_auto_add;
                break;
            default:
                break;
        }
        return titleResId;
    }

    /**
     * Compares the rows with those last compared (by card content and check state) and keeps
     * these as the new reference.
     */
    public boolean isSameData(List<WalletCloneCardBean> beanList) {
        // Builds one string per row: isChecked followed by the Gson JSON of the card info. A null
        // bean gives an empty string, and a null list gives an empty snapshot.
        List<String> snapshot = new ArrayList<>();
        if (beanList != null) {
            Gson gson = new Gson();
            for (WalletCloneCardBean bean : beanList) {
                snapshot.add(bean == null ? "" : bean.isChecked() + gson.toJson(bean.getCardInfo()));
            }
        }
        boolean same = snapshot.equals(shownSnapshot);
        // Replaced on every call, so each call compares only with the one just before it. Passing
        // the same unchanged list twice returns true the second time. A first call with an empty
        // or null list also returns true, because the initial snapshot is empty.
        shownSnapshot = snapshot;
        return same;
    }

    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }

    public boolean isDataChanged() {
        return dataChanged;
    }

    /**
     * Lays the rows out again after a configuration change; an open bubble is closed first.
     */
    public void refreshLayout() {
        // The bubble is closed first because it points at a row's tip icon, which the full rebind
        // may reuse for another card.
        hideBubble();
        notifyDataSetChanged();
    }

    public void hideBubble(){
        // Dismisses the bubble only when one is recorded and currently showing.
        if(bubblePopupWindow != null && bubblePopupWindow.isShowing()){
            bubblePopupWindow.dismiss();
        }
    }

    public boolean hasUncheckedItem(List<WalletCloneCardBean> beanList) {
        // Iterates over a copy of the list, not the list itself.
        List<WalletCloneCardBean> list = new ArrayList<>(beanList);
        boolean existUncheckItem = false ;
        // An empty list counts as having no unchecked card, so updateSelectAllState then sets
        // allSelected to true.
        if(ListUtils.isEmpty(list)){
            LogC.info(LOG_TAG, "getExistUnCheckedItem empty false.");
            return false ;
        }
        for (WalletCloneCardBean cardBean : list) {
            //not a group title, its data can be batch added and is not checked
            if (!cardBean.isChecked() && cardBean.getCardInfo() != null && ((cardBean.getCardInfo() == null || ((cardBean.getCardInfo().getBatchAddCardType() == 1 || cardBean.getCardInfo().getBatchAddCardType() == 3) && !cardBean.getCardInfo().isCheckStatus())))) {
                existUncheckItem = true;
                break;
            }
        }
        LogC.info(LOG_TAG, "getExistUnCheckedItem " + existUncheckItem);

        return existUncheckItem;
    }
}
