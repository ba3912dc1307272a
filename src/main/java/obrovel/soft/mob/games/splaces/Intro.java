package obrovel.soft.mob.games.splaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicBoolean;

import obrovel.soft.mob.games.splaces.utils.Constants;
import obrovel.soft.mob.games.splaces.utils.SettingsController;

/**
 * Activity intro class - displays intro image.
 *
 */
public class Intro extends Activity implements OnTouchListener {

	/**
	 * Set once MenuActivity has been started, so the timer and a touch cannot both start it, or
	 * once the intro is destroyed, so the timer starts nothing.
	 */
	private final AtomicBoolean initiated = new AtomicBoolean(false);
	private static final int ADC_DIALOG = 1;
	
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.intro);
        
        // Plays the intro track through SettingsController; MenuActivity stops it with endPlayers
        // when Back is pressed, and onDestroy when the intro closes first.
        SettingsController.playAudio(this, R.raw.introm, true);
        
        ImageView imv = (ImageView) findViewById(R.id.ImageView01);
        imv.setOnTouchListener(this);
        Redirector redir = new Redirector();
        redir.start();
    }
    
    /**
     * Opens the menu after 3 seconds unless a touch already did. The check and the set are one
     * atomic step, so only one of the two threads passes it.
     */
    public class Redirector extends Thread{
	    @Override
	    public void run() {
		        try {
					sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Runs even when sleep is interrupted, so an interrupt opens the menu early.
				if(initiated.compareAndSet(false, true)){
				Intent i = new Intent(Intro.this, MenuActivity.class);
				startActivityForResult(i, 1);
				}
	    }
    }

	public boolean onTouch(View v, MotionEvent event) {
		if(initiated.compareAndSet(false, true)){
		Intent i = new Intent(Intro.this, MenuActivity.class);
		startActivityForResult(i, 1);
		}
		return true;	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only result 0 (exit) closes the intro; other codes leave it showing.
		switch (resultCode){
	        case Constants.SUBACTIVITY_RESULTCODE_CHAINCLOSE:
	        	finish();
	        	break;
	    }
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onDestroy() {
		// Back before the 3 s leaves the timer nothing to start and stops the intro track.
		initiated.set(true);
		SettingsController.endPlayers();
		super.onDestroy();
	}
}
