/*
 * A horizontal progress bar, range 0 to 100, that draws a centred text label on top. The label can
 * be followed by the percentage while a download is under way. Setters that change the text ask
 * for a redraw.
 */
package com.jalmetix.common.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 下载按钮: 横向进度条，上面写着状态（下载、暂停、安装、打开）和进度百分比。
 */
public class JZADProgressBar extends ProgressBar {
	private boolean showlabel = true;
	private boolean showPercent = false;
	private boolean showPercentSize = false;
	private boolean showImg = false;
	private boolean pause = false;
	private String text_label = "下载";
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public JZADProgressBar(Context context) {
		this(context, null);
	}

	public JZADProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		// The size is 16 scaled by screen density, so the text has the same physical size on every
		// screen.
		paint.setTextSize(16 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text = showlabel ? text_label : "";
		// The percentage appears only strictly between 0 and 100. At 42 the label is followed by "
		// 42%", while at 0 or 100 only the label is drawn.
		if (showPercent && getProgress() > 0 && getProgress() < 100) {
			text = text + " " + getProgress() + "%";
		}
		// This centres the text vertically around its baseline. Ascent is negative, so with height
		// 40, ascent -12 and descent 4, y is 20 - (-4) = 24.
		float y = getHeight() / 2 - (paint.descent() + paint.ascent()) / 2;
		canvas.drawText(text, getWidth() / 2, y, paint);
	}

	public void setShowlabel(boolean showlabel) { this.showlabel = showlabel; invalidate(); }
	public void setShowPercent(boolean showPercent) { this.showPercent = showPercent; invalidate(); }
	public void setShowPercentSize(boolean showPercentSize) { this.showPercentSize = showPercentSize; }
	public void setShowImg(boolean showImg) { this.showImg = showImg; }
	public String getText_label() { return text_label; }
	/**
	 * postInvalidate can be called from a background thread, unlike the invalidate used in the
	 * other setters.
	 */
	public void setText_label(String text_label) { this.text_label = text_label; postInvalidate(); }
	public boolean isPause() { return pause; }
	public void setPause(boolean pause) { this.pause = pause; }
}
