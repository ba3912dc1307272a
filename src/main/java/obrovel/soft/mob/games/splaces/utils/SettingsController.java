package obrovel.soft.mob.games.splaces.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaPlayer;

import obrovel.soft.mob.games.splaces.R;

public class SettingsController {

	public static final float DEFAULT_SCORE_TEXT_SIZE = 30f;
	   
	public static Typeface FONT_SCORE_TYPEFACE = null;  
	
	public static final BitmapFactory.Options BITMAP_OPTIONS_SMALL = new BitmapFactory.Options();
	static{
		// Decodes at one quarter of the width and height, so one sixteenth of the pixels.
		BITMAP_OPTIONS_SMALL.inSampleSize = 4;
	}
	
	public static final BitmapFactory.Options BITMAP_OPTIONS_BIG = new BitmapFactory.Options();
	static{
		BITMAP_OPTIONS_BIG.inSampleSize = 1;
	}
	
	/**
	 * Metoda tworząca czcionkę
	 * 
	 * @param ctx
	 */
	public static void createComicFontTypeface(Context ctx){
		// Created once and shared; later calls keep the first typeface.
		if(null == FONT_SCORE_TYPEFACE){
			FONT_SCORE_TYPEFACE = Typeface.createFromAsset(ctx.getAssets(), "fonts/levity.ttf");
		}
	}
	
	//soundy 
	/**
	 * gdy kogos uratowano 
	 */
	private static MediaPlayer mRescuedPlayer = null;
	/**
	 * gdy zginął człowiek
	 */
	private static MediaPlayer mDeadPlayer = null;
	/**
	 * dowolny dźwięk odtwarzany przez playAudio
	 */
	private static MediaPlayer mAudioPlayer = null;
	
	
	/**
	 * Gdy kogoś uratowano
	 * @param context
	 */
	public static void playRescued(Context context){
		// Created lazily and reused, so repeated calls replay the same player from its current
		// state.
		if(mRescuedPlayer == null){
			mRescuedPlayer = MediaPlayer.create(context, R.raw.rescued);
			mRescuedPlayer.setLooping(false);
    }
		mRescuedPlayer.start();
	}
	
	/**
	 * Gdy zginął czlwiek
	 * @param context
	 */
	public static void playDead(Context context){
		if(mDeadPlayer == null){
			mDeadPlayer = MediaPlayer.create(context, R.raw.dead);
			mDeadPlayer.setLooping(false);
    }
		mDeadPlayer.start();
	}
	
	
	/**
	 * Ustawia maksymalną ilość ofiar
	 */
	public static int DEAD_MAN_NUMBER = 3;
	
	/**
	 * Zagranie audio
	 * @param id
	 */
	public static void playAudio(Context context, int id, boolean loop){
		try{
			// Only one sound from playAudio plays at a time; the previous one is stopped and
			// released before a new player is created.
			endPlayer(mAudioPlayer);
			
			mAudioPlayer = MediaPlayer.create(context, id);
			mAudioPlayer.setLooping(loop);
			mAudioPlayer.start();
			IS_PLAYING_SOUND = true;
		}catch(Exception ex){
		}
	}
	
	
	public static  void endPlayers(){
		endPlayer(mRescuedPlayer);
		endPlayer(mDeadPlayer);
		endPlayer(mAudioPlayer);
		mRescuedPlayer = mDeadPlayer = mAudioPlayer = null;
	}
	
	/**
	 * Stops and releases a player; endPlayers then drops it, so the next play creates a new one.
	 */
	private static void endPlayer(MediaPlayer mediaPlayer){
		if(mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer.release();
		}
	}
	
	
	public static final String APPLICATION_RESOURCES_PREFIX = "obrovel.soft.mob.games.splaces:drawable/";
	
	public static boolean IS_PLAYING_SOUND = true;
	
}
