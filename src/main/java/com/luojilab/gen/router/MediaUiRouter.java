/*
 * Maps thirteen path keys to activity classes. For six of them it also records, in the inherited
 * paramsMapper, which named parameters the activity takes, each tied to an integer code. The
 * paramsMapper key is the activity class, not the path, so each parameter set belongs to its
 * activity. Routes without such an entry, like the player and list screens, register only a path.
 * All entries are added in initMap after the base setup, under the host "media".
 */
package com.luojilab.gen.router;

import com.pelrolio.mediacomponent.activity.LsxyClassesPacageListActivity;
import com.pelrolio.mediacomponent.activity.LsxyListenClassActivity;
import com.pelrolio.mediacomponent.activity.LsxyPlayerActivity;
import com.pelrolio.mediacomponent.activity.LsxyPlayerActivityNew;
import com.pelrolio.mediacomponent.activity.MediaListActivity;
import com.pelrolio.mediacomponent.activity.MediaLiveIntroduceActivity;
import com.pelrolio.mediacomponent.activity.MediaLocalVideoActivity;
import com.pelrolio.mediacomponent.activity.MediaLocalVoiceActivity;
import com.pelrolio.mediacomponent.activity.MediaObjectiveQuestionActivity;
import com.pelrolio.mediacomponent.activity.MediaObjectivesActivity;
import com.pelrolio.mediacomponent.activity.MediaPointActivity;
import com.pelrolio.mediacomponent.activity.MediaSubjectiveActivity;
import com.pelrolio.mediacomponent.activity.MediaTeacherIntroduceActivity;
import com.luojilab.component.componentlib.router.ui.BaseCompRouter;

import java.util.HashMap;

public class MediaUiRouter extends BaseCompRouter {
    @Override
    public void initMap() {
        super.initMap();
        routeMapper.put("/LsxyClassesPacageList", LsxyClassesPacageListActivity.class);
        routeMapper.put("/LsxyListenClass", LsxyListenClassActivity.class);
        routeMapper.put("/LsxyPlayer", LsxyPlayerActivity.class);
        routeMapper.put("/LsxyPlayerNew", LsxyPlayerActivityNew.class);
        routeMapper.put("/mediaList", MediaListActivity.class);
        routeMapper.put("/mediaLiveIntroduce", MediaLiveIntroduceActivity.class);
        // Each double-brace map is an anonymous HashMap subclass filled by its instance
        // initializer, and because it is created inside initMap it keeps a reference to this
        // router. Here the entity parameter gets code 9, unlike the id, path and name parameters
        // elsewhere, which get 8.
        paramsMapper.put(MediaLiveIntroduceActivity.class, new HashMap<String, Integer>() {{
            put("liveItemEntity", 9);   
        }});
        routeMapper.put("/mediaLocalVideo", MediaLocalVideoActivity.class);
        // The order of these puts has no effect, since a HashMap keeps no insertion order; this
        // activity gets three parameter names, all with code 8.
        paramsMapper.put(MediaLocalVideoActivity.class, new HashMap<String, Integer>() {{
            put("path", 8);   
            put("name", 8);   
            put("videoId", 8);   
        }});
        routeMapper.put("/mediaLocalVoice", MediaLocalVoiceActivity.class);
        paramsMapper.put(MediaLocalVoiceActivity.class, new HashMap<String, Integer>() {{
            put("path", 8);   
            put("voiceId", 8);   
            put("name", 8);   
        }});
        routeMapper.put("/mediaObjectiveList", MediaObjectiveQuestionActivity.class);
        routeMapper.put("/MediaObjectives", MediaObjectivesActivity.class);
        routeMapper.put("/mediaPoint", MediaPointActivity.class);
        // Same "playUrl" name as in the subjective entry below, and both use code 8.
        paramsMapper.put(MediaPointActivity.class, new HashMap<String, Integer>() {{
            put("playUrl", 8);   
        }});
        routeMapper.put("/mediaSubjective", MediaSubjectiveActivity.class);
        // Largest parameter set: six names, all with code 8.
        paramsMapper.put(MediaSubjectiveActivity.class, new HashMap<String, Integer>() {{
            put("subjectiveId", 8);   
            put("year", 8);   
            put("playType", 8);   
            put("position", 8);   
            put("phaseName", 8);   
            put("playUrl", 8);   
        }});
        routeMapper.put("/mediaTeacherInfo", MediaTeacherIntroduceActivity.class);
        // Like the live entry, the teacher entity parameter uses code 9.
        paramsMapper.put(MediaTeacherIntroduceActivity.class, new HashMap<String, Integer>() {{
            put("teacherEntity", 9);   
        }});
    }
    @Override
    public String getHost() {
        return "media";
    }
}
