/*
 * A RecyclerView adapter over a mixed list: getItemViewType picks a banner layout for an
 * OrangePictureBean whose type is 0 and a normal layout for anything else, and onCreateViewHolder
 * inflates the matching holder. onBindViewHolder only fills normal holders: a thumbnail sized to a
 * third of the screen width, a "new" badge, a type icon, a favorite label and a remove-favorite
 * button. Removing a favorite deletes it from the local database on a background thread, then
 * posts an EventBus event instead of changing the list itself. appendDataIntoAdapter grows the
 * same list for paging.
 */
package com.orange.magicwallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.orange.magicwallpaper.PreviewActivity;
import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.db.OrangeDatabase;
import com.orange.magicwallpaper.model.OrangePictureBean;
import com.orange.magicwallpaper.model.bmob.Picture;
import com.orange.magicwallpaper.model.eventbus.FavoritePictureEvent;
import com.orange.magicwallpaper.model.local.FavoritePictureBean;
import com.orange.magicwallpaper.utils.ToastUtils;
import com.orange.magicwallpaper.viewhoder.Orange4DBannerViewHolder;
import com.orange.magicwallpaper.viewhoder.OrangeNormalViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrangeAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored by reference, so appendDataIntoAdapter adds to the caller's list; a null list makes
     * the adapter report zero items.
     */
    private List<Object> orangeData;
    private Context context;
    /**
     * When true (favorites screen), favorite items get a visible remove button.
     */
    private boolean isFavorite;
    /**
     * When false, the badge's visibility is never touched here and keeps whatever the layout or an
     * earlier binding set.
     */
    private boolean showNew;

    /**
     * Pattern used to parse Picture.getCreatedAt() for the "new" badge age check.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static final int item_type_banner = 0;
    private static final int item_type_normal = 1;

    /**
     * Defaults showNew to true.
     */
    public OrangeAdapter(Context context, List<Object> orangeData, boolean isFavorite) {
        this(context, orangeData, isFavorite, true);
    }

    public OrangeAdapter(Context context, List<Object> orangeData, boolean isFavorite, boolean showNew) {
        this.orangeData = orangeData;
        this.context = context;
        this.isFavorite = isFavorite;
        this.showNew = showNew;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == item_type_banner) {
            View view = inflater.inflate(R.layout.item_item_orange_banner, parent, false);
            return new Orange4DBannerViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.list_item_orange_normal, parent, false);
            return new OrangeNormalViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object o = getItem(position);
        if (holder instanceof OrangeNormalViewHolder) {
            // Binding assumes every normal-type item is an OrangePictureBean wrapping a Picture;
            // getItemViewType sends non-bean objects here too.
            OrangePictureBean bean = (OrangePictureBean) o;
            final Picture picture = (Picture) bean.item;
            OrangeNormalViewHolder holder1 = (OrangeNormalViewHolder) holder;
            // Opens the preview screen with the whole bean passed under the "picture_model" extra.
            holder1.resizePicture.setOnClickListener(v -> {
                Intent intent = new Intent(context, PreviewActivity.class);
                intent.putExtra("picture_model", bean);
                context.startActivity(intent);
            });

            if (showNew) {
                try {
                    // Only the first 30 positions (0 to 29) can show the badge.
                    if (position <= 29) {
                        String date = picture.getCreatedAt();
                        Date parse = sdf.parse(date);
                        long l = parse.getTime();
                        // The threshold is 72 hours = 259,200,000 ms, which fits in an int.
                        // Example: created 2 days ago gives 172,800,000 ms, so the badge is
                        // visible; created 4 days ago hides it.
                        holder1.ivNew.setVisibility(System.currentTimeMillis() - l >= 72 * 60 * 60 * 1000 ? View.GONE : View.VISIBLE);
                    } else {
                        holder1.ivNew.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    holder1.ivNew.setVisibility(View.GONE);
                }
            }

            // The button needs both favorites mode and a favorited bean.
            holder1.ivFavorite.setVisibility(isFavorite && bean.isFavorite ? View.VISIBLE : View.GONE);
            holder1.if4k.setVisibility(bean.isFavorite ? View.GONE : View.VISIBLE);
            if (bean.isFavorite) {
                // For favorites, the category title label appears only for itemType 0.
                holder1.btnLabel.setVisibility(picture.itemType == 0 ? View.VISIBLE : View.GONE);
                holder1.btnLabel.setText(picture.category.title);
                // The delete runs on the io scheduler and completes on the main thread. On success
                // it posts FavoritePictureEvent(false, picture) so listeners can drop the item; on
                // failure it shows a long toast.
                holder1.ivFavorite.setOnClickListener(view -> OrangeDatabase.getInstance(context).getFavoriteDao()
                        .deletePicture(FavoritePictureBean.convertFromBmobPicture(picture)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> EventBus.getDefault().post(new FavoritePictureEvent(false, picture)), throwable -> ToastUtils.showLong("删除收藏失败")));
            } else {
                holder1.btnLabel.setVisibility(View.GONE);
            }

            // The icon is the 3D icon for 0, the 4D icon for 1, the browser icon for 2, and hidden
            // for any other value.
            if (picture.itemType == 0) {
                holder1.ivType.setVisibility(View.VISIBLE);
                holder1.ivType.setImageResource(R.mipmap.icon_type_3d);
            } else if (picture.itemType == 1) {
                holder1.ivType.setVisibility(View.VISIBLE);
                holder1.ivType.setImageResource(R.mipmap.icon_type_4d);
            } else if (picture.itemType == 2) {
                holder1.ivType.setVisibility(View.VISIBLE);
                holder1.ivType.setImageResource(R.mipmap.icon_browser);
            } else {
                holder1.ivType.setVisibility(View.GONE);
            }
            ViewGroup.LayoutParams layoutParams = holder1.resizePicture.getLayoutParams();
            // Three columns share the screen minus 16dp. Example: 1080px at density 3 gives (1080
            // - 48) / 3 = 344px wide and (int) (344 * 1.676) = 576px tall.
            layoutParams.width = (QMUIDisplayHelper.getScreenWidth(context) - QMUIDisplayHelper.dp2px(context, 16)) / 3;
            layoutParams.height = (int) (layoutParams.width * 1.676f);
            holder1.resizePicture.setLayoutParams(layoutParams);
            Glide.with(context)
                    .load(bean.thumbUrl)
                    .placeholder(R.color.qmui_config_color_gray_6)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder1.resizePicture);
        }
    }

    @Override
    public int getItemCount() {
        return orangeData != null ? orangeData.size() : 0;
    }

    public Object getItem(int position) {
        return orangeData != null ? orangeData.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);
        if (object instanceof OrangePictureBean) {
            if (((OrangePictureBean) object).type == 0) {
                return item_type_banner;
            }
        }

        return item_type_normal;
    }

    /**
     * A null or empty list is a no-op. Otherwise the adapter must hold a non-null, modifiable
     * list, and notifyDataSetChanged rebinds every row.
     */
    public void appendDataIntoAdapter(List list) {
        if (list != null && list.size() != 0) {
            orangeData.addAll(list);
            notifyDataSetChanged();
        }
    }
}
