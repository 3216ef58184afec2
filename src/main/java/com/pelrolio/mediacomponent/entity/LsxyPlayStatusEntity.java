/*
 * Immutable playback status message: whether a lesson is playing and its position.
 */
package com.pelrolio.mediacomponent.entity;

/**
 * 播放状态的消息（事件 461）：是否在播，第几节
 */
public class LsxyPlayStatusEntity {
    private boolean play;
    private int position;

    public LsxyPlayStatusEntity(boolean play, int position) {
        this.play = play;
        this.position = position;
    }

    public boolean isPlay() {
        return play;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Gives a readable form, for example LsxyPlayStatusEntity{play=true, position=2}.
     */
    @Override
    public String toString() {
        return "LsxyPlayStatusEntity{play=" + play + ", position=" + position + "}";
    }
}
