/*
 * Feeds a RecyclerView with wallpaper items (OrangePictureBean) mixed with feed ads that
 * FeedAdHelper inserts into the same list. Each picture reports its own view type: 0 becomes a
 * banner header and any other value a thumbnail cell, while ad entries are typed and bound by the
 * helper. The banner row shows a rotating ad picked by homeType and a horizontal toolbox, built by
 * insertAdIntoGridData and then folded into two-item columns by pairHomeItemConfigs. The items
 * list is shared with the caller and changed in place by appendDataIntoAdapter and the ad helper.
 * The Context must be an Activity, because it is cast to Activity in several places.
 */
package com.orange.magicwallpaper.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.orange.advertisement.core.AdListenerAdapter;
import com.orange.advertisement.core.AdManager;
import com.orange.advertisement.core.config.AdContext;
import com.orange.advertisement.core.config.AdPosition;
import com.orange.advertisement.core.config.AdPositionItem;
import com.orange.advertisement.core.config.AppPosition;
import com.orange.advertisement.core.config.MultiItemAppPosition;
import com.orange.advertisement.core.config.OrangeAdPosition;
import com.orange.advertisement.core.feed.FeedAdHelper;
import com.orange.magicwallpaper.PreviewActivity;
import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.base.AppConfig;
import com.orange.magicwallpaper.db.OrangeDatabase;
import com.orange.magicwallpaper.model.OrangePictureBean;
import com.orange.magicwallpaper.model.bmob.Picture;
import com.orange.magicwallpaper.model.eventbus.FavoritePictureEvent;
import com.orange.magicwallpaper.model.local.FavoritePictureBean;
import com.orange.magicwallpaper.ui.activity.MainActivity;
import com.orange.magicwallpaper.utils.ToastUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.orange.magicwallpaper.viewhoder.Orange4DBannerViewHolder;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.orange.magicwallpaper.viewhoder.OrangeNormalViewHolder;

/**
 * 3D、4D、Video 图片 Adapter
 */
public class HomePictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FeedAdHelper.IFeedAdLoadListener {
    /**
     * Cast to Activity in the constructor, in openPreview and in banner binding, so any other
     * Context throws ClassCastException.
     */
    private Context context;
    /**
     * True on the favourites screen; together with the bean's isFavorite flag it controls whether
     * the favourite icon is shown.
     */
    private boolean showFavorite;
    /**
     * When true, the first nine adapter positions (0 to 8) show the "new" badge; when false, ivNew
     * keeps its layout visibility.
     */
    private boolean showBadge;
    /**
     * Selects the ad keys: 0 uses the 3D keys, 1 the 4D keys, 2 the video keys.
     */
    private int homeType;

    private static final int TYPE_BANNER = 0;
    private static final int TYPE_NORMAL = 1;

    /**
     * Holds the caller's list reference as is, with OrangePictureBean and ad objects side by side,
     * so the adapter positions include the ads.
     */
    private List<Object> items;
    private FeedAdHelper feedAdHelper;

    /**
     * Shows badges by default and uses homeType 1.
     */
    public HomePictureAdapter(Context context, List<Object> items, boolean showFavorite) {
        this(context, items, showFavorite, true, 1);
    }

    /**
     * Turns badges off.
     */
    public HomePictureAdapter(Context context, List<Object> items, boolean showFavorite, int homeType){
        this(context,items,showFavorite,false,homeType);
    }

    public HomePictureAdapter(Context context, List<Object> items, boolean showFavorite, boolean showBadge, int homeType) {
        this.items = items;
        this.context = context;
        this.showFavorite = showFavorite;
        this.showBadge = showBadge;
        this.homeType = homeType;

        // The ad context has a null container, and this adapter is registered to receive
        // onFeedAdAvailable.
        feedAdHelper = new FeedAdHelper("orange_feed",this,new AdContext((Activity) context,null), AdManager.getInstance());
    }

    /**
     * Passes the bean as the "picture_model" extra and uses the REQUEST_SHOW_INTERSTITIAL request
     * code, so the result comes back to the hosting activity.
     */
    private void openPreview(OrangePictureBean item,View v) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra("picture_model", item);
        ((Activity) context).startActivityForResult(intent, MainActivity.REQUEST_SHOW_INTERSTITIAL);
    }

    /**
     * The delete runs on the IO scheduler and its result is handled on the main thread; success
     * only posts a FavoritePictureEvent(false) and does not change items here, while failure shows
     * a toast.
     */
    private void removeFavorite(Picture item,View v){
        OrangeDatabase.getInstance(context).getFavoriteDao().deletePicture(FavoritePictureBean.convertFromBmobPicture(item))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(()->{
                    EventBus.getDefault().post(new FavoritePictureEvent(false,item));
                }, throwable -> {
                    ToastUtils.showLong("删除收藏失败");
                });
    }

    private void showLockScreenTip(View v){
        new QMUIDialog.MessageDialogBuilder(context).setTitle("锁屏未生效提示")
                .setMessage("1、请确保关闭锁屏画报功能，否则锁屏壁纸无法设置。\n" +
                        "2、设置后锁屏不生效，可以在【手机主题】中设置任意动态壁纸(此步骤很重要，用来重置系统锁屏覆盖)，然后在设置软件中的3D、4D动态壁纸。\n" +
                        "3、如操作不成功，请联系客服帮您解决~")
                .addAction("我知道了", (dialog, index) -> {
                    dialog.dismiss();
                }).create(R.style.QMUI_Dialog).show();
    }

    @Override
    public int getItemViewType(int position) {
        // Pictures supply their own type; any other item is resolved by the ad helper, with the
        // default super value as fallback.
        Object item = getItem(position);
        if (item instanceof OrangePictureBean){
            return ((OrangePictureBean)item).type;
        }
        return feedAdHelper.getItemViewType(item,super.getItemViewType(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Ad types are checked first so an ad view type never reaches the banner or normal branch;
        // the empty anonymous subclass is needed because ViewHolder is abstract.
        if (feedAdHelper.isAdType(viewType)) {
            return new RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_orange_feed_ad_entry, parent, false)) {
            };
        }
        // Only type 0 gets the banner; every other non-ad type gets a normal cell.
        if (viewType == TYPE_BANNER){
            return new Orange4DBannerViewHolder(inflater.inflate(R.layout.item_item_orange_banner, parent, false));
        }else{
            return new OrangeNormalViewHolder(inflater.inflate(R.layout.list_item_orange_normal, parent, false));
        }
    }

    /**
     * Null or empty input returns without a refresh. Otherwise the ad helper may insert entries
     * after the new data, which shifts positions, so the whole set is refreshed.
     */
    public void appendDataIntoAdapter(List data) {
        if (data == null || data.size() == 0) {
            return;
        }
        items.addAll(data);
        if(AppConfig.getInstance().adEnabled){
            feedAdHelper.tryInsertAdDataToAdapterData(items,this);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onFeedAdAvailable() {
        // No notify call here; the helper gets this adapter along with the list.
        if(AppConfig.getInstance().adEnabled){
            feedAdHelper.tryInsertAdDataToAdapterData(items,this);
        }
    }

    /**
     * Returns null only when items is null; an out-of-range position throws from List.get.
     */
    public Object getItem(int position) {
        if (items != null) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        Object item = getItem(position);

        if (viewHolder instanceof OrangeNormalViewHolder){
            // Assumes that a normal cell's item is an OrangePictureBean wrapping a Picture;
            // anything else throws ClassCastException.
            OrangePictureBean orangePicture = (OrangePictureBean) item;
            Picture bmobWallpaper = (Picture) orangePicture.item;
            OrangeNormalViewHolder orangeHolder = (OrangeNormalViewHolder) viewHolder;
            // Listeners are set again on every bind because holders are recycled across positions.
            orangeHolder.resizePicture.setOnClickListener((v)->openPreview(orangePicture,v));
            if(showBadge){
                // The position counts ad entries too, so inserted ads take badge slots.
                if (position <= 8){
                    orangeHolder.ivNew.setVisibility(View.VISIBLE);
                }else {
                    orangeHolder.ivNew.setVisibility(View.GONE);
                }
            }
            orangeHolder.ivVip.setVisibility(bmobWallpaper.isVip == 1 ? View.VISIBLE : View.GONE);
            //通过showFavorite 来判断是不是在收藏界面
            orangeHolder.ivFavorite.setVisibility(showFavorite&&orangePicture.isFavorite ? View.VISIBLE : View.GONE);
            //类型为 2 或者是收藏界面，则隐藏 type 标签
            orangeHolder.if4k.setVisibility(((orangePicture.itemType == 2 )||orangePicture.isFavorite) ? View.GONE : View.VISIBLE);
            //如果在收藏界面，判断是否是 3D 来显示 锁屏生效的 tips
            if (orangePicture.isFavorite){
                // The lock-screen label appears only for favourites whose Picture itemType is 0.
                orangeHolder.btnLabel.setVisibility(bmobWallpaper.itemType == 0 ?  View.VISIBLE : View.GONE);
                orangeHolder.ivFavorite.setOnClickListener((v)->removeFavorite(bmobWallpaper,v));
            }else{
                orangeHolder.btnLabel.setVisibility(View.GONE);
            }


            // Picture itemType 0, 1 and 2 pick the 3D, 4D and browser icons; any other value hides
            // the icon.
            if (bmobWallpaper.itemType == 0){
                orangeHolder.ivType.setVisibility(View.VISIBLE);
                orangeHolder.ivType.setImageResource(R.mipmap.icon_type_3d);
            }else if (bmobWallpaper.itemType == 1){
                orangeHolder.ivType.setVisibility(View.VISIBLE);
                orangeHolder.ivType.setImageResource(R.mipmap.icon_type_4d);
            }else if (bmobWallpaper.itemType == 2){
                orangeHolder.ivType.setVisibility(View.VISIBLE);
                orangeHolder.ivType.setImageResource(R.mipmap.icon_browser);
            }else{
                orangeHolder.ivType.setVisibility(View.GONE);
            }

            // Fits three columns. For example, a 1080 px screen at density 3 gives (1080 - 48) / 3
            // = 344 px wide, and 344 * 1.74 = 598.56 truncates to 598 px high.
            int width = QMUIDisplayHelper.getScreenWidth(context) - QMUIDisplayHelper.dp2px(context,16);
            width = width /3;

            ViewGroup.LayoutParams layoutParams = orangeHolder.resizePicture.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = (int) (layoutParams.width * 1.74);

            orangeHolder.resizePicture.setLayoutParams(layoutParams);
            // A gray placeholder shows until the thumbnail cross-fades in.
            Glide.with(context).load(orangePicture.thumbUrl).placeholder(R.color.qmui_config_color_gray_6)
                        .transition(DrawableTransitionOptions.withCrossFade()).into(orangeHolder.resizePicture);
        }else if (viewHolder instanceof Orange4DBannerViewHolder){
            OrangePictureBean orangePicture = (OrangePictureBean) item;
            Orange4DBannerViewHolder bannerViewHolder = (Orange4DBannerViewHolder) viewHolder;

            bannerViewHolder.lockTipButton.setOnClickListener((v)->showLockScreenTip(v));

            //加载 banner 广告
            String adConfigKey = "home-4d-rotating-no-ad";
            // Only homeType 1 depends on adEnabled. Types 0 and 2 always use their ad keys, and
            // any other homeType keeps the no-ad key.
            if(homeType == 1){
                if(AppConfig.getInstance().adEnabled){
                    adConfigKey = "home-4d-rotating";
                }
            }else if(homeType == 0){
                adConfigKey = "home-3d-rotating";
            } else if(homeType == 2){
                adConfigKey = "home-video-rotating";
            }

            AdManager.getInstance().showAd(adConfigKey, new AdListenerAdapter(),new AdContext((Activity) context,bannerViewHolder.adContainer));

            //加载 多功能界面
            AppPosition displayConfig = AdManager.getInstance().getAdConfig().getDisplayConfig("orange_4d_home_icons");

            // The toolbox is checked against the 4D icons key whatever the homeType. If that key
            // is missing, binding stops here and the toolbox visibility is left unchanged.
            if (displayConfig == null) {
                return;
            }
            ArrayList<ItemPair> displayDataSet = new ArrayList<>();

            ArrayList<ItemConfig> iconDataSet = new ArrayList<>();

            insertAdIntoGridData(iconDataSet);

            pairHomeItemConfigs(displayDataSet,iconDataSet);
            // displayDataSet holds columns (pairs), not single icons.
            if (displayDataSet.size() > 0){
                bannerViewHolder.toolboxList.setVisibility(View.VISIBLE);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
                bannerViewHolder.toolboxList.setLayoutManager(linearLayoutManager);
                bannerViewHolder.toolboxList.setNestedScrollingEnabled(false);

                // Each column width is (screen + 25 dp) divided by 4 or 5. For example, on a 1080
                // px screen at density 3 with more than four columns, (1080 + 75) / 5 = 231 px.
                int spanWidth = (QMUIDisplayHelper.getScreenWidth(context) + QMUIDisplayHelper.dp2px(context,25));
                //如果多于4个，则一屏显示5个
                int preVisibleItemCount = (displayDataSet.size()) > 4 ? 5 : 4;

                ToolboxAdapter toolboxAdapter = new ToolboxAdapter(context,displayDataSet,(int)((float)spanWidth / preVisibleItemCount),orangePicture.itemType);
                bannerViewHolder.toolboxList.setAdapter(toolboxAdapter);
            }else{
                bannerViewHolder.toolboxList.setVisibility(View.GONE);
            }
        }
        else{
            // Any other holder is an ad entry, bound by the helper.
            feedAdHelper.bindViewHolder(viewHolder, item);
        }
    }

    private void insertAdIntoGridData(List<ItemConfig> iconDataSet) {
        String position = "orange_4d_home_icons";
        // Picks the icon config key by homeType, and falls back to the 4D key for other values.
        if(homeType == 0){
            position = "orange_3d_home_icons";
        }else if(homeType == 1){
            position = "orange_4d_home_icons";
        }else if(homeType == 2){
            position = "orange_video_home_icons";
        }
        AppPosition displayConfig = AdManager.getInstance().getAdConfig().getDisplayConfig(position);
        if (displayConfig == null) {
            return;
        }
        // Assumes the config is a MultiItemAppPosition; any other type throws ClassCastException.
        MultiItemAppPosition multiItemAppPosition = (MultiItemAppPosition) displayConfig;

        for (AdPositionItem adPositionItem : multiItemAppPosition.displayConfigItemList) {
            int index = adPositionItem.displayPosition;
            AdPosition adPosition = adPositionItem.adPositionConfig;
            // Only OrangeAdPosition entries become toolbox items, and the others are skipped.
            if (adPosition instanceof OrangeAdPosition) {
                OrangeAdPosition orangeAdPosition = ((OrangeAdPosition) adPosition);

                ItemConfig itemConfig = new ItemConfig(orangeAdPosition.text, "", orangeAdPosition.imageUrl, orangeAdPosition.targetUrl, orangeAdPosition.openWith);
                if(!TextUtils.isEmpty(orangeAdPosition.positionId)){
                    // A numeric positionId becomes the item type, and the description is copied
                    // only when the parse succeeds. A non-numeric value leaves both at the
                    // constructor values.
                    try {
                        itemConfig.type = Integer.parseInt(orangeAdPosition.positionId);
                        itemConfig.description = orangeAdPosition.description;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                itemConfig.adPosition = adPositionItem.adPositionConfig;
                // A displayPosition past the end appends instead. For example, with 2 items in the
                // list, position 5 is added at index 2.
                if(index < iconDataSet.size()){
                    iconDataSet.add(index,itemConfig);
                }else{
                    iconDataSet.add(itemConfig);
                }
            }
        }
    }

    /**
     * Splits the items into columns of at most two. The first count items each start a column, and
     * the rest fill second slots in order. For example, 7 items give half = 4 and count = max(4,
     * 5) = 5, so items 5 and 6 join columns 0 and 1. With 4 or fewer items, every item stays
     * single.
     */
    private void pairHomeItemConfigs(ArrayList<ItemPair> pairConfigs, List<ItemConfig> itemConfigs){
        int count = itemConfigs.size();
        int half = itemConfigs.size()/2;
        if (itemConfigs.size()%2 != 0){
            half += 1;
        }

        // Because count is at least half, the second loop never wraps around, so each column gets
        // at most one second item.
        if (count >= 5){//五个及以上时分两行排列，列数至少为五
            count = Math.max(half,5);
        }

        for (int i = 0; i < count;i++){
            ItemPair pairConfig = new ItemPair();
            pairConfig.firstItem = itemConfigs.get(i);
            pairConfig.isSingle = true;
            pairConfigs.add(pairConfig);
        }

        for (int i = count;i < itemConfigs.size();i ++){
            int index = i % count;
            pairConfigs.get(index).secondItem = itemConfigs.get(i);
            pairConfigs.get(index).isSingle = false;
        }
    }
}
