/*
 * Loads one sound effect into a SoundPool at construction and plays it on request, scaled to the
 * music stream's current volume; release frees the pool. Each play call runs on a new thread and
 * does nothing while sound is off in AppState.
 */
package com.galrifen.random;

import ui.fragments.AppState;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Sound effect helper used for random actions.
 */
public class SoundPlayer {
	SoundPool soundPool = null;
	int soundId = -1;
	int playId = -1;
	Activity activity;
	float volume = 0;

	public SoundPlayer(Activity context) {
		activity = context;
		// Up to 10 simultaneous streams on the music stream.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundId = soundPool.load(context, R.raw.shake_sound, 1);
	}

	/**
	 * Plays the sound for the given resource on a background thread at the current music volume.
	 */
	void play(int resId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!AppState.isSoundOn())
					return;

				// Only the shake resource maps to a loaded sound. Any other id keeps the playId of
				// an earlier call, or -1 if there was none, which returns below.
				if (resId == R.raw.shake_sound)
					playId = soundId;

				if (playId == -1)
					return;

				AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
				float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// Ratio of current to maximum volume, used for both channels; for example, 6 of 15
				// gives 0.4.
				volume = actualVolume / maxVolume;

				// Hardware volume keys then adjust the music stream this sound plays on.
				activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

				soundPool.play(playId, volume, volume, 1, 0, 1f);
			}
		}).start();
	}

	void release() {
		if (soundPool != null)
			soundPool.release();
	}
}
