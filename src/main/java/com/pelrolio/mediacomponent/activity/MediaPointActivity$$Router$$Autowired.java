/*
 * Fills the activity's playUrl field from the launching intent's "playUrl" string extra when the
 * router injects a target, and also obtains a JsonService instance from its factory.
 */
package com.pelrolio.mediacomponent.activity;

import com.luojilab.component.componentlib.router.ISyringe;
import com.luojilab.component.componentlib.service.JsonService;

public class MediaPointActivity$$Router$$Autowired implements ISyringe {
    private JsonService jsonService;

    @Override
    public void inject(Object target) {
        this.jsonService = JsonService.Factory.getInstance().create();
        MediaPointActivity substitute = (MediaPointActivity) target;
        substitute.playUrl = substitute.getIntent().getStringExtra("playUrl");
    }
}
