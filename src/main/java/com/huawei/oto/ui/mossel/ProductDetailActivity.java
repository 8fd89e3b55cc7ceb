/*
 * Shows one product's detail screen: base data from the launch bundle first, then a fuller
 * ProductDetail, a swipeable image banner, discount rows, a pager of detail, parameter and
 * after-sales pages, and the buy controls. onCreate binds the views and, through productModel,
 * hides buy or cart parts. It then shows the bundle data, starts a lookup by product number and
 * registers one observer on the product and cart tables. onResume starts a cart count refresh and
 * a throttled detail load, handing work to runnables, a handler and callbacks that take this
 * activity. Scrolling brings pinned copies of the tab bar and buy bar into view through onScroll,
 * and the pager height follows each page's image height, which is stored as that page view's tag.
 */
package com.huawei.oto.ui.mossel;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.huawei.oto.R;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.oto.model.bean.Discount;
import com.huawei.oto.model.entity.Product2;
import com.huawei.oto.model.bean.ProductDetail;
import com.huawei.oto.storage.db.CartTable;
import com.huawei.oto.storage.db.ProductTable;
import com.huawei.oto.storage.cache.ImageCacheService;
import com.huawei.oto.ui.widget.AdvertisementView;
import com.huawei.oto.ui.widget.SubTabColumn;
import com.huawei.oto.ui.widget.SubTabNavigator;
import com.huawei.oto.ui.widget.ToastUtils;
import com.huawei.oto.util.StringUtils2;
import com.huawei.oto.util.log.ErrorLog;
import com.huawei.oto.util.log.HwLog;
import com.huawei.oto.util.net.NetWorkUtil;

import java.util.ArrayList;

/**
 * Acts as its own page-change, click and scroll listener, so one instance wires the pager, every
 * buy and quantity button and the scroll view, and tells click sources apart only by view id.
 */
public class ProductDetailActivity extends ProductBaseActivity implements OnPageChangeListener, View.OnClickListener, ProductScrollListener
{
    
    static final String TAG = ProductDetailActivity.class.getSimpleName();
    
    /**
     * Null until a detail load fills it; refreshLoadState treats non-null as loaded content, and
     * setProductDetailParam changes nothing while it is null.
     */
    ProductDetail productDetail;
    
    ProductDetailScrollView scrollView;
    
    /**
     * Stays null until refreshLoadState first needs the no-network view; after inflating, the
     * field keeps the stub reference, which is what hideNoNetwork and refreshLoadState toggle.
     */
    ViewStub noNetworkView;
    
    View noContentLayout;
    
    View progressLayout;
    
    /**
     * Detail, parameter and after-sales page views are inflated on first need in
     * setProductDetailParam and reused on later refreshes, so a page keeps its stored image-height
     * tag.
     */
    View detailImageTab;
    
    View paramTab;
    
    View afterSaleTab;
    
    /**
     * Both navigators get the same columns and are bound to viewPager: tabNavigator sits in the
     * scrolling layout, coverNavigator inside tabCover, the copy that onScroll shows once the real
     * bar scrolls past.
     */
    SubTabNavigator tabNavigator;
    
    SubTabNavigator coverNavigator;
    
    TextView cartNumText;
    
    TextView imageNumText;
    
    TextView afterSaleText;
    
    AdvertisementView galleryView;
    
    ProductBannerAdapter galleryAdapter;
    
    EditText numEdit;
    
    /*Top tab*/
    View tabLayout;
    
    View tabCover;
    
    /**
     * Zero means onScroll has not measured positions yet; its first call fills this and the other
     * layout offsets.
     */
    private int tabHeight = 0;
    
    /**
     * Top of the tab bar relative to detail_image_layout, in pixels, so it compares directly with
     * the scroll view's Y offset.
     */
    private int tabTop = 0;
    
    /*ViewPager*/
    ViewPager viewPager;
    
    /**
     * Smallest height the pager may take; updateTabHeight and setTabImage never set the pager
     * lower than this.
     */
    int minImageHeight = 0;
    
    /**
     * Pager pages, index-aligned with subTabColumns; onPageSelected and updateTabHeight look up
     * the current item by index in these lists.
     */
    ArrayList<View> subTabViews = new ArrayList<View>();
    
    /*bottom button*/
    View buyCover;
    
    View buyLayout;
    
    View rightButton;
    
    /**
     * Window Y of rightButton's bottom edge, measured once in onScroll; after subtracting
     * detailLayoutTop it is the scroll offset at which buyCover slides in.
     */
    private int buyLayoutTop = 0;
    
    /** 
     *  - 1 : default
     *  - 2 : left buttons hidden, shopping cart hidden
     *  - 3 : buy layout hidden, shopping cart hidden
     *  
     */
    private int productModel = 1;
    
    /**
     * Window Y of detail_image_layout, subtracted from other window positions to turn them into
     * offsets within the scroll content.
     */
    private int detailLayoutTop = 0;
    
    /*Variables*/
    String productNo = null;
    
    Product2 product = null;
    
    /**
     * With loading, picks what refreshLoadState shows when no detail exists: while either flag is
     * set and productDetail is null, the views are left as they are.
     */
    boolean loadFailed = false;
    
    /**
     * Set when loadDetail starts its thread and cleared by resetLoading.
     */
    boolean loading = false;
    
    /**
     * Time of the last detail load in ms; loadDetail skips a new load within two minutes of it.
     * Starting at zero means the first load is not skipped.
     */
    long lastLoadTime = 0;
    
    /*Tab*/
    ArrayList<SubTabColumn> subTabColumns = new ArrayList<SubTabColumn>();
    
    private TextWatcher numWatcher;
    
    /**
     * One observer shared by both table registrations in onCreate, so the single unregister in
     * onDestroy removes it from both.
     */
    private final ContentObserver cartObserver;
    
    Handler handler;
    
    /**
     * Builds the handler, number watcher and cart observer at construction; new Handler() binds to
     * the looper of the constructing thread, the main thread for an activity.
     */
    public ProductDetailActivity()
    {
        super();
        subTabViews = new ArrayList<View>();
        minImageHeight = 0;
        
        productModel = 1;
        productNo = null;
        product = null;
        loadFailed = false;
        loading = false;
        lastLoadTime = 0;
        subTabColumns = new ArrayList<SubTabColumn>();
        handler = new ActivityHandler2(this);
        numWatcher = new NumTextWatcher(this);
        cartObserver = new CartContentObserver(this, new Handler());
    }
    
    /**
     * Passing true for notifyForDescendants makes changes to any URI under the given one reach
     * cartObserver too.
     */
    private void registerObserver(Uri uri)
    {
        getContentResolver().registerContentObserver(uri, true, cartObserver);
    }
    
    /**
     * 
     * @param tabView 图片所在的页面
     * @param bitmap 图片
     */
    final void setTabImage(View tabView, Bitmap bitmap)
    {
        // Sizes a page's image to the pager width, resizes the pager if this page is showing,
        // swaps the placeholder for the image and stores the height for later page switches.
        ImageView iv = (ImageView)tabView.findViewById(R.id.product_image);
        
        int imgHeight = bitmap.getHeight();
        if (viewPager.getWidth() > bitmap.getWidth())
        {
            // Scales up to the pager width keeping the aspect ratio: a 540x2000 bitmap in a
            // 1080-wide pager gives 1080*2000/540 = 4000. A bitmap at least as wide as the pager
            // keeps its own height; multiplying before dividing means integer division drops only
            // the final fraction.
            imgHeight = viewPager.getWidth() * bitmap.getHeight() / bitmap.getWidth();
        }
        setViewHeight(iv, imgHeight);
        
        // Only the visible page resizes the pager, to the larger of imgHeight and minImageHeight;
        // other pages take their stored height when selected.
        if (viewPager.getCurrentItem() == subTabViews.indexOf(tabView))
        {
            if (imgHeight < minImageHeight)
            {
                setViewHeight(viewPager, minImageHeight);
            }
            else
            {
                setViewHeight(viewPager, imgHeight);
            }
        }
        iv.setImageBitmap(bitmap);
        iv.setVisibility(View.VISIBLE);
        
        View view = tabView.findViewById(R.id.defalut_image);
        view.setVisibility(View.GONE);
        // This tag is what updateTabHeight reads when the page becomes current.
        tabView.setTag(imgHeight);
    }
    
    /**
     * Static bridge that takes the activity explicitly and forwards to the private loadTabImage;
     * showToast, showProcessing, resizeView and showMessage follow the same pattern.
     */
    static void requestTabImage(ProductDetailActivity activity, View tabView, String url)
    {
        activity.loadTabImage(tabView, url);
    }
    
    static void showToast(ProductDetailActivity activity, String message)
    {
        ToastUtils.show(activity, message);
    }
    
    /**
     * Changes only the height on the view's existing layout params and reassigns them so the view
     * lays out again; the view must already have layout params.
     */
    private static void setViewHeight(View v, int h)
    {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.height = h;
        v.setLayoutParams(params);
    }
    
    /**
     * 
     * 获取商品详情页签的图片，ViewPager宽度大于0时才加载
     * @param tabView
     * @param url
     */
    private void loadTabImage(View tabView, String url)
    {
        // A null page is only logged and no image is requested.
        if (tabView == null)
        {
            HwLog.error("HwOTO", "getDetailTabViewImage:tabView is null ! need not get image ", false);
        }
        else
        {
            // Before layout the pager width is zero, so no request is made; nothing in this method
            // schedules a retry.
            if (viewPager.getWidth() > 0)
            {
                HwLog.info("HwOTO", "getDetailTabViewImage:detailTabViewPager width is > 0, get image! ", false);
                // A bitmap returned right away is applied at once; when null, nothing is shown
                // yet, and the handler and TabImageCallback passed here are what the cache service
                // receives for a later result.
                Bitmap bitmap = ImageCacheService.getInstance(getApplicationContext()).getBitmap(url, tabView, handler, new TabImageCallback(this));
                if (bitmap != null)
                {
                    setTabImage(tabView, bitmap);
                }
                
            }
            else
            {
                
                HwLog.info("HwOTO", "getDetailTabViewImage:detailTabViewPager width is <= 0, not get image! ", false);
            }
        }
    }
    
    void refreshLoadState()
    {
        // Chooses among content, progress, no-network and no-content views from productDetail,
        // loading and loadFailed.
        if (productDetail != null)
        {
            // While a reload runs over existing content the progress view is left as it is, but
            // the content stays visible.
            if (!loading)
            {
                progressLayout.setVisibility(View.GONE);
                noContentLayout.setVisibility(View.GONE);
            }
            scrollView.setVisibility(View.VISIBLE);
            hideNoNetwork();
        }
        else if (!loadFailed && !loading)
        {
            // No detail, not loading and not failed: the network check decides between the
            // no-network and empty-content states.
            progressLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            if (!NetWorkUtil.isNetworkAvailable(this))
            {
                // The stub is inflated at most once, and the refresh button and error image and
                // text get their listeners at that time.
                if (noNetworkView == null)
                {
                    noNetworkView = (ViewStub)findViewById(R.id.viewstub_no_network);
                    noNetworkView.inflate();
                    ((Button)findViewById(R.id.oto_webview_refresh_btn)).setOnClickListener(new RefreshClickListener(this));
                    ErrorViewClickListener errorListener = new ErrorViewClickListener(this);
                    ((ImageView)findViewById(R.id.oto_error_image)).setOnClickListener(errorListener);
                    ((TextView)findViewById(R.id.oto_error_reason)).setOnClickListener(errorListener);
                }
                if (noNetworkView != null)
                {
                    noNetworkView.setVisibility(View.VISIBLE);
                }
                noContentLayout.setVisibility(View.GONE);
            }
            else
            {
                // Network is up but there is still no detail, so the empty-content view is shown
                // instead.
                noContentLayout.setVisibility(View.VISIBLE);
                hideNoNetwork();
            }
        }
    }
    
    static void showProcessing(ProductDetailActivity activity, String message)
    {
        activity.showProgress(message, false);
    }
    
    @Override
    protected boolean initBundleData(Bundle data)
    {
        // Accepts two bundle forms: a serialized Product2 under product, or separate fields from
        // which one is built here.
        if (data.containsKey("product"))
        {
            product = (Product2)data.getSerializable("product");
            // A null product leaves productNo null, so this method returns false.
            if (null != product)
            {
                productNo = product.productNo;
            }
            else
            {
                HwLog.error("HwOTO", "getDataFromBundle product null", false);
            }
        }
        else
        {
            productNo = data.getString("productNO");
            product = new Product2();
            product.productNo = productNo;
            product.name = data.getString("productName");
            product.briefDescribe = data.getString("briefDescribe");
            // Bundle.getFloat returns 0 for a missing key, so a partial bundle yields zero prices
            // rather than an error.
            product.price = data.getFloat("price");
            product.cutRatePrice = data.getFloat("cutRatePrice");
            product.imageUrl = data.getString("imageUrl");
            // Status is only set when present; otherwise Product2's own default stays.
            if (data.containsKey("status"))
            {
                product.status = data.getInt("status");
            }
        }
        // productModel keeps its default of 1 when the key is absent.
        if (data.containsKey("productModel"))
        {
            productModel = data.getInt("productModel");
            HwLog.info("HwOTO", "currentModel is " + productModel, false);
        }
        
        // True only when a non-empty product number was found by either path.
        return !StringUtils2.isEmpty(productNo);
    }
    
    private static boolean isSameSubTabs(ArrayList<SubTabColumn> src, ArrayList<SubTabColumn> target)
    {
        // Lists match when they have equal size and the same column name at each index; the same
        // names in another order count as different, and two empty lists match.
        boolean isSame = false;
        if (src.size() == target.size())
        {
            for (int i = 0; i < src.size(); i++)
            {
                if (!src.get(i).name.equals(target.get(i).name))
                {
                    return isSame;
                }
            }
            isSame = true;
        }
        return isSame;
    }
    
    static void resizeView(View view, int height)
    {
        setViewHeight(view, height);
    }
    
    static void showMessage(ProductDetailActivity activity, String message)
    {
        ToastUtils.show(activity, message);
    }
    
    void setProductDetailParam()
    {
        // Applies a loaded productDetail to the banner, discount area, seller line, sub-tab pager
        // and buy controls, in that order; nothing changes while productDetail is null.
        HwLog.info("HwOTO", "product detail setProductDetailParam.", false);
        if (productDetail != null)
        {
            /*轮播图*/
            if (productDetail != null && productDetail.imageUrls != null)
            {
                // A new banner adapter is built on each call, replacing the placeholder made in
                // onCreate.
                galleryAdapter = new ProductBannerAdapter(this, productDetail.imageUrls, galleryView, handler);
                // The start selection is the image count times 5000, a whole multiple of the
                // count: 3 images give 15000.
                galleryView.setAdapter(galleryAdapter);
                // 从中间位置开始，便于循环滑动
                galleryView.setSelection(productDetail.imageUrls.size() * 5000);
                // With zero or one image the counter is hidden and swiping is blocked.
                if (productDetail.imageUrls.size() <= 1)
                {
                    imageNumText.setVisibility(View.GONE);
                    galleryView.setProhibitScrolled(true);
                }
                else
                {
                    imageNumText.setVisibility(View.VISIBLE);
                    galleryView.setProhibitScrolled(false);
                }
                galleryView.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
                findViewById(R.id.detail_image_default).setVisibility(View.GONE);
                galleryView.setVisibility(View.VISIBLE);
            }
            
            /*优惠*/
            if (productDetail.discounts != null && productDetail.discounts.size() > 0)
            {
                // A single discount shows as a plain row with an optional content line; two or
                // more go into the spinner instead.
                Spinner spinner = (Spinner)findViewById(R.id.discount_spinner);
                View discountItem = findViewById(R.id.discount_item_layout);
                if (productDetail.discounts.size() == 1)
                {
                    Discount discount = productDetail.discounts.get(0);
                    ((TextView)discountItem.findViewById(R.id.name_txt)).setText(discount.name);
                    TextView contentText = (TextView)discountItem.findViewById(R.id.content_txt);
                    if (!StringUtils2.isEmpty(discount.content))
                    {
                        contentText.setVisibility(View.VISIBLE);
                        contentText.setText(discount.content);
                    }
                    else
                    {
                        contentText.setVisibility(View.GONE);
                    }
                    discountItem.setVisibility(View.VISIBLE);
                    spinner.setVisibility(View.GONE);
                }
                else
                {
                    spinner.setAdapter(new DiscountAdapter(this, productDetail.discounts));
                    discountItem.setVisibility(View.GONE);
                    spinner.setVisibility(View.VISIBLE);
                }
                findViewById(R.id.discount_layout).setVisibility(View.VISIBLE);
            }
            else
            {
                findViewById(R.id.discount_layout).setVisibility(View.GONE);
            }
            ((TextView)findViewById(R.id.seller_txt)).setText(getString(R.string.oto_product_seller, productDetail.seller));
            
            /*详情页签*/
            ArrayList<View> tabViews = new ArrayList<View>();
            // columns and tabViews grow in step, so each column's index is its page's index:
            // detail image, then parameter image, then after-sales text, each added only when its
            // source is non-empty.
            ArrayList<SubTabColumn> columns;
            if (productDetail == null)
            {
                HwLog.error("HwOTO", "getSubTabColumnsFromProduct: productDetail is null", false);
                columns = null;
            }
            else
            {
                columns = new ArrayList<SubTabColumn>();
                if (StringUtils2.isEmpty(productDetail.detailImageUrl))
                {
                    HwLog.info("HwOTO", "addDetailSubTabColumn:productDetail.getDetailImageUrl() is null", false);
                }
                else
                {
                    columns.add(new SubTabColumn(getString(R.string.oto_product_detail)));
                    if (detailImageTab == null)
                    {
                        // Inflated without a parent, for DetailPagerAdapter to place; reusing the
                        // field keeps the same view and height tag across reloads.
                        detailImageTab = LayoutInflater.from(this).inflate(R.layout.detail_parm_image, null, false);
                    }
                    tabViews.add(detailImageTab);
                    // The image request starts before any new pager adapter is set; loadTabImage
                    // does nothing if the pager is not yet laid out.
                    loadTabImage(detailImageTab, productDetail.detailImageUrl);
                }
                if (StringUtils2.isEmpty(productDetail.parameterImageUrl))
                {
                    HwLog.info("HwOTO", "addParamSubTabColumn:productDetail.getParameterImageUrl() is null", false);
                }
                else
                {
                    columns.add(new SubTabColumn(getString(R.string.oto_product_parameter)));
                    if (paramTab == null)
                    {
                        paramTab = LayoutInflater.from(this).inflate(R.layout.detail_parm_image, null, false);
                    }
                    tabViews.add(paramTab);
                    loadTabImage(paramTab, productDetail.parameterImageUrl);
                }
                if (StringUtils2.isEmpty(productDetail.afterSales))
                {
                    HwLog.info("HwOTO", "addAfterServiceSubTabColumn:productDetail.getAfterSales() is null", false);
                }
                else
                {
                    columns.add(new SubTabColumn(getString(R.string.oto_aftre_service)));
                    if (afterSaleTab == null)
                    {
                        afterSaleTab = LayoutInflater.from(this).inflate(R.layout.after_service_layout, null, false);
                        // afterSaleText is looked up only when the view is first inflated and
                        // reused afterwards.
                        afterSaleText = (TextView)afterSaleTab.findViewById(R.id.after_service_txt);
                    }
                    tabViews.add(afterSaleTab);
                    afterSaleText.setText(productDetail.afterSales);
                }
            }
            if (columns != null && columns.size() > 0)
            {
                HwLog.info("HwOTO", "setSubTabView:subTabColumns is not empty, set visible!", false);
                viewPager.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                // Same column names mean the pager keeps its adapter and current page; only the
                // height is refreshed below.
                if (isSameSubTabs(subTabColumns, columns))
                {
                    HwLog.info("HwOTO", "setSubTabViewParam: current sub tab is same with last sub tab , need not refresh!", false);
                }
                else
                {
                    HwLog.info("HwOTO", "setSubTabViewParam: current sub tab is not same with last sub tab , need to refresh!", false);
                    // Changed columns replace both lists and the adapter together, keeping them
                    // index-aligned, and both navigators are rebound to the pager.
                    subTabColumns = columns;
                    tabNavigator.removeAllColumn();
                    coverNavigator.removeAllColumn();
                    tabNavigator.addColumns(columns);
                    coverNavigator.addColumns(columns);
                    subTabViews = tabViews;
                    viewPager.setAdapter(new DetailPagerAdapter(this, subTabViews));
                    tabNavigator.setViewPager(viewPager);
                    coverNavigator.setViewPager(viewPager);
                }
                // Runs in both branches so the pager height matches the current page's stored
                // height.
                updateTabHeight();
            }
            else
            {
                HwLog.info("HwOTO", "setSubTabViewParam:subTabColumns is empty, set gone!", false);
                viewPager.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                // tabCover is hidden as well; onScroll only shows it while tabLayout is visible.
                tabCover.setVisibility(View.GONE);
            }
            
            /*购买按钮状态*/
            boolean isBuyEnable;
            // Buying is disabled for product status 2 or 0, or when stock is zero or less; for
            // example status 1 with stockNum 0 gives false.
            if (product != null && (product.status == 2 || product.status == 0))
            {
                isBuyEnable = false;
            }
            else if (productDetail != null && productDetail.stockNum <= 0)
            {
                isBuyEnable = false;
            }
            else
            {
                isBuyEnable = true;
            }
            // The minus button is off at a count of 1 or less, which includes unreadable text that
            // getBuyCount reads as 0; above 1 it follows isBuyEnable.
            if (getBuyCount() <= 1)
            {
                findViewById(R.id.delete_num).setEnabled(false);
            }
            else
            {
                findViewById(R.id.delete_num).setEnabled(isBuyEnable);
            }
            findViewById(R.id.add_num).setEnabled(isBuyEnable);
            // Removing focus keeps the number field from being edited while buying is off.
            numEdit.setFocusable(isBuyEnable);
            numEdit.setFocusableInTouchMode(isBuyEnable);
            rightButton.setEnabled(isBuyEnable);
            buyCover.findViewById(R.id.right_btn).setEnabled(isBuyEnable);
            // For status 0 or 2 the sold-out text shown here is the one showProductBase set.
            if (isBuyEnable)
            {
                findViewById(R.id.sold_out_txt).setVisibility(View.GONE);
            }
            else
            {
                findViewById(R.id.sold_out_txt).setVisibility(View.VISIBLE);
            }
        }
    }
    
    void setBuyNumText(String text)
    {
        // Moves the cursor to the end of the new text; an empty string puts it at 0.
        numEdit.setText(text);
        numEdit.setSelection(text.length());
    }
    
    final void hideNoNetwork()
    {
        if (noNetworkView != null)
        {
            noNetworkView.setVisibility(View.GONE);
        }
    }
    
    private boolean isCartVisible()
    {
        // Any productModel other than 2 or 3, including the default 1, shows the cart.
        return productModel != 2 && productModel != 3;
    }
    
    final void loadDetail()
    {
        // Skips the load if the last one was under two minutes ago: with lastLoadTime 1,000,000 a
        // call at 1,090,000 is skipped and one at 1,120,000 proceeds. A clock reading at or before
        // lastLoadTime also proceeds.
        long current = System.currentTimeMillis();
        if (current > lastLoadTime && current < lastLoadTime + 1000 * 60 * 2)
        {
            HwLog.info("HwOTO", "ignore this requst,last get data from service in 2 minutes!", true);
            return;
        }
        // loading is set before the thread starts, so refreshLoadState sees it at once;
        // resetLoading clears it.
        loading = true;
        new Thread(new DetailRunnable(this)).start();
    }
    
    final void loadProductByNo()
    {
        // Without a product number no lookup thread is started.
        if (!StringUtils2.isEmpty(productNo))
        {
            new Thread(new ProductByNoRunnable(this)).start();
        }
    }
    
    final void showProductBase()
    {
        // Fills name, prices and button states from the bundle-built product; onCreate calls it
        // before starting the lookup by product number.
        HwLog.info("HwOTO", "product detail setProductBaseParam.", false);
        if (null != product)
        {
            String productName = product.name;
            if (!StringUtils2.isEmpty(product.briefDescribe))
            {
                // Name and brief description are joined with one space, so Phone and 128GB give
                // Phone 128GB.
                productName = productName + " " + product.briefDescribe;
            }
            TextView productNameText = (TextView)findViewById(R.id.product_detail);
            productNameText.setText(productName);
            
            /*价格*/
            TextView priceText = (TextView)findViewById(R.id.product_sweetener_price);
            Resources resources = getResources();
            priceText.setText(resources.getString(R.string.oto_money, StringUtils2.formatPrice(product.cutRatePrice)));
            
            priceText = (TextView)findViewById(R.id.product_price);
            // The original price is shown struck through only when above the cut rate: price 99.0
            // with cutRatePrice 79.0 shows both, while equal prices hide the original.
            if (Float.compare(product.price, product.cutRatePrice) > 0)
            {
                priceText.setText(getString(R.string.oto_money, StringUtils2.formatPrice(product.price)));
                priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            else
            {
                priceText.setVisibility(View.GONE);
            }
            
            boolean isBuyEnable = true, isBuyNowEnable = true;
            // Status 0 disables both button pairs; status 2 disables only the right buttons,
            // leaving the left ones, which start BuyNowRunnable in onClick, enabled.
            if (product.status == 0)
            {
                ((TextView)findViewById(R.id.sold_out_txt)).setText(R.string.oto_off_shelf);
                isBuyEnable = false;
                isBuyNowEnable = false;
            }
            else if (product.status == 2)
            {
                ((TextView)findViewById(R.id.sold_out_txt)).setText(R.string.oto_sold_out);
                isBuyEnable = false;
            }
            // The copies of each button in buyLayout and buyCover are kept in the same enabled
            // state.
            rightButton.setEnabled(isBuyEnable);
            buyCover.findViewById(R.id.right_btn).setEnabled(isBuyEnable);
            buyLayout.findViewById(R.id.left_btn).setEnabled(isBuyNowEnable);
            buyCover.findViewById(R.id.left_btn).setEnabled(isBuyNowEnable);
        }
    }
    
    final int getBuyCount()
    {
        // Returns the number typed in numEdit, or 0 when the text is empty or not an int, such as
        // 12a or a value beyond int range; the parse error is only logged.
        int count = 0;
        String buyText = numEdit.getText().toString();
        try
        {
            count = Integer.parseInt(buyText);
        }
        catch (Exception e)
        {
            ErrorLog.log("parese count error:" + buyText, e);
        }
        return count;
    }
    
    final void updateTabHeight()
    {
        // Uses the current page's stored height, or minImageHeight when no image has arrived; the
        // pager height becomes the larger of the two.
        int index = viewPager.getCurrentItem();
        View view = subTabViews.get(index);
        int tag = minImageHeight;
        if (view.getTag() != null)
        {
            tag = (Integer)view.getTag();
        }
        if (tag < minImageHeight)
        {
            setViewHeight(viewPager, minImageHeight);
        }
        else
        {
            setViewHeight(viewPager, tag);
        }
        // When the new page is taller and the view is already scrolled below the tab bar, it
        // scrolls back so the tab bar sits at the top.
        if (tag > minImageHeight && scrollView.getScrollY() > tabTop)
        {
            scrollView.scrollTo(0, tabTop);
        }
    }
    
    final void buy()
    {
        // Checks the count before starting a purchase thread; each rejection posts message 11000
        // with its text and cancels the progress that a caller such as onActivityResult showed.
        int num = getBuyCount();
        HwLog.info("HwOTO", "buy produt , count: " + num, false);
        
        if (num <= 0)
        {
            handler.sendMessage(handler.obtainMessage(11000, getString(R.string.oto_buy_num_is_zero)));
            cancelProgress();
        }
        else if (null != productDetail && num > productDetail.stockNum)
        {
            // Stock is checked only once a detail is loaded: with stockNum 3, a count of 5 is
            // rejected.
            handler.sendMessage(handler.obtainMessage(11000, getString(R.string.oto_buy_num_more_stock)));
            cancelProgress();
        }
        else
        {
            Context context = getApplicationContext();
            // The purchase runs on a new thread with the count and the application context; this
            // method returns right after starting it.
            new Thread(new BuyRunnable(this, num, context), "").start();
            HwLog.info("HwOTO", "buy produt end", false);
        }
    }
    
    boolean resetLoading()
    {
        // Clears the loading flag and reports false as its result.
        loading = false;
        return false;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only request code 11 is handled: with RESULT_OK and a bind_card_data extra of true it
        // shows progress and retries buy(), which cancels that progress itself if the count is
        // rejected.
        switch (requestCode)
        {
            case 11:
                if (resultCode == RESULT_OK)
                {
                    boolean isBindSuccess = false;
                    if (data != null)
                    {
                        isBindSuccess = data.getBooleanExtra("bind_card_data", false);
                    }
                    else
                    {
                        HwLog.warn("HwOTO", "isBindSuccess:intent is null!", false);
                    }
                    if (isBindSuccess)
                    {
                        HwLog.info("HwOTO", "onActivityResult:bind card success!", false);
                        showProgress(getString(R.string.oto_processing), false);
                        buy();
                    }
                    else
                    {
                        HwLog.info("HwOTO", "onActivityResult:bind card failed!", false);
                    }
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.left_btn:
                // Left buttons check only that the count is positive, not stock, before starting
                // BuyNowRunnable on a new thread.
                int num = getBuyCount();
                if (num <= 0)
                {
                    handler.sendMessage(handler.obtainMessage(11000, getString(R.string.oto_buy_num_is_zero)));
                }
                else
                {
                    Context context = getApplicationContext();
                    new Thread(new BuyNowRunnable(this, context, num), "").start();
                }
                break;
            case R.id.right_btn:
                // Right buttons go through the account login flow with LoginCallback; no count
                // check happens here.
                AccountManager mManager = AccountManager.getInstance();
                mManager.loginHWAccountWithFlag(this, new LoginCallback(this), false);
                break;
            case R.id.delete_num:
            case R.id.add_num:
                // Plus and minus share one case: a minus that would reach 0 returns without
                // changing the text, so these buttons never set a count below 1, while plus on
                // unreadable text gives 1. Setting the text triggers numWatcher.
                int count = getBuyCount();
                if (v.getId() == R.id.add_num)
                {
                    count++;
                }
                else if (v.getId() == R.id.delete_num)
                {
                    count--;
                    if (count <= 0)
                    {
                        return;
                    }
                }
                numEdit.setText(String.valueOf(count));
                break;
            case R.id.shoppingcart_layout:
                Intent intent = new Intent(this, ShoppingCartActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }
    
    @Override
    public void onPageScrollStateChanged(int arg0)
    {
    }
    
    @Override
    public void onPageSelected(int index)
    {
        // Resizes the pager for the new page, then marks the column with the same index in both
        // navigators.
        updateTabHeight();
        tabNavigator.setCurrentItemSelect(subTabColumns.get(index));
        coverNavigator.setCurrentItemSelect(subTabColumns.get(index));
    }
    
    public final void showBindCardDialog(Intent intent)
    {
        // The dialog is built by the base class with bind-card and cancel listeners and shown at
        // once.
        AlertDialog dialog =
            super.createStockShortageDialog(intent, new BindCardDialogListener(this, intent), new BindCardCancelListener(this));
        dialog.show();
    }
    
    @Override
    public final void onScroll(int scrollViewY)
    {
        //init location number
        if (tabHeight == 0)
        {
            // The first call measures everything, using tabHeight 0 as the not-yet-measured
            // marker, and converts window positions into offsets from detail_image_layout; while
            // the tab bar's height reads 0 this repeats on each call.
            int p[] = new int[2];
            tabLayout.getLocationInWindow(p);
            tabTop = p[1];
            //detail_image_layout
            View layout = findViewById(R.id.detail_image_layout);
            layout.getLocationInWindow(p);
            detailLayoutTop = p[1];
            tabHeight = tabLayout.getHeight();
            // Tab bar at window Y 900 and detail layout at 200 give tabTop 700, the scroll offset
            // at which the bar reaches the top.
            tabTop = tabTop - detailLayoutTop;
            //bottomButton location
            rightButton.getLocationInWindow(p);
            // Kept as a window position here; the bottom-button check below subtracts
            // detailLayoutTop.
            buyLayoutTop = p[1] + rightButton.getHeight();
        }
        
        // Once the scroll offset reaches tabTop the pinned copy shows, and any smaller offset
        // hides it.
        if (tabLayout.getVisibility() == View.VISIBLE)
        {
            //top button
            if (scrollViewY >= tabTop)
            {
                tabCover.setVisibility(View.VISIBLE);
            }
            else if (scrollViewY < tabTop + tabHeight)
            {
                tabCover.setVisibility(View.GONE);
            }
        }
        // bottom button
        if (buyLayout.getVisibility() == View.VISIBLE && scrollViewY >= (buyLayoutTop - detailLayoutTop))
        {
            if (buyCover.getVisibility() == View.GONE)
            {
                // buyCover slides up from one buyLayout height below over 300 ms once the scroll
                // passes the right button's bottom, and slides back down otherwise; the visibility
                // checks stop the animation from restarting on every scroll event.
                TranslateAnimation animation = new TranslateAnimation(0, 0, buyLayout.getHeight(), 0);
                animation.setDuration(300);
                buyCover.setAnimation(animation);
                buyCover.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if (buyCover.getVisibility() == View.VISIBLE)
            {
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, buyLayout.getHeight());
                animation.setDuration(300);
                buyCover.setAnimation(animation);
                buyCover.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        HwLog.info("HwOTO", "product detail onCreate.", false);
        
        // Returns before any view setup when the intent check fails, so none of the view fields
        // are set for that instance.
        if (!checkCurrentIntent())
        {
            return;
        }
        
        // One of two layouts is chosen through the base class; both must contain every id looked
        // up below.
        setContentViewForMode(R.layout.product_detail, R.layout.net_product_detail);
        
        if (!customTheme)
        {
            // Without a custom theme the action bar shows only the shopping-cart custom view.
            ActionBar actionBar = getActionBar();
            if (null != actionBar)
            {
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setCustomView(R.layout.oto_actionbar_shoppingcart_layout);
            }
        }
        
        /*初始化页面*/
        scrollView = (ProductDetailScrollView)findViewById(R.id.scrollview);
        scrollView.setOnScrollListener(this);
        noContentLayout = findViewById(R.id.no_content_layout);
        
        progressLayout = findViewById(R.id.progressBar_layout);
        // A null listener still makes the progress layout clickable, so touches on it stop there
        // instead of reaching the views beneath.
        progressLayout.setOnClickListener(null);
        
        tabCover = findViewById(R.id.detail_tab_layout_cover);
        coverNavigator = (SubTabNavigator)tabCover.findViewById(R.id.sub_tab_view);
        //tabLayout
        tabLayout = findViewById(R.id.product_detail_tab_layout);
        tabNavigator = (SubTabNavigator)tabLayout.findViewById(R.id.sub_tab_view);
        
        buyCover = findViewById(R.id.buy_layout_cover);
        buyLayout = findViewById(R.id.buy_layout);
        
        // Both buy bars route their buttons to onClick, which tells the two copies apart only by
        // id, so each pair acts the same.
        buyLayout.findViewById(R.id.left_btn).setOnClickListener(this);
        rightButton = buyLayout.findViewById(R.id.right_btn);
        rightButton.setOnClickListener(this);
        buyCover.findViewById(R.id.left_btn).setOnClickListener(this);
        buyCover.findViewById(R.id.right_btn).setOnClickListener(this);
        
        imageNumText = (TextView)findViewById(R.id.select_imgae_num);
        
        findViewById(R.id.delete_num).setOnClickListener(ProductDetailActivity.this);
        findViewById(R.id.add_num).setOnClickListener(ProductDetailActivity.this);
        numEdit = (EditText)findViewById(R.id.num_txt);
        numEdit.addTextChangedListener(numWatcher);
        
        //gallery
        galleryView = (AdvertisementView)findViewById(R.id.gallery_view);
        // Placeholder adapter with no images; setProductDetailParam replaces it once a detail
        // loads.
        galleryAdapter = new ProductBannerAdapter(this, null, galleryView, handler);
        View detailLayout = findViewById(R.id.product_detail_layout);
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        detailLayout.getViewTreeObserver().addOnGlobalLayoutListener(new DetailLayoutListener(this, detailLayout));
        
        // Adapter over the still-empty subTabViews list; setProductDetailParam installs a new one
        // when tabs change.
        DetailPagerAdapter pagerAdapter = new DetailPagerAdapter(this, subTabViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);
        
        //不可购买
        if (productModel == 3)
        {
            // Model 3 hides both buy bars, the bottom spacer and the quantity row; model 2 hides
            // only the left buttons.
            buyCover.setVisibility(View.GONE);
            buyLayout.setVisibility(View.GONE);
            //清除布局
            findViewById(R.id.bottom_blank_view).setVisibility(View.GONE);
            findViewById(R.id.product_num_layout).setVisibility(View.GONE);
        }
        else if (productModel == 2)
        {
            buyLayout.findViewById(R.id.left_btn).setVisibility(View.GONE);
            buyCover.findViewById(R.id.left_btn).setVisibility(View.GONE);
        }
        cartNumText = (TextView)findViewById(R.id.cart_product_num_txt);
        TextView titleTxt = (TextView)findViewById(R.id.titile_txt);
        titleTxt.setText(R.string.oto_product_description);
        // The cart entry and its click handler are set only for models other than 2 and 3.
        if (isCartVisible())
        {
            findViewById(R.id.shoppingcart_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.shoppingcart_layout).setOnClickListener(this);
        }
        else
        {
            findViewById(R.id.shoppingcart_layout).setVisibility(View.GONE);
        }
        
        // 下载数据
        showProductBase();
        // Bundle data is already on screen at this point; the lookup by product number then runs
        // on a new thread.
        loadProductByNo();
        
        // 监听数据库变化
        registerObserver(ProductTable.CONTENT_URI);
        // Both tables share cartObserver, so a change to either table notifies the same observer.
        registerObserver(CartTable.CONTENT_URI);
    }
    
    @Override
    protected void onDestroy()
    {
        // Unregisters before super.onDestroy, removing cartObserver from both table URIs in one
        // call.
        getContentResolver().unregisterContentObserver(cartObserver);
        super.onDestroy();
        HwLog.info("HwOTO", "product detail onDestroy.", false);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        HwLog.info("HwOTO", "product detail activity onResume.", false);
        
        // 更新右上角购物车图标的数量
        if (isCartVisible())
        {
            // The cart count refresh runs on each resume, but only while the cart icon is shown.
            new Thread(new CartNumRunnable(this)).start();
        }
        else
        {
            HwLog.debug("HwOTO", "need not get shoppingCard num,because do not show shopping card!", false);
        }
        
        // 重新请求商品详情数据
        this.loadDetail();
    }
}
