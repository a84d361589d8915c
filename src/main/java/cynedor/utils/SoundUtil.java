/*
 * Android Service that plays background music from a playlist of raw resources through one
 * MediaPlayer at a time. onStartCommand reads the OnOff and Looping extras, starts the current
 * track and then requests audio focus. Bound clients reach the instance through LocalBinder and
 * call pause, resume, stop or track selection directly. mCurrentListItem indexes the playlist and
 * mCurrentTime holds the position saved by pauseMusic. With looping on, the player repeats one
 * track; otherwise onCompletion advances the index, wrapping to the first track.
 */
package cynedor.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.h3d.qqx52.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Android 音频服务，
 * 播放大厅背景音效可以用如下代码：Intent intent = new Intent(this, SoundUtil.class);
 * startService(intent); 
 * 停止样式&背景音效可以通过Intent intent = new Intent(this,
 * SoundUtil.class); stopService(intent);
 */
public class SoundUtil extends Service implements java.lang.Runnable,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	private static final Logger logger = Logger.getLogger(SoundUtil.class);

	public class LocalBinder extends Binder {
		public SoundUtil getService() {
			return SoundUtil.this;
		}
	}

	private IBinder mBinder = new LocalBinder();

	public void setLooping(boolean mLooping) {
		this.mbLooping = mLooping;
	}

	/**
	 * The parameter is ignored; the stored flag is returned.
	 */
	public boolean getLooping(boolean mLooping) {
		return this.mbLooping;
	}

	/**
	 * Only moves the index; playback changes on the next playMusic call. With [bgm_login, bgm] at
	 * index 0, choosing bgm returns true, and choosing it again returns false.
	 */
	public boolean setCurrentMusic(int resId) {
		for (int i = 0; i < mMusicList.size(); i++) {
			if (mMusicList.get(i).intValue() == resId) {
				if (mCurrentListItem != i) {
					mCurrentListItem = i;
					return true;
				}
				return false;
			}
		}
		logger.error("cant find the music to change!");
		return false;
	}

	private MediaPlayer mMediaPlayer = null;
	private int mCurrentListItem = 0;
	private List<Integer> mMusicList = new ArrayList<Integer>();
	private int mCurrentTime = 0;
	private boolean mbLooping = false;
	private float mVolume = 1.0f;
	private AudioManager.OnAudioFocusChangeListener mFocusListener = null;

	@Override
	public IBinder onBind(Intent arg0) {
		return mBinder;
	}

	public void onCreate() {
		logger.info("onCreate");
		super.onCreate();
		initMusicList();
		// Clears any earlier player before a new one is made; on a fresh instance the field is
		// still null.
		ReleaseMediaPlayer();
		mMediaPlayer = new MediaPlayer();
	}

	/**
	 * 请求音频焦点
	 */
	private void setAudioFocusListener() {
		int result = 0;
		AudioManager audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		// Dropping the old listener first keeps repeated start commands from leaving several focus
		// requests registered.
		if (mFocusListener != null)
			audioManager.abandonAudioFocus(mFocusListener);
		
		result = audioManager.requestAudioFocus(
				mFocusListener = new AudioManager.OnAudioFocusChangeListener() {
					public void onAudioFocusChange(int focusChange) {
						if (mMediaPlayer == null) {
							logger.error("MediaPlayer is null!");
						} else {
							switch (focusChange) {
							// Full and transient losses are only logged, and playback continues.
							case AudioManager.AUDIOFOCUS_LOSS:
								logger.info("requestAudioFocus: AUDIOFOCUS_LOSS");
								break;
							case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
								logger.info("requestAudioFocus: AUDIOFOCUS_LOSS_TRANSIENT");
								break;
							case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
								// Ducks to a tenth of the set volume, which is 0.1 at the default
								// of 1.0. GAIN restores the volume and restarts playback if it had
								// stopped.
								if (mMediaPlayer.isPlaying())
									mMediaPlayer.setVolume(mVolume * 0.1f,
											mVolume * 0.1f);
								logger.info("requestAudioFocus: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
								break;
							case AudioManager.AUDIOFOCUS_GAIN:
								if (!mMediaPlayer.isPlaying()) {
									mMediaPlayer.start();
								}
								mMediaPlayer.setVolume(mVolume, mVolume);
								logger.info("requestAudioFocus: AUDIOFOCUS_GAIN");
								break;
							}
						}
					}
				}, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
		logger.info("requestAudioFocus:" + result);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		logger.info("onStartCommand");
		// Both extras default to true, so a plain start intent plays the current track on repeat.
		boolean MusicOn = intent.getBooleanExtra("OnOff", true);
		mbLooping = intent.getBooleanExtra("Looping", true);
		if (MusicOn) {
			playMusic();
			// Focus is requested only after playback has begun.
			setAudioFocusListener();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		logger.info("SoundUtil onDestroy");
		super.onDestroy();
		ReleaseMediaPlayer();
		if (mFocusListener != null) {
			((AudioManager) getSystemService(Context.AUDIO_SERVICE))
					.abandonAudioFocus(mFocusListener);
			mFocusListener = null;
		}
	}

	private void ReleaseMediaPlayer() {
		if (mMediaPlayer != null) {
			// After this the field is null, and methods that need a player log an error instead.
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	private void initMusicList() {
		mMusicList.clear();
		// mCurrentListItem indexes this list, and index 0 is the login track.
		mMusicList.add(R.raw.bgm_login);
		mMusicList.add(R.raw.bgm);
		mCurrentListItem = 0;
	}

	public void addMusic(int resId) {
		if (mMusicList == null)
			mMusicList = new ArrayList<Integer>();
		// Duplicates are allowed; setCurrentMusic selects the first match.
		mMusicList.add(resId);
	}

	public void onCompletion(MediaPlayer mp) {
		playNextMusic();
	}

	public void run() {
	}

	public void playMusic() {
		if (mMusicList == null || mMusicList.size() == 0) {
			return;
		}

		if (mMediaPlayer == null)
			mMediaPlayer = new MediaPlayer();
		mMediaPlayer.reset();
		if (mMediaPlayer != null) {
			int resId = mMusicList.get(mCurrentListItem).intValue();
			// A resource id of 0 is skipped without playing.
			if (resId == 0)
				return;
			// The overload replaces the player prepared above with a new one built by
			// MediaPlayer.create.
			playMusic(resId);
		}

	}

	public void stopBgmusic() {
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				// The position, and the track index when not looping, are cleared only if the
				// player was playing, so a player that has just completed keeps its index.
				mCurrentTime = 0;
				if (!mbLooping)
					mCurrentListItem = 0;
				mMediaPlayer.stop();
			}
			mMediaPlayer.setOnErrorListener(null);
			mMediaPlayer.setOnCompletionListener(null);
			// This leaves mMediaPlayer null, and the next playMusic creates a fresh player.
			ReleaseMediaPlayer();
		}
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (mMediaPlayer == null)
			logger.error("OnError:MediaPlayer is null");
		else {
			logger.error("MediaPlayerError");
			mMediaPlayer.reset();
		}
		// Returning false tells MediaPlayer the error was not handled.
		return false;
	}

	private void playNextMusic() {
		if (mMediaPlayer == null) {
			logger.error("playNextMusic:MediaPlayer is null");
		} else if (mMusicList == null || mMusicList.size() == 0) {
			logger.error("playNextMusic:music is null or size 0");
		} else {
			// Wraps around: with two tracks, index 1 advances to 2 and is reset to 0.
			if (++mCurrentListItem >= mMusicList.size()) {
				mCurrentListItem = 0;
			}
			// When called from onCompletion the player is no longer playing, so stopBgmusic keeps
			// the advanced index instead of resetting it.
			stopBgmusic();
			playMusic(mMusicList.get(mCurrentListItem).intValue());
		}
	}

	private void playMusic(int resId) {
		if (mMediaPlayer != null)
			mMediaPlayer.release();
		// create returns a player that is already prepared, or null if the resource cannot be
		// loaded, so start needs no separate prepare call.
		mMediaPlayer = MediaPlayer.create(this, resId);
		if (mMediaPlayer == null) {
			logger.error("mediaPlayer is null,cannot create Media from ResourceId:"
					+ resId);
		} else {
			mMediaPlayer.setLooping(mbLooping);
			mMediaPlayer.setVolume(mVolume, mVolume);
			mMediaPlayer.start();
			// Platform looping follows mbLooping. With mbLooping set, no completion listener is
			// registered and the track repeats. Otherwise the next track follows.
			if (mbLooping)
				mMediaPlayer.setOnCompletionListener(null);
			else
				mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
		}
	}

	public void pauseMusic() {
		if (mMediaPlayer == null) {
			logger.error("pauseMusic:MediaPlayer is null");
		} else if (mMusicList == null || mMusicList.size() == 0) {
			logger.error("pauseMusic:MusicList is null or size 0");
		} else {
			if (mCurrentListItem >= mMusicList.size()) {
				mCurrentListItem = 0;
			}
			if (mMediaPlayer.isPlaying()) {
				// The position is saved so resumeMusic can seek back to it.
				mCurrentTime = mMediaPlayer.getCurrentPosition();
				mMediaPlayer.pause();
			}
		}
	}

	public void resumeMusic() {
		if (mMediaPlayer == null) {
			logger.error("resumeMusic:MediaPlayer is null");
		} else if (mMusicList == null || mMusicList.size() == 0) {
			logger.error("resumeMusic:MusicList is null or size 0");
		} else {
			if (mCurrentListItem >= mMusicList.size()) {
				mCurrentListItem = 0;
			}
			if (!mMediaPlayer.isPlaying()) {
				// A saved position at or past the end restarts the track from 0, and the saved
				// time is cleared once it has been used.
				if (mCurrentTime >= mMediaPlayer.getDuration())
					mCurrentTime = 0;
				mMediaPlayer.seekTo(mCurrentTime);
				mMediaPlayer.start();
				mCurrentTime = 0;
			}
		}
	}
}
