/*
 * Binds insurance case card beans to card views in a recycler list. createItemViewHolder wraps a
 * new InsuranceCasesServiceCardView in a CasesServiceViewHolder. bindItemViewHolder checks that
 * both the bean and the holder have the expected types, hands the bean to the card view, and then
 * sizes the card by its position. The items list and context come from BaseServiceCardAdapter, and
 * a null list counts as zero items.
 */
package com.huawei.wallet.business.insurance.widget.cases;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.business.insurance.widget.cases.entity.InsuranceCasesServiceCardBean;
import com.huawei.wallet.business.insurance.widget.cases.view.InsuranceCasesServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.ServiceCardViewHolder;

public class InsuranceCasesServiceCardAdapter extends BaseServiceCardAdapter {
    public static final String TAG = InsuranceCasesServiceCardAdapter.class.getSimpleName();

   public InsuranceCasesServiceCardAdapter(Context context) {
         super(context);
       }

    @Override
    public void bindItemViewHolder(ServiceCardViewHolder viewHolder, int position) {
        // The bean is taken from the inherited items list at the adapter position, so position
        // must be below getItemCount().
        BaseServiceCardBean baseServiceCardBean = items.get(position);
        // A bean of any other type is skipped with a warning, and the holder's view is left as it
        // was.
        if (!(baseServiceCardBean instanceof InsuranceCasesServiceCardBean)) {
            LogInsurance.logWarning(TAG, "onBindScViewHolder, bean is not instanceof InsuranceCasesServiceCardBean", false);
            return;
          }
        if (!(viewHolder instanceof CasesServiceViewHolder)) {
            LogInsurance.logWarning(TAG, "onBindViewHolder, holder is not instanceof CasesServiceViewHolder", false);
            return;
          }
        InsuranceCasesServiceCardBean casesServiceCardBean = (InsuranceCasesServiceCardBean) baseServiceCardBean;
        CasesServiceViewHolder casesServiceHolder = (CasesServiceViewHolder) viewHolder;
        // Data is set first and layout second. setCardLayoutParams needs the total count to tell
        // the last card from a middle one: with 3 items, position 2 is the last.
        casesServiceHolder.cardView.setCardData(casesServiceCardBean);
        casesServiceHolder.cardView.setCardLayoutParams(getItemCount(), position);
   }

    @Override
    public ServiceCardViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        InsuranceCasesServiceCardView casesServiceCardView = new InsuranceCasesServiceCardView(context);
        return new CasesServiceViewHolder(casesServiceCardView, this);
       }

   @Override
    public int getItemCount() {
        // A null list reports 0 rather than throwing, so the recycler shows nothing before setData
        // is called.
        return items == null ? 0 : items.size();
      }

   /**
    * Keeps a typed reference to the card view, so binding needs no cast of the generic item view.
    */
   public static class CasesServiceViewHolder extends ServiceCardViewHolder {

       public InsuranceCasesServiceCardView cardView;

       public CasesServiceViewHolder(InsuranceCasesServiceCardView casesServiceCardView, BaseServiceCardAdapter baseAdapter) {
           super(casesServiceCardView, baseAdapter);
           cardView = casesServiceCardView;
           }
       }
}
