/*
 * Static helpers that switch the speakerphone and change music-stream volume through the
 * AudioManager, fetched anew on each call. OpenSpeaker sets call mode and turns the speaker on at
 * full music volume, and CloseSpeaker turns it off and drops that volume to zero; both are
 * synchronized on the class and swallow any exception, while the other methods do not catch.
 */
package com.evsalor.baseutil.device;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.evsalor.baseutil.log.AppLog;

public class SystemVoice {
	private final static String TAG = SystemVoice.class
			.getSimpleName();

	/**
	 * Music volume read by OpenSpeaker just before it may raise the volume.
	 */
	private static int currVolume;

	public synchronized static void OpenSpeaker(Context context) {
		AppLog.d(TAG, "OpenSpeaker");
		try {
			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			currVolume =audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// The volume is raised only when the speaker was off, so calling again while it is on
			// keeps the current volume.
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setSpeakerphoneOn(true);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						audioManager
								.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
						AudioManager.STREAM_MUSIC);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized static void CloseSpeaker(Context context) {
		AppLog.d(TAG, "CloseSpeaker");
		try {
			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			if (audioManager != null) {
				if (audioManager.isSpeakerphoneOn()) {
					audioManager.setSpeakerphoneOn(false);
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
							AudioManager.STREAM_MUSIC);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When isOpen is false, context must be an Activity, since that branch casts it to set the
	 * volume control stream.
	 */
	public static void setSpeakerphoneOn(Context context, boolean isOpen){
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		if (isOpen){
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
		}else {
			audioManager.setSpeakerphoneOn(false);
			audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
			((Activity)(context)).setVolumeControlStream(AudioManager.MODE_NORMAL);
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			AppLog.d(TAG, "---auido mode is : " + audioManager.getMode());
		}
	}

	public static void mute(Context context) {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// ADJUST_MUTE and ADJUST_UNMUTE toggle mute without changing the stored volume level.
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
	}

	public static void unmute(Context context) {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
	}

	public static void adjustMicVoice(Context context){
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Raises the music stream by one step and shows the system volume panel.
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, +1, AudioManager.FLAG_SHOW_UI);
	}
}
