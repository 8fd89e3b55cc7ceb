/*
 * A form where the user picks a province and a mobile operator from list dialogs and submits them
 * through a SubmitOperatorListener. Each constructor inflates the same layout, finds two text
 * fields and two buttons, and registers this view as their click handler. Tapping a field opens a
 * UnknowPhoneFrameLayout$Commondialog that writes the choice into the field and into the
 * package-visible curProvinceId or OperID. OK checks that both fields are filled and reports both
 * ids as integers; clean reports a cancel string with the current ids.
 */
package ehoo.jfb.jhf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import ehoo.jfb.jhf.callback.Interface;
import ehoo.jfb.jhf.utils.ResUtils;

public class UnknowPhoneFrameLayout extends FrameLayout implements View.OnClickListener {
    
    Context mContext;
    
    private View mView;
    
    private Interface.SubmitOperatorListener listener;
    
    private TextView mProvince, mOperator;
    
    private Button mCleanr, mSure;
    
    /**
     * Static, so all instances share it; each intView call reloads it from resources.
     */
    private static java.lang.String[] oper;
    
    private UnknowPhoneFrameLayout$Commondialog dialog;
    
    java.lang.String[] province_id;
    
    /**
     * Default province id used when none is picked; both buttons pass it to Integer.parseInt, so
     * it must stay a numeric string.
     */
    String curProvinceId = "23";
    
    private String[] province_names;
    
    /**
     * "-1" stands for no recognised operator, the same value getOperatorId returns for unmatched
     * names.
     */
    String OperID = "-1";
    
    /**
     * Every constructor inflates first, then wires views in intView, then adds the layout as the
     * only child; intView needs mView already inflated.
     */
    public UnknowPhoneFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mView = LayoutInflater.from(context).inflate(ResUtils.getId(mContext, "layout", "ckyc_unknow_phone"), null);
        intView();
        this.addView(mView);
    }
    
    public UnknowPhoneFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mView = LayoutInflater.from(context).inflate(ResUtils.getId(mContext, "layout", "ckyc_unknow_phone"), null);
        intView();
        this.addView(mView);
    }

    public UnknowPhoneFrameLayout(Context context) {
        super(context);
        mContext = context;
        mView = LayoutInflater.from(context).inflate(ResUtils.getId(mContext, "layout", "ckyc_unknow_phone"), null);
        intView();
        this.addView(mView);
    }
    
    /**
     * An empty province or operator text shows a toast and stops; only when both are filled does
     * the listener get the serial string and the two ids.
     */
    private void btnSure(){
     	String province = mProvince.getText().toString();
     	String operate = mOperator.getText().toString();
     	
		if (province.equals("")) {
			new ToastPro(mContext).makeToast(getResString("ckyc_hfcx_province_text"));
			return;
		} else if (operate.equals("")) {
			new ToastPro(mContext).makeToast(getResString("ckyc_hfcx_operator_text"));
			return;
		}
		String serialNo = ResUtils.getString(mContext,"ckyc_jhf_recharge");
		// listener is used with no null check, so setOnSubmitOperatorListener must be called
		// before OK or clean is tapped.
		listener.onSubmitOperator(serialNo, Integer.parseInt(curProvinceId), Integer.parseInt(OperID));
	}
    
    /**
     * Compares against three resource strings, e.g. a name equal to ckyc_jhf5_unknow_liantong
     * gives "1"; any other text, empty included, gives "-1".
     */
    final java.lang.String getOperatorId(java.lang.String name) {
        return name.equals(getResString("ckyc_jhf5_unknow_yidong")) ? "0" : name.equals(getResString("ckyc_jhf5_unknow_liantong")) ? "1" : name.equals(getResString("ckyc_jhf5_unknow_dianxing")) ? "4"
                : "-1";
    }
    
    private java.lang.String getResString(java.lang.String name) {
        return ResUtils.getString(mContext, name);
    }
    
    private void intView() {
        oper = ResUtils.getStringArray(mContext, "ckyc_unknow_oper");
        province_names = ResUtils.getStringArray(mContext, "ckyc_hfcx_province");
        province_id = ResUtils.getStringArray(mContext, "ckyc_hfcx_province_id");
        mProvince = (TextView) mView.findViewById(ResUtils.getId(mContext, "id", "ckyc_jhf5_unknow_province"));
        mOperator = (TextView) mView.findViewById(ResUtils.getId(mContext, "id", "ckyc_jhf5_unknow_operator"));
        mCleanr = (Button) mView.findViewById(ResUtils.getId(mContext, "id", "ckyc_jhf5_unknow_clean"));
        mSure = (Button) mView.findViewById(ResUtils.getId(mContext, "id", "ckyc_jhf5_unknow_ok"));
        mProvince.setOnClickListener(this);
        mOperator.setOnClickListener(this);
        mCleanr.setOnClickListener(this);
        mSure.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each tap on a field builds a new dialog helper bound to that field, replacing the one
        // held in dialog.
        if (v.getId() == ResUtils.getId(mContext, "id", "ckyc_jhf5_unknow_province")) {
            dialog = new UnknowPhoneFrameLayout$Commondialog(this, mContext, province_names , getResString("ckyc_hfcx_province"), mProvince);
            dialog.show();
        } else if (v.getId() == ResUtils.getId(mContext, "id", "ckyc_jhf5_unknow_operator")) {
            dialog = new UnknowPhoneFrameLayout$Commondialog(this, mContext, oper , getResString("ckyc_hfcx_operator"), mOperator);
            dialog.show();
        } else if (v.getId() == ResUtils.getId(mContext, "id", "ckyc_jhf5_unknow_clean")) {
            // Clean reports the cancel string with the current ids without checking the fields.
            listener.onSubmitOperator(getResString("ckyc_jhf_cancel"), Integer.parseInt(curProvinceId), Integer.parseInt(OperID));
        } else if (v.getId() == ResUtils.getId(mContext, "id", "ckyc_jhf5_unknow_ok")){
            btnSure();
        }
    }
    
    public void setOnSubmitOperatorListener(
            Interface.SubmitOperatorListener listener) {
        this.listener = listener;
    }
}
