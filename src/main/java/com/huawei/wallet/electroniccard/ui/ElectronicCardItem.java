/*
 * One list row built in one of two layouts chosen by the bean's type. Type 0 inflates a card row
 * with icon, name, description and divider, type 1 inflates a category header, and any other type
 * leaves the row empty. The constructor fills the row once. setElectronicCardData refills a
 * recycled card row and relies on the card-row fields, which stay null in a header.
 */
package com.huawei.wallet.electroniccard.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.wallet.electroniccard.model.ElectronicCardListBean;
import com.huawei.wallet.idcard.R;

public class ElectronicCardItem extends LinearLayout {
    private Context context;

    private ImageView icon;

    private TextView typeView;

    private TextView descriptionView;

    private View footline;

    private TextView categoryView;

    public ElectronicCardItem(Context context, ElectronicCardListBean electronicCard, ViewGroup parent, int position, boolean isLastInGroup) {
        super(context);
        this.context = context;
        if (electronicCard.getType() == 0) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.electronic_card_list_item, this, true);
            icon = (ImageView) view.findViewById(R.id.electronic_card_icon);
            typeView = (TextView) view.findViewById(R.id.electronic_card_type);
            descriptionView = (TextView) view.findViewById(R.id.electronic_card_description);
            footline = view.findViewById(R.id.electronic_card_info_footline);
            setFootlineHidden(footline, isLastInGroup);
            // A positive logo resource id takes priority; otherwise Glide loads the image from the
            // bean's URL into the icon.
            if (electronicCard.getLogo() > 0) {
                icon.setImageResource(electronicCard.getLogo());
            } else {
                Glide.with(this.context).load(electronicCard.getUrl()).into(icon);
            }

            typeView.setText(electronicCard.getCardName());
            descriptionView.setText(electronicCard.getDescription());
        }
        if (1 == electronicCard.getType()) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.electronic_card_list_category, this, true);
            categoryView = (TextView) view.findViewById(R.id.category);
            categoryView.setText(electronicCard.getCardName());
            // For the header at position 0, the spacer view is hidden and its height is moved into
            // the category text's top margin, so the text keeps its place. For example, a top
            // margin of 8 and a spacer height of 16 give a margin of 24.
            if (position == 0) {
                View categoryView = view.findViewById(R.id.categoryview);
                LinearLayout.LayoutParams categoryParams =
                        (LinearLayout.LayoutParams) ((TextView) view.findViewById(R.id.category)).getLayoutParams();
                LinearLayout.LayoutParams categoryViewParams = (LinearLayout.LayoutParams) categoryView.getLayoutParams();
                int margin = categoryParams.topMargin + categoryViewParams.height;
                // The margin is changed on the existing LayoutParams object while still in the
                // constructor, before the view is first laid out.
                categoryParams.setMargins(categoryParams.leftMargin, margin, categoryParams.rightMargin, categoryParams.bottomMargin);
                categoryView.setVisibility(View.GONE);
            }
        }
    }

    public void setElectronicCardData(ElectronicCardListBean electronicCard, int postion, boolean isLastInGroup) {
        setFootlineHidden(footline, isLastInGroup);
        if (electronicCard.getLogo() > 0) {
            icon.setImageResource(electronicCard.getLogo());
        } else {
            Glide.with(context).load(electronicCard.getUrl()).into(icon);
        }

        typeView.setText(electronicCard.getCardName());
        descriptionView.setText(electronicCard.getDescription());
    }

    /**
     * The divider is hidden under a row that ends its group, where the next row is a header or the
     * list ends.
     */
    private void setFootlineHidden(View footline, boolean lastInGroup) {
        if (lastInGroup) {
            footline.setVisibility(View.GONE);
        }
    }
}
