package com.pelrolio.mediacomponent.notifier;

import com.jcodeing.kmedia.service.PlayerService;

/**
 * 后台音频播放服务：页面关闭后音频仍在其中播放
 */
public class AudioQueuePlayerService extends PlayerService {
}
