/*
 * Shows the discovery feed as a three-column grid, rebuilt from each getDiscoveries response. Its
 * list mixes a function-row marker, section-name strings and each section's items. initView sets
 * up the decoration, span lookup, adapter and refresh hook around discoveryDatas, and initData
 * sets up the top bar, shows loading and starts the first load. The list is only cleared and
 * refilled in place, so the adapter and the span lookup keep reading the same object. The first
 * load, refresh and retry all run loadDiscoverData.
 */
package com.orange.magicwallpaper.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orange.magicwallpaper.ApiService;
import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.adapter.HomeAdapter;
import com.orange.magicwallpaper.base.BaseFragment;
import com.orange.magicwallpaper.http.ApiDisposableObserver;
import com.orange.magicwallpaper.http.RetrofitClient;
import com.orange.magicwallpaper.model.bmob.Discovery;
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
 * Description: 发现碎片
 */
public class DiscoveryFragment extends BaseFragment implements View.OnClickListener {
    private QMUITopBarLayout mTopBar;
    private QMUIContinuousNestedTopRecyclerView recyclerView;
    private QMUIEmptyView emptyView;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Rows are HomeAdapter.FUNC_MARKER, String section names and section items; the span lookup
     * indexes this list directly, so it must match what the adapter was last told.
     */
    private List<Object> discoveryDatas;
    private HomeAdapter discoveryAdapter;
    private GridLayoutManager gridLayoutManager;

    @Override
    public void initData() {
        mTopBar.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(mActivity), 0, 0);
        mTopBar.setTitle("发现").setTextColor(getResources().getColor(R.color.text_deep));
        // Unlike CategoryFragment, loading is shown only here and on retry, so a pull-to-refresh
        // keeps the current grid visible.
        emptyView.show(true);
        loadDiscoverData();
    }

    @Override
    public void initView() {
        mTopBar = findViewById(R.id.topbar);
        emptyView = findViewById(R.id.emptyView);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Only the first row, which is always the function marker after a successful load,
                // gets 4dp of top space.
                outRect.top = (position == 0) ? QMUIDisplayHelper.dp2px(mActivity, 4) : 0;
            }
        });
        gridLayoutManager = new GridLayoutManager(mActivity, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Full-width rows take all 3 spans; [FUNC_MARKER, "Title", a, b, c, d] lays out as the
        // marker row, the title row, then a, b and c together and d alone.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object item = discoveryDatas.get(position);
                // Markers are matched by identity with ==, so they must be the same instances
                // HomeAdapter defines; any String is treated as a section title.
                if (item instanceof String || item == HomeAdapter.BANNER_MARKER || item == HomeAdapter.FUNC_MARKER) {
                    return 3;
                }
                return 1;
            }
        });
        discoveryDatas = new ArrayList<>();
        discoveryAdapter = new HomeAdapter(mActivity, discoveryDatas);
        recyclerView.setAdapter(discoveryAdapter);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadDiscoverData();
    }

    @SuppressLint("CheckResult")
    private void loadDiscoverData() {
        RetrofitClient.getInstance().create(ApiService.class).getDiscoveries()
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribeWith(new ApiDisposableObserver<List<Discovery>>() {
                    @Override
                    public void onResult(List<Discovery> t) {
                        discoveryDatas.clear();
                        // The marker goes in even when the response is empty, so the function row
                        // stays above the no-data message.
                        discoveryDatas.add(HomeAdapter.FUNC_MARKER);
                        if (t.size() > 0) {
                            emptyView.hide();
                            for (Discovery discovery : t) {
                                // Each section adds its name as a full-width title and then its
                                // items; a section with null items adds only the title.
                                discoveryDatas.add(discovery.name);
                                if (discovery.items != null) {
                                    discoveryDatas.addAll(discovery.items);
                                }
                            }
                        } else {
                            emptyView.show("暂无数据~", null);
                        }
                        // Called in both branches because the list was cleared before the branch.
                        discoveryAdapter.notifyDataSetChanged();
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        emptyView.show(false, "获取数据失败", null, "点击重试", v -> onRetryClick(v));
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh(false);
                        }
                    }

                    private void onRetryClick(View view) {
                        // Retry shows loading itself because loadDiscoverData does not.
                        emptyView.show(true);
                        loadDiscoverData();
                    }
                });
    }

    @Override
    public int initContentLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fm_discovery;
    }

    @Override
    public void onClick(View v) {
    }
}
