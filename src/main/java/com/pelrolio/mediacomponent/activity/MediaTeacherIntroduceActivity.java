/*
 * Teacher profile. It reads a Parcelable teacher from the extras and shows the picture, the name
 * and an HTML introduction in a WebView. When the teacher is missing, the screen shows the empty
 * message instead.
 */
package com.pelrolio.mediacomponent.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.pelrolio.app.entity.ChangeTeacherEntity;
import com.pelrolio.library.utils.GlideUtils;
import com.pelrolio.library.utils.HtmlUtils;
import com.pelrolio.library.utils.StringEmptyUtils;
import com.pelrolio.mediacomponent.R;

/**
 * 老师介绍：头像、姓名与介绍
 */
@RouteNode(path = "/mediaTeacherInfo", desc = "老师介绍")
public class MediaTeacherIntroduceActivity extends MediaSimpleActivity {
    private ChangeTeacherEntity teacher;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Null extras or a missing "teacherEntity" key both leave teacher null, which
        // initViewsAndEvents treats as empty.
        teacher = extras == null ? null : extras.getParcelable("teacherEntity");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.media_activity_teacher_info;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle("老师介绍");
        // The early return leaves the picture, name and introduction views unfilled.
        if (teacher == null) {
            showError(getString(R.string.common_empty_msg));
            return;
        }
        GlideUtils.imageLoader(mContext, StringEmptyUtils.isEmptyResuleString(teacher.getShowImage()), (ImageView) findViewById(R.id.teacher_info_pic));
        ((TextView) findViewById(R.id.teacher_info_name)).setText(teacher.getTeacherName());
        // A null result skips the WebView load and leaves it blank.
        String html = HtmlUtils.getHtmlData(teacher.getIntroduce());
        if (html != null) {
            ((WebView) findViewById(R.id.teacher_info_introduce)).loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }

    @Override
    protected View getLoadingTargetView() {
        // Loading and error views cover only the introduction area.
        return findViewById(R.id.teacher_info_introduce);
    }
}
