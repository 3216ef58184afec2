// Stand-in for KMedia's ControlGroupView, written from its callers here: the video controls layer. It wires the
// k_play / k_pause / k_position_tv / k_duration_tv / k_progress_bar views of the layout to the player, reports
// vertical drags on the left or right half to the gesture proxy, shows a tip and switches control layers.
package com.jcodeing.kmedia.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jcodeing.kmedia.IPlayer;
import com.jcodeing.kmedia.PlayerListener;
import com.jcodeing.kmedia.assist.GestureDetectorHelper;
import com.jcodeing.kmedia.utils.TimeProgress;

public class ControlGroupView extends FrameLayout {
    private GestureDetectorHelper.SimpleGestureListenerExtendProxy proxy;
    private IPlayer player;
    private TextView tips;
    private View layer;
    private MotionEvent down, last;
    private boolean scrolling;

    public ControlGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private View find(String name) {
        return findViewById(id(getContext(), name));
    }

    void setPlayer(IPlayer p) {
        player = p;
        View play = find("k_play"), pause = find("k_pause");
        TextView position = (TextView) find("k_position_tv"), duration = (TextView) find("k_duration_tv");
        SeekBar bar = (SeekBar) find("k_progress_bar");
        if (play != null) play.setOnClickListener(v -> player.start());
        if (pause != null) pause.setOnClickListener(v -> player.pause());
        if (bar != null) bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar s) {
            }

            public void onStopTrackingTouch(SeekBar s) {
                player.seekTo(player.getDuration() * s.getProgress() / s.getMax());
            }
        });
        p.addListener(new PlayerListener() {
            @Override
            public boolean onPlayProgress(long pos, long dur) {
                if (position != null) position.setText(TimeProgress.stringForTime(pos));
                if (duration != null) duration.setText(TimeProgress.stringForTime(dur));
                if (bar != null) bar.setProgress(TimeProgress.progressValue(pos, dur, bar.getMax()));
                return false;
            }

            @Override
            public void onStateChanged(int state) {
                boolean playing = player.isPlaying();
                if (play != null) play.setVisibility(playing ? GONE : VISIBLE);
                if (pause != null) pause.setVisibility(playing ? VISIBLE : GONE);
            }
        });
    }

    public void setGestureProxy(GestureDetectorHelper.SimpleGestureListenerExtendProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (proxy != null) proxy.onTouchEvent(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                down = MotionEvent.obtain(e);
                last = MotionEvent.obtain(e);
                scrolling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (down == null) return false;
                float dx = e.getX() - last.getX(), dy = last.getY() - e.getY();
                if (scrolling || Math.abs(e.getY() - down.getY()) > 20 && Math.abs(e.getY() - down.getY()) > Math.abs(e.getX() - down.getX())) {
                    scrolling = true;
                    if (proxy != null) {
                        if (down.getX() < getWidth() / 2f) proxy.onScrollLongitudinalLeft(down, last, e, dx, dy);
                        else proxy.onScrollLongitudinalRight(down, last, e, dx, dy);
                    }
                    last = MotionEvent.obtain(e);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!scrolling && layer != null) layer.setVisibility(layer.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
                down = null;
                return true;
            default:
                return true;
        }
    }

    public void showTipsView(boolean show, CharSequence text, int icon) {
        if (tips == null) {
            tips = new TextView(getContext());
            tips.setTextColor(0xffffffff);
            tips.setBackgroundColor(0x99000000);
            tips.setGravity(Gravity.CENTER);
            tips.setPadding(24, 16, 24, 16);
            addView(tips, new LayoutParams(-2, -2, Gravity.CENTER));
        }
        tips.setVisibility(show ? VISIBLE : GONE);
        tips.setText(text);
        tips.setCompoundDrawablesWithIntrinsicBounds(0, icon > 0 ? icon : 0, 0, 0);
    }

    public void switchControlLayer(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == id) layer = child;
            if (child.getId() != NO_ID && getResources().getResourceEntryName(child.getId()).startsWith("k_ctrl_layer"))
                child.setVisibility(child.getId() == id ? VISIBLE : GONE);
        }
    }

    public void seekTo(long ms) {
        if (player != null) player.seekTo(ms);
    }
}
