/*
 * Copies the path, name and videoId string extras from the launching intent into the matching
 * MediaLocalVideoActivity fields.
 */
package com.pelrolio.mediacomponent.activity;

import com.luojilab.component.componentlib.router.ISyringe;
import com.luojilab.component.componentlib.service.JsonService;

public class MediaLocalVideoActivity$$Router$$Autowired implements ISyringe {
    private JsonService jsonService;

    @Override
    public void inject(Object target) {
        jsonService = JsonService.Factory.getInstance().create();
        // The cast requires a MediaLocalVideoActivity target, and a missing extra leaves its field
        // null.
        MediaLocalVideoActivity substitute = (MediaLocalVideoActivity)target;
        substitute.path = substitute.getIntent().getStringExtra("path");
        substitute.name = substitute.getIntent().getStringExtra("name");
        substitute.videoId = substitute.getIntent().getStringExtra("videoId");
    }
}
