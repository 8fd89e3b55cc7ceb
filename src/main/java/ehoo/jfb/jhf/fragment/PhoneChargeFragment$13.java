/*
 * Result listener for the submit-order request, created with the chosen pay type. On result state
 * 200 with pay type 13, it stores the returned serial number, copies ChargeData.paySum into the
 * static mPaySum and starts payment through HuaWeiPayHelper. States 300, 500, 501 and any other
 * value close the progress dialog and show a toast; a null state shows the network toast.
 */
package ehoo.jfb.jhf.fragment;

import ehoo.jfb.jhf.bean.SubmitOrderInfoBean;
import ehoo.jfb.jhf.common.HuaWeiPayHelper;
import ehoo.jfb.jhf.utils.ResUtils;
import ehoo.lib.task.Task.onPostResultListener;

class PhoneChargeFragment$13 implements onPostResultListener<SubmitOrderInfoBean> {
	final PhoneChargeFragment fragment;

	PhoneChargeFragment$13(PhoneChargeFragment fragment,int payType){
		this.fragment = fragment;
		this.payType = payType;
	}
	@Override
	public void onPostResult(SubmitOrderInfoBean result)
	{
		fragment.progressDialog.close();
		if (result.getResultState() != null)
		{
			if (result.getResultState().equals("200"))
			{
				String orderInfo = result.getResultSerialno();

				// Only pay type 13 is handled; any other type does nothing further after a 200
				// result.
				switch (payType)
				{
					case 13:
						fragment.orderInfoString_hw = orderInfo;
						PhoneChargeFragment.mPaySum = PhoneChargeFragment$ChargeData.paySum;
						HuaWeiPayHelper payHelpe = new HuaWeiPayHelper();
						payHelpe.startPay(fragment.getActivity(), fragment.orderInfoString_hw);
						fragment.progressDialog.close();
						break;
					default:
						break;
				}
			} else if (result.getResultState().equals("300"))
			{
				fragment.progressDialog.close();
				// State 300 shows the notice text sent back with the result, not a local resource
				// string.
				fragment.mToast.makeToast(result.getResultNotice());
			} else if (result.getResultState().equals("500"))
			{
				fragment.mToast.makeToast(ResUtils.getString(fragment.mContext, "ckyc_jhf_text_6"));
				fragment.progressDialog.close();
			} else if (result.getResultState().equals("501"))
			{
				fragment.mToast.makeToast(fragment.getResString("ckyc_jhf_text_7"));
				fragment.progressDialog.close();
			}else {
				fragment.mToast.makeToast(fragment.getResString("ckyc_jhf_text_6"));
				fragment.progressDialog.close();
			}
		} else {
			fragment.mToast.makeToast(fragment.getResString("ckyc_jhf_text_5"));
			fragment.progressDialog.close();
		}
	}
	/**
	 * Pay type fixed at construction and chosen from in the switch above.
	 */
	private final int payType;
};
