package ru.jallarel.wrbsr;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the reference picked in AcFirstStep and relays result codes from AcPref back to it.
 */
public class AcFirstResult extends Activity {

	// Link to table views and activity's view
	TextView tvr;
	// Identificator of Reference
	int refID;
	// Controller of DB
	DbControl DC;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_first_result);
		// Link to variables of views
		tvr = findViewById(R.id.tvres1);
		// take parameters from intent
		Intent intent = getIntent();
		if (intent.hasExtra("refid")) {
			// Without the extra, refID stays 0, the first reference.
			refID = intent.getIntExtra("refid", 0);
		}
		// init DB controller
		DC = new DbControl(this);
		DC.open();
		getRef();
	}

	// fill Reference title
	public void getRef() {
		Cursor c = DC.getRefData(refID);
		if (c.moveToFirst()) {
			// RefName holds a string resource id, so setText(int) resolves it instead of printing
			// the number.
			tvr.setText(c.getInt(c.getColumnIndex("RefName")));
		} else {
			tvr.setText("Вернитесь к началу");
		}
		c.close();
	}

	// transfer to activity return Preferences in questions
	public void getPref(View v) {
		if (refID > -1){
		Intent intent = new Intent(AcFirstResult.this, AcPref.class);
		intent.putExtra("refid", refID);
		startActivityForResult(intent,3);
	}}
	
 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// if through Result return to Menu
		if (resultCode == Activity.RESULT_FIRST_USER && requestCode == 3) {
			Intent intent = new Intent();
			setResult(Activity.RESULT_FIRST_USER, intent);
			finish();
		}
		// if no traces withing this results - return Answer=Finish for request_3 
		if (resultCode == 3 && requestCode == 3) {
			Intent intent = new Intent();
			setResult(3, intent);
			finish();
		}
	}	
	
	// Send answer
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Code 2 makes AcFirstStep close as well.
		setResult(2, intent);
		finish();
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DC.close();
	}

}
