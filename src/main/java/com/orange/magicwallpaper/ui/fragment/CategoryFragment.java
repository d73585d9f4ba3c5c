/*
 * Shows categories in a three-column grid for the type given by the "ItemType" argument, fetched
 * through ApiService.getCategories. initView builds the grid, the adapter and the pull-to-refresh
 * hook around one list that is later cleared and refilled in place. initData reads the argument,
 * sets up the top bar and starts the first load. The first load, pull-to-refresh and the retry
 * button all call loadCategoryData. Each response updates the empty view and ends any refresh in
 * progress.
 */
package com.orange.magicwallpaper.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orange.magicwallpaper.ApiService;
import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.adapter.CategoryAdapter;
import com.orange.magicwallpaper.base.BaseFragment;
import com.orange.magicwallpaper.http.ApiDisposableObserver;
import com.orange.magicwallpaper.http.RetrofitClient;
import com.orange.magicwallpaper.model.bmob.Category;
import com.orange.magicwallpaper.utils.RxUtils;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedTopRecyclerView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Description: 全部分类
 */
public class CategoryFragment extends BaseFragment {
    private QMUITopBarLayout mTopBar;
    private QMUIContinuousNestedTopRecyclerView rvCategory;
    private QMUIEmptyView emptyView;
    private SmartRefreshLayout smartRefreshLayout;

    private CategoryAdapter categoryAdapter;
    /**
     * Shared with CategoryAdapter, so new results are copied into this same list and followed by
     * notifyDataSetChanged instead of replacing it.
     */
    private List<Category> categories;
    /**
     * Category type sent to the server; stays 0 when there are no arguments and becomes 1 when
     * arguments exist without the key.
     */
    private int itemType;

    private void onBackClick(View view) {
        mActivity.finish();
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            itemType = getArguments().getInt("ItemType", 1);
        }
        // Set up here instead of in initView, so it needs mTopBar already found by initView.
        mTopBar.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(mActivity), 0, 0);
        mTopBar.setTitle("全部分类").setTextColor(getResources().getColor(R.color.text_deep));
        ImageButton bt = mTopBar.addLeftBackImageButton();
        bt.setColorFilter(Color.BLACK);
        bt.setOnClickListener(v -> onBackClick(v));
        loadCategoryData();
    }

    @Override
    public void initView() {
        mTopBar = findViewById(R.id.topbar);
        rvCategory = findViewById(R.id.rvCategory);
        emptyView = findViewById(R.id.emptyView);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        rvCategory.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // With three columns, positions 0 to 2 form the first row, and only they get 2dp
                // of top space; a view with no adapter position (-1) gets none.
                int position = parent.getChildAdapterPosition(view);
                int space = 0;
                if (position == 0 || position == 1 || position == 2) {
                    space = QMUIDisplayHelper.dp2px(mActivity, 2);
                }
                outRect.top = space;
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        rvCategory.setLayoutManager(gridLayoutManager);
        categories = new ArrayList<>();
        categoryAdapter = new CategoryAdapter(mActivity, categories);
        rvCategory.setAdapter(categoryAdapter);
        // Pull-to-refresh reloads without clearing the list, so the old items stay until the
        // response replaces them.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadCategoryData();
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribeWith is not kept.
     */
    @SuppressLint("CheckResult")
    private void loadCategoryData() {
        // Every load, refresh included, shows the loading state until onResult or onError hides or
        // replaces it.
        emptyView.show(true);
        RetrofitClient.getInstance().create(ApiService.class).getCategories(itemType)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribeWith(new ApiDisposableObserver<List<Category>>() {
                    @Override
                    public void onResult(List<Category> t) {
                        // A null or empty result leaves the old items in the list and shows the
                        // no-data message over them.
                        if (t != null && t.size() > 0) {
                            emptyView.hide();
                            categories.clear();
                            categories.addAll(t);
                            categoryAdapter.notifyDataSetChanged();
                        } else {
                            emptyView.show("暂无数据~", null);
                        }
                        // Only a pull-to-refresh has a header to close; the first load and a retry
                        // skip this.
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // false drops the loading spinner, and the retry button starts the same
                        // load again.
                        emptyView.show(false, "获取数据失败", null, "点击重试", v -> onRetryClick(v));
                        if (smartRefreshLayout.isRefreshing()) {
                            // finishRefresh(false) closes the header as a failed refresh.
                            smartRefreshLayout.finishRefresh(false);
                        }
                    }

                    private void onRetryClick(View view) {
                        // No separate loading call is needed here, since loadCategoryData shows
                        // the loading state itself.
                        loadCategoryData();
                    }
                });
    }

    @Override
    public int initContentLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fm_category;
    }
}
