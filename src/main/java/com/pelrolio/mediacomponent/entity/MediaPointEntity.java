package com.pelrolio.mediacomponent.entity;

import android.net.Uri;
import com.jcodeing.kmedia.definition.IMediaItem;
import com.jcodeing.kmedia.definition.IPositionUnitList;
import java.util.List;

/**
 * 主观题/要点背诵课程列表、配套图书
 */
public class MediaPointEntity {
    private String showImage;
    private List<VideoListEntity> videoList;
    private String saleFlag;
    private String bookId;
    private String appTmurl;

    public String getShowImage() {
        return showImage;
    }

    public List<VideoListEntity> getVideoList() {
        return videoList;
    }

    public String getSaleFlag() {
        return saleFlag;
    }

    public String getBookId() {
        return bookId;
    }

    public String getAppTmurl() {
        return appTmurl;
    }

    public static class VideoListEntity implements IMediaItem, IPositionUnitList {
        private String id;
        private String name;
        private String video;
        private String audio;
        private String videoTime;
        private String audioTime;
        private int commentNum;
        private int praiseNum;
        private boolean play;
        private boolean select;
        private String mediaUri;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getVideo() {
            return video;
        }

        public String getAudio() {
            return audio;
        }

        public String getVideoTime() {
            return videoTime;
        }

        public String getAudioTime() {
            return audioTime;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public boolean isPlay() {
            return play;
        }

        public void setPlay(boolean play) {
            this.play = play;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setMediaUri(String mediaUri) {
            this.mediaUri = mediaUri;
        }

        @Override
        public String getMediaId() {
            return id;
        }

        @Override
        public Uri getMediaUri() {
            return mediaUri == null ? null : Uri.parse(mediaUri);
        }

        @Override
        public CharSequence getTitle() {
            return name;
        }
    }
}
