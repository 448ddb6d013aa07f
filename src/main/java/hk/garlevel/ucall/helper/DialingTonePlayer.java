/*
 * Plays the bundled dialing tone through a single MediaPlayer field. play calls stop first, so any
 * earlier tone is stopped and released before a new player is created.
 */
package hk.garlevel.ucall.helper;

import android.media.MediaPlayer;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallApplication;

public final class DialingTonePlayer {
	MediaPlayer player=null;
	
	public final void play() {
		try{
			stop();
			player = MediaPlayer.create(UCallApplication.instance, R.raw.dialingspeak);
			// MediaPlayer.create returns null when the resource cannot be prepared, so nothing
			// plays in that case.
			if(player!=null){
				player.start();
				player.setOnCompletionListener(new TonePlayerCompletionListener(this));
				player.setOnErrorListener(new TonePlayerErrorListener(this));
			}
		}catch (IllegalStateException e) {
			
		}
	}
	
	public final void stop() {
		try {
			if(player!=null){
				player.stop();
				player.reset();
				player.release();
				player = null;
			}
		} catch (Exception e) {
			
		}
	}
}
