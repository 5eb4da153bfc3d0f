/*
 * View that fades its fill from a start RGB colour to an end colour on a background thread. start
 * splits duration into duration / frameDelay steps. A worker thread then advances one step every
 * frameDelay milliseconds, interpolating each channel and requesting a redraw, until the last step
 * or until a newer start replaces it. When the worker exits while it is still the current one, a
 * message to the handler resets the step count and calls the end listener. Step state and the
 * current thread are guarded by locking on the view.
 */
package com.talvatia.merchant.platform.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

/**
 * 
 * 普通颜色渐变动画
 * 
 */
public class ColorAnimView extends View {

	Context context;

	/**
	 * 画笔
	 */
	private Paint paint;

	/**
	 * 形状
	 */
	private int shapeType = ShapeType.SHAPE_RECT;

	/**
	 * Each array holds red, green and blue at indices 0 to 2.
	 */
	private int[] startColor;
	private int[] endColor;
	private int[] currentColor;

	/**
	 * 渐变时间
	 */
	private int duration;
	/**
	 * Milliseconds between steps, and also the divisor for the step count, so it must not be 0.
	 */
	private int frameDelay = 10;

	private int totalSteps;

	private int elapsedSteps;

	private boolean starting;

	private boolean paused;

	/**
	 * Only the worker stored here may run; a worker that finds a different value stops at its next
	 * check.
	 */
	private volatile Thread animThread;

	private OnAnimationEndListener listener;

	private int width;
	private int height;

	private float centerX;
	private float centerY;
	private float radius;

	private RectF bounds;

	public interface OnAnimationEndListener {
		void onAnimationEnd();
	}

	public ColorAnimView(Context context) {
		super(context);
		init(context);
	}

	public ColorAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public static class ShapeType {
		public static final int SHAPE_RECT = 100;
		public static final int SHAPE_CIRCLE = 200;
		public static final int SHAPE_OVAL = 300;

	}

	private void init(Context context) {
		this.context = context;

		paint = new Paint();
		// 填充模式
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);

		startColor = new int[3];
		endColor = new int[3];
		currentColor = new int[3];
	}

	private void drawShape(Canvas canvas) {
		switch (shapeType) {
		case ShapeType.SHAPE_CIRCLE:
			canvas.drawCircle(centerX, centerY, radius, paint);
			break;
		case ShapeType.SHAPE_OVAL:
			canvas.drawOval(bounds, paint);
			break;
		case ShapeType.SHAPE_RECT:
			// Rectangles fill the whole canvas with currentColor and ignore the paint; circles and
			// ovals use the paint that updateCurrentColor sets.
			canvas.drawColor(Color.rgb(currentColor[0], currentColor[1],
					currentColor[2]));
			break;
		}
	}

	private void computeStep() {
		// Integer division: duration 1000 and frameDelay 10 give 100 steps, while a duration below
		// frameDelay gives 0 steps, so the worker stops at once on the start colour.
		totalSteps = (int) (duration / frameDelay);

		this.currentColor[0] = this.startColor[0];
		this.currentColor[1] = this.startColor[1];
		this.currentColor[2] = this.startColor[2];
	}

	public ColorAnimView setStartColor(int color) {
		return setStartRgb(Color.red(color), Color.green(color),
				Color.blue(color));
	}

	public ColorAnimView setStartRgb(int r, int g, int b) {
		startColor[0] = r;
		startColor[1] = g;
		startColor[2] = b;

		this.currentColor[0] = this.startColor[0];
		this.currentColor[1] = this.startColor[1];
		this.currentColor[2] = this.startColor[2];

		paint.setColor(Color.rgb(currentColor[0], currentColor[1],
				currentColor[2]));
		invalidate();

		return this;
	}

	public ColorAnimView setOnAnimationEndListener(OnAnimationEndListener l) {
		this.listener = l;
		return this;
	}

	public void start() {
		starting = true;
		synchronized (this) {
			// Clearing animThread before resetting the steps makes any running worker stop at its
			// next check.
			animThread = null;
			computeStep();
			elapsedSteps = 0;
		}
		
		if (starting) {
			paused = false;
			Thread thread = new Thread() {
				@Override
				public void run() {
					// Runs off the UI thread, hence postInvalidate for redraws. The loop ends when
					// elapsedSteps reaches totalSteps or a newer start replaces this run.
					while (true) {
						synchronized (ColorAnimView.this) {
							if (animThread != this || elapsedSteps == totalSteps) {
								break;
							}
							if (paused) {
								// A pause ends this run and puts the colour back to start; if this
								// worker is still current, the end listener still fires.
								resetColor(false);
								paused = false;
								elapsedSteps = 0;
								break;
							}
							elapsedSteps++;
							updateCurrentColor();
						}
						postInvalidate();
						try {
							Thread.sleep(frameDelay);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// A worker replaced by a newer start exits without notifying.
					if (animThread == this) {
						handler.sendEmptyMessage(WHAT_FINISH);
					}
				};
			};
			synchronized (this) {
				animThread = thread;
			}
			thread.start();
		}
		starting = false;
	}

	/**
	 * invalidate must run on the UI thread, so the worker calls this with refresh false.
	 */
	public void resetColor(boolean refresh) {
		this.currentColor[0] = this.startColor[0];
		this.currentColor[1] = this.startColor[1];
		this.currentColor[2] = this.startColor[2];

		paint.setColor(Color.rgb(currentColor[0], currentColor[1],
				currentColor[2]));
		if (refresh) {
			invalidate();
		}
	}

	public ColorAnimView setEndColor(int color) {
		return setEndRgb(Color.red(color), Color.green(color),
				Color.blue(color));
	}

	public ColorAnimView setEndRgb(int r, int g, int b) {
		endColor[0] = r;
		endColor[1] = g;
		endColor[2] = b;
		return this;
	}

	public void pause() {
		// The worker reads the flag at its next step.
		paused = true;
	}

	public ColorAnimView setDuration(int time) {
		this.duration = time;
		return this;
	}

	public void updateCurrentColor() {
		// The last step copies the end colour exactly, so integer truncation cannot leave it
		// short.
		if (elapsedSteps == totalSteps) {
			this.currentColor[0] = endColor[0];
			this.currentColor[1] = endColor[1];
			this.currentColor[2] = endColor[2];
		} else {
			// Integer math: start 0, end 255, 100 steps, step 50 gives 0 + 255 * 50 / 100 = 127.
			this.currentColor[0] = startColor[0]
					+ (endColor[0] - startColor[0]) * elapsedSteps / totalSteps;
			this.currentColor[1] = startColor[1]
					+ (endColor[1] - startColor[1]) * elapsedSteps / totalSteps;
			this.currentColor[2] = startColor[2]
					+ (endColor[2] - startColor[2]) * elapsedSteps / totalSteps;
		}
		paint.setColor(Color.rgb(currentColor[0], currentColor[1],
				currentColor[2]));
	}

	public ColorAnimView setShape(int shapeType) {
		this.shapeType = shapeType;
		return this;
	}

	public ColorAnimView setFrameDelay(int frameDelay) {
		this.frameDelay = frameDelay;
		return this;
	}

	/**
	 * Bound to the thread that constructs the view, which must have a Looper; the finish callback
	 * runs there.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case WHAT_FINISH:

				elapsedSteps = 0;
				if (listener != null) {
					listener.onAnimationEnd();
				}
				break;
			}

			return false;
		}
	});

	private final int WHAT_FINISH = 0x373;

	@Override
	protected void onDraw(Canvas canvas) {
		drawShape(canvas);
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		this.width = right - left;
		this.height = bottom - top;

		this.centerX = width / 2;
		this.centerY = height / 2;

		// Half the shorter side; for example, 200 by 120 gives 60.
		radius = (width >= height ? (height / 2) : (width / 2));

		// bounds is sized only on the first layout, so the oval keeps that size after later
		// resizes.
		if (bounds == null) {
			bounds = new RectF(0, 0, width, height);
		}
	}
}
