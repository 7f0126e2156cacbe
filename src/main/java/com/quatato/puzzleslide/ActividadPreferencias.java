/*
 * Shows the preference screen defined by the preferencias XML resource, full screen without a
 * title bar and locked to portrait. Analytics sessions run from onStart to onStop.
 */
package com.quatato.puzzleslide;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;

public class ActividadPreferencias extends PreferenceActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// requestWindowFeature must run before any content is added, so the window setup comes
		// before super.onCreate and addPreferencesFromResource.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferencias); //Esta linea carga el interfaz de usuario de preferencias.
		
	}
	
	@Override
    protected void onStart() 
    {
    	super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() 
    {
    	super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
