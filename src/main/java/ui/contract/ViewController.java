package ui.contract;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * View controller contract
 *
 */
public interface ViewController
{
	void reset(); //reset the View
	/**
	 * Returns the created view. The caller supplies the RelativeLayout, and createFooter receives
	 * the same type.
	 */
	View createView(RelativeLayout bg); //create the View
	View createFooter(RelativeLayout bg); //create the footer View
	void refresh(); //refresh status
	void resume(); //resume to the View
	void pause(); //pause the View
	void show(); //start/resume controller
	void hide(); //stop/pause controller
	
	void onCreate(); //Create View
	void onDestroy(); //Destroy View
}
