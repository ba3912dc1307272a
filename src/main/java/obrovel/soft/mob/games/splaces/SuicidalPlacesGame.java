package obrovel.soft.mob.games.splaces;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import obrovel.soft.mob.games.splaces.utils.SettingsController;

/**
 * Game activity
 *
 */
public class SuicidalPlacesGame extends GridableActivity {

	/**
	 * Set in onCreate. The OK button of showScore reaches its thread, so the view must exist
	 * before a level ends.
	 */
	protected SuicidalView mView;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		makeFullScreen();
		// Scene's static block reads the typeface, so it is created before the scene is loaded.
		SettingsController.createComicFontTypeface(this);
		setContentView(R.layout.suicidal_layout);
		mView = (SuicidalView) findViewById(R.id.lunar);
	}

	/**
	 * Shows the score dialog when a level ends: OK starts a new level, Cancel returns to the menu.
	 */
	public void showScore(int score) {
		// Inflated without a parent, because the dialog supplies the container.
		View layout = getLayoutInflater().inflate(R.layout.score_dialog, null);
		((TextView) layout.findViewById(R.id.dialogText))
				.setText(getString(R.string.score_dialog_message1, score));
		// Not cancelable, so Back cannot dismiss it and the player must choose OK or Cancel.
		new AlertDialog.Builder(this)
		.setTitle(R.string.score_dialog_title)
		.setView(layout)
		.setCancelable(false)
		.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				mView.thread.newLevel();
			}
		})
		.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				mainMenu();
			}
		}).show();
	}
}
