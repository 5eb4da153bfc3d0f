/*
 * Draws a masked input as one point bitmap per entered character, each centred in one of cellCount
 * equal cells across the padded width. onTextChanged stores the text and the index of its last
 * character, then invalidates. onDraw reads those two fields. Because onDraw does not call
 * super.onDraw, the characters themselves are not painted.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.EditText;

import com.talvatia.merchant.platform.R;

public class PassWDEditView extends EditText {
	private int cellCount = 8;
	private Bitmap pointBitmap;
	private int cursorIndex;
	private String text;

	public PassWDEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pointBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pwd_hide_point);
	}
	public Bitmap getPointBitmap() {
		return pointBitmap;
	}

	public void setCellCount(int cellCount) {
		this.cellCount = cellCount;
	}

	public void setPointBitmap(Bitmap pointBitmap) {
		this.pointBitmap = pointBitmap;
	}
	public int getCellCount() {
		return cellCount;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		int width = this.getWidth();
		int height = this.getHeight();
		int paddingTop = this.getPaddingTop();
		int paddingLeft = this.getPaddingLeft();
		int paddingRight = this.getPaddingRight();
		int paddingBottom = this.getPaddingBottom();


		float left = 0;
		float top = 0;
		float right = width;
		float bottom = height;
		RectF rect = new RectF(left, top, right, bottom);
		RectF rectFocus = new RectF(left + 1, top + 1, right - 2,
				bottom - 2);
		// 画笔
		Paint paint = getPaint();
		paint.setColor(paint.getColor());

		// 圆点在格子内水平居中的偏移量
		int temp = (int) ((width - paddingLeft - paddingRight) / cellCount - pointBitmap
				.getWidth()) / 2;
		int start = 0;
		// With one character cursorIndex is 0 and a single point goes in the first cell. With
		// empty text cursorIndex is -1, so this test fails and the loop below runs zero times.
		if (cursorIndex <= 0 && text != null && text.length() > 0) {
			start = cursorIndex;
			canvas.drawBitmap(pointBitmap, start
					* (width - paddingLeft - paddingRight) / cellCount
					+ paddingLeft + temp, (height - pointBitmap.getHeight()) / 2,
					paint);
		} else {
			// 光标在第几个格子
			for (int i = 0;i<=cursorIndex;i++){
				if (text != null && text.length() > cursorIndex) {

					// The x position of cell i is i * paddedWidth / cellCount + paddingLeft +
					// temp. With width 400, padding 20 on each side, cellCount 8 and a 15 px
					// bitmap, cells are 45 px, temp is 15, and cell 2 is drawn at x 125. The y
					// position centres the bitmap vertically.
					canvas.drawBitmap(pointBitmap, i
							* (width - paddingLeft - paddingRight) / cellCount
							+ paddingLeft + temp, (height - pointBitmap.getHeight()) / 2,
							paint);
				}
			}

		}

	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore,
			int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// cursorIndex is the index of the last character, so one point is drawn per character.
		// Example: three characters give 2, and deleting one gives 1; a paste of four gives 3.
		this.text = text.toString();

		// 删除时光标退回上一个格子
		this.cursorIndex = this.text.length() - 1;

		invalidate();
	}


}
