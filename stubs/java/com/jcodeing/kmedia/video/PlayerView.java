// Stand-in for KMedia's PlayerView, written from its callers here: a video surface with a cover image (k_shutter)
// under the control views of the layout; hands the player to the ControlGroupView inside it.
package com.jcodeing.kmedia.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jcodeing.kmedia.IPlayer;
import com.jcodeing.kmedia.Player;
import com.jcodeing.kmedia.PlayerListener;

public class PlayerView extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView surface;
    private final ImageView shutter;
    private Player player;
    private SurfaceHolder ready;
    private Activity activity;
    private int order;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface, new LayoutParams(-1, -1));
        shutter = new ImageView(context);
        shutter.setId(ControlGroupView.id(context, "k_shutter"));
        shutter.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(shutter, new LayoutParams(-1, -1));
    }

    public void setPlayer(IPlayer p) {
        player = (Player) p;
        player.setDisplay(ready);
        player.addListener(new PlayerListener() {
            @Override
            public void onPrepared() {
                shutter.setVisibility(player.getVideoWidth() > 0 ? GONE : VISIBLE);
            }
        });
        attach(this);
    }

    private void attach(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ControlGroupView) ((ControlGroupView) child).setPlayer(player);
            else if (child instanceof ViewGroup) attach((ViewGroup) child);
        }
    }

    public View getShutterView() {
        return shutter;
    }

    /** order 1: the screen turns with the device; otherwise it stays portrait. */
    public void setOrientationHelper(Activity activity, int order) {
        this.activity = activity;
        this.order = order;
        onResume();
    }

    public void onResume() {
        if (activity != null) activity.setRequestedOrientation(order == 1
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void onPause() {
        if (activity != null && order == 1) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    public void finish() {
        if (player != null) player.setDisplay(null);
        player = null;
        activity = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        ready = holder;
        if (player != null) player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        ready = null;
        if (player != null) player.setDisplay(null);
    }
}
