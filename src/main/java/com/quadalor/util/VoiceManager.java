/*
 * Lazily created singleton that plays short sounds and switches the audio mode and speakerphone
 * for calls. setMainContext must be called before getAudioMode, setAudioMode, stopVoice or a
 * playback completion, because each of these gets the audio service through that context. Both
 * playback completion and stopVoice restore the audio mode to voiceMode. exitPlay tells the
 * completion listener whether stopVoice has already released the player.
 */
package com.quadalor.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 功 能: 提示音播放与音频模式设置
 * 
 */
public class VoiceManager
{
	private static VoiceManager instance = null;
	private Context mainContext;
	/**
	 * Shared by playback and stopVoice; it is set to null after release, so a second stop or a
	 * later completion does nothing to it.
	 */
	public MediaPlayer mMediaPlayer;
	/**
	 * Set by stopVoice so that a completion arriving afterwards skips releasing the player again.
	 */
	private boolean exitPlay = false;

	/**
	 * The mode restored after playback; it is always MODE_NORMAL because nothing reassigns it.
	 */
	private int voiceMode = AudioManager.MODE_NORMAL;

	/**
	 * 
	 * <p>
	 * Description: 实例化当前类
	 * </p>
	 * 
	 * @return {@link VoiceManager}
	 */
	public static VoiceManager getInstance()
	{
		if (instance == null)
		{
			instance = new VoiceManager();
		}
		return instance;
	}

	private void playCallBackVoice(Context contxt, int soundId)
	{
		exitPlay = false;
		PlayCompletionListener listener = new PlayCompletionListener();
		mMediaPlayer = MediaPlayer.create(contxt, soundId);
		try
		{
			if (mMediaPlayer != null)
			{
				mMediaPlayer.stop();
				mMediaPlayer.setOnCompletionListener(listener);
				mMediaPlayer.prepare();
				mMediaPlayer.setLooping(false);
				mMediaPlayer.start();
			}

		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * 监听完成事件
	 * 
	 */
	private class PlayCompletionListener implements MediaPlayer.OnCompletionListener
	{
		public void onCompletion(MediaPlayer player)
		{
			// The mode is restored first, then the player is released unless stopVoice has already
			// done so.
			VoiceManager.this.setAudioMode(voiceMode);

			if (!exitPlay)
			{
				if (mMediaPlayer != null)
				{
					mMediaPlayer.stop();
					mMediaPlayer.release();
					mMediaPlayer = null;
				}
			}
		}
	}

	public int getAudioMode()
	{
		AudioManager mAudioManager = (AudioManager) getMainContext().getSystemService(Context.AUDIO_SERVICE);
		return mAudioManager.getMode();
	}

	public void setAudioMode(int mode)
	{
		AudioManager mAudioManager = (AudioManager) getMainContext().getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.setMode(mode);
	}

	public void stopVoice()
	{
		exitPlay = true;
		if (mMediaPlayer != null)
		{
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
			this.setAudioMode(voiceMode);
		}

	}

	/**
	 * 功 能: 设置扬声器
	 * <p>
	 * Description:
	 * </p>
	 */
	private void setSpeaker(Context context, boolean on)
	{
		// The model is upper-cased and its spaces removed before matching (for example, "Ab Cd"
		// becomes "ABCD"). A few listed models get fixed modes; others get MODE_IN_CALL up to
		// KITKAT_WATCH and MODE_IN_COMMUNICATION on later releases. The speakerphone is set after
		// the mode in every case.
		String model = Build.MODEL;
		if (!TextUtils.isEmpty(model))
		{
			model = model.toUpperCase().replace(" ", "");
		}
		AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if ("MINOTEPRO".equals(model))
		{
			mAudioManager.setMode(AudioManager.MODE_NORMAL);
		}
		else if ("NX513J".equals(model))
		{ // 努比亚5.0
			mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		}
		else if ("ZTEB2015".equals(model))
		{ // 中兴 快轮
			mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		}
		else if ("HTCM8SW".equals(model))
		{
			mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		}
		else
		{
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH)
			{
				mAudioManager.setMode(AudioManager.MODE_IN_CALL);
			}
			else
			{
				mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			}
		}
		mAudioManager.setSpeakerphoneOn(on);
	}

	/**
	 * 功 能: 扬声器未开启时设置通话音频模式
	 * <p>
	 * Description:
	 * </p>
	 */
	public void startCallBackVoice(Context context)
	{
		//true是扬声器
		AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The call mode is reapplied only when the speakerphone is already off; if it is on,
		// nothing changes.
		if (!mAudioManager.isSpeakerphoneOn())
		{
			setSpeaker(context, false);
		}
	}

	/**
	 * 功 能: 设置通话音频模式并关闭扬声器
	 * <p>
	 * Description:
	 * </p>
	 */
	public void startCallBackInitVoice(Context context)
	{
		setSpeaker(context, false);
	}

	public void startVoiceNoBalance(Context context)
	{
	}

	/**
	 * 功 能: 设置通话音频模式并关闭扬声器
	 * <p>
	 * Description:
	 * </p>
	 */
	public void startDirectVoice(Context context)
	{
		setSpeaker(context, false);
	}

	/**
	 * Reads a whole asset in one call, using a buffer sized by available(); returns null on any
	 * IOException.
	 */
	public static byte[] convertStream2byteArrry(String fileName, Context mainContext) {
		try {
			InputStream fis = mainContext.getResources().getAssets()
					.open(fileName);
			if (fis == null) {
				return null;
			}
			byte[] byteArray = new byte[fis.available()];
			fis.read(byteArray);
			fis.close();
			return byteArray;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

	}

	public Context getMainContext()
	{
		return mainContext;
	}

	public void setMainContext(Context mainContext)
	{
		this.mainContext = mainContext;
	}

}
