/*
 * Stand-in for the maker's J2ME-on-Android layer, which can't be had: the Activity base that
 * holds the game's view and ends the app. Only the members the game calls.
 */
package glu.me2android;

import android.app.Activity;
import android.view.View;

public class GameLet extends Activity {
	public View _view;

	public void finishApp() {
		finish();
	}
}
