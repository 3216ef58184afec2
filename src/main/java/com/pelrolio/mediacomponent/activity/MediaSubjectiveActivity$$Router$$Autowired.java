/*
 * Copies the launching intent's string extras playUrl, position, subjectiveId, year, phaseName and
 * playType into the same-named fields of MediaSubjectiveActivity. Any extra that is missing leaves
 * its field null.
 */
package com.pelrolio.mediacomponent.activity;

import com.luojilab.component.componentlib.router.ISyringe;
import com.luojilab.component.componentlib.service.JsonService;

public class MediaSubjectiveActivity$$Router$$Autowired implements ISyringe {
  private JsonService jsonService;

  /**
   * The target is cast to MediaSubjectiveActivity, so any other object throws ClassCastException.
   * The activity's intent must already be set when this runs. A JSON service is created, but these
   * plain string extras are read without it.
   */
  public void inject(Object target) {
    this.jsonService = JsonService.Factory.getInstance().create();
    ((MediaSubjectiveActivity)target).playUrl = ((MediaSubjectiveActivity)target).getIntent().getStringExtra("playUrl");
    ((MediaSubjectiveActivity)target).position = ((MediaSubjectiveActivity)target).getIntent().getStringExtra("position");
    ((MediaSubjectiveActivity)target).subjectiveId = ((MediaSubjectiveActivity)target).getIntent().getStringExtra("subjectiveId");
    ((MediaSubjectiveActivity)target).year = ((MediaSubjectiveActivity)target).getIntent().getStringExtra("year");
    ((MediaSubjectiveActivity)target).phaseName = ((MediaSubjectiveActivity)target).getIntent().getStringExtra("phaseName");
    ((MediaSubjectiveActivity)target).playType = ((MediaSubjectiveActivity)target).getIntent().getStringExtra("playType");
  }
}
