/*
 * Main menu that shows four image buttons in a single-column grid sized to the screen and opens
 * the game from the first one. onCreate sets up the layout and calls initAfterLogin, which builds
 * the item list, scales the grid and installs AppsAdapter, whose MenuButtons all report to
 * buttonsListener. A released button's position is looked up through the grid back to its
 * MenuItemRedirection, which either starts its activity or, having none, shows the trial dialog.
 * Back stops the audio and closes the whole chain.
 */
package obrovel.soft.mob.games.splaces;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import obrovel.soft.mob.games.splaces.utils.Constants;
import obrovel.soft.mob.games.splaces.utils.SettingsController;

/**
 * Menu activity
 *
 */
public class MenuActivity extends GridableActivity{

    public static final int ACTIVITY_SHOW_MAIN_MENU=0;
    private static final int TRIAL_VERSION = 7;
    
    protected GridView mGrid;
    protected int buttonHeight=70;

    protected MenuItemRedirectionCollection menuItems;
    
    /**
     * The event carries the adapter position that getView stamped on the button, so
     * getItemAtPosition returns the item for the button pressed. Items with no activity, which is
     * every entry but the first, open the TRIAL_VERSION dialog instead.
     */
    protected ToggleButtonPressedListener buttonsListener = new ToggleButtonPressedListener(){
		public void handleButtonPressed(Event ev){
			GridButtonPressedEvent event = (GridButtonPressedEvent) ev;
			MenuItemRedirection redir = (MenuItemRedirection)mGrid.getItemAtPosition(event.getPosition());
			if(redir.getActivity() != null){
				Intent i = new Intent(MenuActivity.this,redir.getActivity());
				redir.fillExtras(i);
				startActivityForResult(i, 1);
				
			}
			else
			{
				if(ev instanceof GridButtonPressedEvent)
					showDialog(TRIAL_VERSION);
			}
		}
	};
	
	protected SizeChangedListener sizeChangedListener = new SizeChangedListener(){
		public void handleSizeChange(EventSizeChanged ev){
			// Reruns rescaleGrid with the new display size; columnsNumber is still 1 from
			// onCreate.
			mGrid = (GridView) findViewById(R.id.myGrid);
			rescaleGrid(mGrid, columnsNumber, columnsNumber);
		}
	};

    @Override
    protected void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
                
        makeFullScreen();
    	setContentView(R.layout.menu_grid);

	    this.columnsNumber = 1;

        mGrid = (GridView) findViewById(R.id.myGrid);
        mGrid.setFocusable(false);
 	    mGrid.setSelected(false);

        initAfterLogin();
    }

    protected void initAfterLogin(){
        
        menuItems = new MenuItemRedirectionCollection();
        
        // -1 gives a button with no text; only this first entry has a target activity.
        MenuItemRedirection newgame = new MenuItemRedirection(-1,R.drawable.but1, SuicidalPlacesGame.class);
        menuItems.addMenuItemRedirection(newgame);
    
        MenuItemRedirection scenery = new MenuItemRedirection(-1,R.drawable.but2, null);
        menuItems.addMenuItemRedirection(scenery);

        MenuItemRedirection music = new MenuItemRedirection(-1,R.drawable.but3, null);
        menuItems.addMenuItemRedirection(music);

        MenuItemRedirection records = new MenuItemRedirection(-1,R.drawable.but4, null);
 	    menuItems.addMenuItemRedirection(records);  
        
 	    mGrid.setNumColumns(this.columnsNumber);
	    // rescaleGrid replaces buttonSize from the screen: on a 480-wide portrait screen, with
	    // minMargin 20 and padding 1, it becomes (480 - 40 - 1) / 1 = 439.
	    this.buttonSize = 320;
	    this.buttonPadding = 1;
	    rescaleGrid(mGrid, this.columnsNumber, this.columnsNumber);
	    mGrid.setAdapter(new AppsAdapter());  
          
    }


    /**
     * The manifest hands orientation and screen size changes to the menu, which lays its grid out
     * anew.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	sizeChangedListener.handleSizeChange(new EventSizeChanged());
    }

    /**
     * Runs only the inherited onCreate, skipping this class's layout and menu setup.
     */
    protected void superClassInit(Bundle bun){
    	super.onCreate(bun);
    }


    public class AppsAdapter extends BaseAdapter {

    	public final Object getItem(int position) {
            return menuItems.getMenuItemRedirectionAt(position);
        }

        public final long getItemId(int position) {
            return position;
        }

        public final int getCount() {
            return menuItems.getCount();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            MenuButton appButton;

        	//If passed an old view, reuse it, otherwise create a new one
            if (convertView == null){
            	appButton = new MenuButton(MenuActivity.this, menuItems.getMenuItemRedirectionAt(position).getIdentifier(),
            			menuItems.getMenuItemRedirectionAt(position).getImageIdentifier(),
            			position);
            	// New buttons take the buttonSize computed by rescaleGrid and the fixed
            	// buttonHeight of 70.
            	appButton.setWidth(MenuActivity.this.buttonSize);
            	appButton.setHeight(MenuActivity.this.buttonHeight);
            	appButton.setLayoutParams(new AbsListView.LayoutParams(MenuActivity.this.buttonSize, MenuActivity.this.buttonHeight));
            	
            	appButton.addEventListener(buttonsListener);
            }
            else{
            	appButton = (MenuButton) convertView;
            	// A reused button must get its new position, or its press event would report the
            	// row it showed before; setImage reloads the background only when the drawable id
            	// differs.
            	appButton.setPosition(position);
            	appButton.setImage(MenuActivity.this, menuItems.getMenuItemRedirectionAt(position).getImageIdentifier());
            }
            return appButton;
        }
    }

    /**
     * Results from child activities are ignored, so the menu stays open whatever code the game
     * returns.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
  		  
      	if (keyCode == KeyEvent.KEYCODE_BACK) {
      		// Stops the audio players, including the intro track Intro started, and CHAINCLOSE
      		// makes Intro finish as well.
      		SettingsController.endPlayers();
            setResult(Constants.SUBACTIVITY_RESULTCODE_CHAINCLOSE);
          	finish();
  		    return true;
  	    }
      	else{
  		return handleParentKeyDown(keyCode,event);
      	}
    }

    @Override
    protected Dialog onCreateDialog(int id) {
      Dialog dialog;
      switch(id) {
      case TRIAL_VERSION:
    	  
    	  dialog = new AlertDialog.Builder(this)
    	  .setIcon(R.drawable.icon)
    	  .setTitle(R.string.dialog_trial_init_title)
    	  .setMessage(R.string.dialog_trial_init_message)
    	  .setPositiveButton(R.string.ok_confirm, new DialogInterface.OnClickListener() {
    	      // Nothing to do on OK; the alert dismisses itself when the button is pressed.
    	      public void onClick(DialogInterface dialog, int whichButton) {
    	        }
    	      }
    	  ).create();
    	  
    	  break;
      default:
        dialog = null;
      }
      return dialog;
    }
}
