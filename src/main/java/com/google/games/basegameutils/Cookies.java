/*
 * Shows a one-time notice about ads and cookies and stores its acceptance in private
 * SharedPreferences. showConsentIfNeeded reads the dontshowagain flag: if it is unset, it builds
 * and shows the dialog; if it is set, it sets consentShown. The flag is written only when OK is
 * tapped, so a dialog closed any other way, such as with Back, appears again on the next call.
 */
package com.google.games.basegameutils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Cookies {

	/**
	 * showConsentIfNeeded sets this true when the stored flag shows the notice was already
	 * accepted.
	 */
	public static boolean consentShown=false;

	public static void showConsentIfNeeded(Context context) {

	SharedPreferences prefs;
	boolean dontShowAgain;
	prefs = context.getSharedPreferences("mayan2cookiess", Context.MODE_PRIVATE);
	dontShowAgain = prefs.getBoolean("dontshowagain", false);

	if (!dontShowAgain) {
		final SharedPreferences.Editor editor = prefs.edit();
		buildConsentDialog(context, editor);
		// The dialog does not block, so this commit runs before the user answers and carries no
		// changes; the OK button's own commit stores the flag.
		editor.commit();
	} else {
		consentShown = true;
		}
	}


	/**
	 * Builds and shows the notice. The editor must belong to the preferences that
	 * showConsentIfNeeded reads, because OK writes the flag through it.
	 */
	public static void buildConsentDialog(final Context context, final SharedPreferences.Editor editor){

	final Dialog dialog = new Dialog(context);
	dialog.setTitle("Information");
	LinearLayout mainLayout = new LinearLayout(context);
	mainLayout.setOrientation(LinearLayout.VERTICAL);

	TextView text1 = new TextView(context);
	text1.setText("Pinecrest Studio (game developer) don't collect and don't receive your personal informations (including your IP address, email, device identifiers and any other data).\n");
	text1.setPadding(4,0,4,10);
	mainLayout.addView(text1);

	text1 = new TextView(context);
	text1.setText("This game show ads (provided by Google AdMob). For European Union users we show non-personalised ads. Although these ads use cookies for frequency capping, aggregated ad reporting and " +
			"to combat fraud and abuse. So cookies will not be used to ads personalisation.");
	text1.setPadding(4,0,4,10);
	mainLayout.addView(text1);

	text1 = new TextView(context);
	text1.setTextSize(18);
	text1.setText("See details\n");
	text1.setTextColor(0xFF00FFFF);
	text1.setPadding(4,0,4,10);
	text1.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
		// Hands the URI to whichever app handles ACTION_VIEW; startActivity throws
		// ActivityNotFoundException if none can.
		Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://policies.google.com/technologies/ads"));
		context.startActivity(viewIntent);
		}
	});
	mainLayout.addView(text1);
					
	Button button1 = new Button(context);
	button1.setText("OK");
	button1.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
		// Dismissing and saving the flag together means the notice stops appearing once OK is
		// tapped.
		dialog.dismiss();
		editor.putBoolean("dontshowagain", true);
		editor.commit();
		}
	});
	mainLayout.addView(button1);
	dialog.setContentView(mainLayout);
	dialog.show();
	}

}
