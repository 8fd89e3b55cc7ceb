/*
 * A themed Dialog that holds one ListView in single-choice mode, centered and as wide as the
 * screen less a dimension resource. The factory passes the style and calls initDialog, which sets
 * the layout and finds the list. initListView then attaches the items and a click handler, and
 * setListViewSelectedItem marks one row, so both need initDialog to have run first.
 */
package ehoo.jfb.jhf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import ehoo.jfb.jhf.utils.ResUtils;

public class ListDialog extends Dialog {
    private Context context;
    public ListView listview;

    public ListDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * 传入父类 一个 Context
     */
    public static ListDialog getListDialog(Context context) {
        ListDialog dialog = new ListDialog(context, ResUtils.getId(context, "style", "ckyc_hfcx_mydialog"));
        dialog.initDialog();
        return dialog;
    }



    public void initDialog() {
        setContentView(ResUtils.getId(context, "layout", "ckyc_list_dialog"));

        listview = (ListView) findViewById(ResUtils.getId(context, "id", "ckyc_hfcx_dialog_lv"));
        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        this.getWindow().setAttributes(lp);
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = this.getWindow().getAttributes();
        this.getWindow().setGravity(Gravity.CENTER);
        // An alpha of 0.9 makes the dialog window slightly see-through, and a dimAmount of 0.6
        // darkens the screen behind it.
        p.alpha = 0.9f;
        p.width = (int) (display.getWidth()
                - context.getResources().getDimension(ResUtils.getId(context, "dimen", "ckyc_36dp")));
        p.dimAmount = (float) 0.6;
        this.getWindow().setAttributes(p);
    }

    public void initListView(ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        listview.setAdapter(adapter);
        // With more than five items, the list height is capped at five rows of the row dimension
        // plus 10 px: for example, 150 px rows give 760 px. With five or fewer items the list
        // keeps its layout height.
        if (adapter.getCount() > 5) {
            float px = getContext().getResources().getDimension(ResUtils.getId(context, "dimen", "ckyc_60dp"));
            listview.getLayoutParams().height = (int) (px * 5) + 10;
        }
        listview.setOnItemClickListener(listener);
    }
    public void setListViewSelectedItem(int selection){
        // Checking the row relies on the single-choice mode set in initDialog, and setSelection
        // then scrolls that row into view.
        listview.setItemChecked(selection,true);
        listview.setSelected(true);
        listview.setSelection(selection);
    }
}
