/*
 * Shows the About screen with an up arrow in the action bar and makes the support email, website
 * and credits text tappable.
 */
package com.talvorio.foodtracker;

import android.app.Activity;
import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.TextView;

public class InfoActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("About");
		
		setContentView(R.layout.activity_info);
		
		TextView supportEmail = (TextView) findViewById(R.id.tvSupportEmail);
		TextView websiteLink  = (TextView) findViewById(R.id.tvWebsite);
		TextView credits  = (TextView) findViewById(R.id.tvCredits);
				
		// Each call links only its mask's matches, so the email field gets mail links while the
		// website and credits get only web links.
		Linkify.addLinks(supportEmail, Linkify.EMAIL_ADDRESSES);
		Linkify.addLinks(websiteLink, Linkify.WEB_URLS);
		Linkify.addLinks(credits, Linkify.WEB_URLS);
		
	}

}
