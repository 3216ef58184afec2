/*
 * Reuses the parent image-list adapter unchanged for follow-up questions; the constructor only
 * passes the context and list up to it.
 */
package com.pelrolio.minecomponent.adapter;

import android.content.Context;

import com.pelrolio.judicial.adapter.AskSubmitImgAdapter;

import java.util.ArrayList;

/**
 * 追问图片列表，空字符串为添加图片的占位
 */
public class AskSubmitImgAgainAdapter extends AskSubmitImgAdapter {
    public AskSubmitImgAgainAdapter(Context context, ArrayList<String> list) {
        super(context, list);
    }
}
