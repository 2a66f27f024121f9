/*
 * Draws 27 index labels stacked in equal bands down the view and maps a finger's Y to the band
 * under it. While touched, it tints the background, highlights the chosen label, reports each
 * newly entered label to the listener and shows it in the attached TextView. Lifting or cancelling
 * clears the choice and hides that TextView.
 */
package com.selvovo.android.widget.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引条
 * 
 * 竖排画出 A-Z 和 #, 手指按下或滑过某个字母时回调 OnTouchingLetterChangedListener,
 * 并在 setTextView 设置的TextView中放大显示该字母, 抬起时隐藏
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	/** 当前选中的字母, -1 表示没有 */
	private int choose = -1;

	private Paint paint = new Paint();

	/** 显示选中字母的TextView */
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// The band height is an integer: a 540 px view gives 20 px per label, so label i has its
		// baseline at 20·(i+1), from 20 for A to 540 for #.
		int singleHeight = height / LETTERS.length;
		float density = getResources().getDisplayMetrics().density;

		for (int i = 0; i < LETTERS.length; i++) {
			// Reset on every pass so the colour and fake-bold of the chosen label do not carry
			// over to the labels after it.
			paint.reset();
			paint.setAntiAlias(true);
			paint.setTextSize(12 * density);
			if (i == choose) {
				paint.setColor(Color.parseColor("#3DA33A"));
				paint.setFakeBoldText(true);
			} else {
				paint.setColor(Color.parseColor("#666666"));
			}
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		// 按下位置占总高度的比例 * 字母个数 = 字母的下标
		final int c = (int) (y / getHeight() * LETTERS.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			setBackgroundColor(Color.parseColor("#33000000"));
			// Callbacks fire only when the index changes, so sliding within one band reports its
			// label once; an index outside 0–26 is ignored.
			if (oldChoose != c && c >= 0 && c < LETTERS.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(LETTERS[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Consumes every event, so the up or cancel that clears the highlight always reaches this
		// view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * 触摸字母的回调
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
