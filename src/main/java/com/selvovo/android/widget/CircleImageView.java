/*
 * Draws the current image as a circle filled through a BitmapShader, with an optional ring of
 * border_width and border_color from XML. Each image setter converts its input to mBitmap via
 * getBitmapFromDrawable and calls setup, and onSizeChanged calls setup too, so the shader, radii
 * and matrix always follow the latest image and size. mReady keeps setup idle until the
 * constructor has read the attributes.
 */
package com.selvovo.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selvovo.android.R;

/**
 * 圆形图片, 可带边框(border_width、border_color)
 * 
 * 图片按 centerCrop 缩放后裁成圆形
 */
public class CircleImageView extends ImageView {

	private static final int DEFAULT_BORDER_WIDTH = 0;
	private static final int DEFAULT_BORDER_COLOR = Color.WHITE;

	private final Matrix mShaderMatrix = new Matrix();
	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int mBorderWidth = DEFAULT_BORDER_WIDTH;
	private int mBorderColor = DEFAULT_BORDER_COLOR;

	private Bitmap mBitmap;
	private float mDrawableRadius;
	private float mBorderRadius;

	/** 构造完成前(父类构造里 setImageDrawable)不做处理 */
	private boolean mReady;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(
				R.styleable.CircleImageView_border_width, DEFAULT_BORDER_WIDTH);
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_color,
				DEFAULT_BORDER_COLOR);
		a.recycle();
		// Set before converting the drawable so that this setup call runs with the attributes
		// already loaded.
		mReady = true;
		mBitmap = getBitmapFromDrawable(getDrawable());
		setup();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Without a bitmap nothing is drawn, not even the border.
		if (mBitmap == null) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Both circles are centred in the view, using the radii computed in setup.
		canvas.drawCircle(cx, cy, mDrawableRadius, mBitmapPaint);
		if (mBorderWidth > 0) {
			canvas.drawCircle(cx, cy, mBorderRadius, mBorderPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setup();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		mBitmap = bm;
		setup();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		mBitmap = getBitmapFromDrawable(drawable);
		setup();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		mBitmap = getBitmapFromDrawable(getDrawable());
		setup();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		mBitmap = getBitmapFromDrawable(getDrawable());
		setup();
	}

	private Bitmap getBitmapFromDrawable(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			// A BitmapDrawable's own bitmap is used directly, with no copy.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// 颜色等没有固有大小的图片画成 1x1
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		// Drawables without intrinsic size report -1, which Math.max turns into 1.
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 按当前大小计算圆的半径和图片的缩放
	 */
	private void setup() {
		if (!mReady) {
			return;
		}
		// Before layout the size is 0; onSizeChanged calls setup again once the size is known.
		if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
			invalidate();
			return;
		}
		BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		mBitmapPaint.setShader(shader);

		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(mBorderColor);
		mBorderPaint.setStrokeWidth(mBorderWidth);

		// For a 100x80 view with border 4: size 80, border radius (80-4)/2 = 38, so the stroke
		// centred there spans 36 to 40, and the image radius 80/2-4 = 36 meets its inner edge.
		float size = Math.min(getWidth(), getHeight());
		mBorderRadius = (size - mBorderWidth) / 2f;
		mDrawableRadius = size / 2f - mBorderWidth;

		// centerCrop: 短边铺满, 居中
		int bw = mBitmap.getWidth();
		int bh = mBitmap.getHeight();
		// For a 100x80 view and a 50x50 bitmap, scale = max(2, 1.6) = 2 gives 100x100, shifted by
		// (0, -10) so the overflow is cut evenly top and bottom.
		float scale = Math.max(getWidth() / (float) bw, getHeight() / (float) bh);
		// Resets the matrix so earlier scale and translate values do not add up.
		mShaderMatrix.set(null);
		mShaderMatrix.setScale(scale, scale);
		mShaderMatrix.postTranslate((getWidth() - bw * scale) / 2f,
				(getHeight() - bh * scale) / 2f);
		shader.setLocalMatrix(mShaderMatrix);
		invalidate();
	}
}
