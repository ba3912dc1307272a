package obrovel.soft.mob.games.splaces;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import obrovel.soft.mob.games.splaces.utils.Constants;

/**
 * General activity class that intercepts KEY_DOWN event of BACK key.
 *
 */
public class EnhancedActivity extends Activity {
	
	/**
	 * Must run before setContentView, since requestWindowFeature is refused once content has been
	 * set.
	 */
	protected void makeFullScreen(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	          WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

    /**
     * Handles pressing Back key by just closing the activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Result code 2 means the Back key was pressed; GridableActivity.onActivityResult
            // ignores it, so a parent screen stays open.
            setResult(Constants.SUBACTIVITY_RESULTCODE_PREVIOUS);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    
}
