/*
 * Backs one choice field of UnknowPhoneFrameLayout with a list dialog. The given strings become
 * rows, and a tapped row is written into the field and into the layout's province or operator id
 * before the dialog closes. Which id is set depends on the resource id of the text view the helper
 * was built for.
 */
package ehoo.jfb.jhf.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import ehoo.jfb.jhf.adapter.ListDialogAdapter;
import ehoo.jfb.jhf.dialog.ListDialog;
import ehoo.jfb.jhf.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

class UnknowPhoneFrameLayout$Commondialog implements AdapterView.OnItemClickListener {

    final UnknowPhoneFrameLayout layout;

    private ListDialog selectDialog;

    private String[] items;

    private TextView mtextview;

    /**
     * This object is the item listener handed to the dialog, so every tap comes back to
     * onItemClick with the row position.
     */
    public UnknowPhoneFrameLayout$Commondialog(UnknowPhoneFrameLayout layout, Context context, String[] rid,
            String title, TextView tv) {
        this.layout = layout;
        mtextview = tv;
        items = rid;
        selectDialog = ListDialog.getListDialog(context);
        List<String> value_List = new ArrayList<String>();
        for (String item : items) {
            value_List.add(item);
        }
        ListDialogAdapter adapter = new ListDialogAdapter(context, value_List);
        selectDialog.initListView(adapter, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
        // Marks the tapped row's indicator image with the pressed drawable.
        ImageView tip = (ImageView) view.findViewById(ResUtils.getId(layout.mContext, "id", "ckyc_hfcx_rb"));
        tip.setBackgroundDrawable(ResUtils.getDrawable(layout.mContext, "ckyc_choose_pressed"));
        // For the province field the position indexes province_id, so that array must list ids in
        // the same order as the names: picking row 2 stores province_id[2].
        if (mtextview.getId() == ResUtils.getId(layout.mContext, "id", "ckyc_jhf5_unknow_province")) {
            layout.curProvinceId = layout.province_id[which];
            mtextview.setText(items[which]);
        }
        // For the operator field the id is found by matching the shown name, giving "0", "1", "4"
        // or "-1".
        if (mtextview.getId() == ResUtils.getId(layout.mContext, "id", "ckyc_jhf5_unknow_operator")) {
            mtextview.setText(items[which]);
            layout.OperID = layout.getOperatorId(items[which]);
        }
        selectDialog.dismiss();
    }

    public void show() {
        selectDialog.show();
    }
}
