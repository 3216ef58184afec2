/*
 * Renders the home page's function sections in a list. Each HomeFragentFuncionEntity becomes a row
 * with an optional small title and a WrapHeightGridView of its TwoMenuList entries. getView reuses
 * rows through a ViewHolder stored as the tag, builds a new HomeFragmentGradViewAdapter on each
 * bind with the section's parsed code, and sends grid taps to intentPage. intentPage chooses the
 * target from the section code, records an analytics CountEvent and opens a page through UIRouter
 * with a Bundle of string arguments.
 */
package com.pelrolio.judicial.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.HomeFragentFuncionEntity;
import com.pelrolio.library.utils.StringEmptyUtils;
import com.pelrolio.library.widgets.WrapHeightGridView;
import com.luojilab.component.componentlib.router.ui.UIRouter;

import java.util.ArrayList;

public class HomefragmentFuctionListAdapter extends BaseAdapter {
    /**
     * Replaced wholesale by addData; read by getCount, getItem and getView.
     */
    ArrayList<HomeFragentFuncionEntity> list=new ArrayList<>();
    private Context mContext;

    public HomefragmentFuctionListAdapter(Context context){
        this.mContext=context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in the tag; only new rows inflate the
        // layout and look up views.
        if (convertView==null){
            convertView= View.inflate(mContext,R.layout.fragment_home_funtion_list_item,null);
            viewHolder=new ViewHolder();
            viewHolder.textView= (TextView) convertView.findViewById(R.id.tv_small_title);
            viewHolder.gridView= (WrapHeightGridView) convertView.findViewById(R.id.gv_list);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
       final HomeFragentFuncionEntity homeFragentFuncionEntity = list.get(position);
        // showFlag "0" hides the title and "1" shows it with the section name; any other value
        // leaves the title as the reused row had it.
        if (TextUtils.equals(homeFragentFuncionEntity.getShowFlag(),"0")){
            viewHolder.textView.setVisibility(View.GONE);
        }else if (TextUtils.equals(homeFragentFuncionEntity.getShowFlag(),"1")){
            viewHolder.textView.setVisibility(View.VISIBLE);
            viewHolder.textView.setText(homeFragentFuncionEntity.getName());
        }

        // The column count comes from the section's showNum.
        viewHolder.gridView.setNumColumns(homeFragentFuncionEntity.getShowNum());
        // The section code goes through StringEmptyUtils.isEmptyResuleString1 and then
        // Integer.parseInt, which throws NumberFormatException if the result is not an integer.
        HomeFragmentGradViewAdapter adapter=new HomeFragmentGradViewAdapter(mContext,Integer.parseInt(StringEmptyUtils.isEmptyResuleString1(homeFragentFuncionEntity.getCode())));
        viewHolder.gridView.setAdapter(adapter);
       // The grid gets a new adapter on every bind, and the menu entries go in after setAdapter
       // through that adapter's addData.
       adapter.addData(homeFragentFuncionEntity.getTwoMenuList());
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position here is the grid cell index into the same TwoMenuList that filled the
                // grid. The section is captured as a final local, and a new listener is set on
                // each bind, so a tap always refers to the row's current section.
                intentPage(homeFragentFuncionEntity.getCode(),homeFragentFuncionEntity.getId(),homeFragentFuncionEntity.getTwoMenuList().get(position));
            }
        });
        return convertView;
    }
    class ViewHolder{
        WrapHeightGridView gridView;
        TextView textView;
    }
    /**
     * Null or empty input is ignored and the current sections stay; otherwise the list is replaced
     * and the view refreshed.
     */
    public void addData( ArrayList<HomeFragentFuncionEntity> newlist){
        if(null != newlist && newlist.size() > 0) {
            list.clear();
            list.addAll(newlist);
            notifyDataSetChanged();
        }
    }
    /**
     * 页面跳转
     *
     * @param code
     */
    private void intentPage(String code, int id, HomeFragentFuncionEntity.TwoMenuListBean twoMenuListBean) {
        if (TextUtils.equals("1", code)) {
            if (id == 101) {
                CountEvent cEvent = new CountEvent("ptkb_" + twoMenuListBean.getRemarks());
                JAnalyticsInterface.onEvent(mContext, cEvent);
            } else if (id == 103) {
                CountEvent cEvent = new CountEvent("yykb_" + twoMenuListBean.getRemarks());
                JAnalyticsInterface.onEvent(mContext, cEvent);
            }
            // The player bundle is built for every id in this branch, not only the two that are
            // logged: teacherId comes from jumpUrl and phaseId from remarks.
            Bundle bundle = new Bundle();
            bundle.putString("teacherId", twoMenuListBean.getJumpUrl());
            bundle.putString("phaseId", twoMenuListBean.getRemarks());
            UIRouter.getInstance().openUri(mContext, "DDComp://media/LsxyPlayerNew", bundle);
        } else if (TextUtils.equals("2", code)) {
            CountEvent cEvent = new CountEvent("kbfl_" + twoMenuListBean.getJumpUrl());
            JAnalyticsInterface.onEvent(mContext, cEvent);
            Bundle bundle = new Bundle();
            bundle.putString("title", twoMenuListBean.getName());
            bundle.putString("lawId", twoMenuListBean.getJumpUrl());
            UIRouter.getInstance().openUri(mContext, "DDComp://media/LsxyClassesPacageList", bundle);
        }
    }
}
