/*
 * Shows a download's state and progress as a progress bar with text drawn over it. setConf stores
 * a DownloadConf, registers the bar as its listener and calls applyConf. applyConf picks a label
 * and indeterminate drawable from the status, then passes the progress through the overridden
 * setProgress, which rebuilds the percent and megabyte strings before the base class stores the
 * value. onDraw centres the label and percent text, draws the size text near the left, and uses
 * the label "暂停" to decide which of label and percent is visible. Colours and sizes must be set
 * before initPaints runs, because it copies them into the Paint objects that onDraw uses.
 */
package com.ralrino.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ralrino.v30.AdInfo;
import com.ralrino.v30.DownloadConf;
import com.ralrino.v30.DownloadListener;
import com.ralrino.v30.ResourceHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class UGProgressBar extends ProgressBar implements DownloadListener {

	private DownloadConf conf;
	private String appPackageName;
	private String fileName;
	/**
	 * Shared helper used to resolve drawable ids by name and to convert dip values to pixels.
	 */
	private ResourceHelper manager = ResourceHelper.getInstance();
	/**
	 * Both "0" defaults are replaced by updatePercent on the first setProgress call.
	 */
	private String percentText = "0";
	private String percentSizeText = "0";
	private String labelText = "0";
	private boolean pause = true;
	private boolean showPercent = true;
	private boolean showPercentSize = true;
	private boolean showLabel = true;
	private boolean showImg = true;
	private Bitmap img;
	private Drawable drawable;
	/**
	 * -1 is 0xFFFFFFFF as an ARGB int, so each text colour defaults to opaque white unless an
	 * attribute or setter overrides it.
	 */
	private int percentTextColor = -1;
	private int percentSizeTextColor = -1;
	private int labelTextColor = -1;
	private Paint percentPaint;
	private Paint percentSizePaint;
	private Paint labelPaint;
	private Paint defaultPaint;
	/**
	 * Text sizes stay 0 unless a positive size attribute is given or a size setter is called; the
	 * one-argument constructor never sets them.
	 */
	private float percentTextSize;
	private float percentSizeTextSize;
	private float labelTextSize;
	private AdInfo ad;
	private Context context;

	public UGProgressBar(Context context) {
		super(context);
		this.context = context;
		initPaints();
	}

	public UGProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Attributes are read with a null namespace, and a result of 0 means the attribute is
		// absent and the default is kept.
		int tmpResourceId = attrs.getAttributeResourceValue(null,
				"labelTextColor", 0);
		if (tmpResourceId > 0) {
			labelTextColor = context.getResources().getColor(tmpResourceId);
		}
		// 设置文字大小
		int tmpTextSize = attrs
				.getAttributeIntValue(null, "labelTextSize", 0);
		if (tmpTextSize > 0) {
			// The attribute value is an integer in dip; dipToPx turns it into the pixel size that
			// Paint.setTextSize expects.
			labelTextSize = manager.dipToPx(context, tmpTextSize);
		}

		tmpResourceId = attrs.getAttributeResourceValue(null,
				"percentTextColor", 0);
		if (tmpResourceId > 0) {
			percentTextColor = context.getResources().getColor(tmpResourceId);
		}
		tmpTextSize = attrs.getAttributeIntValue(null, "percentTextSize", 0);
		if (tmpTextSize > 0) {
			percentTextSize = manager.dipToPx(context, tmpTextSize);
		}
		tmpResourceId = attrs.getAttributeResourceValue(null,
				"percentSizeTextColor", 0);
		if (tmpResourceId > 0) {
			percentSizeTextColor = context.getResources().getColor(
					tmpResourceId);
		}
		tmpTextSize = attrs.getAttributeIntValue(null, "percentSizeTextSize",
				0);
		if (tmpTextSize > 0) {
			percentSizeTextSize = manager.dipToPx(context, tmpTextSize);
		}
		initPaints();
	}

	/**
	 * Parses the same six attributes in the same way as the two-argument constructor before
	 * building the paints.
	 */
	public UGProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		int tmpResourceId = attrs.getAttributeResourceValue(null,
				"labelTextColor", 0);
		if (tmpResourceId > 0) {
			labelTextColor = context.getResources().getColor(tmpResourceId);
		}
		// 设置文字大小
		int tmpTextSize = attrs
				.getAttributeIntValue(null, "labelTextSize", 0);
		if (tmpTextSize > 0) {
			labelTextSize = manager.dipToPx(context, tmpTextSize);
		}

		tmpResourceId = attrs.getAttributeResourceValue(null,
				"percentTextColor", 0);
		if (tmpResourceId > 0) {
			percentTextColor = context.getResources().getColor(tmpResourceId);
		}
		tmpTextSize = attrs.getAttributeIntValue(null, "percentTextSize", 0);
		if (tmpTextSize > 0) {
			percentTextSize = manager.dipToPx(context, tmpTextSize);
		}
		tmpResourceId = attrs.getAttributeResourceValue(null,
				"percentSizeTextColor", 0);
		if (tmpResourceId > 0) {
			percentSizeTextColor = context.getResources().getColor(
					tmpResourceId);
		}
		tmpTextSize = attrs.getAttributeIntValue(null, "percentSizeTextSize",
				0);
		if (tmpTextSize > 0) {
			percentSizeTextSize = manager.dipToPx(context, tmpTextSize);
		}
		initPaints();

	}

	/**
	 * Colors and sizes are copied into the paints here; the text colour and size setters update
	 * them later.
	 */
	private void initPaints() {
		percentPaint = new Paint();
		percentPaint.setAntiAlias(true);
		percentPaint.setColor(percentTextColor);
		percentPaint.setTextSize(percentTextSize);

		percentSizePaint = new Paint();
		percentSizePaint.setAntiAlias(true);
		percentSizePaint.setColor(percentSizeTextColor);
		percentSizePaint.setTextSize(percentSizeTextSize);

		labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setColor(labelTextColor);
		labelPaint.setTextSize(labelTextSize);

		defaultPaint = new Paint();

		// Starts from the bar's current indeterminate drawable, so an unknown status in applyConf
		// puts back the same drawable.
		drawable = this.getIndeterminateDrawable();
	}

	private void updatePercent(int newProgress) {
		// Percent is truncated by the int cast, and sizes use units of 1,000,000, with HALF_UP to
		// two decimals. Example: max 50,000,000 and progress 12,345,678 give 24.69, shown as
		// "24%", and "12.35MB/50.00MB".
		float percent = newProgress * 1.0f / getMax() * 100;
		percentText = String.valueOf((int) percent);
		percentText = percentText + "%";
		BigDecimal progressMb = new BigDecimal(newProgress * 1.0f / (1000 * 1000));
		BigDecimal maxMb = new BigDecimal(getMax() * 1.0f / (1000 * 1000));
		BigDecimal progressRounded = progressMb.setScale(2, RoundingMode.HALF_UP);// 将newProgress 转化为MB位单位
		BigDecimal maxRounded = maxMb.setScale(2, RoundingMode.HALF_UP);
		percentSizeText = progressRounded + "MB/" + maxRounded + "MB";
	}

	private void applyConf() {
		// Each known status sets both a label and a drawable. Any other status keeps the previous
		// label and drawable but still updates the progress below.
		switch (conf.status) {
		case 200:
			labelText = "下载";
			drawable = context.getResources().getDrawable(
					manager.getDrawableResId(context, "ux_game_progress_bar3_disable"));
			break;
		case 201:
			labelText = "等待";
			drawable = context.getResources().getDrawable(
					manager.getDrawableResId(context, "ux_game_progress_bar3_disable2"));
			break;
		case 202:
			labelText = "暂停";
			drawable = context.getResources().getDrawable(
					manager.getDrawableResId(context, "ux_game_progress_bar3_disable2"));
			break;
		case 203:
			labelText = "继续";
			drawable = context.getResources().getDrawable(
					manager.getDrawableResId(context, "ux_game_progress_bar3_disable2"));
			break;
		case 204:
			labelText = "升级";
			drawable = context.getResources().getDrawable(
					manager.getDrawableResId(context, "ux_game_progress_bar3_disable"));
			break;
		case 205:
			labelText = "安装";
			drawable = context.getResources().getDrawable(
					manager.getDrawableResId(context, "ux_game_progress_bar3_disable2"));
			break;
		case 206:
			labelText = "打开";
			drawable = context.getResources().getDrawable(
					manager.getDrawableResId(context, "ux_game_progress_bar3_disable"));
			break;

		default:
			break;
		}
		// setProgress below calls updatePercent, which overwrites this text with a value computed
		// against getMax().
		percentText = conf.progress + "%";
		setIndeterminateDrawable(drawable);
		setProgress(conf.progress);
		// postInvalidate is used instead of invalidate; Android allows it to be called from any
		// thread.
		this.postInvalidate();
	}
	public AdInfo getAd() {
		return ad;
	}

	public String getApppackagename() {
		return appPackageName;
	}

	public DownloadConf getConf() {
		if (conf != null) {
			return conf;
		}
		return null;
	}

	public String getFileName() {
		return fileName;
	}

	public Bitmap getImg() {
		return img;
	}

	public int getLabel_text_color() {
		return labelTextColor;
	}

	public float getLabel_text_size() {
		return labelTextSize;
	}

	public int getPercentSize_text_color() {
		return percentSizeTextColor;
	}

	public float getPercentSize_text_size() {
		return percentSizeTextSize;
	}

	public int getPercent_text_color() {
		return percentTextColor;
	}

	public float getPercent_text_size() {
		return percentTextSize;
	}

	public String getText_label() {
		return labelText;
	}

	public String getText_percent() {
		return percentText;
	}

	public String getText_percentSize() {
		return percentSizeText;
	}

	public boolean isPause() {
		return pause;
	}

	public boolean isShowImg() {
		return showImg;
	}

	public boolean isShowPercent() {
		return showPercent;
	}

	public boolean isShowPercentSize() {
		return showPercentSize;
	}

	public boolean isShowlabel() {
		return showLabel;
	}

	/**
	 * Both arguments are ignored: the bar re-reads the conf stored by setConf and redraws from its
	 * status and progress.
	 */
	@Override
	public void onChange(DownloadConf conf, int newProgress) {
		applyConf();

	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// One Rect is reused, and each getTextBounds call overwrites it before its centre is read.
		Rect rect = new Rect();
		percentPaint.getTextBounds(percentText, 0, percentText.length(), rect);
		// Subtracting the text's bounds centre from the view centre centres the text. Example:
		// width 200 and bounds 0..40 give x = 100 - 20 = 80. getWidth()/2 is integer division, so
		// a width of 201 also gives 100.
		float measure = (float) (getWidth() / 2) - rect.centerX();
		// Bounds lie above the baseline, so centerY is negative. Example: height 60 and bounds top
		// -20, bottom 0 give a baseline of 30 + 10 = 40.
		float v_measure = (float) (getHeight() / 2) - rect.centerY();

		percentSizePaint.getTextBounds(percentSizeText, 0,
				percentSizeText.length(), rect);
		// The size text is placed near the left edge, not centred: bounds 0..60 put its x at 31.
		float measure_size = rect.centerX() + 1;
		float v_measure_size = (float) (getHeight() / 2) - rect.centerY();

		labelPaint.getTextBounds(labelText, 0, labelText.length(), rect);
		float measure_label = (float) (getWidth() / 2) - rect.centerX();
		float v_measure_label = (float) (getHeight() / 2) - rect.centerY();

		if (showLabel == true) {

			// the label is hidden while paused, the percent is shown instead
			if (!labelText.equals("暂停")) {
				labelPaint.setAlpha(255);

			} else {
				labelPaint.setAlpha(0);

			}
			canvas.drawText(labelText, measure_label, v_measure_label,
					labelPaint);// 绘制文字状态

		}
		if (showPercent) {
			if (labelText.equals("暂停")) {
				percentPaint.setAlpha(255);
			} else {
				percentPaint.setAlpha(0);
			}
			canvas.drawText(percentText, measure, v_measure, percentPaint);

		}

		// Unlike the other two, the size text has no alpha switch and is drawn whenever its flag
		// is set.
		if (showPercentSize) {
			canvas.drawText(percentSizeText, measure_size, v_measure_size,
					percentSizePaint);

		}

	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	public void setAd(AdInfo ad) {
		this.ad = ad;
	}

	public void setApppackagename(String apppackagename) {
		appPackageName = apppackagename;
	}

	public void setConf(DownloadConf conf) {

		// A null conf is ignored and the previous conf stays. The listener is registered before
		// applyConf so that later progress notifications reach onChange.
		if (conf != null) {
			this.conf = conf;
			this.conf.setListener(this);
			applyConf();
		}

	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setImg(Bitmap img) {
		this.img = img;
	}

	/**
	 * Each text setter updates both the field and its Paint so the getter and the drawing agree.
	 * None of them invalidates, so the change appears on the next redraw.
	 */
	public void setLabel_text_color(int label_text_color) {
		labelTextColor = label_text_color;
		labelPaint.setColor(label_text_color);
	}

	public void setLabel_text_size(float label_text_size) {
		labelTextSize = label_text_size;
		labelPaint.setTextSize(label_text_size);
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}

	public void setPercentSize_text_color(int percentSize_text_color) {
		percentSizeTextColor = percentSize_text_color;
		percentSizePaint.setColor(percentSize_text_color);
	}

	public void setPercentSize_text_size(float percentSize_text_size) {
		percentSizeTextSize = percentSize_text_size;
		percentSizePaint.setTextSize(percentSize_text_size);
	}

	public void setPercent_text_color(int percent_text_color) {
		percentTextColor = percent_text_color;
		percentPaint.setColor(percent_text_color);

	}

	public void setPercent_text_size(float percent_text_size) {
		percentTextSize = percent_text_size;
		percentPaint.setTextSize(percent_text_size);
	}

	@Override
	public void setProgress(int progress) {
		// The texts are rebuilt before the base class stores the value, so any redraw it starts
		// already draws the new strings.
		updatePercent(progress);
		super.setProgress(progress);
	}

	public void setShowImg(boolean showImg) {
		this.showImg = showImg;
	}

	public void setShowPercent(boolean showPercent) {
		this.showPercent = showPercent;
	}

	public void setShowPercentSize(boolean showPercentSize) {
		this.showPercentSize = showPercentSize;
	}

	public void setShowlabel(boolean showlabel) {
		showLabel = showlabel;
	}

	/**
	 * The label also controls whether the label or the percent is visible in onDraw.
	 */
	public void setText_label(String text_label) {
		invalidate();
		labelText = text_label;
	}

	public void setText_percent(String text_percent) {
		// The next setProgress call replaces this text through updatePercent.
		percentText = text_percent;
	}

	public void setText_percentSize(String text_percentSize) {
		percentSizeText = text_percentSize;
	}

}
