package ru.jallarel.wrbsr;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class AcFirstStep extends Activity {

	// Link to table views and activity's view
	TextView tvq;
	TextView tvr;

	// number of question
	int qwn;

	// Controller of DB
	DbControl DC;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_first_step);

		// Link to variables of views
		tvq = findViewById(R.id.tvqw1);
		tvr = findViewById(R.id.tvref1);
		// init DB controller
		DC = new DbControl(this);
		DC.open();
		// fillQwest bumps qwn after each row it shows, so the row on screen is always qwn - 1.
		qwn = 0;
		fillQwest(qwn);
	}

	// Button "No" been click
	public void fnNo(View v) {
		fillQwest(qwn);
	}

	// Button "Yes" been click
	public void fnYes(View v) {
		// Create "intent" and transfer to AcFirstResult
		Intent intent = new Intent(AcFirstStep.this, AcFirstResult.class);
		// Example: after onCreate shows row 0, qwn is 1, so refid 0 is sent.
		intent.putExtra("refid", qwn - 1);
		startActivityForResult(intent, 2);
	}

	// fill question based on N of question
	public void fillQwest(int nq) {
		Cursor c = DC.getRefData(nq);
		if (c.moveToFirst()) {
			tvq.setText(c.getInt(c.getColumnIndex("RefQuest")));
			tvr.setText(c.getInt(c.getColumnIndex("RefName")));
			qwn++;
		} else {
			// Running past the last reference closes this step.
			this.finish();
		}
		c.close();
	}

	// ShowHelp
	public void helpBt(View v) {
		Intent intent = new Intent(AcFirstStep.this, AcHelpSp.class);
		intent.putExtra("refid", qwn - 1);
		startActivity(intent);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// if answer through Return - return all the way Main
		if (resultCode == Activity.RESULT_FIRST_USER && requestCode == 2) {
			Intent intent = new Intent();
			setResult(Activity.RESULT_FIRST_USER, intent);
			finish();
		}
		// if no traces withing this results
		if (resultCode == 2 && requestCode == 2) {
			this.finish();
		}
		// if answer through Finish - finish htis Activity=+request
		if (resultCode == 3 && requestCode == 2) {
			this.finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DC.close();
	}

}
