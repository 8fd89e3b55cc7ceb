/*
 * Runs the phone-recharge screen: a banner carousel of ads above a PhoneChargeFragment, plus
 * handling of the payment result that returns to this activity. onCreate first fills the carousel
 * from the ad rows stored through AdvsDatabaseHandler. When the network is up, it then fetches the
 * ad list, compares it with the stored rows and, if they differ, rebuilds the carousel with
 * placeholders that AsyncImageLoader fills and marks as saved. With two or more ads the page list
 * is padded with a copy of the last ad in front and of the first ad at the end, so a Timer can
 * advance pageIndex every ten seconds and setCurrentItem jumps from a padding page to its real
 * twin. Touch handlers pause the timer, open a tapped ad in KindlyReminderActivity and restart the
 * timer through handler message 1.
 */
package ehoo.jfb.jhf.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import ehoo.jfb.jhf.adapter.AdvViewPagerAdapter;
import ehoo.jfb.jhf.base.BaseActivity;
import ehoo.jfb.jhf.base.BaseFragment;
import ehoo.jfb.jhf.bean.AdvsDataBean;
import ehoo.jfb.jhf.bean.AdvsUrlInfoBean;
import ehoo.jfb.jhf.bean.PhoneBean;
import ehoo.jfb.jhf.bean.ResultModules;
import ehoo.jfb.jhf.callback.FinishActivity;
import ehoo.jfb.jhf.callback.Interface.FinishActivityListener;
import ehoo.jfb.jhf.callback.SetTitleBarUtils;
import ehoo.jfb.jhf.callback.TenPayUtils;
import ehoo.jfb.jhf.common.AsyncImageLoader;
import ehoo.jfb.jhf.common.AsyncImageLoader.ImageCallback;
import ehoo.jfb.jhf.common.ImageViewFactory;
import ehoo.jfb.jhf.constant.AccountInfo;
import ehoo.jfb.jhf.constant.EnterType;
import ehoo.jfb.jhf.database.AdvsDatabaseHandler;
import ehoo.jfb.jhf.database.AdvsDatabaseHelper;
import ehoo.jfb.jhf.database.HistoryPhoneDatabase;
import ehoo.jfb.jhf.dialog.NetworkReminderDialog;
import ehoo.jfb.jhf.fragment.PhoneChargeFragment;
import ehoo.jfb.jhf.fragment.PhoneChargeFragment$ChargeData;
import ehoo.jfb.jhf.protocol.AdvsdataProtocol;
import ehoo.jfb.jhf.statistic.Statistic;
import ehoo.jfb.jhf.utils.EncryptKeyUtils;
import ehoo.jfb.jhf.utils.FileSaveUtils;
import ehoo.jfb.jhf.utils.HwPayUtil;
import ehoo.jfb.jhf.utils.ResUtils;
import ehoo.jfb.jhf.utils.StringUtils;
import ehoo.lib.protocol.ProtocolExcutor;
import ehoo.lib.task.Task.onPostResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {

	/**
	 * Container id that onBackPressed and onTouchEvent search for a BaseFragment, which gets each
	 * event first.
	 */
	public static final int LAYOUT_KEY = android.R.id.content;
	// 自动更新时间间隔10秒，即保证每个广告轮播到该图片的时间为 10*（广告张数）秒
	private static final int advAnimationDelayTime = 10000;
	public static final String TAG = "MainActivity";

	/**
	 * Passed to PhoneChargeFragment under the key rootlayout in InitViewPager.
	 */
	private static int mLayoutId;

	/**
	 * Banner pager; its pages are the views of the current AdvViewPagerAdapter, which is replaced
	 * whenever the ad set changes.
	 */
	ViewPager advViewPager = null;
	AdvViewPagerAdapter advViewPagerAdapter = null;
	/**
	 * Row holding one indicator dot per ad; it stays empty when there are fewer than two ads.
	 */
	private LinearLayout mLinearLayoutItem = null;
	/**
	 * 广告轮播的页面
	 */
	List<View> pagerViews;
	/**
	 * Ads being shown: first the rows read from the database by getNativeImage, later the very
	 * same list object as advUrlInfos once the network list arrives.
	 */
	List<AdvsUrlInfoBean> advInfos;
	/**
	 * Ads parsed from the network response; once it has entries, URL and title lookups use it in
	 * place of advInfos.
	 */
	List<AdvsUrlInfoBean> advUrlInfos = new ArrayList<AdvsUrlInfoBean>();
	/**
	 * 获取当前加载的图片个数，int类型
	 */
	int currentNum = 0;
	/**
	 * Set to true only in onDestroy; the handler, the network callback and the image callback all
	 * return at once when it is set, so they leave the released views alone.
	 */
	boolean isNeedColseNet = false;
	/**
	 * 图片
	 */
	Bitmap bitmap = null;
	/**
	 * 计时器
	 */
	Timer mTimer;
	/**
	 * The task currently scheduled on mTimer; each startTask call replaces both, and stopTask
	 * cancels them.
	 */
	TimerTask mTask;
	/**
	 * Indicator dots in display order; index i is the dot for ad i, as built by
	 * setLinearLayoutItem and read by setItemSelected.
	 */
	private List<ImageView> mImageViews = new ArrayList<ImageView>();
	private Resources resources;
	/**
	 * Runs on the main thread: message 0 comes from the timer task and moves the pager to
	 * pageIndex, message 1 is posted two seconds after a touch ends and restarts the timer.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (isNeedColseNet) {
				return;
			}
			switch (msg.what) {
			case 0:
				setCurrentItem();
				break;
			case 1:
				startTask();
				break;
			}
		}

	};
	/**
	 * Current ViewPager page, counting the padding pages: with n ads, 0 is the copy of the last
	 * ad, 1..n are the real ads and n+1 is the copy of the first. It starts at 1, the first real
	 * ad.
	 */
	int pageIndex = 1;

	/**
	 * Fills the banner from the stored ads and wires touch and paging. resources must already be
	 * set, because getNativeImage builds the dot row into mLinearLayoutItem, found just below, and
	 * reads dimensions from resources.
	 */
	private void InitAdvViewPager() {
		mLinearLayoutItem = (LinearLayout) findViewById(ResUtils.getId(this,
				"id", "home_advs_gallery_mark"));
		advViewPager = (ViewPager) findViewById(ResUtils.getId(this, "id",
				"home_advs_viewpager"));
		advViewPagerAdapter = new AdvViewPagerAdapter(this, getNativeImage());
		advViewPager.setAdapter(advViewPagerAdapter);

		// With one ad there is no scrolling or timer; a touch only opens the ad.
		if (advInfos.size() == 1) {
			advViewPager.setOnTouchListener(new OnTouchListener() {
				int xDown = 0;

				@Override
				public boolean onTouch(View arg0, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						xDown = (int) event.getX();
					}

					if (event.getAction() == MotionEvent.ACTION_UP) {
						int mx = (int) event.getX();
						// A touch counts as a tap when the finger moved less than 10 pixels
						// horizontally either way: down at x 200 and up at x 206 opens the ad, up
						// at x 260 does not. Returning false below lets the ViewPager still see
						// every event.
						if (mx - xDown < 10 && xDown - mx < 10) {
							// With a single ad pageIndex stays 1, so this resolves to the first
							// list entry.
							String url = getAdvUrlAccordingToPosition(pageIndex);
							String title = getAdvUrlAccordingToUrl(url);
							goToAdvWebview(url, title);
						}
					}
					arg0.performClick();
					return false;
				}
			});
		} else {

			advViewPager.setOnTouchListener(new OnTouchListener() {
				int xDown = 0;

				@Override
				public boolean onTouch(View arg0, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						xDown = (int) event.getX();
						// Touching stops auto-advance, so the timer cannot move the page under the
						// finger.
						stopTask();
					}
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						stopTask();
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						int mx = (int) event.getX();
						if (mx - xDown < 10 && xDown - mx < 10) {
							String url = getAdvUrlAccordingToPosition(pageIndex);
							String title = getAdvUrlAccordingToUrl(url);
							goToAdvWebview(url, title);
							// Removing message 1 first keeps only one restart pending when taps
							// come quickly; the timer resumes two seconds after the last lift, and
							// its first step comes ten seconds after that.
							mHandler.removeMessages(1);
							mHandler.sendEmptyMessageDelayed(1, 2 * 1000);
						} else {
							mHandler.removeMessages(1);
							mHandler.sendEmptyMessageDelayed(1, 2 * 1000);
						}

					}
					arg0.performClick();
					return false;
				}

			});
			advViewPager.setOnPageChangeListener(new OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int arg0) {
					// State 0 is idle: after a swipe settles on a padding page, setCurrentItem
					// jumps to its real twin without animation.
					if (arg0 == 0) {
						setCurrentItem();
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageSelected(int arg0) {
					// Maps the page to a dot: with 3 ads, page 0 lights dot 2, page 4 lights dot 0
					// and page 2 lights dot 1.
					if (arg0 == 0) {
						setItemSelected(currentNum, (currentNum - 1)
								% currentNum);
					} else if (arg0 == currentNum + 1) {
						setItemSelected(currentNum, 0 % currentNum);
					} else {
						setItemSelected(currentNum, (arg0 - 1) % currentNum);
					}
					pageIndex = arg0;
				}
			});
			// Starts auto-advance and puts the pager on pageIndex 1, the first real ad, instead of
			// the leading padding page.
			startTask();
			setCurrentItem();
		}
	}

	/**
	 * Adds the recharge form as a fragment in the vPager container; commitAllowingStateLoss lets
	 * the commit go through even after the activity state has been saved.
	 */
	private void InitViewPager() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("rootlayout", mLayoutId);
		PhoneChargeFragment phoneFrag = PhoneChargeFragment.newInstance(map);
		getSupportFragmentManager()
				.beginTransaction()
				.add(ResUtils.getId(this, "id", "vPager"), phoneFrag)
				.commitAllowingStateLoss();
	}

	/**
	 * Builds the one-page list used when no ads exist: the default banner drawable, centered.
	 */
	final List<View> addOneDefaultImage() {
		List<View> adverList = new ArrayList<View>();
		ImageView itemImage = ImageViewFactory.newInstance(this);
		itemImage.setImageDrawable(ResUtils.getDrawable(this,
				"ckyc_oto_banner_icon_default"));
		itemImage.setScaleType(ScaleType.CENTER);
		adverList.add(itemImage);
		return adverList;
	}

	/**
	 * Maps a pager page to an ad URL using the padded layout: page 0 gives the last ad, page
	 * size+1 the first, and page p in between gives entry p-1. With 3 ads, page 2 gives entry 1.
	 * When currentNum is 0 or less the result is an empty string, which goToAdvWebview ignores.
	 */
	final String getAdvUrlAccordingToPosition(int position) {
		String url = "";
		if (currentNum <= 0) {
			url = "";
		} else {
			List<AdvsUrlInfoBean> resultList;
			// The network list wins once it has entries; before that the stored list is used.
			if (advUrlInfos.size() > 0) {
				resultList = advUrlInfos;
			} else {
				resultList = advInfos;
			}
			if (position == 0) {
				url = resultList.get(resultList.size() - 1).getAdvUrl();
			}
			if (position == resultList.size() + 1) {
				url = resultList.get(0).getAdvUrl();
			}
			if (position > 0 && position < resultList.size() + 1) {
				url = resultList.get(position - 1).getAdvUrl();
			}
		}

		return url;
	}

	/**
	 * Returns the title of the ad whose link URL equals the given one. The loop runs to the end,
	 * so with duplicates the last match wins; with no match the result is an empty string.
	 */
	final String getAdvUrlAccordingToUrl(String url) {
		String title = "";
		if (currentNum <= 0) {
			title = "";
		} else {
			List<AdvsUrlInfoBean> resultList;
			if (advUrlInfos.size() > 0) {
				resultList = advUrlInfos;
			} else {
				resultList = advInfos;
			}
			for (int i = 0; i < resultList.size(); i++) {
				title = resultList.get(i).getAdvUrl().equals(url) ? resultList
						.get(i).getAdvTitle() : title;
			}
		}
		return title;
	}

	/**
	 * 获取广告信息，一个个保存入库
	 */
	private void getAdvsInfo() {
		// Fetches the ad list, with three outcomes: an empty list removes all ads, a list matching
		// the stored rows changes nothing, and any other list replaces the stored rows and
		// rebuilds the carousel.
		ProtocolExcutor.excute(new AdvsdataProtocol(this),
				new onPostResultListener<AdvsDataBean>() {

					@Override
					public void onPostResult(AdvsDataBean result) {
						if (isNeedColseNet) {
							return;
						}
						if (result != null) {
							// 当服务端返回广告为0时，说明不要再显示广告条
							if (result.getAdvs() != null && result.getAdvs().size() == 0) {
								// 清除所有广告缓存
								AdvsDatabaseHandler.getInstance(
										MainActivity.this).cleanAdvInfo();
								// The cached image files are deleted as well, so the file cache
								// keeps no images of ads that are no longer listed.
								FileSaveUtils.clearAllImage(MainActivity.this);
								// 添加一个默认的图片
								advViewPagerAdapter = new AdvViewPagerAdapter(
										MainActivity.this, addOneDefaultImage());
								advViewPager.setAdapter(advViewPagerAdapter);
								// currentNum 0 makes the URL and title lookups return empty
								// strings, so taps on the default banner open nothing.
								currentNum = 0;
							} else if (result.getAdvs() != null
									&& result.getAdvs().size() > 0) {
								// Each new entry starts at state 0; loadAdvsImage sets it to 1
								// once its image arrives.
								for (int i = 0; i < result.getAdvs().size(); i++) {
									AdvsUrlInfoBean aub = new AdvsUrlInfoBean();
									aub.setImageUrl(result.getAdvs().get(i)
											.getImg_url());
									aub.setAdvUrl(result.getAdvs().get(i)
											.getAdvUrl());
									aub.setState(0);// 0：表示只是保存了地址但没有图片，1：保存了地址同时保存了图片
									aub.setAdvTitle(result.getAdvs().get(i)
											.getTitle());
									advUrlInfos.add(aub);
								}
								// advInfos now points to the same list object, so urlIsEqual and
								// later lookups read the network data.
								advInfos = advUrlInfos;
								// 此时是有网络状态下，判断数据库与网络所加载的图片是否一致
								boolean isEqual = urlIsEqual();
								// 如果是相同的就不做改变,如果不是就做操作
								if (isEqual) {
								} else {
									// 先清除所有广告图片以及数据库
									AdvsDatabaseHandler
											.getInstance(MainActivity.this)
											.cleanAdvInfo();
									// Old rows and image files are dropped first, so the database
									// ends up holding exactly the new list.
									FileSaveUtils.clearAllImage(MainActivity.this);
									// Each ad is inserted with state 0 right after its image load
									// starts; the image callback later updates the row with that
									// image URL to 1.
									for (int i = 0; i < advUrlInfos.size(); i++) {
										// 加载图片,成功后，则更新数据库
										loadAdvsImage(advUrlInfos.get(i)
												.getImageUrl());
										AdvsDatabaseHandler.getInstance(
												MainActivity.this)
												.insertToAdvInfo(
														advUrlInfos.get(i));
									}
									// From here the carousel is rebuilt from placeholders tagged
									// with image URLs, which the image callbacks replace.
									currentNum = advUrlInfos.size();
									setLinearLayoutItem(advUrlInfos.size());
									// The image callbacks search pagerViews by tag, so these
									// placeholders are the views they fill.
									pagerViews = getEmptyViewPagerView();
									advViewPagerAdapter = new AdvViewPagerAdapter(
											MainActivity.this, pagerViews);
									advViewPager
											.setAdapter(advViewPagerAdapter);
									// 只有一张图片
									if (currentNum == 1) {
										// One ad: the page listener is removed so no dot mapping
										// runs, and only the tap listener is set.
										advViewPager.setOnPageChangeListener(null);
										advViewPager
												.setOnTouchListener(new OnTouchListener() {
													int xDown = 0;

													@Override
													public boolean onTouch(
															View arg0,
															MotionEvent event) {
														if (event.getAction() == MotionEvent.ACTION_DOWN) {
															xDown = (int) event
																	.getX();
														}

														if (event.getAction() == MotionEvent.ACTION_UP) {
															int mx = (int) event
																	.getX();
															if (mx - xDown < 10
																	&& xDown
																			- mx < 10) {
																String url = getAdvUrlAccordingToPosition(pageIndex);
																String title = getAdvUrlAccordingToUrl(url);
																goToAdvWebview(
																		url,
																		title);

															}
														}
														arg0.performClick();
														return false;
													}
												});
									} else {
										// 设置自动轮播
										stopTask();
										startTask();
										// Shows the page at pageIndex right away, without
										// animation.
										setCurrentItem();
										advViewPager
												.setOnTouchListener(new OnTouchListener() {
													int xDown = 0;

													@Override
													public boolean onTouch(
															View arg0,
															MotionEvent event) {
														if (event.getAction() == MotionEvent.ACTION_DOWN) {
															xDown = (int) event
																	.getX();
															stopTask();
														}
														if (event.getAction() == MotionEvent.ACTION_MOVE) {
															stopTask();
														}
														if (event.getAction() == MotionEvent.ACTION_UP) {
															int mx = (int) event
																	.getX();
															if (mx - xDown < 10
																	&& xDown
																			- mx < 10) {
																String url = getAdvUrlAccordingToPosition(pageIndex);
																String title = getAdvUrlAccordingToUrl(url);
																goToAdvWebview(
																		url,
																		title);
																mHandler.removeMessages(1);
																mHandler.sendEmptyMessageDelayed(
																		1,
																		2 * 1000);
															} else {
																mHandler.removeMessages(1);
																mHandler.sendEmptyMessageDelayed(
																		1,
																		2 * 1000);
															}
														}
														arg0.performClick();
														return false;
													}
												});
										advViewPager
												.setOnPageChangeListener(new OnPageChangeListener() {

													@Override
													public void onPageScrollStateChanged(
															int arg0) {
														if (arg0 == 0) {
															setCurrentItem();
														}
													}

													@Override
													public void onPageScrolled(
															int arg0,
															float arg1,
															int arg2) {

													}

													@Override
													public void onPageSelected(
															int arg0) {
														// Same page-to-dot mapping as in InitAdvViewPager,
														// using the new currentNum.
														if (arg0 == 0) {
															setItemSelected(
																	currentNum,
																	(currentNum - 1)
																			% currentNum);
														} else if (arg0 == currentNum + 1) {
															setItemSelected(
																	currentNum,
																	0
																			% currentNum);
														} else {
															setItemSelected(
																	currentNum,
																	(arg0 - 1)
																			% currentNum);
														}
														pageIndex = arg0;
													}
												});
									}
								}
							}

						}
					}
				});
	}

	/**
	 * 在有网的情况下加载广告图片
	 * 
	 * @param imageUrl
	 */
	final void loadAdvsImage(final String imageUrl) {
		// Starts an async image download. When it finishes, every page tagged with that URL gets
		// the image, and every ad with that image URL is marked state 1 in memory and in the
		// database, so the next launch reads the image from the file cache.
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		asyncImageLoader.loadDrawable(this, imageUrl, new ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if (isNeedColseNet) {
					return;
				}
				for (int i = 0; i < pagerViews.size(); i++) {
					// Matching by tag updates both the real page and its padding twin: with 3 ads,
					// the last ad's image fills pages 0 and 3.
					if (pagerViews.get(i).getTag().equals(imageUrl)) {
						((ImageView) pagerViews.get(i))
								.setImageDrawable(imageDrawable);
						((ImageView) pagerViews.get(i))
								.setScaleType(ScaleType.FIT_XY);
						advViewPagerAdapter.notifyDataSetChanged();
					}
				}
				for (int i = 0; i < advUrlInfos.size(); i++) {
					if (advUrlInfos.get(i).getImageUrl().equals(imageUrl)) {
						// 广告加载完成，入库至数据库
						advUrlInfos.get(i).setState(1);
						AdvsDatabaseHandler.getInstance(MainActivity.this)
								.updateAdvInfo(advUrlInfos.get(i).getImageUrl(),
										1);
					}
				}
			}
		});
	}

	/**
	 * Folds a padding index into its real page, then moves without animation: with 3 ads, 4
	 * becomes 1 and 0 becomes 3. The timer message and a settled swipe both call it, so stepping
	 * past the last ad lands on the first.
	 */
	final void setCurrentItem() {
		if (pageIndex == 0) {
			pageIndex = currentNum;
		} else if (pageIndex == currentNum + 1) {
			pageIndex = 1;
		}
		advViewPager.setCurrentItem(pageIndex, false);
	}

	/**
	 * 当有网的时候，运用网络下载下来的load布局
	 * 
	 * @return
	 */
	final List<View> getEmptyViewPagerView() {
		// Builds placeholder pages for the network ads in the padded layout: with 3 ads the list
		// holds copies of ads 2, 0, 1, 2, 0, five pages; with one ad there is no padding.
		List<View> emptyViews = new ArrayList<View>();
		for (int i = 0; i < advUrlInfos.size(); i++) {
			ImageView emptyItemImage = getNeedImageView(i);
			emptyViews.add(emptyItemImage);
		}
		List<View> realViews = new ArrayList<View>();
		if (advUrlInfos.size() >= 2) {
			realViews.add(getNeedImageView(advUrlInfos.size() - 1));
			realViews.addAll(emptyViews);
			realViews.add(getNeedImageView(0));
		} else {
			realViews.addAll(emptyViews);
		}
		return realViews;
	}

	/**
	 * 从本地数据库加载广告图片，数据库中没有广告时使用默认图片
	 * 
	 * @return
	 */
	private List<View> getNativeImage() {
		// Reads stored ads into advInfos and builds pages for them in the padded layout, also
		// setting the dot row and currentNum. With no stored rows it returns the single default
		// page and leaves currentNum at 0.
		List<View> views = new ArrayList<View>();
		List<View> realViews = new ArrayList<View>();
		advInfos = AdvsDatabaseHandler.getInstance(this).queryFromAdvInfo();
		// 判断数据库有没有，如果没有获取默认的图片
		if (advInfos == null || advInfos.size() == 0) {
			views = addOneDefaultImage();
		} else {
			setLinearLayoutItem(advInfos.size());
			currentNum = advInfos.size();
			for (int i = 0; i < advInfos.size(); i++) {
				ImageView itemImage = setViewPagerImage(i);
				realViews.add(itemImage);
			}

			if (advInfos.size() >= 2) {
				views.add(setViewPagerImage(advInfos.size() - 1));
				views.addAll(realViews);
				views.add(setViewPagerImage(0));
			} else {
				views.addAll(realViews);
			}
		}

		return views;
	}

	/**
	 * 设置viewPager的imageView
	 * 
	 * @param position
	 * @return
	 */
	private ImageView setViewPagerImage(int position) {
		// State 1 means the image was saved, so it is read from the file cache under the name
		// AsyncImageLoader.urlSubString derives from the image URL. Any read error is swallowed
		// and the page stays blank. Other states show the centered default banner.
		ImageView itemImage = ImageViewFactory.newInstance(this);
		if (advInfos.get(position).getState() == 1) {
			// Only the last decoded bitmap is kept in this field; onDestroy recycles it.
			bitmap = null;
			try {
				bitmap = FileSaveUtils
						.getImageBitmapFile(this, AsyncImageLoader
								.urlSubString(advInfos.get(position)
										.getImageUrl()));
			} catch (Exception e) {
			}
			if (bitmap != null) {
				itemImage.setImageBitmap(bitmap);
			}

		} else {
			itemImage.setImageDrawable(ResUtils.getDrawable(this,
					"ckyc_oto_banner_icon_default"));
			itemImage.setScaleType(ScaleType.CENTER);
		}
		return itemImage;
	}

	/**
	 * 返回需要显示的imageView
	 * 
	 * @param position
	 * @return
	 */
	private ImageView getNeedImageView(int position) {
		// A negative position yields null; otherwise the result is a centered default placeholder
		// whose tag is the ad's image URL, the key loadAdvsImage matches on.
		if (position < 0) {
			return null;
		} else {
			ImageView emptyItemImage = ImageViewFactory.newInstance(this);
			emptyItemImage.setImageResource(ResUtils.getId(this, "drawable",
					"ckyc_oto_banner_icon_default"));
			emptyItemImage.setScaleType(ScaleType.CENTER);
			emptyItemImage.setTag(advUrlInfos.get(position).getImageUrl());
			return emptyItemImage;
		}

	}

	private String getResString(String resId_String) {
		return ResUtils.getString(this, resId_String);
	}

	final void goToAdvWebview(String url, String title) {
		// Null or empty URLs are ignored, so taps on the default banner do nothing.
		if (url != null && !"".equals(url)) {
			Bundle bundle = new Bundle();
			Intent intent = new Intent(MainActivity.this,
					KindlyReminderActivity.class);
			bundle.putString("title", title);
			bundle.putString("url", url);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Passes two fixed strings to EncryptKeyUtils, one through keyToDB and one through keyToSp;
	 * onCreate calls this each time the activity is created.
	 */
	private void insertKey() {
		EncryptKeyUtils
				.keyToDB(this, "<KEY_PART_DB>");
		EncryptKeyUtils
				.keyToSp(this, "<KEY_PART_SP>");
	}

	/**
	 * 创建点
	 * 
	 * @param viewSize
	 */
	final void setLinearLayoutItem(int viewSize) {
		// Rebuilds the dot row from scratch; fewer than two ads leave it empty. The first dot
		// starts selected, matching pageIndex 1.
		mLinearLayoutItem.removeAllViews();
		mImageViews.clear();
		if (viewSize < 2) {
			return;
		}
		for (int i = 0; i < viewSize; i++) {

			ImageView imageView = new ImageView(this);

			imageView.setImageResource(ResUtils.getId(this, "drawable",
					"ckyc_dot_bannner2"));

			if (i == 0) {
				imageView.setImageResource(ResUtils.getId(this, "drawable",
						"ckyc_dot_bannner1"));
			}

			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// This is a resource id, which getDimension converts to pixels; the margin goes on
			// both sides of each dot.
			int margin = ResUtils.getId(this, "dimen",
					"ckyc_5dp");
			mLayoutParams.setMargins((int) resources
					.getDimension(margin), 0,
					(int) resources
							.getDimension(margin), 0);

			mLinearLayoutItem.addView(imageView, mLayoutParams);

			mImageViews.add(imageView);
		}
	}

	/**
	 * 设置选中的点
	 * 
	 * @param cur
	 * @param pos
	 */
	final void setItemSelected(int cur, int pos) {
		// Resets the first cur dots to the unselected drawable, then marks the dot at pos; cur
		// must not exceed the number of dots setLinearLayoutItem built.
		for (int i = 0; i < cur; i++) {
			mImageViews.get(i).setImageResource(
					ResUtils.getId(this, "drawable",
							"ckyc_dot_bannner2"));

			if (i == pos) {
				mImageViews.get(i).setImageResource(ResUtils.getId(this,
						"drawable", "ckyc_dot_bannner1"));
			}
		}
	}

	final void startTask() {
		// Schedules a fresh Timer whose first run is ten seconds away, then every ten seconds. The
		// task runs on the timer thread, so it only bumps pageIndex and posts message 0; the view
		// change happens on the main thread in the handler.
		mTimer = new Timer();
		mTask = new TimerTask() {
			@Override
			public void run() {
				pageIndex += 1;
				Handler handler = mHandler;
				if (handler != null) {
					handler.sendEmptyMessage(0);
				}
			}
		};
		mTimer.schedule(mTask, advAnimationDelayTime, advAnimationDelayTime);// 几秒钟后开始执行计时器，并设定每隔几秒执行一次。
	}

	final void stopTask() {
		// Cancels the timer and its task, then drops pending page moves (0) and pending restarts
		// (1), so a lift that queued a restart cannot resume a timer stopped by a new touch.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
		if (mHandler != null) {
			mHandler.removeCallbacks(mTask);
			mHandler.removeMessages(0);
			mHandler.removeMessages(1);
		}
	}

	/**
	 * 当网络恢复且，数据库信息与网络传来的url不一致时为false,一致时为true
	 * 
	 * @return
	 */
	final boolean urlIsEqual() {
		// Returns true only when the stored rows and the network list have the same count, every
		// stored row is state 1, and row i has the same image URL as network entry i. Network [a,
		// b] with stored [a, b], both saved, gives data 2 and true; stored [b, a] gives data 0 and
		// false, as does any row still at state 0.
		boolean bIsEqual = false;
		int data = 0;
		List<AdvsUrlInfoBean> data_urlInfos = AdvsDatabaseHandler.getInstance(
				this).queryFromAdvInfo();
		// 第一步，判断数据库与网络的个数是否一致，不等时，直接刷新
		if (data_urlInfos.size() != advUrlInfos.size()) {
			return bIsEqual;
		} else if (data_urlInfos.size() == advUrlInfos.size()) {
			for (int i = 0; i < advUrlInfos.size(); i++) {
				if (data_urlInfos.size() == 0) {
					return bIsEqual;
				}
				for (int j = 0; j < data_urlInfos.size(); j++) {
					if (data_urlInfos.get(j).getState() == 0) {
						return bIsEqual;
					} else {
						// advInfos is the same list as advUrlInfos here, assigned just before this
						// method is called.
						String url = advInfos.get(i).getImageUrl();
						String data_url = data_urlInfos.get(j).getImageUrl();
						if (i == j && url.equals(data_url)) {
							data += 1;
						}
					}
				}
			}
			if (data == advUrlInfos.size()) {
				bIsEqual = true;
			}
			return bIsEqual;
		}
		return bIsEqual;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 2 and 3 show a toast before the request code is checked, so a payment
		// result with one of them can show a second toast below.
		final int RESULT_CANCEL = 2, RESULT_ERROR = 3;

		if (resultCode == RESULT_ERROR) {
			mToast.makeToast(getResString("ckyc_jhf_text_10"));
		}

		if (resultCode == RESULT_CANCEL) {
			mToast.makeToast(getResString("ckyc_jhf_text_11"));
		}
		final int REQUESTCODE = 8000;
		// Request 8000 carries the payment result; a null Intent means nothing came back.
		if (requestCode == REQUESTCODE) {

			if (data == null) {
				mToast.makeToast(getResString("ckyc_jhf_text_8"));
			} else {
				Bundle bundle = data.getExtras();
				String returnCode = bundle.getString("returnCode");
				String userName = bundle.getString("userName");
				String orderID = bundle.getString("orderID");
				String requestId = bundle.getString("requestId");
				String amount = bundle.getString("amount");
				String errMsg = bundle.getString("errMsg");
				String time = bundle.getString("time");
				String sign = bundle.getString("sign");
				ResultModules resultModules = new ResultModules();
				// Only returnCode 0 with errMsg success is checked further; returnCode 0 with any
				// other errMsg shows nothing.
				if (returnCode.equals("0")) { // 0---成功，返回结果errMsg为success
					if (errMsg.equals("success")) {
						Map<String, String> maps = new HashMap<String, String>();
						maps.put("userName", userName);
						maps.put("orderID", orderID);
						maps.put("amount", amount);
						maps.put("errMsg", errMsg);
						maps.put("time", time);
						maps.put("requestId", requestId);
						// The signed string is built from six returned fields, leaving out
						// returnCode and sign itself. It is then checked against the returned sign
						// with the key from HwPayUtil.getRsaKey.
						String signData = HwPayUtil.getSignData(maps);
						// 华为支付验签
						String rsaKey = HwPayUtil.getRsaKey(this);
						// Only a passing signature leads to the success page. The amount comes
						// from PhoneChargeFragment.mPaySum, and the name and number from
						// PhoneChargeFragment$ChargeData, not from the returned extras.
						if (HwPayUtil.doCheck(signData, sign, rsaKey)) {
							PhoneBean mPhoneBean = new PhoneBean();
							resultModules
									.setResultState(1);
							resultModules.setResultAmount(PhoneChargeFragment.mPaySum);
							resultModules
									.setResultContent(ResUtils
											.getString(
													this,
													"ckyc_jhf_recharge_success_content"));

							mPhoneBean.setName(PhoneChargeFragment$ChargeData.phoneName);
							mPhoneBean.setPhone(PhoneChargeFragment$ChargeData.phone);
							mPhoneBean.setUserid(AccountInfo.getUserId(this));
							// 保存本次充值的手机号码
							savedPhoneNumber(this, mPhoneBean);
							AccountInfo.setLastPhoneNum(this,
									PhoneChargeFragment$ChargeData.phone);
							startResultActivity(resultModules);
						} else {
							mToast.makeToast(getResString("ckyc_jhf_text_9"));
						}
					}

				} else if (returnCode.equals("30000")) {
					// Code 30000 gets the same message as result code 3; every other code gets the
					// one used for result code 2.
					mToast.makeToast(getResString("ckyc_jhf_text_10"));
				} else {
					mToast.makeToast(getResString("ckyc_jhf_text_11"));
				}
			}
		}

	}

	/**
	 * Removes spaces from the number, writes it back into the bean and stores the bean in the
	 * history database; 12 34 56 is saved as 123456. A null bean stores nothing.
	 */
	public void savedPhoneNumber(Context context, PhoneBean mPhoneBean) {
		String phoneNum = "";
		if (mPhoneBean != null) {
			phoneNum = mPhoneBean.getPhone();
			phoneNum = phoneNum.replace(" ", "");
			mPhoneBean.setPhone(phoneNum);
			HistoryPhoneDatabase.insertData(context, mPhoneBean);
		}
	}

	/**
	 * 跳转到充值结果页面
	 */
	private void startResultActivity(ResultModules resultModules) {
		// The result goes to RechargeResultActivity as a serialized extra under the key
		// MainActivity.
		if (resultModules != null) {
			Intent intent = new Intent(this, RechargeResultActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("MainActivity", resultModules);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// Gives the fragment in LAYOUT_KEY the first chance; if it returns true, the back press is
		// consumed and the activity stays.
		final FragmentManager manager = getSupportFragmentManager();
		if (manager != null) {
			Fragment fragment = manager.findFragmentById(LAYOUT_KEY);
			if (fragment instanceof BaseFragment) {
				if (((BaseFragment) fragment).onBackPressed()) {
					return;
				}
			}
		}
		super.onBackPressed();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Same routing as onBackPressed: a BaseFragment in LAYOUT_KEY that returns true consumes
		// the touch.
		final FragmentManager manager = getSupportFragmentManager();
		if (manager != null) {
			Fragment fragment = manager.findFragmentById(LAYOUT_KEY);
			if (fragment instanceof BaseFragment) {
				if (((BaseFragment) fragment).onTouchEvent(event)) {
					return true;
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// A non-empty channelCode extra sets EnterType before any view is built.
				String channelCode = bundle.getString("channelCode");
				if (!StringUtils.isEmpty(channelCode)) {
					EnterType.setEnterType(channelCode);
				}
			}
		}
		setContentView(ResUtils.getId(this, "layout", "ckyc_main_fragment"));
		/*
		 * 标题栏挂载在Activity上
		 */
		setActionBarTitle(
				ResUtils.getString(this, "ckyc_jhf_phonerecharge"),
				false);
		insertKey();
		// Must be set before InitAdvViewPager, whose dot row reads dimensions from it.
		resources = this.getResources();

		// Cached ads are shown first, so the banner has content before the network answer.
		InitAdvViewPager();
		InitViewPager();

		// Without a network, the stored ads stay as they are.
		if (isNetworkEnable()) {
			// 获取广告信息
			getAdvsInfo();
		}
		// Lets FinishActivity close this activity from elsewhere; its instance is cleared again in
		// onDestroy.
		FinishActivity.getIns().setOnActivityFinishListener(
				new FinishActivityListener() {

					@Override
					public void onFinishActivity() {
						finish();
					}
				});

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		// Set first, so any callback or message that still arrives returns at once.
		isNeedColseNet = true;
		if (mHandler != null) {
			// mHandler is cleared before the timer is cancelled. A tick that read it just before
			// still posts, and handleMessage drops that through isNeedColseNet.
			mHandler.removeCallbacksAndMessages(null);// 清除Handler所有消息
			mHandler.removeMessages(0);
			mHandler.removeMessages(1);
			mHandler = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
		// 先释放图片资源
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		// 通过实例清除常驻内存对象
		AdvsDatabaseHelper.cleanInstance();
		AdvsDatabaseHandler.cleanInstance();
		Statistic.cleanInstance();
		FinishActivity.cleanInstance();
		TenPayUtils.cleanInstance();
		SetTitleBarUtils.cleanInstance();
		// 再释放viewpager全部view
		if (pagerViews != null && pagerViews.size() > 0) {
			pagerViews.clear();
			pagerViews = null;
		}
		if (advViewPager != null) {
			advViewPager.removeAllViews();
			advViewPager = null;
		}
		if (mImageViews != null && mImageViews.size() > 0) {
			mImageViews.clear();
			mImageViews = null;
		}

		if (advViewPagerAdapter != null) {
			// The adapter's view list is cleared directly through its views field.
			advViewPagerAdapter.views.clear();
			advViewPagerAdapter.views = null;
			advViewPagerAdapter = null;
		}

		// Drops the static dialog reference.
		if (NetworkReminderDialog.dialog != null) {
			NetworkReminderDialog.dialog = null;
		}

		super.onDestroy();

	}
}
