/*
 * A start menu of five image tiles. Four of them open MainActivity with a tabindex extra and close
 * this screen, and the website tile opens a web page. The image fields are bound in
 * onContentChanged, which setContentView triggers, so they are set before onCreate registers this
 * activity as their click listener.
 */
package com.alvanix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class StartMenuInfo extends Activity implements View.OnClickListener {

	
	private ImageView iv_loyalty, iv_color_diagnosis, iv_productinfo, iv_order, iv_website;
	int i=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_screen);
		

		iv_productinfo.setOnClickListener(this);
		iv_website.setOnClickListener(this);
		iv_order.setOnClickListener(this);
		iv_loyalty.setOnClickListener(this);
		iv_color_diagnosis.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();

		// A layout without one of these ids leaves that field null, and onCreate then throws when
		// setting its listener.
		iv_loyalty = (ImageView) findViewById(R.id.iv_loyalty);
		iv_color_diagnosis = (ImageView) findViewById(R.id.iv_color_diagnosis);
		iv_productinfo = (ImageView) findViewById(R.id.iv_productinfo);
		iv_order = (ImageView) findViewById(R.id.iv_order);
		iv_website = (ImageView) findViewById(R.id.iv_website);
		
	}
	
	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(this, MainActivity.class);
		switch (v.getId()) {
		
			// iv_loyalty, iv_color_diagnosis, iv_productinfo and iv_order send tabindex 0 to 3 in
			// that order, and finish takes this menu off the back stack.
			case R.id.iv_loyalty:
				intent = new Intent(this, MainActivity.class);
				intent.putExtra("tabindex", 0);
				startActivity(intent);
				finish();
				break;

			case R.id.iv_color_diagnosis:
				intent = new Intent(this, MainActivity.class);
				intent.putExtra("tabindex", 1);
				startActivity(intent);
				finish();
				break;
			
			case R.id.iv_productinfo:
				intent = new Intent(this, MainActivity.class);
				intent.putExtra("tabindex", 2);
				startActivity(intent);
				finish();
				break;
				
			case R.id.iv_order:
				intent = new Intent(this, MainActivity.class);
				intent.putExtra("tabindex", 3);
				startActivity(intent);
				finish();
				break;
				
			case R.id.iv_website:
				Uri webpage = Uri.parse("http://www.colour-info.example/");
				intent = new Intent(Intent.ACTION_VIEW, webpage);

				// The view intent is started only when at least one installed activity can handle
				// it; with none, the tap does nothing and this screen stays open.
				PackageManager packageManager = getPackageManager();
				List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
				boolean isIntentSafe = activities.size() > 0;

				if(isIntentSafe==true)
					startActivity(intent);
				break;
				
			default:
				break;
		}
		
	}
}
