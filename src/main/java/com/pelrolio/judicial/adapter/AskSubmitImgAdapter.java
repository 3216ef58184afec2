/*
 * Shows the images chosen for a question. Each entry in the caller's list is either an image path,
 * shown with a delete button, or an empty or null string, shown as the add-image tile without one.
 * Taps are passed by position to an OnImageClickListener, and the adapter never edits the list
 * itself. The caller changes the shared list and then notifies the adapter.
 */
package com.pelrolio.judicial.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelrolio.judicial.R;
import com.pelrolio.library.utils.GlideUtils;

import java.util.ArrayList;

/**
 * 功能：提问图片列表，空字符串为添加图片的占位
 */
public class AskSubmitImgAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so what getView shows is the caller's list as of the last
     * notify.
     */
    private ArrayList<String> list;

    private Context mContext;

    private OnImageClickListener listener;

    public AskSubmitImgAdapter(Context context, ArrayList<String> list) {
        mContext = context;
        this.list = list;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ask_submit_img, parent, false);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.ask_img_item_img);
        ImageView delete = (ImageView) convertView.findViewById(R.id.ask_img_item_delete);
        // TextUtils.isEmpty treats both null and "" as the add-image placeholder.
        if (TextUtils.isEmpty(list.get(position))) {
            img.setImageResource(R.mipmap.ask_add_img);
            delete.setVisibility(View.GONE);
        } else {
            GlideUtils.imageLoader(mContext, list.get(position), img);
            delete.setVisibility(View.VISIBLE);
        }
        // Both listeners are set again on every bind so a recycled row reports its current
        // position; tapping the placeholder or a real image both call addImage.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a listener has been set.
                if (listener != null) {
                    listener.addImage(position);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.deleteImg(position);
                }
            }
        });
        return convertView;
    }

    public interface OnImageClickListener {
        void addImage(int position);

        void deleteImg(int position);
    }
}
