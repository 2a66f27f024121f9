/*
 * A ViewPager that moves one page forward every interval milliseconds on a main-thread Handler,
 * wrapping from the last page to the first. scrollTask reposts itself after each run;
 * startAutoScroll, releasing a touch and reattaching to the window schedule it, while a touch down
 * and detaching cancel it. The constructors swap ViewPager's private scroller, through reflection,
 * for one that scales each page animation's duration by a factor.
 */
package com.selvovo.android.widget.BannerPager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动滚动的广告图ViewPager
 * 
 * startAutoScroll(间隔) 后每隔一段时间翻到下一页, 最后一页之后回到第一页;
 * 手指按住时暂停; setScrollFactgor 设置翻页动画时长的倍数
 */
public class AutoScrollViewPager extends ViewPager {

	private final Handler handler = new Handler(Looper.getMainLooper());

	/** 自动滚动的间隔, 0 表示没有开始 */
	private int interval;

	private CustomDurationScroller scroller;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			// With 3 pages and the current page at 2, (2 + 1) % 3 gives 0, back to the first; with
			// 0 or 1 pages nothing moves but the task still reposts.
			if (adapter != null && adapter.getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
		setViewPagerScroller();
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setViewPagerScroller();
	}

	/**
	 * 开始自动滚动
	 * 
	 * @param delayTimeInMills 翻页间隔(毫秒)
	 */
	public void startAutoScroll(int delayTimeInMills) {
		interval = delayTimeInMills;
		// Removing before posting keeps repeated calls from queuing several copies of the task.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	/**
	 * 翻页动画时长的倍数
	 */
	public void setScrollFactgor(double factor) {
		// scroller is null when the reflection in setViewPagerScroller failed; the factor is then
		// ignored.
		if (scroller != null) {
			scroller.setScrollDurationFactor(factor);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// interval is above 0 only after startAutoScroll; a finger down stops paging and lifting
		// or cancelling restarts a full interval.
		if (interval > 0) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				handler.removeCallbacks(scrollTask);
			} else if (action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_CANCEL) {
				handler.removeCallbacks(scrollTask);
				handler.postDelayed(scrollTask, interval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (interval > 0) {
			// Resumes paging after the view is attached again, if it had been started.
			handler.removeCallbacks(scrollTask);
			handler.postDelayed(scrollTask, interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the task on detach stops it reposting while the view is off screen.
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}

	/**
	 * 换上可以调整时长的Scroller(ViewPager 没有公开的方法)
	 */
	private void setViewPagerScroller() {
		try {
			// Both field names are private ViewPager internals; if either lookup fails the
			// exception is caught and the default scroller stays.
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			Field interpolatorField = ViewPager.class
					.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);
			scroller = new CustomDurationScroller(getContext(),
					(Interpolator) interpolatorField.get(null));
			scrollerField.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 时长乘以倍数的Scroller
	 */
	private static class CustomDurationScroller extends Scroller {

		private double scrollFactor = 1;

		public CustomDurationScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		public void setScrollDurationFactor(double scrollFactor) {
			this.scrollFactor = scrollFactor;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			// With a duration of 250 and a factor of 2.0, the scroll takes 500 ms; the cast
			// truncates any fraction.
			super.startScroll(startX, startY, dx, dy,
					(int) (duration * scrollFactor));
		}
	}
}
