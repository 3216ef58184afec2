package com.pelrolio.downloadcomponent.downloadNew;

import com.pelrolio.downloadcomponent.lsxy.DownloadControllerActivity;

/**
 * 旧的下载管理入口（/DownloadManager），与下载管理页相同
 */
public class DownloadManagementActivity extends DownloadControllerActivity {
}
