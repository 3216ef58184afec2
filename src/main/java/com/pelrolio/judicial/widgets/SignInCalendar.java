/*
 * Custom view that draws one month as a grid: a row of weekday names, then up to six week rows, a
 * ring on today and a drawable behind each registered date. The shown month lives in one Calendar
 * pinned to day 1. lastMonth and nextMonth move it, redraw, and give the listener the new year and
 * month. Backgrounds are keyed by year, month and day, so they stay valid across month changes.
 */
package com.pelrolio.judicial.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;

import java.util.Calendar;

/**
 * 打卡日历：按月显示日期，已打卡的日期画上背景，今天画一个圈
 */
public class SignInCalendar extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int TODAY = 0xFF2F7CF6;
    /**
     * Always holds day 1 of the shown month, so DAY_OF_WEEK gives the column of the first day.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Maps key(year, month, day) to a drawable resource id, and get returns 0 for dates with no
     * background.
     */
    private final SparseIntArray dayBg = new SparseIntArray();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCalendarDateChangedListener listener;

    public SignInCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public int getCalendarYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getCalendarMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public void lastMonth() {
        changeMonth(-1);
    }

    public void nextMonth() {
        changeMonth(1);
    }

    private void changeMonth(int amount) {
        calendar.add(Calendar.MONTH, amount);
        invalidate();
        if (listener != null) {
            listener.onCalendarDateChanged(getCalendarYear(), getCalendarMonth());
        }
    }

    /**
     * @param date 日期，格式 年-月-日
     */
    public void setCalendarDayBgColor(String date, int drawableRes) {
        String[] ymd = date.split("-");
        // Month is read as 1-based, matching getCalendarMonth; e.g. year Y, month 3, day 5 gives
        // key Y*10000 + 305. A repeated date replaces its drawable. Fewer than three parts, or
        // non-numeric parts, throw.
        dayBg.put(key(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2].trim())), drawableRes);
        invalidate();
    }

    private static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is 6/7 of width, e.g. 700 px wide gives 600 px tall.
        setMeasuredDimension(width, width * 6 / 7);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f;
        // Seven rows: one for weekday names and six for weeks. That is enough for a 31-day month
        // starting on Saturday: offset 6 plus 31 days gives cells up to 36, and the last cell
        // lands in row 36/7+1 = 6.
        float cellH = getHeight() / 7f;
        paint.setTextSize(cellH * 0.4f);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellW * (i + 0.5f), cellH * 0.65f, paint);
        }
        // Calendar numbers Sunday as 1, so offset runs from 0 for Sunday to 6 for Saturday,
        // matching the WEEK order.
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar now = Calendar.getInstance();
        int today = key(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        float r = Math.min(cellW, cellH) * 0.45f;
        for (int day = 1; day <= days; day++) {
            // E.g. with the first day on Wednesday (offset 3), day 10 is cell 12, in column 5 and
            // row 12/7+1 = 2.
            int cell = offset + day - 1;
            float left = cellW * (cell % 7);
            float top = cellH * (cell / 7 + 1);
            int date = key(getCalendarYear(), getCalendarMonth(), day);
            int bg = dayBg.get(date);
            if (date == today) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(r * 0.2f);
                paint.setColor(TODAY);
                canvas.drawCircle(left + cellW / 2, top + cellH / 2, r, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            paint.setColor(Color.DKGRAY);
            if (bg != 0) {
                // The drawable is drawn after the ring, in a square of side 2r centred in the
                // cell, and the day number then turns white on top of it.
                Drawable d = getResources().getDrawable(bg);
                d.setBounds((int) (left + cellW / 2 - r), (int) (top + cellH / 2 - r),
                        (int) (left + cellW / 2 + r), (int) (top + cellH / 2 + r));
                d.draw(canvas);
                paint.setColor(Color.WHITE);
            }
            canvas.drawText(String.valueOf(day), left + cellW / 2, top + cellH * 0.65f, paint);
        }
    }

    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }
}
