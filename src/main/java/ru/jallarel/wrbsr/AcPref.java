package ru.jallarel.wrbsr;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Walks the prefix rows of one reference, collects the ids answered "yes" in mas and hands them to
 * AcSecondResult as a space-separated string.
 */
public class AcPref extends Activity {

	// Link to table views and activity's view
	TextView tvq;
	TextView tvp;
	// Identificator of Reference/Question/Pref cursor
	int refID;
	int clsID;
	// n=size of cursor, i=current, j=loop
	int n, i;
	// array for adding CORRECT questions
	int[] mas;
	// Controller of DB
	DbControl DC;
	// Cursor for question had asked
	Cursor c;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_pref);
		// take parameters from intent
		Intent intent = getIntent();
		if (intent.hasExtra("refid")) {
			refID = intent.getIntExtra("refid", 0);
		}
		// Link to variables of views
		tvq = findViewById(R.id.tvqw2);
		tvp = findViewById(R.id.tvpref1);
		// init Controller
		DC = new DbControl(this);
		DC.open();
		tvq.setText(Integer.toString(refID) + "PrId:\n");
		// creat cursor
		c = DC.getPrefData(refID);
		n = c.getCount();
		i = 0;
		// Each row adds at most one id, so i never exceeds n.
		mas = new int[n];
		if (c.moveToFirst())
			fillView();
	}

	// fill question based on cursor c
	public void fillView() {
		Cursor cur;
		clsID = c.getInt(c.getColumnIndex("clsid"));
		cur = DC.getPrefName(clsID);
		if (cur.moveToFirst()) {
			tvq.setText(cur.getInt(cur.getColumnIndex("ClsQuest")));
			tvp.setText(cur.getInt(cur.getColumnIndex("ClsName")));
		}
		cur.close();
	}

	// Yes
	public void fnYes(View v) {
		// getGroup below 2 means a single class; otherwise the value is the number of
		// sub-questions, passed to AcSubQ as numst.
		// With no rows there is no class to take: "yes" goes on as "no" does.
		if (n == 0)
			fnNo(v);
		else if (DC.getGroup(clsID) < 2) {
			mas[i] = clsID;
			i++;
			if (!MoveNext(1)) {
				// Ids are written newest first: mas {178, 190} gives "190 178 "; the trailing
				// space yields no token in AcSecondResult.
				String st = "";
				// create a string with preferences ID (178 190 ...)
				for (int j = i - 1; j >= 0; j--)
					st = st + Integer.toString(mas[j]) + " ";
				// transfer control to AcSecondResult and request the Prefs. One
				// by one
				Intent intent = new Intent(AcPref.this, AcSecondResult.class);
				intent.putExtra("refid", refID);
				if (st != "")
					intent.putExtra("prefst", st);
				startActivityForResult(intent, 4);
			} else
				fillView();
		} else {
			Intent intent = new Intent(AcPref.this, AcSubQ.class);
			intent.putExtra("clsid", clsID);
			intent.putExtra("numst", DC.getGroup(clsID));
			startActivityForResult(intent, 10);
		}
	}

	// No
	public void fnNo(View v) {
		if (!MoveNext(0)) {
			String st = "";
			// create a string with preferences ID (178 190 ...)
			for (int j = i - 1; j >= 0; j--)
				st = st + Integer.toString(mas[j]) + " ";
			// transfer control to AcSecondResult and request the Prefs. One by
			// one
			Intent intent = new Intent(AcPref.this, AcSecondResult.class);
			intent.putExtra("refid", refID);
			if (st != "")
				intent.putExtra("prefst", st);
			startActivityForResult(intent, 4);
		} else
			fillView();
	}

	// ShowHelp
	public void helpBt(View v) {
		Intent intent = new Intent(AcPref.this, AcHelpSp.class);
		intent.putExtra("clsID", clsID);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// if returning through Return - return all the way back to Main
		if (resultCode == Activity.RESULT_FIRST_USER && requestCode == 4) {
			Intent intent = new Intent();
			setResult(Activity.RESULT_FIRST_USER, intent);
			finish();
		}
		// to FirstStep "RETURN"
		if (resultCode == 2 && requestCode == 4) {
			Intent intent = new Intent();
			setResult(2, intent);
			finish();
		}
		// if no trace for preferences - return to Main "Finish"
		if (resultCode == 3 && requestCode == 4) {
			Intent intent = new Intent();
			setResult(3, intent);
			finish();
		}
		// if returning through Subquest analyzing multiple Sub-problems
		if (requestCode == 10) {
			mas[i] = resultCode;
			i++;
			if (!MoveNext(1)) {
				String st = "";
				// create a string with preferences ID (178 190 ...)
				for (int j = i - 1; j >= 0; j--)
					st = st + Integer.toString(mas[j]) + " ";
				// transfer control to AcSecondResult again and request the Prefs. One by one
				Intent intent = new Intent(AcPref.this,
						AcSecondResult.class);
				intent.putExtra("refid", refID);
				if (st != "")
					intent.putExtra("prefst", st);
				startActivityForResult(intent, 4);
			} else
				fillView();
		}

	}

	/**
	 * Returns true when the cursor sits on a next row to show, false once it runs off the end.
	 * "No", or type 0, steps one row; "yes" on type 1 steps jump rows, e.g. jump 2 from row 3
	 * lands on row 5. Other types, and a group with no rows, return false.
	 */
	public Boolean MoveNext(int t) {
		if (n == 0)
			return false;
		int type = c.getInt(c.getColumnIndex("ClsType"));
		int jump = c.getInt(c.getColumnIndex("ClsJump"));
		// if answer=no
		if (t == 0) {
			// "normal flow"
			if (type == 0) {
				if (c.moveToNext())
					return true;
			}
			// "no" from jump-question -> to the next question
			if (type == 1) {
				if (c.moveToNext())
					return true;
			}
		}
		// if answer=yes
		if (t == 1) {
			// "normal flow"
			if (type == 0) {
				if (c.moveToNext())
					return true;
			}
			// jump to the question <jump> later ->
			if (type == 1) {
				for (int j = 0; j < jump; j++)
					if (!c.moveToNext()) {
						return false;
					}
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		c.close();
		DC.close();
	}

}
