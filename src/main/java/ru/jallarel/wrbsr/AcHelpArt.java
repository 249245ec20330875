package ru.jallarel.wrbsr;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

public class AcHelpArt extends Activity {

	// Link to table views and activity's view
	TextView atv;
	// Link to table views and activity's view
	TextView htv;
	// identificator of information page
	int hlpid;
	// Controller of DB
	DbControl DC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_help_art);
		// take parameters from intent
		Intent intent = getIntent();
		if (intent.hasExtra("hlpid")) {
			// hlpid stays 0 when the extra is absent.
			hlpid = intent.getIntExtra("hlpid", 0);
		}
		// link to GUI elements
		atv = findViewById(R.id.tvhelp);
		htv = findViewById(R.id.tvhelph);
		// init controller
		DC = new DbControl(this);
		DC.open();
		Cursor c = DC.getHelpName(hlpid);
		if (c.moveToFirst()){
			// Both columns hold string resource ids; when no row matches, the views keep their
			// layout text.
			atv.setText(getString(c.getInt(c.getColumnIndex("helpstr"))));
			htv.setText(getString(c.getInt(c.getColumnIndex("hlpname"))));}
		c.close();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DC.close();
	}

}
