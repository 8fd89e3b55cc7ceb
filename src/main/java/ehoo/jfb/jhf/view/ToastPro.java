/*
 * Shows a message in a toast whose view is inflated from a layout resource looked up by name
 * through ResUtils, with short duration unless one is given.
 */
package ehoo.jfb.jhf.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ehoo.jfb.jhf.utils.ResUtils;

public class ToastPro {
    private Context mContext;
    
    public ToastPro(Context context) {
        this.mContext = context;
    }
    
    public void makeToast(String msg) {
        makeToast(msg, Toast.LENGTH_SHORT);
    }
    
    /**
     * Each call builds a new Toast and view; the layout must hold a TextView with the named id,
     * and duration goes straight to Toast.setDuration.
     */
    public void makeToast(String msg, int duration) {
        Toast toast = new Toast(mContext);
        View v = LayoutInflater.from(mContext).inflate(ResUtils.getId(mContext, "layout", "ckyc_toast_decor"), null);
        TextView textView = (TextView) v.findViewById(ResUtils.getId(mContext, "id", "ckyc_hb_toast"));
        textView.setText(msg);
        toast.setView(v);
        toast.setDuration(duration);
        toast.show();
    }
}
