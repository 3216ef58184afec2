// Stand-in for allenliu BadgeView, written from its callers here: a count badge drawn in the overlay of the view
// it is bound to, at the given gravity and offset.
package com.allenliu.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

public class BadgeView extends Drawable implements View.OnLayoutChangeListener {
    private final float density;
    private final Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG), text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width, height, gravity = Gravity.TOP | Gravity.RIGHT, spaceX, spaceY, shape;
    private String count = "0";
    private View target;

    BadgeView(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        text.setTextAlign(Paint.Align.CENTER);
    }

    private int dp(float v) {
        return Math.round(v * density);
    }

    public BadgeView setTextColor(int color) {
        text.setColor(color);
        return this;
    }

    public BadgeView setWidthAndHeight(int w, int h) {
        width = dp(w);
        height = dp(h);
        return this;
    }

    public BadgeView setBadgeBackground(int color) {
        bg.setColor(color);
        return this;
    }

    public BadgeView setTextSize(int sp) {
        text.setTextSize(dp(sp));
        return this;
    }

    public BadgeView setBadgeGravity(int g) {
        gravity = g;
        return this;
    }

    public BadgeView setSpace(int x, int y) {
        spaceX = dp(x);
        spaceY = dp(y);
        return this;
    }

    /** 1: rounded rectangle, otherwise a circle */
    public BadgeView setShape(int s) {
        shape = s;
        return this;
    }

    public BadgeView setBadgeCount(String c) {
        count = c;
        place();
        return this;
    }

    public BadgeView setBadgeCount(int c) {
        return setBadgeCount(String.valueOf(c));
    }

    public String getBadgeCount() {
        return count;
    }

    public BadgeView bind(View v) {
        if (target == v) return this;
        target = v;
        v.getOverlay().add(this);
        v.addOnLayoutChangeListener(this);
        place();
        return this;
    }

    private void place() {
        if (target == null) return;
        int w = Math.max(width, (int) text.measureText(count) + dp(6));
        int x = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? spaceX : target.getWidth() - w - spaceX;
        int y = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? target.getHeight() - height - spaceY : spaceY;
        setBounds(x, y, x + w, y + height);
        invalidateSelf();
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        place();
    }

    @Override
    public void draw(Canvas canvas) {
        RectF r = new RectF(getBounds());
        float radius = shape == 1 ? r.height() / 3 : r.height() / 2;
        canvas.drawRoundRect(r, radius, radius, bg);
        canvas.drawText(count, r.centerX(), r.centerY() - (text.descent() + text.ascent()) / 2, text);
    }

    @Override
    public void setAlpha(int alpha) {
        bg.setAlpha(alpha);
        text.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        bg.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
