package ru.jallarel.wrbsr;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Offers the sub-questions of one group and returns the chosen class id as the result code.
 */
public class AcSubQ extends Activity {

	// Link to table views and activity's view
	TextView tvq;
	TextView tvp;
	// ID of first problem in subgroup
	int strid;
	int clsid;
	// number of subproblems in subgroup
	int numst;
	// Controller of DB
	DbControl DC;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_subq);
		// take parameters from intent
		Intent intent = getIntent();
		if (intent.hasExtra("clsid"))
			strid = intent.getIntExtra("clsid", 0);

		// Sub-questions follow the group head: strid 40 with numst 3 shows 41, then 42.
		clsid = strid + 1;
		if (intent.hasExtra("numst"))
			numst = intent.getIntExtra("numst", 0);
		// Link to variables of views
		tvq = findViewById(R.id.tvqws);
		tvp = findViewById(R.id.tvprefs);
		// init Controller
		DC = new DbControl(this);
		DC.open();
		fillView();
	}

	// ShowHelp
	public void helpBt(View v) {
		Intent intent = new Intent(AcSubQ.this, AcHelpSp.class);
		intent.putExtra("clsID", clsid);
		startActivity(intent);
	}

	// fill question based on N of question
	public void fillView() {
		Cursor cur;
		cur = DC.getPrefName(clsid);
		if (cur.moveToFirst()) {
			tvq.setText(cur.getInt(cur.getColumnIndex("ClsQuest")));
			tvp.setText(cur.getInt(cur.getColumnIndex("ClsName")));
		}
		cur.close();
	}

	public void fnYes(View v) {
		Intent datas = new Intent();
		setResult(clsid, datas);
		finish();
	}

	public void fnNo(View v) {
		clsid++;
		// After "no" on the last one, clsid reaches strid + numst and the group head id is
		// returned.
		if (clsid < strid + numst)
			fillView();
		else {
			Intent datas = new Intent();
			setResult(strid, datas);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		Intent datas = new Intent();
		// Back also returns the group head, the same as declining every sub-question.
		setResult(strid, datas);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DC.close();
	}

}
