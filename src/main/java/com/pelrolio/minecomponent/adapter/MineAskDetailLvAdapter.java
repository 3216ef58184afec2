/*
 * Feeds a ListView with the messages of one question thread, choosing a user layout or an admin
 * layout for each row. addList replaces the rows and triggers a redraw. getItemViewType picks the
 * layout from each entity's getU() value. getView inflates or reuses that layout through a
 * per-type holder, then fills date, content, avatar and an optional image grid. Tapping a grid
 * image routes to an image viewer with the tapped index and the row's full image list. The title
 * from setTitle is drawn only on a user row at position 0, and the zhanwei view only on the last
 * row.
 */
package com.pelrolio.minecomponent.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolio.library.utils.GlideUtils;
import com.pelrolio.library.widgets.WrapHeightGridView;
import com.pelrolio.minecomponent.R;
import com.pelrolio.minecomponent.entity.MineAskDetailEntity;
import com.luojilab.component.componentlib.router.ui.UIRouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 问题详情-listview适配器
 */
public class MineAskDetailLvAdapter extends BaseAdapter {
    /**
     * These values are returned by getItemViewType and must stay within 0..getViewTypeCount()-1,
     * the range ListView uses for its per-type recycling.
     */
    public static final int TYPE_USER = 0;
    public static final int TYPE_ADMIN = 1;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Adapter-owned list that addList refills, so the caller's list object is not kept.
     */
    private ArrayList<MineAskDetailEntity> arrayList = new ArrayList<>();
    private String title;

    public MineAskDetailLvAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces all rows with the given ones in order and redraws; a null argument throws from
     * addAll, and an empty list leaves the view empty.
     */
    public void addList(ArrayList<MineAskDetailEntity> arrayList) {
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Only stores the text and does not redraw, so it shows once row 0 is next bound, for example
     * after addList.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    private Activity mActivity;

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: getU() returning "user" gives TYPE_USER, and any other value, null included
        // (TextUtils.equals accepts null), gives TYPE_ADMIN.
        return TextUtils.equals(arrayList.get(position).getU(), "user") ?
                TYPE_USER : TYPE_ADMIN;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TYPE_USER) {
            ViewHolder holder = null;
            // Child views are looked up once per new row view; recycled views carry their holder
            // in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_mine_ask_detail_lv_user,
                        null);
                holder.userPhoto = (ImageView) convertView
                        .findViewById(R.id.item_ask_detail_lv_user_photo);
                holder.userDate = (TextView) convertView
                        .findViewById(R.id.item_ask_detail_lv_user_date);
                holder.userTitle = (TextView) convertView
                        .findViewById(R.id.item_ask_detail_lv_user_title);
                holder.userContent = (TextView) convertView
                        .findViewById(R.id.item_ask_detail_lv_user_content);
                holder.userGv = (WrapHeightGridView) convertView
                        .findViewById(R.id.item_ask_detail_lv_user_gv);
                holder.userzhanwei = (View) convertView
                        .findViewById(R.id.item_ask_detail_lv_user_zhanwei);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows are recycled, so visibility is set in both branches; only the first row shows
            // the thread title, and only when that row is a user row.
            if (position == 0) {
                holder.userTitle.setVisibility(View.VISIBLE);
                holder.userTitle.setText(title);
            } else {
                holder.userTitle.setVisibility(View.GONE);
            }
            holder.userDate.setText(arrayList.get(position).getCreateDate());
            holder.userContent.setText(arrayList.get(position).getContent());
            GlideUtils.imageLoader50(context, arrayList.get(position).getUserPhoto(), holder.userPhoto);
            // Images arrive as one comma-separated string: "a.jpg,b.jpg" splits into two grid
            // cells, while null or empty hides the grid.
            String imgs = arrayList.get(position).getImgs();
            if (TextUtils.isEmpty(imgs)) {
                holder.userGv.setVisibility(View.GONE);
            } else {
                holder.userGv.setVisibility(View.VISIBLE);
                String[] split = imgs.split(",");
                List<String> strings = Arrays.asList(split);
                // Each bind creates a new grid adapter and click listener, replacing whatever the
                // recycled view held.
                MineAskDetailGvImageAdapter gridViewAdapter = new MineAskDetailGvImageAdapter(context);
                holder.userGv.setAdapter(gridViewAdapter);
                gridViewAdapter.addList(strings);
                // Copied into an ArrayList because Bundle.putStringArrayList takes that type; the
                // listener below captures this copy.
                final ArrayList<String> images = new ArrayList<>();
                images.addAll(strings);
                holder.userGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", position);
                        bundle.putStringArrayList("data", images);
                        UIRouter.getInstance().openUri(context, "DDComp://app/BigimageActivity", bundle);
                    }
                });
            }
            // The zhanwei view shows only under the last row and is hidden again on recycled
            // views.
            if (position == arrayList.size() - 1) {
                holder.userzhanwei.setVisibility(View.VISIBLE);
            } else {
                holder.userzhanwei.setVisibility(View.GONE);
            }
        } else if (type == TYPE_ADMIN) {
            ViewHolder2 holder2 = null;
            if (convertView == null) {
                holder2 = new ViewHolder2();
                convertView = inflater.inflate(R.layout.item_mine_ask_detail_lv_admin, null);
                holder2.adminPhoto = (ImageView) convertView.findViewById(R.id.item_ask_detail_lv_admin_photo);
                holder2.adminContent = (TextView) convertView.findViewById(R.id.item_ask_detail_lv_admin_content);
                holder2.adminDate = (TextView) convertView.findViewById(R.id.item_ask_detail_lv_admin_date);
                holder2.adminGv = (WrapHeightGridView) convertView.findViewById(R.id.item_ask_detail_lv_admin_gv);
                holder2.adminzhanwei = (View) convertView.findViewById(R.id.item_ask_detail_lv_admin_zhanwei);
                convertView.setTag(holder2);
            } else {
                holder2 = (ViewHolder2) convertView.getTag();
            }
            holder2.adminDate.setText(arrayList.get(position).getCreateDate());
            holder2.adminContent.setText(arrayList.get(position).getContent());
            // Admin avatars are also read from getUserPhoto.
            GlideUtils.imageLoader50(context, arrayList.get(position).getUserPhoto(), holder2.adminPhoto);
            String imgs = arrayList.get(position).getImgs();
            if (TextUtils.isEmpty(imgs)) {
                holder2.adminGv.setVisibility(View.GONE);
            } else {
                holder2.adminGv.setVisibility(View.VISIBLE);
                String[] split = imgs.split(",");
                List<String> strings = Arrays.asList(split);
                MineAskDetailGvImageAdapter gridViewAdapter = new MineAskDetailGvImageAdapter(context);
                holder2.adminGv.setAdapter(gridViewAdapter);
                gridViewAdapter.addList(strings);
                final ArrayList<String> images = new ArrayList<>();
                images.addAll(strings);
                holder2.adminGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", position);
                        bundle.putStringArrayList("data", images);
                        UIRouter.getInstance().openUri(context, "DDComp://app/BigimageActivity", bundle);
                    }
                });
            }
            if (position == arrayList.size() - 1) {
                holder2.adminzhanwei.setVisibility(View.VISIBLE);
            } else {
                holder2.adminzhanwei.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Holder for user rows, kept in the row view's tag.
     */
    private class ViewHolder {
        ImageView userPhoto;
        TextView userDate;
        TextView userTitle;
        TextView userContent;
        WrapHeightGridView userGv;
        View userzhanwei;
    }

    /**
     * Holder for admin rows, kept in the row view's tag.
     */
    private class ViewHolder2 {
        ImageView adminPhoto;
        TextView adminContent;
        TextView adminDate;
        WrapHeightGridView adminGv;
        View adminzhanwei;
    }
}
