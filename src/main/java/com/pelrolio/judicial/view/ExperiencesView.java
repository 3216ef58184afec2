/*
 * Extends BaseView with two callbacks that deliver ExperienceEntity lists, one for refresh results
 * and one for load-more results.
 */
package com.pelrolio.judicial.view;

import com.pelrolio.app.entity.experiences.ExperienceEntity;
import com.pelrolio.app.view.BaseView;

import java.util.List;

public interface ExperiencesView extends BaseView {

    void getRefreshExperiences(List<ExperienceEntity> data);

    void getLoadMoreExperiences(List<ExperienceEntity> data);
}
