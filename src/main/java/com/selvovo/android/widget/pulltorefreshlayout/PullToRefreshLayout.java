/*
 * Lays out a pull-down head, a scrollable content view and a pull-up head in one column, shifted
 * by the current pull distance, and runs a small state machine for refresh and load-more.
 * dispatchTouchEvent turns finger movement into pullDownY or pullUpY and state changes, and
 * onLayout repositions the three children from those values. The springBack runnable, posted on
 * the main-thread handler, eases the offset back to the head's height or to zero. onFinishInflate
 * must run before any state change, because changeState and the finish methods use the head views
 * it looks up.
 */
package com.selvovo.android.widget.pulltorefreshlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvovo.android.R;

/**
 * 下拉刷新、上拉加载的布局
 * 
 * 必须正好有三个子控件, 依次是: 下拉头(refresh_head)、实现了 Pullable 的内容控件、
 * 上拉头(load_more)。内容到顶时下拉显示下拉头, 到底时上拉显示上拉头; 拉过头的高度松手后
 * 回调 OnRefreshListener, 结束时调用 refreshFinish / loadmoreFinish。
 */
public class PullToRefreshLayout extends RelativeLayout {

	// 状态
	private static final int INIT = 0; // 初始
	private static final int RELEASE_TO_REFRESH = 1; // 释放刷新
	private static final int REFRESHING = 2; // 正在刷新
	private static final int RELEASE_TO_LOAD = 3; // 释放加载
	private static final int LOADING = 4; // 正在加载
	private static final int DONE = 5; // 操作完毕

	// 刷新、加载的结果
	public static final int SUCCEED = 0;
	/**
	 * refreshFinish and loadmoreFinish test only for SUCCEED, so any other value, not just FAIL,
	 * shows the failure text and icon.
	 */
	public static final int FAIL = 1;

	/** 结果显示多久后收回 */
	private static final int FINISH_DELAY = 1000;
	/** 回弹每一步的间隔 */
	private static final int SPRING_BACK_STEP = 10;
	/** 手指移动距离与拉动距离的比例 */
	private static final float RADIO = 2;

	/**
	 * The refresh states run INIT → RELEASE_TO_REFRESH (pulled past refreshDist) → REFRESHING
	 * (finger lifted) → DONE (one second after refreshFinish) → INIT (head fully back at 0); the
	 * load states follow the same path for the pull-up head.
	 */
	private int state = INIT;

	private OnRefreshListener mListener;

	/** 下拉的距离(>=0) */
	private float pullDownY = 0;
	/** 上拉的距离(<=0) */
	private float pullUpY = 0;

	/** 拉过这个距离松手就刷新/加载 */
	private float refreshDist = 200;
	/**
	 * Both distances are overwritten in every onLayout with the measured head heights, so 200 only
	 * applies before the first layout.
	 */
	private float loadmoreDist = 200;

	private float lastY;
	/** 多点触控时忽略一次移动, 防止跳动 */
	private int mEvents;
	/** 一次触摸中只能朝一个方向拉 */
	private boolean canPullDown = true;
	private boolean canPullUp = true;

	private final Handler handler = new Handler(Looper.getMainLooper());

	// 下拉头
	private View refreshView;
	private View pullView;
	private View refreshingView;
	private View refreshStateImageView;
	private TextView refreshStateTextView;

	// 上拉头
	private View loadmoreView;
	private View pullUpView;
	private View loadingView;
	private View loadStateImageView;
	private TextView loadStateTextView;

	/** 中间的内容 */
	private View pullableView;

	private Animation rotateAnimation;
	private Animation refreshingAnimation;

	/** 收回下拉头或上拉头: 正在刷新/加载时停在头的高度, 否则收回到0 */
	private final Runnable springBack = new Runnable() {
		@Override
		public void run() {
			// Set while the offset has not yet reached its target, so the runnable reposts itself
			// every SPRING_BACK_STEP ms until it gets there.
			boolean moving = false;
			if (pullDownY > 0) {
				// While refreshing, the head stops at its own height: with refreshDist 150 and
				// pullDownY 300 the target is 150. A head pulled less than that keeps its
				// position, because Math.max cuts off the 4 px step.
				float target = state == REFRESHING ? Math.min(pullDownY,
						refreshDist) : 0;
				// Example with target 0: the offset goes 300 → 225 → 168.75 → …; once fewer than
				// 16 px remain, each step is 4 px, and Math.max stops it exactly at 0.
				pullDownY = Math.max(target, pullDownY - step(pullDownY - target));
				moving = pullDownY > target;
			} else if (pullUpY < 0) {
				float target = state == LOADING ? Math.max(pullUpY,
						-loadmoreDist) : 0;
				pullUpY = Math.min(target, pullUpY + step(target - pullUpY));
				moving = pullUpY < target;
			}
			// Only a fully closed layout outside a running refresh or load resets both heads,
			// which also clears the DONE result display.
			if (pullDownY == 0 && pullUpY == 0 && state != REFRESHING
					&& state != LOADING) {
				changeState(INIT);
			}
			requestLayout();
			if (moving) {
				handler.postDelayed(this, SPRING_BACK_STEP);
			}
		}
	};

	public PullToRefreshLayout(Context context) {
		super(context);
		initView(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		rotateAnimation = AnimationUtils.loadAnimation(context,
				R.anim.reverse_anim);
		refreshingAnimation = AnimationUtils.loadAnimation(context,
				R.anim.rotating);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** 每一步收回的距离: 剩下的越多走得越快 */
	private float step(float remaining) {
		// Moves a quarter of what remains, but at least 4 px: 100 px gives 25 and 8 px gives 4.
		// The motion therefore ends in finitely many steps instead of approaching the target
		// forever.
		return Math.max(remaining / 4, 4);
	}

	private void hide() {
		handler.removeCallbacks(springBack);
		handler.post(springBack);
	}

	/**
	 * 完成刷新
	 * 
	 * @param refreshResult SUCCEED 或 FAIL
	 */
	public void refreshFinish(int refreshResult) {
		// Touches the head views, so call it on the UI thread and only after onFinishInflate. The
		// state stays REFRESHING until finishLater fires.
		refreshingView.clearAnimation();
		refreshingView.setVisibility(View.GONE);
		refreshStateImageView.setVisibility(View.VISIBLE);
		if (refreshResult == SUCCEED) {
			refreshStateTextView.setText(R.string.refresh_succeed);
			refreshStateImageView.setBackgroundResource(R.drawable.refresh_succeed);
		} else {
			refreshStateTextView.setText(R.string.refresh_fail);
			refreshStateImageView.setBackgroundResource(R.drawable.refresh_failed);
		}
		finishLater();
	}

	/**
	 * 完成加载
	 * 
	 * @param refreshResult SUCCEED 或 FAIL
	 */
	public void loadmoreFinish(int refreshResult) {
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
		loadStateImageView.setVisibility(View.VISIBLE);
		if (refreshResult == SUCCEED) {
			loadStateTextView.setText(R.string.load_succeed);
			loadStateImageView.setBackgroundResource(R.drawable.load_succeed);
		} else {
			loadStateTextView.setText(R.string.load_fail);
			loadStateImageView.setBackgroundResource(R.drawable.load_failed);
		}
		finishLater();
	}

	/** 结果显示一会儿后收回 */
	private void finishLater() {
		// Posts a fresh runnable on each call, and ACTION_DOWN does not remove it, so it fires
		// after FINISH_DELAY even while the user is touching the layout.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// DONE makes springBack aim for 0 instead of the head height; once both distances
				// reach 0, springBack switches back to INIT.
				changeState(DONE);
				hide();
			}
		}, FINISH_DELAY);
	}

	private void changeState(int to) {
		state = to;
		switch (state) {
		case INIT:
			// 下拉头恢复初始
			refreshStateImageView.setVisibility(View.GONE);
			refreshStateTextView.setText(R.string.pull_to_refresh);
			pullView.clearAnimation();
			pullView.setVisibility(View.VISIBLE);
			refreshingView.clearAnimation();
			refreshingView.setVisibility(View.GONE);
			// 上拉头恢复初始
			loadStateImageView.setVisibility(View.GONE);
			loadStateTextView.setText(R.string.pullup_to_load);
			pullUpView.clearAnimation();
			pullUpView.setVisibility(View.VISIBLE);
			loadingView.clearAnimation();
			loadingView.setVisibility(View.GONE);
			break;
		case RELEASE_TO_REFRESH:
			refreshStateTextView.setText(R.string.release_to_refresh);
			pullView.startAnimation(rotateAnimation);
			break;
		case REFRESHING:
			pullView.clearAnimation();
			pullView.setVisibility(View.INVISIBLE);
			refreshingView.setVisibility(View.VISIBLE);
			refreshingView.startAnimation(refreshingAnimation);
			refreshStateTextView.setText(R.string.refreshing);
			break;
		case RELEASE_TO_LOAD:
			loadStateTextView.setText(R.string.release_to_load);
			pullUpView.startAnimation(rotateAnimation);
			break;
		case LOADING:
			pullUpView.clearAnimation();
			pullUpView.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.startAnimation(refreshingAnimation);
			loadStateTextView.setText(R.string.loading);
			break;
		case DONE:
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			// Stopping the spring back lets the finger continue from wherever the head currently
			// is.
			handler.removeCallbacks(springBack);
			mEvents = 0;
			canPullDown = true;
			canPullUp = true;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// The next move is only used to resync lastY, because getY() follows the first pointer
			// and can jump when fingers are added or lifted.
			mEvents = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mEvents == 0) {
				Pullable pullable = (Pullable) pullableView;
				// A pull that is already open keeps going even when the content no longer reports
				// an edge. A new pull-down is refused while loading, and a new pull-up while
				// refreshing.
				if (pullDownY > 0 || (pullable.canPullDown() && canPullDown
						&& state != LOADING)) {
					// 下拉
					pullDownY = pullDownY + (ev.getY() - lastY) / RADIO;
					// Pushing the head back past 0 ends the pull-down for this touch and lets the
					// same gesture turn into a pull-up.
					if (pullDownY < 0) {
						pullDownY = 0;
						canPullDown = false;
						canPullUp = true;
					}
					if (pullDownY > getMeasuredHeight()) {
						pullDownY = getMeasuredHeight();
					}
				} else if (pullUpY < 0 || (pullable.canPullUp() && canPullUp
						&& state != REFRESHING)) {
					// 上拉
					pullUpY = pullUpY + (ev.getY() - lastY) / RADIO;
					if (pullUpY > 0) {
						pullUpY = 0;
						canPullDown = true;
						canPullUp = false;
					}
					if (pullUpY < -getMeasuredHeight()) {
						pullUpY = -getMeasuredHeight();
					}
				}
			} else {
				mEvents = 0;
			}
			lastY = ev.getY();
			if (pullDownY > 0 || pullUpY < 0) {
				requestLayout();
			}
			if (pullDownY > 0) {
				// The state returns to INIT when the head falls back to refreshDist or below while
				// armed, or when a new pull starts after DONE; reaching refreshDist from INIT arms
				// the refresh. Neither rule applies during REFRESHING, so the head can be dragged
				// without changing state.
				if (pullDownY <= refreshDist
						&& (state == RELEASE_TO_REFRESH || state == DONE)) {
					changeState(INIT);
				}
				if (pullDownY >= refreshDist && state == INIT) {
					changeState(RELEASE_TO_REFRESH);
				}
			} else if (pullUpY < 0) {
				if (-pullUpY <= loadmoreDist
						&& (state == RELEASE_TO_LOAD || state == DONE)) {
					changeState(INIT);
				}
				if (-pullUpY >= loadmoreDist && state == INIT) {
					changeState(RELEASE_TO_LOAD);
				}
			}
			// 正在拉动时不让内容控件处理这次触摸(滚动、点击)
			if (pullDownY + Math.abs(pullUpY) > 8) {
				// Once the heads are open more than 8 px in total, the content receives a cancel
				// instead of this move, so it neither scrolls nor registers a click.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Starts the work and notifies the listener before hide(), so springBack sees
			// REFRESHING or LOADING and stops at the head's height.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			}
			hide();
			break;
		default:
			break;
		}
		// Returning true whatever the children do keeps the rest of the gesture arriving here.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 三个子控件: 下拉头、内容、上拉头
		refreshView = getChildAt(0);
		pullableView = getChildAt(1);
		loadmoreView = getChildAt(2);
		pullView = refreshView.findViewById(R.id.pull_icon);
		refreshingView = refreshView.findViewById(R.id.refreshing_icon);
		refreshStateImageView = refreshView.findViewById(R.id.state_iv);
		refreshStateTextView = (TextView) refreshView.findViewById(R.id.state_tv);
		pullUpView = loadmoreView.findViewById(R.id.pullup_icon);
		loadingView = loadmoreView.findViewById(R.id.loading_icon);
		loadStateImageView = loadmoreView.findViewById(R.id.loadstate_iv);
		loadStateTextView = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		refreshDist = refreshView.getMeasuredHeight();
		loadmoreDist = loadmoreView.getMeasuredHeight();
		// Normally one of the two distances is 0. Example: head height 150 and pullDownY 60 place
		// the head at -90..60, the content from 60 down, and the pull-up head directly below the
		// content.
		int offset = (int) (pullDownY + pullUpY);
		int contentHeight = pullableView.getMeasuredHeight();
		refreshView.layout(0, offset - refreshView.getMeasuredHeight(),
				refreshView.getMeasuredWidth(), offset);
		pullableView.layout(0, offset, pullableView.getMeasuredWidth(), offset
				+ contentHeight);
		loadmoreView.layout(0, offset + contentHeight,
				loadmoreView.getMeasuredWidth(), offset + contentHeight
						+ loadmoreView.getMeasuredHeight());
	}

	/**
	 * 刷新、加载的回调
	 */
	public interface OnRefreshListener {
		/** 下拉刷新 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/** 上拉加载 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
