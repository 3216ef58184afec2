/*
 * Reuses the parent adapter unchanged, showing each phase name string in the same single-TextView
 * row.
 */
package com.pelrolio.downloadcomponent.downloadnew2;

import android.content.Context;

import com.pelrolio.downloadcomponent.lsxy.LsxyDownloadFinishClassPacageListAdapter;

/**
 * 主观题已下载的阶段名列表
 */
public class SubjectivePhaseListAdapter extends LsxyDownloadFinishClassPacageListAdapter {

    public SubjectivePhaseListAdapter(Context context) {
        super(context);
    }
}
