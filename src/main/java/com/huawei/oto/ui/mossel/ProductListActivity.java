/*
 * Shows a grid of products for one or more categories, read from the CartTable content provider.
 * initBundleData reads the category ids, page title and display mode from the intent. onCreate
 * sets up the grid, the cart entry and the async query handler, then starts a load. onResume
 * refreshes the cart count and starts a fetch on a worker thread, at most once a minute. The
 * static helpers take the activity as a parameter and change its fields and views, so they can be
 * called from the handler and callback classes. A ContentObserver on the cart table is registered
 * in onCreate and removed in onDestroy.
 */
package com.huawei.oto.ui.mossel;

import android.app.ActionBar;
import android.content.AsyncQueryHandler;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.graphics.Color;

import com.huawei.oto.R;
import com.huawei.oto.model.entity.Product2;
import com.huawei.oto.model.bean.ProductCategory;
import com.huawei.oto.server.bi.OTOAnalytics;
import com.huawei.oto.storage.db.CartTable;
import com.huawei.oto.storage.cache.ImageCacheService;
import com.huawei.oto.ui.OTOBaseActivity;
import com.huawei.oto.ui.widget.HeaderGridView;
import com.huawei.oto.util.StringUtils2;
import com.huawei.oto.util.log.ErrorLog;
import com.huawei.oto.util.log.HwLog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ProductListActivity extends OTOBaseActivity implements View.OnClickListener, View.OnTouchListener
{

    HeaderGridView productGridView;

    ProductAdapter productAdapter;
    
	AsyncQueryHandler queryHandler = null;

	ViewStub noNetworkStub;
	
	View progressBar;

	TextView cartProductNumText;

	/**
	 * Set when a local query or load starts. It is cleared here only when starting the query
	 * throws.
	 */
	boolean isLoading = false;
	
	/**
	 * Set when a throttled fetch thread starts.
	 */
	boolean isFetching = false;

	/**
	 * Wall-clock milliseconds of the last fetch that was allowed to run. The initial 0 lets the
	 * first call through.
	 */
	long lastFetchTime = 0;

	ProductCategory category = null;

	String categoryItemImagePath = null;

	View headerView = null;

	/**
	 * Color.parseColor throws for strings it can't parse. The error is only logged and the view
	 * keeps its current color.
	 */
	static void setTextColor(TextView view, String color)
	{
		try
		{
			view.setTextColor(Color.parseColor(color));
		}
		catch (Exception e)
		{
			HwLog.debug("HwOTO", "parse textview color failed.", false);
		}
	}

	/** Queries the products of the selected categories whose status is not 0. */
	static void queryProducts(ProductListActivity activity)
	{
		// The selection always filters with status<>"0" in args[0], and the category ids fill
		// args[1..n]. For categorySet {3, 7} the result is "status<>?  and category in (?,?)" with
		// args {"0", "3", "7"}. Set order is unspecified, but each id goes into the slot that
		// matches its placeholder. An empty set leaves only the status filter.
		activity.isLoading = true;
		StringBuffer selection = new StringBuffer();
		try
		{
			selection.append("status<>? ");
			String[] selectionArgs = new String[activity.categorySet.size() + 1];
			selectionArgs[0] = "0";
			if (activity.categorySet.size() > 0)
			{
				selection.append(" and category in (");
				Iterator<Integer> iterator = activity.categorySet.iterator();
				int index = 1;
				while (iterator.hasNext())
				{
					int categoryId = iterator.next().intValue();
					if (index == 1)
					{
						selection.append("?");
					}
					else
					{
						selection.append(",?");
					}
					selectionArgs[index] = String.valueOf(categoryId);
					index++;
				}
				selection.append(")");
			}
			else
			{
				HwLog.debug("HwOTO", "query all category product!", false);
			}
			// Cancels a pending query with the same token, so that only the latest request's
			// result reaches the handler.
			activity.queryHandler.cancelOperation(1000);
			activity.queryHandler.startQuery(1000, null, CartTable.CONTENT_URI, null, selection.toString(), selectionArgs,
					"proOrder asc");
		}
		catch (SQLiteException e)
		{
			ErrorLog.error("startQuery():SQLiteException:", e);
			activity.isLoading = false;
		}
	}

	/** Shows the cached product image or the default view until the image is downloaded. */
	static void loadProductImage(ProductListActivity activity, Product2 product, ImageView imageView, View defaultView)
	{
		if (!TextUtils.isEmpty(product.imageUrl))
		{
			// The tags are set on both views so that the image callback can find them by tag after
			// a download. Nothing changes when the product has no imageUrl.
			String[] tags = {"image_" + product.productId, "default_" + product.productId};
			imageView.setTag(tags[0]);
			defaultView.setTag(tags[1]);
			Bitmap bitmap = ImageCacheService.getInstance(activity.getApplicationContext())
					.getBitmap(product.imageUrl, tags, activity.handler, new ProductImageCallback(activity));
			if (bitmap != null)
			{
				imageView.setImageBitmap(bitmap);
				defaultView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
			}
			else
			{
				// With no cached bitmap, the default view stays visible and the image view is
				// hidden until the callback supplies the image.
				imageView.setImageResource(R.drawable.ic_live);
				defaultView.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
			}
		}
	}

	static void loadCategoryItemImage(ProductListActivity activity, String url)
	{
		ImageCacheService loader = ImageCacheService.getInstance(activity.getApplicationContext());
		new StringBuilder("category_item_").append(activity.category.categoryId);
		// The local image path is saved only when the bitmap is already cached. Otherwise
		// CategoryImageCallback gets the url for later use.
		if (loader.getBitmap(url, null, activity.handler, new CategoryImageCallback(activity, url)) != null)
		{
			activity.categoryItemImagePath = ImageCacheService.getInstance(activity.getApplicationContext()).getImagePath(url);
		}
	}

	static void loadBannerImage(ProductListActivity activity, String url, ImageView imageView)
	{
		ImageCacheService loader = ImageCacheService.getInstance(activity.getApplicationContext());
		new StringBuilder("category_banner").append(activity.category.categoryId);
		Bitmap bitmap = loader.getBitmap(url, imageView, activity.handler, new BannerImageCallback(activity));
		if (bitmap != null)
		{
			// With a cached banner the default header placeholder is hidden at once. Otherwise the
			// view is left to the callback.
			if (activity.headerView != null)
			{
				activity.headerView.findViewById(R.id.defalut_header_view).setVisibility(View.GONE);
			}
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(bitmap);
		}
	}

	/** Inflates the no-network view on first use and shows it. */
	static void showNoNetworkView(ProductListActivity activity)
	{
		if (activity.noNetworkStub == null)
		{
			activity.noNetworkStub = (ViewStub) activity.findViewById(R.id.viewstub_no_network);
			activity.noNetworkStub.inflate();
			((Button) activity.findViewById(R.id.oto_webview_refresh_btn))
					.setOnClickListener(new RefreshClickListener(activity));
			ErrorClickListener errorClickListener = new ErrorClickListener(activity);
			((ImageView) activity.findViewById(R.id.oto_error_image)).setOnClickListener(errorClickListener);
			((TextView) activity.findViewById(R.id.oto_error_reason)).setOnClickListener(errorClickListener);
		}
		if (activity.noNetworkStub != null)
		{
			// Once the stub has been inflated, setVisibility on it applies to the inflated layout,
			// so later calls only show it again.
			activity.noNetworkStub.setVisibility(View.VISIBLE);
		}
	}
	
	final void loadProductsThrottled()
	{
		long now = System.currentTimeMillis();
		
		// Skip the request if data was fetched from the service within the last minute
		if (now > lastFetchTime && now < lastFetchTime + 1 * 60 * 1000)
		{
		    HwLog.debug("HwOTO", "ignore this requst,last get data from service in 1 minutes!", true);
			return;
		}
		
		lastFetchTime = now;
		isFetching = true;
		new Thread(new ProductFetchTask(this)).start();
	}
	
	/**
	 * Used from onCreate. Unlike loadProductsThrottled it has no time limit.
	 */
	final void requestProducts()
	{
		isLoading = true;
		new Thread(new LoadProductsTask(this)).start();
	}

    /**
     * Missing keys keep the defaults: all categories, mode 1 and the title from resources. A
     * category string "1,x,5" gives {1, 5} and logs a warning for "x". An empty string leaves
     * categorySet unchanged. The method always returns true.
     */
    @Override
    protected final boolean initBundleData(Bundle extras)
    {
        if(extras.containsKey("productCategory"))
        {
            String categoryStr = extras.getString("productCategory");
            if(StringUtils2.isEmpty(categoryStr))
            {
                HwLog.debug("HwOTO", "productCategory is empty!", false);
            }
            else
            {
                HwLog.info("HwOTO", "productCategory is " + categoryStr, false);
                categorySet.clear();
                String[] subs = categoryStr.split(",");
                for (String theStr : subs)
                {
                    try
                    {
                        if (!StringUtils2.isEmpty(theStr))
                        {
                            int theInt = Integer.parseInt(theStr);
                            categorySet.add(theInt);
                        }
                    }
                    catch (Exception e)
                    {
                        ErrorLog.warn("PRODUCT_CATEGORY_BUNDLE parse int exception:",e);
                    }
                }
            }
        }

        if(extras.containsKey("name"))
        {
            pageTitle = extras.getString("name");
        }

        if(extras.containsKey("productModel"))
        {
            String currentModelString = extras.getString("productModel");
            HwLog.info("HwOTO", "currentModelString is " + currentModelString, false);
            try
            {
                currentModel = Integer.parseInt(currentModelString);
            }
            catch (Exception e)
            {
                ErrorLog.warn("PRODUCT_MODEL_BUNDLE parse int exception:",e);
            }
        }

        return true;
    }

	/**
	 * An empty set means products from every category are queried.
	 */
	Set<Integer>  categorySet = new HashSet<Integer>();
	
	private int currentModel = 1;
	
	private String pageTitle = "";
	
	/**
	 * Modes 2 and 3 hide the cart entry and skip the cart-count task. Every other value shows
	 * them.
	 */
	private boolean canShowShoppingCart()
	{
	    return currentModel != 2 
	           && currentModel != 3;
	}
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (R.id.shoppingcart_layout == id)
		{
			Intent intent = new Intent(this, ShoppingCartActivity.class);
			startActivity(intent);
			
		}
		else if(R.id.item_layout == id)
		{
			// Grid items carry their Product2 as the view tag. The detail screen gets it together
			// with the current mode, so the detail screen follows the same cart rules.
			if(v.getTag() != null)
			{
				Product2 product = (Product2) v.getTag();
				Intent intent = new Intent(this, ProductDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("product", product);
				bundle.putInt("productModel", currentModel);
				intent.putExtras(bundle);
				OTOAnalytics.reportProductClick(product.productId, product.name);			
				startActivity(intent);
			}
			else
			{
				HwLog.debug("HwOTO", "productListActivity onItemClick:view.getTag() is null!", false);
			}
		}
	}

	Handler handler = new ProductListHandler(this);

	/**
	 * The observer's Handler is created when the activity is constructed, on the thread that
	 * builds the activity. Its callbacks are posted to that thread.
	 */
	private final ContentObserver cartObserver =
		new CartObserver(this, new Handler());
	
	View noContentLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		HwLog.debug("HwOTO", "onCreate", false);
		
		if (!checkCurrentIntent())
		{
			return;
		}
				
		setContentViewForMode(R.layout.products_list, R.layout.net_products_list);
		
		// Without a custom theme, the action bar title and icon are replaced by the shopping-cart
		// layout.
		if (!customTheme)
		{
		    ActionBar bar = getActionBar();
	        if (bar != null)
	        {
                bar.setDisplayShowHomeEnabled(false);
                bar.setDisplayShowTitleEnabled(false);
                bar.setDisplayShowCustomEnabled(true);
                bar.setCustomView(
                        R.layout.oto_actionbar_shoppingcart_layout);
	        }
		}

		productGridView = (HeaderGridView) findViewById(R.id.gridview);

		View view = findViewById(R.id.loading_nocontent);
		noContentLayout = view.findViewById(R.id.no_content_layout);
		progressBar = view.findViewById(R.id.progressBar);
		TextView moseltxt = (TextView)view.findViewById(R.id.no_content_txt);
		// Sets the "no content" message to translucent black.
		moseltxt.setTextColor(Color.argb(0x41, 0, 0, 0));
		
		if (StringUtils2.isEmpty(pageTitle))
        {
		    pageTitle = getString(R.string.carefully_chosen_products);
        }
		
		TextView titleText = (TextView)findViewById(R.id.titile_txt);
        titleText.setText(pageTitle);
		 cartProductNumText = (TextView)findViewById(R.id.cart_product_num_txt);
        
        if (canShowShoppingCart())
        {
            findViewById(R.id.shoppingcart_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.shoppingcart_layout).setOnClickListener(this);
        }
		else
		{
		    findViewById(R.id.shoppingcart_layout).setVisibility(View.GONE);
		}

		productAdapter = new ProductAdapter(this, this);
		productGridView.setAdapter(productAdapter);

		queryHandler = new ProductQueryHandler(this, getContentResolver());

		requestProducts();
		
		// Registered with descendant notifications for any change under the cart table URI.
		getContentResolver().registerContentObserver(CartTable.CONTENT_URI, true, cartObserver);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		getContentResolver().unregisterContentObserver(cartObserver);
		// Closes the adapter's current cursor, since nothing else closes it when the activity
		// ends.
		if (productAdapter != null && productAdapter.getCursor() != null)
		{
			productAdapter.getCursor().close();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if(canShowShoppingCart())
        {
            // The cart count is read again on every resume, so changes made on other screens show
            // up.
            new Thread(new CartCountTask(this)).start();
        }else
        {
            HwLog.debug("HwOTO", "need not get shoppingCard num,because do not show shopping card!", false);
        }
		loadProductsThrottled();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// The cover view shows while the item is pressed and hides on release or cancel. Returning
		// false lets the click listener still get the event.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		    v.findViewById(R.id.cover_view).setVisibility(View.VISIBLE);
		else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		    v.findViewById(R.id.cover_view).setVisibility(View.GONE);

		v.invalidate();
		return false;
	}
}
