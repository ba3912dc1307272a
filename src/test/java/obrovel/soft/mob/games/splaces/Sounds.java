package obrovel.soft.mob.games.splaces;

import android.media.MediaPlayer;

import obrovel.soft.mob.games.splaces.utils.SettingsController;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Lets the host's MediaPlayer play the app's raw sounds and records each player the app creates.
 */
class Sounds {

	final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	Sounds() {
		// players left by an earlier test in this host are not recorded, so none is kept
		SettingsController.endPlayers();
		// Each source gets a 300 ms duration and no preparation delay, so players start at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/** The last player created for the raw resource, or null */
	MediaPlayer last(int resId) {
		MediaPlayer found = null;
		// Later players overwrite earlier ones, so the most recent player for the resource is
		// returned.
		for (MediaPlayer p : players)
			if (shadowOf(p).getSourceResId() == resId)
				found = p;
		return found;
	}

	boolean playing(int resId) {
		MediaPlayer p = last(resId);
		return p != null && shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED;
	}
}
