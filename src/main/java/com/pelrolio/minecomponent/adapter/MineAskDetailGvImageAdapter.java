/*
 * Wraps the parent image grid adapter without changes and adds addList, which forwards the image
 * URLs straight to the parent's addData.
 */
package com.pelrolio.minecomponent.adapter;

import android.content.Context;

import com.pelrolio.judicial.adapter.DebateImgGvAdapter;

import java.util.List;

/**
 * 问题详情中一条对话的图片九宫格
 */
public class MineAskDetailGvImageAdapter extends DebateImgGvAdapter {
    public MineAskDetailGvImageAdapter(Context context) {
        super(context);
    }

    public void addList(List<String> imgList) {
        addData(imgList);
    }
}
