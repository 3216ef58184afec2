package com.pelrolio.app.update;

import com.pelrolio.judicial.receiver.UpdateService2;

/**
 * 下载新版本安装包（extras Key_App_Name、Key_Down_Url）
 */
public class UpdateService extends UpdateService2 {
}
