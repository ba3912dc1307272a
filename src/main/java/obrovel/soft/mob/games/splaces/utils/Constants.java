/*
 * Shared constants: intent extra keys for passing a movie id, upload type and list type between
 * activities, plus integer codes for sub-activity results, movie loading, registration and movie
 * sending.
 */
package obrovel.soft.mob.games.splaces.utils;

public class Constants {
	
	public static final String INTENT_PLAY_MOVIE_MOVIE_ID = "obrovel.soft.mob.aps.cartg.activs.movieId";
	public static final String INTENT_PLAY_MOVIE_UPLOAD_TYPE = "obrovel.soft.mob.aps.cartg.activs.uploadType";
	public static final String INTENT_MOVIE_LIST_TYPE = "obrovel.soft.mob.aps.cartg.activs.movieListType";

	public static final int SUBACTIVITY_RESULTCODE_CHAINCLOSE = 0;
	public static final int SUBACTIVITY_RESULTCODE_MAINMENU = 1;
	public static final int SUBACTIVITY_RESULTCODE_PREVIOUS = 2;
	
	public static final int LOAD_MOVIE_COMPLETE = 2;
	
	/**
	 * Codes 101 to 103 do not overlap the sub-activity result codes 0 to 2.
	 */
	public static final int REGISTRATION_SUCCESSFULL = 101;
	public static final int REGISTRATION_FAILED = 102;
	
	public static final int MOVIE_SENT_PROPERLY_RESULT = 103;
}
