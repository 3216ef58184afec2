/*
 * Shows finished audio and video downloads in two sections, split by a class type stored with each
 * task. Type 1 goes to an expandable list of phases and their law names, and type 2 to a plain
 * list of phase names that opens a media-list screen. initData reloads finished tasks from the
 * download database each time the fragment becomes visible or resumes, stores the filtered list in
 * downloadList and picks up to the two newest years per section. With two years a segmented tab
 * switches between them; with one, that year is loaded directly. initObjectiveData and
 * initSubjectiveData read downloadList, so initData must have set it first.
 */
package com.pelrolio.downloadcomponent.downloadnew2;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.downloadcomponent.R;
import com.pelrolio.downloadcomponent.downloadNew.DownloadObjectiveElvAdapter;
import com.pelrolio.downloadcomponent.downloadNew.ObjectiveEntity;
import com.pelrolio.downloadcomponent.widget.NestedExpandaleListView;
import com.pelrolio.library.download.DataBaseFieldEneity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.widgets.WrapHeightListView;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadFInshedFragment extends BaseFragment {
    private ScrollView parentView;
    private LinearLayout objectiveParent;
    private SegmentTabLayout objectiveTab;
    private NestedExpandaleListView objectiveElv;
    private LinearLayout subjectiveParent;
    private SegmentTabLayout subjectiveTab;
    private WrapHeightListView subjectiveLv;
    private LinearLayout nothing;
    /**
     * All finished tasks restored from the database, before the audio/video filter.
     */
    private List<DownloadTask> downloadListAll;
    /**
     * Finished tasks whose tag ends in mp3 or mp4; shared by initData and both per-year builders,
     * and rebuilt on every initData call.
     */
    private List<DownloadTask> downloadList;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.download_fragment_download_finsh;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return parentView;
    }

    @Override
    protected void initViewsAndEvents() {
        parentView = (ScrollView) view.findViewById(R.id.download_finsh_parent);
        objectiveParent = (LinearLayout) view.findViewById(R.id.download_objective_parent);
        objectiveTab = (SegmentTabLayout) view.findViewById(R.id.download_objective_tab);
        objectiveElv = (NestedExpandaleListView) view.findViewById(R.id.download_objective_elv);

        subjectiveParent = (LinearLayout) view.findViewById(R.id.download_subjective_parent);
        subjectiveTab = (SegmentTabLayout) view.findViewById(R.id.download_subjective_tab);
        subjectiveLv = (WrapHeightListView) view.findViewById(R.id.download_subjective_lv);
        nothing = (LinearLayout) view.findViewById(R.id.ll_nothing);

        // Clears the group indicator so group rows are drawn without it.
        objectiveElv.setGroupIndicator(null);
    }

    @Override
    protected void onFirstUserVisible() {
        initData();
    }

    @Override
    protected void onUserVisible() {
        initData();
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Rebuilds both sections from scratch; it runs on first visibility, on later visibility and on
     * every resume, and each run starts from a fresh query of finished tasks.
     */
    private void initData() {
        downloadListAll = OkDownload.restore(DownloadManager.getInstance().getFinished());

        downloadList = new ArrayList<>();
        //过滤出只有视频和音频的数据
        if (downloadListAll != null && downloadListAll.size() > 0) {
            for (int i = 0; i < downloadListAll.size(); i++) {
                String tag = downloadListAll.get(i).progress.tag;
                // Only the tag's ending is checked: a tag ending in ".mp4" is kept and one ending
                // in ".pdf" is dropped.
                if (tag.endsWith("mp3") || tag.endsWith("mp4")) {
                    downloadList.add(downloadListAll.get(i));
                }
            }
        }


        List<DownloadTask> objectiveList = new ArrayList<>();

        List<DownloadTask> subjectiveList = new ArrayList<>();

        if (downloadList.size() > 0) {
            nothing.setVisibility(View.GONE);
            parentView.setVisibility(View.VISIBLE);
            for (int i = 0; i < downloadList.size(); i++) {
                Progress progress = downloadList.get(i).progress;
                // Tasks without extra1 are skipped, and class types other than 1 and 2 fall into
                // neither section.
                if (progress.extra1 != null) {
                    DataBaseFieldEneity fieldEneity = (DataBaseFieldEneity) progress.extra1;

                    if (fieldEneity.getClassType() == 1) {
                        objectiveList.add(downloadList.get(i));
                    } else if (fieldEneity.getClassType() == 2) {
                        subjectiveList.add(downloadList.get(i));
                    }
                }
            }
        } else {
            // With no audio or video left, the whole scroll view is replaced by the empty-state
            // layout.
            parentView.setVisibility(View.GONE);
            nothing.setVisibility(View.VISIBLE);
        }

        if (objectiveList.size() > 0) {
            objectiveParent.setVisibility(View.VISIBLE);
            List<Integer> objectiveYearList = new ArrayList<>();
            for (int i = 0; i < objectiveList.size(); i++) {
                Progress progress = objectiveList.get(i).progress;
                DataBaseFieldEneity fieldEneity = (DataBaseFieldEneity) progress.extra1;
                String year = fieldEneity.getYear();
                // Skips both a null year and the literal text "null"; any other year string must
                // be numeric or Integer.parseInt throws NumberFormatException.
                if (year != null && !year.equals("null")) {
                    objectiveYearList.add(Integer.parseInt(year));
                }
            }
            List<Integer> realYearList = new ArrayList<>();
            if (objectiveYearList.size() > 0) {
                //利用HashSet实现去重功能
                Set<Integer> s = new HashSet<>(objectiveYearList);
                // Copying through the HashSet removes duplicate years but leaves no defined order,
                // hence the sorts below.
                objectiveYearList.clear();
                objectiveYearList.addAll(s);
                // Keeps the two newest distinct years: 2016, 2018, 2017, 2018 becomes {2016, 2017,
                // 2018}, sorted descending to 2018, 2017, 2016, giving [2018, 2017].
                if (objectiveYearList.size() > 2) {
                    Collections.sort(objectiveYearList);
                    Collections.reverse(objectiveYearList);
                    realYearList.add(objectiveYearList.get(0));
                    realYearList.add(objectiveYearList.get(1));
                } else if (objectiveYearList.size() <= 2) {
                    realYearList.addAll(objectiveYearList);
                }
            }
            if (realYearList.size() > 0) {

                // Two years are sorted newest first again because the branch for two or fewer
                // copied them in hash order; tab 0 is then the newer year.
                if (realYearList.size() == 2) {
                    Collections.sort(realYearList);
                    Collections.reverse(realYearList);
                    objectiveTab.setVisibility(View.VISIBLE);
                    initSegmentTabLayout(true, realYearList);
                } else {
                    objectiveTab.setVisibility(View.GONE);
                    // A single year hides the tab and loads that year directly; if every year was
                    // null, realYearList is empty and no objective data is loaded.
                    initObjectiveData(realYearList.get(0) + "");
                }
            }
        } else {
            objectiveParent.setVisibility(View.GONE);
        }

        if (subjectiveList.size() > 0) {
            subjectiveParent.setVisibility(View.VISIBLE);
            List<Integer> subjectiveYearList = new ArrayList<>();
            for (int i = 0; i < subjectiveList.size(); i++) {
                Progress progress = subjectiveList.get(i).progress;
                DataBaseFieldEneity fieldEneity = (DataBaseFieldEneity) progress.extra1;
                String year = fieldEneity.getYear();
                if (year != null && !year.equals("null")) {
                    subjectiveYearList.add(Integer.parseInt(year));
                }
            }
            List<Integer> realYearList = new ArrayList<>();
            if (subjectiveYearList.size() > 0) {
                //利用HashSet实现去重功能
                Set<Integer> s = new HashSet<>(subjectiveYearList);
                subjectiveYearList.clear();
                subjectiveYearList.addAll(s);
                if (subjectiveYearList.size() > 2) {
                    Collections.sort(subjectiveYearList);
                    Collections.reverse(subjectiveYearList);
                    realYearList.add(subjectiveYearList.get(0));
                    realYearList.add(subjectiveYearList.get(1));
                } else if (subjectiveYearList.size() <= 2) {
                    realYearList.addAll(subjectiveYearList);
                }
            }

            if (realYearList.size() > 0) {
                if (realYearList.size() == 2) {
                    Collections.sort(realYearList);
                    Collections.reverse(realYearList);
                    // Same two-newest-years rule as the objective section, handed to the
                    // subjective tab.
                    initSegmentTabLayout(false, realYearList);
                } else {
                    initSubjectiveData(realYearList.get(0) + "");
                }
            }
        } else {
            subjectiveParent.setVisibility(View.GONE);
        }
    }

    private void initSegmentTabLayout(boolean isObjective, List<Integer> realYearList) {
        // Tab labels are the two years as text, newest first; the listeners capture this array so
        // a tab position maps back to its year string.
        final String[] strings = {"" + String.valueOf(realYearList.get(0)), "" + String.valueOf(realYearList.get(1))};
        if (isObjective) {
            // The objective section loads its first year before setting the tab data and the
            // subjective one after it; in both cases the newest year is shown first.
            initObjectiveData(strings[0]);
            objectiveTab.setTabData(strings);
            objectiveTab.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                public void onTabSelect(int position) {
                    initObjectiveData(strings[position]);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
        } else {
            subjectiveTab.setTabData(strings);
            initSubjectiveData(strings[0]);
            subjectiveTab.setOnTabSelectListener(new OnTabSelectListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onTabSelect(int position) {
                    initSubjectiveData(strings[position]);
                }

                @Override
                public void onTabReselect(int position) {
                }
            });
        }
    }

    /**
     * Builds one ObjectiveEntity per distinct phase among type-1 tasks of the given year, each
     * carrying the distinct law names found under that phase and year. Both dedupes go through a
     * HashSet, so phase and law order is not kept. A new DownloadObjectiveElvAdapter is created on
     * every call, replacing the previous one.
     */
    private void initObjectiveData(String year) {
        List<ObjectiveEntity> objectiveList = new ArrayList<>();
        List<String> phaseList = new ArrayList<>();
        for (int i = 0; i < downloadList.size(); i++) {
            DataBaseFieldEneity fieldEneity = (DataBaseFieldEneity) (downloadList.get(i).progress.extra1);
            if (fieldEneity == null) {
                continue;
            }
            String year1 = fieldEneity.getYear();
            // The year is compared as text, so the stored year must match the Integer-formatted
            // string, for example "2018".
            if (year1 != null) {
                if (fieldEneity.getClassType() == 1 && year1.equals(year)) {
                    phaseList.add(fieldEneity.getPhaseName());
                }
            }

        }
        Set<String> phaseSet = new HashSet<>(phaseList);
        phaseList.clear();
        phaseList.addAll(phaseSet);
        for (int i = 0; i < phaseList.size(); i++) {
            ObjectiveEntity entity = new ObjectiveEntity();
            entity.setPhaseName(phaseList.get(i));
            List<String> lawList = new ArrayList<>();
            for (int j = 0; j < downloadList.size(); j++) {
                DataBaseFieldEneity fieldEneity = (DataBaseFieldEneity) (downloadList.get(j).progress.extra1);
                // Calling equals on the passed year tolerates a null stored year, but getPhaseName
                // must be non-null for matching tasks.
                if (fieldEneity != null && fieldEneity.getClassType() == 1 && year.equals(fieldEneity.getYear()) && fieldEneity.getPhaseName().equals(phaseList.get(i))) {
                    lawList.add(fieldEneity.getLawName());
                }
            }
            Set<String> lawSet = new HashSet<>(lawList);
            lawList.clear();
            lawList.addAll(lawSet);
            entity.setLawList(lawList);
            objectiveList.add(entity);
        }

        DownloadObjectiveElvAdapter elvAdapter = new DownloadObjectiveElvAdapter(mContext, 1, year);
        objectiveElv.setAdapter(elvAdapter);
        elvAdapter.addData(objectiveList);
    }

    /**
     * Fills the subjective list with the distinct phase names of type-2 tasks in the given year. A
     * tapped phase is routed to the media-list screen with classType 2, the year and the phase
     * name in a Bundle.
     */
    private void initSubjectiveData(final String year) {

        List<DownloadTask> subjectiveList = new ArrayList<>();
        final List<String> phaseList = new ArrayList<>();
        for (int i = 0; i < downloadList.size(); i++) {
            DataBaseFieldEneity fieldEneity = (DataBaseFieldEneity) (downloadList.get(i).progress.extra1);
            if (fieldEneity != null && fieldEneity.getClassType() == 2 && year.equals(fieldEneity.getYear())) {
                phaseList.add(fieldEneity.getPhaseName());
            }
        }
        Set<String> phaseSet = new HashSet<>(phaseList);
        phaseList.clear();
        phaseList.addAll(phaseSet);
        SubjectivePhaseListAdapter listAdapter = new SubjectivePhaseListAdapter(mContext);
        subjectiveLv.setAdapter(listAdapter);
        listAdapter.addData(phaseList);

        // The click position indexes phaseList, which assumes the adapter shows the phases in that
        // same order.
        subjectiveLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("classType", 2);
                bundle.putString("year", year);
                bundle.putString("phaseName", phaseList.get(position));
                // Opens the download media list through UIRouter using the bundle built above.
                UIRouter.getInstance().openUri(mContext, "DDComp://download/DownloadMediaList", bundle);
            }
        });
    }
}
