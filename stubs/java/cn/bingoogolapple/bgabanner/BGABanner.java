// Stand-in for BGABanner, written from its caller here (GuideActivity): a ViewPager of the given
// drawables; the enter view shows on the last page only, and it (or the skip view) calls the delegate.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The library's banner is a layout that holds its own pager and draws page indicator points; this
 * stub is the pager itself and draws no indicator.
 */
public class BGABanner extends ViewPager {
    private View enter;

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showEnter();
            }
        });
    }

    public void setData(final int... drawables) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return drawables.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setImageResource(drawables[position]);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showEnter();
    }

    public void setEnterSkipViewIdAndDelegate(int enterId, int skipId, final GuideDelegate delegate) {
        View root = getRootView();
        OnClickListener click = v -> delegate.onClickEnterOrSkip();
        enter = enterId == 0 ? null : root.findViewById(enterId);
        if (enter != null) enter.setOnClickListener(click);
        if (skipId != 0) root.findViewById(skipId).setOnClickListener(click);
        showEnter();
    }

    private void showEnter() {
        if (enter != null) enter.setVisibility(getAdapter() != null && getCurrentItem() == getAdapter().getCount() - 1 ? VISIBLE : GONE);
    }

    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }
}
