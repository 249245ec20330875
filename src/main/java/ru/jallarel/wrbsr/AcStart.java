package ru.jallarel.wrbsr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Start screen: opens AcFirstStep and closes the app when the answer comes back as "exit".
 */
public class AcStart extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_start);
	}

	// Button "Start" been click
	public void getFirstStep(View v) {
		Intent intent = new Intent(AcStart.this, AcFirstStep.class);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// exit came all the way back - close the app; any other answer keeps the start screen
		if (resultCode == Activity.RESULT_FIRST_USER && requestCode == 1) {
			finish();
		}
	}

}
