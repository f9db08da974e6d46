/*
 * TextView that shows a download's state as a label, a top icon and a text color, plus a
 * percentage while paused. setConf registers it as a listener on a DownloadConf. Each onChange
 * then maps conf.status to a label, and setText_label turns that label into icon and color.
 * setProgress then replaces the text with a percentage only when the state is 暂停.
 */
package com.ralrino.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralrino.v30.AdInfo;
import com.ralrino.v30.DownloadConf;
import com.ralrino.v30.DownloadListener;
import com.ralrino.v30.ResourceHelper;

public class UGDownStateButton extends TextView implements DownloadListener {

	private int max  = 100;
	private String unit  =  "%"; 
	private DownloadConf conf;
	private AdInfo ad;
	private String clicktype;
	private String strfrom;
	private ResourceHelper resourceHelper=ResourceHelper.getInstance();

	public String getStrfromView() {
		return strfrom;
	}

	public void setStrfromView(String strfrom) {
		this.strfrom = strfrom;
	}

	public UGDownStateButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public UGDownStateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UGDownStateButton(Context context) {
		super(context);

	}

	public void setClicktype(String clicktype) {
		this.clicktype = clicktype;
	}
	public String getClicktype() {
		return clicktype;
	}

	private boolean pause = true;
	private String state = "暂停";//按钮状态

	public boolean isPause() {
		return pause;
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}

	public String getState() {
		return state;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setProgress(int progress) {
		// The unbraced outer if governs the whole if/else below, so text becomes a percentage only
		// in the 暂停 state. Example: max 200, progress 50 gives 0.25 × 10000 = 2500, rounded, /
		// 100.0 = "25.0%".
		if(state.equals("暂停"))
		if(this.max == 100){
			setText(Math.round((float)progress/100 * 10000) / 100.0 + unit);
		}else{
			setText(Math.round((float)progress/this.max * 10000) / 100.0 +unit );
		}
		
	}

	// 设置下载按钮状态
	public void setText_label(String state) {
		// Default text color for 下载, 继续, 暂停 and 等待; 安装 and 打开 share one override, and 升级 has its
		// own.
		int color = 0xFF9BD036;
		this.state = state;
		int drawableId;
		if ("下载".equals(state)) {
			drawableId = resourceHelper.getDrawableId(getContext(), "ux_game_download");
		} else if ("继续".equals(state)) {
			drawableId = resourceHelper.getDrawableId(getContext(), "ux_game_download");
		} else if ("暂停".equals(state)) {
			drawableId = resourceHelper.getDrawableId(getContext(), "ux_game_download03");
		} else if ("安装".equals(state)) {
			drawableId = resourceHelper.getDrawableId(getContext(), "ux_game_download05");
			color = 0xFF8EC8FA;
		} else if ("打开".equals(state)) {
			drawableId = resourceHelper.getDrawableId(getContext(), "ux_game_download04");
			color = 0xFF8EC8FA;
		} else if ("升级".equals(state)) {
			color = 0xFFFFA400;
			drawableId = resourceHelper.getDrawableId(getContext(), "ux_game_download02");
		} else if ("等待".equals(state)) {
			drawableId = resourceHelper.getDrawableId(getContext(), "ux_game_download03");
		} else {
			// -1 marks "leave the current text color unchanged" for an unrecognized state.
			color = -1;
			drawableId = -1;
		}
		Drawable drawable = getContext().getResources().getDrawable(drawableId);
		if (drawable != null) {
			// The icon is placed above the text, as the top compound drawable.
			setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);// 设置下载图标
		}
		setText(state);
		if (color != -1) {
			setTextColor(color);
		}

	}

	public void setConf(DownloadConf conf) {

		// A null conf is ignored and any previous conf is kept.
		if (conf != null) {
			this.conf = conf;
			this.conf.addListener(this);// 接受监听
			this.updateLabel(); //更新Label文字状态
		}

	}

	public DownloadConf getConf() {
		return conf;
	}

	// 根据下载状态码更新按钮文字和进度
	private void updateLabel() {
		String label = "下载";// 初始给 下载的状态
		// Status codes 200 to 206 map to labels; any other code keeps the initial 下载.
		switch (conf.status) {

		case 200:
			label = "下载";// 下载

			break;
		case 201:
			label = "等待";//等待
			break;
		case 202:
			label = "暂停";// 暂停
			break;
		case 203:
			label = "继续";// 继续
			break;
		case 204:
			label = "升级";//升级
			break;
		case 205:
			label = "安装";//安装
			break;
		case 206:
			label = "打开";//打开
			break;

		}
		setText_label(label);
		// Must follow setText_label, because setProgress only overwrites the text when the state
		// just set is 暂停.
		setProgress(conf.progress);
		postInvalidate();
	}

	@Override
	public void onChange(DownloadConf conf, int progress) {
		updateLabel();
	}

	public AdInfo getAd() {
		return ad;
	}

	public void setAd(AdInfo ad) {
		this.ad = ad;
	}

	

}
