package ru.jallarel.wrbsr;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.StringTokenizer;

/**
 * Shows the collected prefix names followed by the reference name, and passes the ids on to
 * AcSuff.
 */
public class AcSecondResult extends Activity {

	// Link to table views and activity's view
	TextView tvr;
	// String with Preferences
	String prefst;
	// Identificator of Reference
	int refID;
	// String of Results
	String resst;
	// Controller of DB
	DbControl DC;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_second_result);
		// Link to variables of views
		tvr = findViewById(R.id.tvres2);
		// take parameters from intent
		Intent intent = getIntent();
		if (intent.hasExtra("refid"))
			refID = intent.getIntExtra("refid", 0);
		// init DB controller
		DC = new DbControl(this);
		DC.open();
		resst = "";
		prefst = "";
		// get preferences
		if (intent.hasExtra("prefst")) {
			prefst = intent.getStringExtra("prefst");
			getPref();
		}
		// getPref runs first so prefix names come before the reference name in resst.
		getRef();
	}

	// append Reference name to results and show them
	public void getRef() {
		Cursor c = DC.getRefData(refID);
		if (c.moveToFirst()) {
			resst += getString(c.getInt(c.getColumnIndex("RefName"))) + " ";
		}
		c.close();
		tvr.setText(resst);
	}

	public void getPref() {
		// decode string with pref-s
		Cursor c;
		// Tokens are the ids written by AcPref; repeated or trailing spaces yield no empty tokens.
		StringTokenizer stt = new StringTokenizer(prefst, " ");
		while (stt.hasMoreTokens()) {
			String s = stt.nextToken();
			c = DC.getPrefName(Integer.parseInt(s));
			// Ids with no matching row are skipped.
			if (c.moveToFirst()) {
				resst += getString(c.getInt(c.getColumnIndex("ClsName"))) + " ";
			}
			c.close();
		}
	}

	public void getSuff(View v) {
		// go to get Suffixes
		Intent intent = new Intent(AcSecondResult.this, AcSuff.class);
		if (prefst != "")
			intent.putExtra("prefst", prefst);
		intent.putExtra("refid", refID);
		startActivityForResult(intent, 5);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// IF ANSWER IS INTENT->RETURN AND REQUEST IS 5
		// RETURN ALL THE WAY TO FIRST SCREEN
		if (resultCode == Activity.RESULT_FIRST_USER && requestCode == 5) {
			Intent intent = new Intent();
			setResult(Activity.RESULT_FIRST_USER, intent);
			finish();
		}
		// IF ANSWER IS INTENT->FINISH->KILL AND REQUEST IS 5
		if (resultCode == 3 && requestCode == 5) {
			Intent intent = new Intent();
			setResult(3, intent);
			finish();
		}
	}

	// Reply
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Code 2 makes AcPref close as well.
		setResult(2, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DC.close();
	}

}
