/*
 * Shows a paged three-column grid of wallpapers from the backend API, sorted by a field chosen
 * from the list type and optionally filtered by a category, inside a pull-to-refresh layout. The
 * createFragment factories put the settings into the arguments, initView binds the views and
 * registers with EventBus, and initData reads the arguments, sets up the grid, adapter and
 * listeners, then starts the first load. loadPictureListData handles refresh, load more and retry
 * alike, sharing the offset in currentCount and the list in pictureBeans, which holds the optional
 * banner at index 0.
 */
package com.orange.magicwallpaper.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.orange.magicwallpaper.ApiService;
import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.adapter.HomePictureAdapter;
import com.orange.magicwallpaper.base.AppConfig;
import com.orange.magicwallpaper.base.BaseFragment;
import com.orange.magicwallpaper.http.ApiDisposableObserver;
import com.orange.magicwallpaper.http.RetrofitClient;
import com.orange.magicwallpaper.model.OrangePictureBean;
import com.orange.magicwallpaper.model.bmob.Category;
import com.orange.magicwallpaper.model.bmob.Picture;
import com.orange.magicwallpaper.model.eventbus.Picture4dOverScreenEvent;
import com.orange.magicwallpaper.model.eventbus.ScrollToTopEvent;
import com.orange.magicwallpaper.utils.RxUtils;
import com.orange.magicwallpaper.widget.OrangeEmptyView;
import com.orange.magicwallpaper.widget.OrangePictureItemDecoration;
import com.qmuiteam.qmui.nestedScroll.IQMUIContinuousNestedScrollCommon;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedTopRecyclerView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class OrangeFragment extends BaseFragment {
    /**
     * Argument keys written by createFragment and read back in initData.
     */
    public static final String ITEM_CATEGORY = "item_category";
    public static final String ITEM_TYPE = "item_type";
    public static final String PICTURE_TYPE = "picture_type";
    public static final String SHOW_BANNER = "show_banner";

    /**
     * List types kept in the "item_type" argument; loadPictureListData maps each one to the field
     * the server sorts by.
     */
    public static final int TYPE_HOT = 0;
    public static final int TYPE_NEW = 1;
    public static final int TYPE_DOWNLOAD = 2;
    public static final int TYPE_FAV = 3;

    private GridLayoutManager gridLayoutManager;
    /**
     * Backing list handed to the adapter; a refresh clears it and, if the banner is enabled, puts
     * bannerOrangeBean back at index 0.
     */
    private List<Object> pictureBeans;
    private HomePictureAdapter orangeAdapter;
    private OrangePictureBean bannerOrangeBean;
    /**
     * Offset of the next page, which is the number of pictures received since the last refresh.
     */
    private int currentCount = 0;
    private int type;
    /**
     * Starts as the "picture_type" argument but is replaced by the category's itemType when a
     * category is given; it also filters ScrollToTopEvent.
     */
    private int pictType;
    private QMUIContinuousNestedTopRecyclerView recyclerView;
    private QMUITopBarLayout mTopBar;

    private boolean showBanner;
    private SmartRefreshLayout smartRefreshLayout;
    private OrangeEmptyView emptyView;
    private Category category;
    private ImageView ifTop;

    /**
     * Back button handler, only added to the top bar when a category is shown.
     */
    private void onBackClick(View view) {
        mActivity.finish();
    }

    /**
     * Pull-to-refresh reloads from offset zero.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        loadPictureListData(true);
    }

    /**
     * With no banner and no category, the top bar is hidden and the grid starts with pictures.
     */
    public static OrangeFragment createFragment(int pictureType, int itemType) {
        return createFragment(pictureType, itemType, false, null);
    }

    public static OrangeFragment createFragment(int pictureType, int itemType, boolean showBanner) {
        return createFragment(pictureType, itemType, showBanner, null);
    }

    /**
     * A null category is stored as is; initData treats null as "no filter, no top bar".
     */
    public static OrangeFragment createFragment(int pictureType, int itemType, boolean showBanner, Category category) {
        OrangeFragment orangeFragment = new OrangeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PICTURE_TYPE, pictureType);
        bundle.putInt(ITEM_TYPE, itemType);
        bundle.putBoolean(SHOW_BANNER, showBanner);
        bundle.putSerializable(ITEM_CATEGORY, category);
        orangeFragment.setArguments(bundle);
        return orangeFragment;
    }

    /**
     * Load more keeps the offset and appends the next page.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        loadPictureListData(false);
    }

    /**
     * Stops any fling first, so the jump to position 0 is not undone by momentum that is still
     * running.
     */
    private void scrollToTop(View view) {
        recyclerView.stopScroll();
        gridLayoutManager.scrollToPosition(0);
    }

    /**
     * Requests 30 pictures starting at currentCount, using the sort field for the current type.
     * For example, after a refresh returns 30 items, currentCount is 30, so the next load-more
     * call asks for offset 30.
     */
    @SuppressLint("CheckResult")
    private void loadPictureListData(boolean refresh) {
        // Resetting the offset makes the server return the first page again; the old items are
        // cleared only once the result arrives.
        if (refresh) {
            currentCount = 0;
        }
        // Sort field depends on the list type
        String order = "viewCounts";
        // Any type other than the four constants keeps the default "viewCounts" ordering.
        if(type == TYPE_NEW) {
            order = "createdAt";
        }else if (type == TYPE_HOT) {
            order = "viewCounts";
        } else if (type == TYPE_DOWNLOAD) {
            order = "downloadCounts";
        } else if(type == TYPE_FAV) {
            order = "favCounts";
        }
        // The category id is sent only when a category exists, otherwise null. The lifecycle
        // binding drops the result once the fragment's lifecycle ends.
        RetrofitClient.getInstance().create(ApiService.class)
                .getPictures(currentCount, 30, order, pictType, category != null ? category.id : null)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribeWith(new ApiDisposableObserver<List<Picture>>() {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed page load or refresh only stops that indicator. The full-screen
                        // error with a retry action appears only when neither gesture was active,
                        // such as on the first load.
                        if (smartRefreshLayout.isLoading()) {
                            smartRefreshLayout.finishLoadMore(false);
                        } else if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh(false);
                        } else {
                            emptyView.show(false, "获取数据失败", null, "点击重试", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Shows the loading state again, then retries from offset
                                    // zero.
                                    emptyView.show(true);
                                    loadPictureListData(true);
                                }
                            });

                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onResult(List<Picture> pictureList) {
                        // Each Picture is wrapped as a normal grid item with its thumbnail URL
                        // resolved through AppConfig.
                        if (null != pictureList && pictureList.size() > 0) {
                            List<Object> list = new ArrayList<>();
                            for (Picture picture : pictureList) {
                                OrangePictureBean orangePictureBean = new OrangePictureBean();
                                orangePictureBean.item = picture;
                                orangePictureBean.type = OrangePictureBean.ORANGE_PICTURE_TYPE_NORMAL;
                                orangePictureBean.id = picture.id;
                                orangePictureBean.thumbUrl = AppConfig.getInstance().getThumbUrl(picture);
                                orangePictureBean.itemType = picture.itemType;
                                list.add(orangePictureBean);
                            }
                            // Clearing happens only after data has arrived, so a failed refresh
                            // leaves the old grid in place.
                            if (refresh) {
                                pictureBeans.clear();
                                if (showBanner) {
                                    pictureBeans.add(bannerOrangeBean);
                                }
                            }
                            orangeAdapter.appendDataIntoAdapter(list);
                            // The offset grows by the raw count received, not by the adapter size,
                            // so the banner row does not shift paging.
                            currentCount += pictureList.size();
                            orangeAdapter.notifyDataSetChanged();
                            emptyView.hide();
                        } else {
                            // On an empty refresh the list is reduced to just the banner, if one
                            // is enabled.
                            if (refresh) {
                                pictureBeans.clear();
                                if (showBanner) {
                                    pictureBeans.add(bannerOrangeBean);
                                }
                            }
                            orangeAdapter.notifyDataSetChanged();
                            // An empty page while loading more marks the end of the list. In any
                            // other case, including a refresh, the empty-state message is shown.
                            if (smartRefreshLayout.isLoading()) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                emptyView.show(R.string.picture_empty, R.string.picture_empty_detail);
                            }
                        }

                        // Both checks run after every successful result so that whichever
                        // indicator was active gets stopped.
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }

                        if (smartRefreshLayout.isLoading()) {
                            smartRefreshLayout.finishLoadMore();
                        }

                    }
                });
    }

    @Override
    public int initContentLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return R.layout.fragment_orange;
    }

    /**
     * Reacts only to events for this fragment's picture type, and only after initView has created
     * the list and layout manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ScrollToTopResult(ScrollToTopEvent scrollToTopEvent) {
        if (recyclerView != null && gridLayoutManager != null && scrollToTopEvent.itemType == pictType) {
            recyclerView.stopScroll();
            gridLayoutManager.scrollToPosition(0);
        }
    }

    @Override
    public void initData() {
        // Without arguments, the defaults apply: no banner, type 0, picture type 0, no category,
        // and the top bar left as inflated.
        if (getArguments() != null) {
            showBanner = getArguments().getBoolean(SHOW_BANNER, false);
            type = getArguments().getInt(ITEM_TYPE);
            pictType = getArguments().getInt(PICTURE_TYPE);
            category = (Category) getArguments().getSerializable(ITEM_CATEGORY);
            if (category != null) {
                pictType = category.itemType;
            }

            // Top padding equal to the status bar height keeps the title clear of the status bar.
            mTopBar.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(mActivity), 0, 0);
            if (category != null) {
                mTopBar.setVisibility(View.VISIBLE);
                ImageButton imgButton = mTopBar.addLeftBackImageButton();
                imgButton.setColorFilter(Color.BLACK);
                imgButton.setOnClickListener(v -> {
                    onBackClick(v);
                });
                mTopBar.setTitle(category.title).setTextColor(getResources().getColor(R.color.text_deep));
            } else {
                mTopBar.setVisibility(View.GONE);
            }
        }

        if (showBanner) {
            // The banner occupies the whole first row
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With 3 spans per row, the banner at position 0 takes all 3 and every picture
                    // takes 1, so pictures fill rows of three below it.
                    int res = 1;
                    if (position == 0) {
                        res = 3;
                    }
                    return res;
                }
            });
        }

        // The banner item is built once and reused on each refresh; its itemType uses pictType
        // after any category override.
        bannerOrangeBean = new OrangePictureBean();
        bannerOrangeBean.type = OrangePictureBean.ORANGE_PICTURE_TYPE_BANNER;
        bannerOrangeBean.itemType = pictType;
        pictureBeans = new ArrayList<>();
        recyclerView.addItemDecoration(new OrangePictureItemDecoration(showBanner));
        // Load more stays enabled; when there is no more data, the footer does not follow the list
        // content.
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        // Shows the loading state before the first request, which resets the offset to zero.
        emptyView.show(true);
        loadPictureListData(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter shares the pictureBeans list, so the clear and add calls made in onResult
        // change what it displays.
        orangeAdapter = new HomePictureAdapter(mActivity, pictureBeans, false, !showBanner, pictType);
        recyclerView.setAdapter(orangeAdapter);


        recyclerView.injectScrollNotifier(new IQMUIContinuousNestedScrollCommon.OnScrollNotifier() {
            @Override
            public void notify(int currentScroll, int scrollRange) {
                // The scroll-to-top button appears once the list has scrolled past half the screen
                // height, for example past 1000 px on a 2000 px screen. For picture type 1, each
                // notification also posts a Picture4dOverScreenEvent with the same flag.
                if (currentScroll > QMUIDisplayHelper.getScreenHeight(mActivity) / 2) {
                    ifTop.setVisibility(View.VISIBLE);
                    if (pictType == 1) {
                        EventBus.getDefault().post(new Picture4dOverScreenEvent(true));
                    }
                } else {
                    if (pictType == 1) {
                        EventBus.getDefault().post(new Picture4dOverScreenEvent(false));
                    }
                    ifTop.setVisibility(View.GONE);

                }
            }

            @Override
            public void onScrollStateChange(View view, int newState) {

            }
        });

        // The refresh and load-more listeners are attached after the first load has already
        // started.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            onRefresh(refreshLayout);
        });

        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            onLoadMore(refreshLayout);
        });

    }

    @Override
    public void initView() {
        mTopBar = findViewById(R.id.topbar);
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.statusView);
        // Three columns, which matches the banner's span size of 3 in initData.
        gridLayoutManager = new GridLayoutManager(mActivity, 3);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        ifTop = findViewById(R.id.ifTop);
        ifTop.setOnClickListener(v -> scrollToTop(v));
        // Registered here and unregistered in onDestroy, so ScrollToTopEvent is received for the
        // whole life of the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before the superclass teardown stops further events from reaching this
        // fragment's views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
