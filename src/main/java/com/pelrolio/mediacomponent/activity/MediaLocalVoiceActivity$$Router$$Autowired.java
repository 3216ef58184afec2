/*
 * Generated injector for MediaLocalVoiceActivity: when inject runs on an activity instance, it
 * copies the launching intent's string extras "path", "name" and "voiceId" into the activity's
 * matching fields.
 */
package com.pelrolio.mediacomponent.activity;

import com.luojilab.component.componentlib.router.ISyringe;
import com.luojilab.component.componentlib.service.JsonService;

public class MediaLocalVoiceActivity$$Router$$Autowired implements ISyringe {
  private JsonService jsonService;

  @Override
  public void inject(Object target) {
    // A JsonService instance is created on each inject call; the string extras below are read
    // directly, so the assignments do not go through it.
    jsonService = JsonService.Factory.getInstance().create();
    // The cast throws ClassCastException if target is not a MediaLocalVoiceActivity; a missing
    // extra leaves the field null.
    MediaLocalVoiceActivity substitute = (MediaLocalVoiceActivity)target;
    substitute.path = substitute.getIntent().getStringExtra("path");
    substitute.name = substitute.getIntent().getStringExtra("name");
    substitute.voiceId = substitute.getIntent().getStringExtra("voiceId");
  }
}
