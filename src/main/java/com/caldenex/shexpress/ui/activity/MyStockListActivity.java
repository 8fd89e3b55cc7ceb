/*
 * Paged list of the user's current fund holdings, loaded from dbk.asset.curStockInq through
 * ShNetListView and shown by StockListAdapter. Empty-state views are handed to the list so it can
 * show them when nothing comes back, and item taps go to ItemClickListener.
 */
package com.caldenex.shexpress.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldenex.shexpress.bean.AssetsStock;
import com.caldenex.shexpress.bean.CurStockInq;
import com.caldenex.shexpress.ui.view.adapter.StockListAdapter;
import com.caldenex.shexpress.ui.widget.ShNetListView;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.RequestParams;

public class MyStockListActivity extends BaseActivity {

	ShNetListView<CurStockInq, AssetsStock> stockList;
	private TextView emptyText;
	private ImageView emptyImage;

	@Override
	protected final void setupLayout() {
		setContentView(resourceHelper.getResourceId("layout", "sh_activity_my_stocks"));
		emptyText = (TextView) findViewById(resourceHelper.getResourceId("id", "sh_empty_view_text_view"));
		emptyImage = (ImageView) findViewById(resourceHelper.getResourceId("id", "sh_empty_view_image_view"));
		setActionBarTitle(resourceHelper.getString("sh_my_stock"));
		// The cast to the generic type is unchecked; the layout's view must be a ShNetListView for
		// this to work.
		stockList = (ShNetListView<CurStockInq, AssetsStock>) findViewById(resourceHelper.getResourceId("id",
				"sh_activity_my_stocks_lv_positions"));
		View emptyLayout = findViewById(resourceHelper.getResourceId("id", "sh_empty_layout"));
		stockList.setOnItemClickListener(new ItemClickListener(this));
		RequestParams req = new RequestParams();
		// Paging starts at page 1 with 10 rows per page; "pageno" is also given to initialize as
		// the key of the page parameter.
		req.put("pageno", "1");
		req.put("pagesize", "10");
		req.put("method", "dbk.asset.curStockInq");
		// "getAssetsStocks" names the CurStockInq method that supplies the AssetsStock rows, and
		// the empty layout, image and text are shown when there are none.
		stockList.initialize(req, CurStockInq.class, "getAssetsStocks", new StockListAdapter(this), "pageno", emptyLayout,
				emptyImage, emptyText, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoadingDialog.dismiss();
	}
}
