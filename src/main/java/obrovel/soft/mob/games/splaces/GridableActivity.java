/*
 * Base activity that fits a square grid of buttons to the screen and passes closing results back
 * up a chain of activities. rescaleGrid refreshes the screen size, then derives the button size
 * and margins from the shorter side and applies them to the GridView. exit and mainMenu finish
 * with a result code, and onActivityResult repeats those same codes to its own caller, so one
 * choice closes every GridableActivity in the stack.
 */
package obrovel.soft.mob.games.splaces;

import android.content.Intent;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.GridView;

import obrovel.soft.mob.games.splaces.utils.Constants;

/**
 * Activity with integral Grid that fits in the screen
 *
 */
public class GridableActivity extends EnhancedActivity{
	
	protected int topMargin = 10;
	protected int buttonSize = 120;
	protected int buttonPadding = 0;
	protected int minMargin = 20;
	protected int leftMargin = 10;
	protected int columnsNumber = 2;
	protected int buttonImageError = 1;
	
	protected boolean mIsLandScapeMode = false;
	
	protected int screenHeight, screenWidth;
	
	/**
	 * Worked example: a 480x800 screen, 2 buttons across, minMargin 20 and padding 0 give lowLimit
	 * 440, buttonSize 220, gridSize 440, leftMargin 20 and topMargin 180; in portrait the side
	 * padding is then 20 minus buttonImageError*2, which is 18.
	 */
	protected void rescaleGrid(GridView grid, int buttonsX, int buttonsY){
		updateScreenSize();
		columnsNumber = buttonsX;
		
		int lowLimit = Math.min(screenWidth, screenHeight);
		lowLimit -= minMargin * 2 + buttonPadding * buttonsX;
		buttonSize = lowLimit/buttonsX;
		
		int gridSize = (buttonSize + buttonPadding) * buttonsX - buttonPadding;
		
		leftMargin = (screenWidth - gridSize)/2;
		topMargin = (screenHeight - gridSize)/2;
		
		grid.setNumColumns(columnsNumber);
		grid.setColumnWidth(buttonSize);
		grid.setVerticalSpacing(buttonPadding);
		grid.setHorizontalSpacing(buttonPadding);
		grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		grid.setMinimumHeight(lowLimit);
		grid.setMinimumWidth(lowLimit);
		
		int errX=buttonImageError*buttonsX;
		// A square screen takes the else branch and is padded equally on all four sides from
		// topMargin.
		if(screenWidth<screenHeight){
			grid.setGravity(android.view.Gravity.CENTER);
			grid.setPadding(leftMargin-errX, 10, leftMargin-errX,10);
		}
		else{
			grid.setGravity(android.view.Gravity.CENTER);
			grid.setPadding(topMargin-2, topMargin-2, topMargin-2, topMargin-2);
		}
	}
	
	protected void updateScreenSize(){
		Display sc= getWindow().getWindowManager().
		getDefaultDisplay();
		screenHeight = sc.getHeight();
		screenWidth = sc.getWidth();
		mIsLandScapeMode = screenWidth > screenHeight;
	}
	
	protected void exit(){
		setResult(Constants.SUBACTIVITY_RESULTCODE_CHAINCLOSE);
		finish();
	}

	protected void mainMenu(){
		setResult(Constants.SUBACTIVITY_RESULTCODE_MAINMENU);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (resultCode){
	        case Constants.SUBACTIVITY_RESULTCODE_CHAINCLOSE:
	        	setResult(Constants.SUBACTIVITY_RESULTCODE_CHAINCLOSE);
	        	finish();
	        	break;
	        case Constants.SUBACTIVITY_RESULTCODE_MAINMENU:
	        	setResult(Constants.SUBACTIVITY_RESULTCODE_MAINMENU);
	        	finish();
	        	break;
	    }
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
		  
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Constants.SUBACTIVITY_RESULTCODE_PREVIOUS);
        	finish();
		    return true;
	    }
    	else{
		// Other keys go through handleParentKeyDown so that a subclass overriding onKeyDown can
		// still reach the Activity default.
		return handleParentKeyDown(keyCode, event);
    	}
  }

	protected boolean handleParentKeyDown(int keyCode, KeyEvent event){
		return super.onKeyDown(keyCode,event);
	}

}
