/*
 * Custom view that draws a grey ring, a blue arc for the progress and the percentage text.
 * setProgress may run on any thread: it clamps the value and posts a redraw, and synchronized
 * keeps onDraw from reading progress during an update. Sizes follow screen density, so the ring is
 * 3dp thick.
 */
package com.lanleto.custview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top with the progress (0 to 100) and shows the percentage
 * in its middle.
 */
public class RoundProgressBar extends View {
	private static final int MAX = 100;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private int progress = 0;

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Safe to call from any thread; values outside 0..100 are clamped.
	 */
	public synchronized void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(MAX, progress));
		postInvalidate();
	}

	/**
	 * wrap_content gives a 40dp ring.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At density 2 this is 80px; resolveSize keeps it under AT_MOST up to the limit and
		// replaces it with the given size under EXACTLY.
		int size = (int) (40 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec),
				resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float ringWidth = 3 * density;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Inset by the ring width so the stroke, centred on the radius, stays inside the view: an
		// 80px view at density 2 gives radius 40 - 6 = 34.
		float radius = Math.min(cx, cy) - ringWidth;
		if (radius <= 0) {
			return;
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(Color.parseColor("#2176D6"));
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// Starts at -90 degrees, the top; progress 25 sweeps 90 degrees clockwise.
		canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(radius * 0.6f);
		String text = progress + "%";
		// Centres the text: half its width left of cx, with the baseline shifted by half of ascent
		// plus descent so the glyphs sit on cy.
		canvas.drawText(text, cx - paint.measureText(text) / 2,
				cy - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
