// Stand-in for the JPush SDK (push is not rebuilt), written from its caller here (LoginUtils):
// setting the device's tags does nothing.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static void setTags(Context context, int sequence, Set<String> tags) {
    }
}
