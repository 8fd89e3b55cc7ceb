/*
 * Binds an array of verification type codes to rows of a RecyclerView. Each row shows a localized
 * description for one of six known codes, plus a divider line that is hidden on the last row.
 */
package com.huawei.wallet.superaccesscard.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.superaccesscard.R;

public class VerifyTypeAdapter extends RecyclerView.Adapter<VerifyTypeAdapter.ViewHolder> {

    public Context context;

    public String[] viewTypes;

    /**
     * A null array throws here. The clone keeps later changes to the caller's array from changing
     * the rows.
     */
    public VerifyTypeAdapter(Context pContext,String[] pViewTypes) {
        viewTypes =pViewTypes.clone();
        context = pContext;
    }

    /**
     * Visibility is set on both branches because holders are recycled, so a holder that was last
     * bound as the final row would otherwise keep its divider hidden.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    	// 最后一个不显示线
    	if(position==viewTypes.length-1) {
    		holder.lineView.setVisibility(View.GONE);
    	}else{
    		holder.lineView.setVisibility(View.VISIBLE);
    	}
        // TextUtils.equals is null-safe and case-sensitive; a code that matches none of the six
        // checks leaves descView's text unchanged.
        if (TextUtils.equals(viewTypes[position], "INPUT")) {
        	holder.descView.setText(context.getString(R.string.super_access_auth_input));
        }

        if (TextUtils.equals(viewTypes[position], "OCR")) {
        	holder.descView.setText(context.getString(R.string.super_access_auth_ocr));
        }
        if (TextUtils.equals(viewTypes[position], "EID")) {
        	holder.descView.setText(context.getString(R.string.super_access_auth_eid));
        }
        if (TextUtils.equals(viewTypes[position], "BANK")) {
        	holder.descView.setText(context.getString(R.string.super_access_auth_bank));
        }
        if (TextUtils.equals(viewTypes[position], "MANUAL")) {
        	holder.descView.setText(context.getString(R.string.super_access_auth_manual));
        }
        if (TextUtils.equals(viewTypes[position], "FACE")) {
        	holder.descView.setText(context.getString(R.string.super_access_face_certification));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    	 // The parent is passed only for layout params; attachToRoot is false because RecyclerView
    	 // attaches the row itself.
    	 LayoutInflater inflater = LayoutInflater.from(context);
        View completeView = inflater.inflate(R.layout.item_verifytype_layout, parent, false);
        return new ViewHolder(completeView);
    }

    @Override
    public int getItemCount() {
        // A null array gives zero rows instead of throwing.
        return viewTypes == null ? 0 : viewTypes.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

    	 public TextView descView;
         public ImageView lineView;

         public ViewHolder(@NonNull View itemView) {
             super(itemView);
             descView = itemView.findViewById(R.id.tv_auth_mode_des);
             lineView = itemView.findViewById(R.id.line);
         }
    }

}
