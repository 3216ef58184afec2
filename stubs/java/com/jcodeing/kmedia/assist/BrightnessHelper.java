// Stand-in for KMedia's BrightnessHelper, written from its callers here: window brightness.
package com.jcodeing.kmedia.assist;

import android.view.Window;
import android.view.WindowManager;

public class BrightnessHelper {
    public static float setBrightness(Window window, float brightness, boolean isIncrement) {
        WindowManager.LayoutParams lp = window.getAttributes();
        float b = isIncrement ? (lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness) + brightness : brightness;
        lp.screenBrightness = Math.max(0.01f, Math.min(1f, b));
        window.setAttributes(lp);
        return lp.screenBrightness;
    }
}
