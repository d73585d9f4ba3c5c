/*
 * Shows a three-column grid of saved pictures, either favorites or downloads depending on the
 * IS_FAVORITE argument, optionally limited to one picture type. initView binds the views and
 * registers with EventBus. initData reads the arguments, builds the adapter around the shared
 * pictureBeans list and starts the first load. getPicturesFromDB queries the matching DAO on an IO
 * thread and appends converted OrangePictureBean items on the main thread; pull-to-refresh clears
 * the list before reloading. EventBus events keep the list in step with bulk deletions and
 * favorite toggles made elsewhere, and each change ends by recomputing whether the delete button
 * is shown.
 */
package com.orange.magicwallpaper.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.adapter.HomePictureAdapter;
import com.orange.magicwallpaper.base.BaseFragment;
import com.orange.magicwallpaper.base.AppConfig;
import com.orange.magicwallpaper.db.OrangeDatabase;
import com.orange.magicwallpaper.model.OrangePictureBean;
import com.orange.magicwallpaper.model.eventbus.FavoritePictureDeleteAllEvent;
import com.orange.magicwallpaper.model.eventbus.FavoritePictureEvent;
import com.orange.magicwallpaper.model.local.DownloadPictureBean;
import com.orange.magicwallpaper.model.local.FavoritePictureBean;
import com.orange.magicwallpaper.utils.LogUtils;
import com.orange.magicwallpaper.utils.ToastUtils;
import com.orange.magicwallpaper.widget.IconFontTextView;
import com.orange.magicwallpaper.widget.OrangeEmptyView;
import com.orange.magicwallpaper.widget.OrangePictureItemDecoration;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.nestedScroll.IQMUIContinuousNestedScrollCommon;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedTopRecyclerView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FavoriteFragment extends BaseFragment {

    /**
     * Argument keys read in initData. createFragment does not set SHOW_TITLE, so a caller that
     * wants the top bar puts it into the bundle itself, as Home3DFragment does.
     */
    public static final String IS_FAVORITE = "is_favorite";
    public static final String SHOW_BANNER = "show_banner";
    public static final String SHOW_TITLE = "show_title";
    public static final String PICTURE_TYPE = "picture_type";

    private boolean isFavorite = false;
    private boolean showBanner = false;
    private boolean showTitle = false;
    /**
     * Picture type passed to the DAO queries and to the adapter; -1 selects every type.
     */
    private int type = 0;

    private QMUIContinuousNestedTopRecyclerView recyclerView;
    private IconFontTextView ifTop;
    private OrangeEmptyView emptyView;
    private GridLayoutManager gridLayoutManager;
    private HomePictureAdapter orangeAdapter;
    /**
     * Backing list handed to HomePictureAdapter by reference, so each change made here is followed
     * by a notify call on the adapter. It is typed as Object, but this fragment only adds
     * OrangePictureBean items.
     */
    private List<Object> pictureBeans;
    private SmartRefreshLayout smartRefreshLayout;
    private QMUITopBarLayout mTopBar;
    /**
     * Created only when the top bar is shown, so it can stay null; updateDeleteButtonState checks
     * for that.
     */
    private QMUIAlphaImageButton btnDelete;

    private void onBackClick(View view) {
        mActivity.finish();
    }

    /**
     * Builds the argument bundle without the title flag, so fragments made here hide the top bar
     * and get no delete button.
     */
    public static FavoriteFragment createFragment(int type, boolean showBanner, boolean isFavorite) {
        FavoriteFragment fragment = new FavoriteFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_BANNER, showBanner);
        bundle.putBoolean(IS_FAVORITE, isFavorite);
        bundle.putInt(PICTURE_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Loads the list from the favorite or download table. With showRefresh true the list is
     * cleared first and the refresh header is closed when the query ends. With false the rows are
     * appended to whatever is already there, which on the first load from initData is the fresh
     * empty list.
     */
    private void getPicturesFromDB(boolean showRefresh) {

        if (showRefresh) {
            pictureBeans.clear();
        }

        if (isFavorite) {

            // type -1 loads every picture type
            (type == -1 ? OrangeDatabase.getInstance(mActivity).getFavoriteDao().getPictures()
                    : OrangeDatabase.getInstance(mActivity).getFavoriteDao().getPictures(type))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<List<FavoritePictureBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(List<FavoritePictureBean> list) {

                            // A null or empty result shows the empty view. Otherwise each row is
                            // wrapped as a normal-type OrangePictureBean, with its thumbnail URL
                            // resolved through AppConfig.
                            if (list != null && list.size() > 0) {

                                for (FavoritePictureBean bean : list) {
                                    OrangePictureBean orangePictureBean = new OrangePictureBean();
                                    orangePictureBean.item = bean.convertToPicture();
                                    orangePictureBean.type = OrangePictureBean.ORANGE_PICTURE_TYPE_NORMAL;
                                    orangePictureBean.itemType = bean.itemType;
                                    orangePictureBean.id = bean.objectId;
                                    orangePictureBean.thumbUrl = AppConfig.getInstance().getThumbUrl(bean);
                                    orangePictureBean.isFavorite = true;
                                    pictureBeans.add(orangePictureBean);
                                }

                                emptyView.hide();
                                orangeAdapter.notifyDataSetChanged();
                                if (showRefresh) {
                                    // A delay of 0 closes the refresh header at once.
                                    smartRefreshLayout.finishRefresh(0);
                                }
                            } else {
                                emptyView.show(R.string.favorite_empty, R.string.favorite_empty_detail);
                                orangeAdapter.notifyDataSetChanged();
                                if (showRefresh) {
                                    // An empty refresh closes the header and flags that there is
                                    // no more data; on a non-refresh load the footer is flagged
                                    // instead.
                                    smartRefreshLayout.finishRefreshWithNoMoreData();
                                } else {
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                            // Called on both paths so the delete button follows the final list
                            // size.
                            updateDeleteButtonState();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The list is left as it is. After a refresh that has already cleared
                            // it, the list stays empty and the refresh header closes.
                            emptyView.show("获取收藏夹失败~", null);
                            orangeAdapter.notifyDataSetChanged();
                            if (showRefresh) {
                                smartRefreshLayout.finishRefresh(false);
                            }
                            updateDeleteButtonState();
                        }
                    });

        } else {

            (type == -1 ? OrangeDatabase.getInstance(mActivity).getDownloadDao().getPictures()
                    : OrangeDatabase.getInstance(mActivity).getDownloadDao().getPictures(type))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<List<DownloadPictureBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(List<DownloadPictureBean> list) {

                            // Same flow as the favorite branch, reading DownloadDao and using the
                            // download empty-state strings.
                            if (list != null && list.size() > 0) {

                                for (DownloadPictureBean bean : list) {
                                    OrangePictureBean orangePictureBean = new OrangePictureBean();
                                    orangePictureBean.item = bean.convertToPicture();
                                    orangePictureBean.type = OrangePictureBean.ORANGE_PICTURE_TYPE_NORMAL;
                                    orangePictureBean.id = bean.objectId;
                                    orangePictureBean.thumbUrl = AppConfig.getInstance().getThumbUrl(bean);
                                    orangePictureBean.isFavorite = true;
                                    pictureBeans.add(orangePictureBean);
                                }
                                emptyView.hide();
                                orangeAdapter.notifyDataSetChanged();

                                if (showRefresh) {
                                    smartRefreshLayout.finishRefresh(0);
                                }
                            } else {
                                emptyView.show(R.string.download_empty, R.string.download_empty_detail);
                                orangeAdapter.notifyDataSetChanged();
                                if (showRefresh) {
                                    smartRefreshLayout.finishRefreshWithNoMoreData();
                                } else {
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                            updateDeleteButtonState();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Same error handling as the favorite branch, with a download-specific
                            // message.
                            emptyView.show("获取下载列表失败~", null);
                            orangeAdapter.notifyDataSetChanged();
                            if (showRefresh) {
                                smartRefreshLayout.finishRefresh(false);
                            }
                            updateDeleteButtonState();
                        }
                    });

        }
    }

    /**
     * Runs from the confirm action of the dialog. Deletes every row of the current kind, or only
     * the rows of type when type is not -1, off the main thread. The list is not cleared here:
     * success posts FavoritePictureDeleteAllEvent, and favoritePictureDeleteAllResult empties the
     * list in this and any other registered instance of the same kind.
     */
    private void deleteAllConfirmed(QMUIDialog dialog, int index) {

        dialog.dismiss();

        if (isFavorite) {
            (type == -1 ? OrangeDatabase.getInstance(mActivity).getFavoriteDao().deleteAll()
                    : OrangeDatabase.getInstance(mActivity).getFavoriteDao().deleteAll(type))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        ToastUtils.showLong("删除全部收藏成功");
                        EventBus.getDefault().post(new FavoritePictureDeleteAllEvent(true));
                    }, throwable -> {
                        ToastUtils.showLong("删除全部收藏失败");
                        // On failure no event is posted, so the shown list stays as it is.
                        LogUtils.e(throwable.getMessage());
                    });
        } else {

            (type == -1 ? OrangeDatabase.getInstance(mActivity).getDownloadDao().deleteAll()
                    : OrangeDatabase.getInstance(mActivity).getDownloadDao().deleteAll(type))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        ToastUtils.showLong("删除全部下载成功");
                        EventBus.getDefault().post(new FavoritePictureDeleteAllEvent(false));
                    }, throwable -> {
                        ToastUtils.showLong("删除全部下载失败");
                        LogUtils.e(throwable.getMessage());
                    });
        }
    }

    private void onDeleteAllClick(View view) {

        // With nothing listed there is nothing to delete, so a toast is shown instead of the
        // confirmation dialog.
        if (pictureBeans == null || pictureBeans.size() == 0) {
            ToastUtils.showLong("暂无" + (isFavorite ? "收藏" : "下载") + "内容~");
            return;
        }

        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("提示")
                .setMessage("确定要删除所有" + (!isFavorite ? "下载" : "收藏") + "吗?")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> deleteAllConfirmed(dialog, index))
                .show();
    }

    /**
     * Pull-to-refresh handler; the layout argument is not needed because the fragment already
     * holds smartRefreshLayout.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        getPicturesFromDB(true);
    }

    private void onScrollTopClick(View view) {
        // Stopping a running fling first keeps it from moving the list away from the top after the
        // jump.
        recyclerView.stopScroll();
        gridLayoutManager.scrollToPosition(0);
    }

    /**
     * Shows the delete button only while the list has items; does nothing when the top bar, and so
     * the button, was never created.
     */
    private void updateDeleteButtonState() {
        if (btnDelete != null) {
            if (pictureBeans != null && pictureBeans.size() > 0) {
                btnDelete.setVisibility(View.VISIBLE);
            } else {
                btnDelete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Delivered on the main thread, so the list and views are touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void favoritePictureDeleteAllResult(FavoritePictureDeleteAllEvent event) {

        // Favorite and download screens both receive this event; the flag limits the clear to
        // screens of the kind that was deleted. The type is not compared, so a type-filtered
        // screen of that kind is also emptied.
        if (event.isFavorite != isFavorite) {
            return;
        }

        if (pictureBeans != null) {
            pictureBeans.clear();
        }

        orangeAdapter.notifyDataSetChanged();

        // Right after clear() this condition holds, so the kind-specific empty message is shown.
        if (pictureBeans == null || pictureBeans.size() == 0) {
            emptyView.show(event.isFavorite ? R.string.favorite_empty : R.string.download_empty, event.isFavorite ? R.string.favorite_empty_detail : R.string.download_empty_detail);
        }
        updateDeleteButtonState();
    }

    /**
     * Keeps a favorites screen in step when a picture is favorited or unfavorited elsewhere;
     * download screens return at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void favoritePictureResult(FavoritePictureEvent event) {

        if (!isFavorite) {
            return;
        }

        if (event.isFavorite) {

            // Items are matched by id through TextUtils.equals, which also counts two null ids as
            // equal. A picture already listed is not added again, so a repeated event changes
            // nothing.
            boolean exist = false;
            for (Object item : pictureBeans) {
                if (item instanceof OrangePictureBean) {
                    if (TextUtils.equals(((OrangePictureBean) item).id, event.picture.id)) {
                        exist = true;
                        break;
                    }
                }
            }

            if (!exist) {
                OrangePictureBean pictureBean = new OrangePictureBean();
                pictureBean.type = OrangePictureBean.ORANGE_PICTURE_TYPE_NORMAL;
                pictureBean.thumbUrl = AppConfig.getInstance().getThumbUrl(event.picture);
                pictureBean.item = event.picture;
                pictureBean.isFavorite = event.isFavorite;
                pictureBean.id = event.picture.id;
                // New favorites go to the front of the list, not the end.
                pictureBeans.add(0, pictureBean);
                orangeAdapter.notifyDataSetChanged();

                if (pictureBeans != null && pictureBeans.size() > 0) {
                    emptyView.hide();
                }
            }
        } else {
            // Only the first item with a matching id is removed; if none matches, only the
            // delete-button check runs.
            OrangePictureBean favoriteBean = null;
            for (Object item : pictureBeans) {
                if (item instanceof OrangePictureBean) {
                    if (TextUtils.equals(((OrangePictureBean) item).id, event.picture.id)) {
                        favoriteBean = (OrangePictureBean) item;
                        break;
                    }
                }
            }

            if (favoriteBean != null) {
                pictureBeans.remove(favoriteBean);
                orangeAdapter.notifyDataSetChanged();

                if (pictureBeans == null || pictureBeans.size() == 0) {
                    emptyView.show(R.string.favorite_empty, R.string.favorite_empty_detail);
                }
            }
        }
        updateDeleteButtonState();
    }

    @Override
    @SuppressLint("CheckResult")
    public void initData() {

        if (getArguments() != null) {
            showBanner = getArguments().getBoolean(SHOW_BANNER, false);
            isFavorite = getArguments().getBoolean(IS_FAVORITE, false);
            showTitle = getArguments().getBoolean(SHOW_TITLE, false);
            type = getArguments().getInt(PICTURE_TYPE, 0);
            if (showTitle) {
                // Top padding equal to the status bar height places the bar below the status bar.
                mTopBar.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(mActivity), 0, 0);
                mTopBar.setVisibility(View.VISIBLE);
                ImageButton mBackImageButton = mTopBar.addLeftBackImageButton();
                mBackImageButton.setColorFilter(Color.BLACK);
                mBackImageButton.setOnClickListener(this::onBackClick);
                // The delete button exists only in this titled mode.
                btnDelete = mTopBar.addRightImageButton(R.drawable.ic_baseline_delete_forever_24, R.id.clear_download);
                btnDelete.setOnClickListener(this::onDeleteAllClick);
                mTopBar.setTitle(isFavorite ? "我的收藏" : "我的下载").setTextColor(getResources().getColor(R.color.text_deep));
            } else {
                mTopBar.setVisibility(View.GONE);
            }
        }

        if (showBanner) {
            // the banner at position 0 spans the whole row
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        // Taking 3 of the 3 grid spans makes the first item full width; every
                        // other position takes 1 span, giving three pictures per row.
                        return 3;
                    }
                    return 1;
                }
            });
        }
        // The adapter receives this same list, which later loads and events change in place;
        // assigning a new list would leave the adapter showing the old one.
        pictureBeans = new ArrayList<>();
        // All rows come from one query, so only pull-to-refresh is enabled.
        smartRefreshLayout.setEnableLoadMore(false);
        emptyView.show(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        orangeAdapter = new HomePictureAdapter(mActivity, pictureBeans, isFavorite, false, type);
        recyclerView.setAdapter(orangeAdapter);
        recyclerView.injectScrollNotifier(new IQMUIContinuousNestedScrollCommon.OnScrollNotifier() {
            @Override
            public void notify(int currentScroll, int scrollRange) {
                // show the back-to-top button once scrolled past half a screen
                if (currentScroll > QMUIDisplayHelper.getScreenHeight(mActivity) / 2) {
                    ifTop.setVisibility(View.VISIBLE);
                } else {
                    ifTop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChange(View scrollView, int newState) {

            }
        });

        smartRefreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        // The first load appends to the new empty list and does not close a refresh header.
        getPicturesFromDB(false);
    }

    @Override
    public void initView() {

        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.emptyView);
        // Reads SHOW_BANNER from the arguments directly, because the showBanner field is only set
        // later in initData.
        recyclerView.addItemDecoration(new OrangePictureItemDecoration(getArguments() != null && getArguments().getBoolean(SHOW_BANNER, false)));
        // Three columns, matching the span of 3 given to the banner in initData.
        gridLayoutManager = new GridLayoutManager(mActivity, 3);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);

        ifTop = findViewById(R.id.ifTop);
        ifTop.setOnClickListener(this::onScrollTopClick);
        mTopBar = findViewById(R.id.topbar);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super stops the bus from delivering events to this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int initContentLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_favorite_download;
    }
}
