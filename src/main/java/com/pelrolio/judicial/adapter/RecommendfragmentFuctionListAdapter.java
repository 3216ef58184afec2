/*
 * Builds the recommend page as a list of sections, one per MenuListBean, and picks each section's
 * layout by matching its code against five CollectionUtil codes. Each getView call creates a new
 * view instead of reusing convertView. The four list or grid sections each get a new nested
 * adapter filled with that section's items. Every section's "more" control posts an EventCenter
 * with EVENT_HOME_CTU_TAB and the section's position on the default EventBus. Item taps open a
 * route through UIRouter with a Bundle of ids. addData replaces the sections only when given a
 * non-empty list.
 */
package com.pelrolio.judicial.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrolio.app.base.Constants;
import com.pelrolio.app.utils.CollectionUtil;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.activity.CollectionWebViewActivity;
import com.pelrolio.judicial.entity.RecommendFragmentEntity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.widgets.WrapHeightGridView;
import com.pelrolio.library.widgets.WrapHeightListView;
import com.luojilab.component.componentlib.router.ui.UIRouter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendfragmentFuctionListAdapter extends BaseAdapter {

    /**
     * View type ids 0 to 4, one per section kind, all below the count of 5 that getViewTypeCount
     * reports.
     */
    final int TYPE_MRGW = 0;

    final int TYPE_WTSY = 1;

    final int TYPE_TXY = 2;

    final int TYPE_SWKC = 3;

    final int TYPE_SX = 4;

    List<RecommendFragmentEntity.MenuListBean> list = new ArrayList<>();

    private Context mContext;

    public RecommendfragmentFuctionListAdapter(Context context) {
        mContext = context;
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
    public int getViewTypeCount() {
        // Matches the five TYPE constants; ListView needs every recycled type to lie between 0 and
        // this count minus one.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Codes are checked in order and the first match wins. A code that matches none returns
        // -1, which Android's AdapterView treats as ITEM_VIEW_TYPE_IGNORE, so such rows are not
        // recycled.
        String code = list.get(position).getCode();
        if (TextUtils.equals(code, CollectionUtil.GW)) {
            return TYPE_MRGW;
        } else if (TextUtils.equals(code, CollectionUtil.WT)) {
            return TYPE_WTSY;
        } else if (TextUtils.equals(code, CollectionUtil.TX)) {
            return TYPE_TXY;
        } else if (TextUtils.equals(code, CollectionUtil.KC)) {
            return TYPE_SWKC;
        } else if (TextUtils.equals(code, CollectionUtil.SX)) {
            return TYPE_SX;
        }
        return -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Stays null when the code matched no section type; the return at the end covers that
        // case.
        View view = null;

        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_MRGW) {
            view = View.inflate(mContext, R.layout.item_recommend_sentiment, null);
            TextView recommendSentimentDate = (TextView) view.findViewById(R.id.recommend_sentiment_date);
            TextView recommendSentimentTitle = (TextView) view.findViewById(R.id.recommend_sentiment_title);
            TextView recommendSentimentContent = (TextView) view.findViewById(R.id.recommend_sentiment_content);
            ImageView recommendSentimentMore = (ImageView) view.findViewById(R.id.recommend_sentiment_more);
            LinearLayout recommendSentimentParent = (LinearLayout) view.findViewById(R.id.recommend_sentiment_parent);

            // Only the first item of this section is shown, so this section must hold at least one
            // item or get(0) throws.
            final RecommendFragmentEntity.MenuListBean.ListBean listBean = list.get(position).getList().get(0);

            recommendSentimentDate.setText(listBean.getDate());
            recommendSentimentTitle.setText(listBean.getTitle());
            recommendSentimentContent.setText(listBean.getContent());

            recommendSentimentMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The posted event carries this section's index in the list, not an item
                    // index.
                    EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_HOME_CTU_TAB, position));
                }
            });

            recommendSentimentParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Opens the collection page with the fixed GW type and the id of the single
                    // item shown.
                    bundle.putString(CollectionWebViewActivity.PAGE_TYPE, CollectionUtil.GW);
                    bundle.putString(CollectionWebViewActivity.PAGE_ID, listBean.getId());
                    UIRouter.getInstance().openUri(mContext, "DDComp://app/collectionwebView", bundle);
                }
            });

        } else if (itemViewType == TYPE_WTSY) {
            view = View.inflate(mContext, R.layout.item_recommend_question, null);
            TextView recommendQuestionTitle = (TextView) view.findViewById(R.id.recommend_question_title);
            TextView recommendQuestionMore = (TextView) view.findViewById(R.id.recommend_question_more);
            WrapHeightListView recommendQuestionList = (WrapHeightListView) view.findViewById(R.id.recommend_question_list);

            recommendQuestionTitle.setText(list.get(position).getName());

            // A new nested adapter is built on every getView call and filled with this section's
            // items.
            RecommendQuestionLvAdapter recommendQuestionLvAdapter = new RecommendQuestionLvAdapter(mContext);
            recommendQuestionList.setAdapter(recommendQuestionLvAdapter);
            final List<RecommendFragmentEntity.MenuListBean.ListBean> questionList = list.get(position).getList();
            recommendQuestionLvAdapter.addData(questionList);

            recommendQuestionMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_HOME_CTU_TAB, position));
                }
            });

            recommendQuestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RecommendFragmentEntity.MenuListBean.ListBean listBean = questionList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString(CollectionWebViewActivity.PAGE_TYPE, CollectionUtil.WT);
                    bundle.putString(CollectionWebViewActivity.PAGE_ID, listBean.getId());
                    UIRouter.getInstance().openUri(mContext, "DDComp://app/collectionwebView", bundle);
                }
            });
        } else if (itemViewType == TYPE_TXY) {
            view = View.inflate(mContext, R.layout.item_recommend_txy, null);
            TextView recommendTxyTitle = (TextView) view.findViewById(R.id.recommend_txy_title);
            TextView recommendTxyMore = (TextView) view.findViewById(R.id.recommend_txy_more);
            WrapHeightGridView recommendTxyGv = (WrapHeightGridView) view.findViewById(R.id.recommend_txy_gv);

            recommendTxyTitle.setText(list.get(position).getName());
            RecommendTxyGvAdapter recommendTxyGvAdapter = new RecommendTxyGvAdapter(mContext);
            recommendTxyGv.setAdapter(recommendTxyGvAdapter);
            // Kept final so the grid tap handler below can look up the tapped item in the same
            // list the grid displays.
            final List<RecommendFragmentEntity.MenuListBean.ListBean> txyList = list.get(position).getList();
            recommendTxyGvAdapter.addData(txyList);

            recommendTxyMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_HOME_CTU_TAB, position));
                }
            });
            recommendTxyGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RecommendFragmentEntity.MenuListBean.ListBean listBean = txyList.get(position);
                    Bundle bundle = new Bundle();
                    // Course sections send class_type "2" with the item id as course_id to the
                    // media player route.
                    bundle.putString("class_type", "2");
                    bundle.putString("course_id", listBean.getId());//课程id
                    UIRouter.getInstance().openUri(mContext, "DDComp://media/LsxyPlayerNew", bundle);
                }
            });
        } else if (itemViewType == TYPE_SWKC) {
            view = View.inflate(mContext, R.layout.item_recommend_classes, null);
            TextView recommendClassesTitle = (TextView) view.findViewById(R.id.recommend_classes_title);
            TextView recommendClassesMore = (TextView) view.findViewById(R.id.recommend_classes_more);
            WrapHeightListView recommendClassesList = (WrapHeightListView) view.findViewById(R.id.recommend_classes_list);

            recommendClassesTitle.setText(list.get(position).getName());
            RecommendClassesLvAdapter recommendClassesLvAdapter = new RecommendClassesLvAdapter(mContext);
            recommendClassesList.setAdapter(recommendClassesLvAdapter);
            // RecommendClassesLvAdapter ignores an empty list, so a section with no items shows an
            // empty list under its title.
            final List<RecommendFragmentEntity.MenuListBean.ListBean> classList = list.get(position).getList();
            recommendClassesLvAdapter.addData(classList);

            recommendClassesMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_HOME_CTU_TAB, position));
                }
            });

            recommendClassesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RecommendFragmentEntity.MenuListBean.ListBean listBean = classList.get(position);
                    Bundle bundle = new Bundle();
                    // Class sections send class_type "1" and two ids. teacherId comes from the
                    // details link field and phaseId from the item id.
                    bundle.putString("class_type", "1");
                    bundle.putString("teacherId", listBean.getDetailsLink());//老师id
                    bundle.putString("phaseId", listBean.getId());//章节id
                    UIRouter.getInstance().openUri(mContext, "DDComp://media/LsxyPlayerNew", bundle);
                }
            });
        } else if (itemViewType == TYPE_SX) {
            view = View.inflate(mContext, R.layout.item_recommend_practice, null);
            TextView recommendPracticeTitle = (TextView) view.findViewById(R.id.recommend_practice_title);
            TextView recommendPracticeMore = (TextView) view.findViewById(R.id.recommend_practice_more);
            WrapHeightGridView recommendPracticeGv = (WrapHeightGridView) view.findViewById(R.id.recommend_practice_gv);

            recommendPracticeTitle.setText(list.get(position).getName());
            RecommendPracticeGvAdapter recommendPracticeGvAdapter = new RecommendPracticeGvAdapter(mContext);
            recommendPracticeGv.setAdapter(recommendPracticeGvAdapter);
            // RecommendPracticeGvAdapter also skips empty input, so an empty practice section
            // shows no cells.
            final List<RecommendFragmentEntity.MenuListBean.ListBean> practisingList = list.get(position).getList();
            recommendPracticeGvAdapter.addData(practisingList);

            recommendPracticeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_HOME_CTU_TAB, position));
                }
            });

            recommendPracticeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RecommendFragmentEntity.MenuListBean.ListBean listBean = practisingList.get(position);
                    Bundle bundle = new Bundle();
                    // The page type is taken from each item rather than fixed, so items in one
                    // practice section can open different collection page types.
                    bundle.putString(CollectionWebViewActivity.PAGE_TYPE, listBean.getType());
                    bundle.putString(CollectionWebViewActivity.PAGE_ID, listBean.getId());
                    UIRouter.getInstance().openUri(mContext, "DDComp://app/collectionwebView", bundle);
                }
            });
        }

        // An unmatched code leaves no section view, so a blank View is returned in its place.
        return view != null ? view : new View(mContext);
    }

    public void addData(List<RecommendFragmentEntity.MenuListBean> functionList) {
        // Null or empty input keeps the existing sections; a non-empty list replaces all of them
        // and triggers a redraw.
        if (functionList != null && functionList.size() > 0) {
            list.clear();
            list.addAll(functionList);
            notifyDataSetChanged();
        }
    }
}
