/*
 * Draws a score string, rotated -53 degrees about the view centre, over a background chosen by
 * init(style): 0 and 1 pick their own drawables and any other value picks the third. The
 * constructors only create the text Paint; anti-aliasing, white colour and a 9 dip size are
 * applied in init, and setTextColor and setTextSize can change them afterwards. onDraw draws the
 * text before calling super.onDraw, so the ImageView's own content is painted over it.
 */
package com.ralrino.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralrino.v30.ResourceHelper;

public class UGScoreTextButton extends ImageView {

	private String score;
	/**
	 * Used in onDraw to widen the horizontal span the text is centred in.
	 */
	private final float widthRatio = 0.609f;
	private final float heightRatio = 0.798f;
	private Paint textPaint;
	ResourceHelper manager = ResourceHelper.getInstance();
	private Context context;
	private int style = 0;

	public UGScoreTextButton(Context context) {
		super(context);
		textPaint = new Paint();
		this.context = context;
	}

	public UGScoreTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint = new Paint();
		this.context = context;
	}

	public UGScoreTextButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textPaint = new Paint();
		this.context = context;
	}

	public String getScore() {
		return score;
	}

	public void init(int style) {
		textPaint.setAntiAlias(true);
		textPaint.setColor(getResources().getColor(
				manager.getColorId(this.getContext(), "ux_game_white")));
		textPaint.setTextSize(manager.dipToPx(context, 9f));
		Drawable score_background = null;
		// The chosen background drawable is looked up by name in the app's resources.
		if (style == 0) {
			score_background = getResources().getDrawable(
					manager.getDrawableId(this.getContext(), "ux_game_score"));
		} else if (style == 1) {
			score_background = getResources().getDrawable(
					manager.getDrawableId(this.getContext(), "ux_game_score1"));
		} else {
			score_background = getResources().getDrawable(
					manager.getDrawableId(this.getContext(), "ux_game_score2"));
		}
		this.style = style;
		setBackgroundDrawable(score_background);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (score != null) {
			canvas.save();
			// save and restore confine the rotation to the score text, so the ImageView content
			// drawn afterwards is not rotated.
			canvas.rotate(-53, getWidth() / 2, getHeight() / 2);
			float score_len = textPaint.measureText(score);
			// Example: width 100 and text width 20 give x = (100/0.609*0.7 - 20)/2 ≈ 47.47, and
			// height 100 gives a baseline of 100*0.798/2 = 39.9.
			canvas.drawText(score,
					(getWidth() / widthRatio * 0.7f - score_len) / 2,
					(getHeight() * 0.798f) / 2,
					textPaint);
			canvas.restore();
		}
		super.onDraw(canvas);
	}

	public void setScore(String score) {
		textPaint.measureText(score);
		this.score = score;
		// Requests a redraw so the new score shows; the colour and size setters below do not, so
		// their changes wait for the next redraw.
		invalidate();
	}

	public void setTextColor(int color) {
		this.textPaint.setColor(color);
	}

	public void setTextSize(float width) {
		this.textPaint.setTextSize(width);
	}

}
