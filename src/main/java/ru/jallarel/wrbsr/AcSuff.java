package ru.jallarel.wrbsr;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Same walk as AcPref, over suffix rows; prefst from AcSecondResult is passed through untouched to
 * AcThirdResult.
 */
public class AcSuff extends Activity {

	// Links to container views
	TextView tvq;
	TextView tvp;
	// Identificator of Reference/Question/Pref cursor
	int refID;
	// strings with identificators
	String prefst;
	// n=size of cursor, i=current, j=loop
	int n, i;
	// current questions ID, array for adding CORRECT questions
	int clsID;
	int[] mas;
	// Controller of DB
	DbControl DC;
	// Cursor for question had asked
	Cursor c;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_suff);
		// BackResult
		Intent intent = new Intent();
		// Set before anything else, so a back press returns RESULT_OK (-1), which AcSecondResult
		// does not act on and stays open.
		setResult(Activity.RESULT_OK, intent);
		// take parameters from intent
		intent = getIntent();
		prefst = "";
		if (intent.hasExtra("refid"))
			refID = intent.getIntExtra("refid", 0);
		if (intent.hasExtra("prefst"))
			prefst = intent.getStringExtra("prefst");
		// Link to variables of views
		tvq = findViewById(R.id.tvqw3);
		tvp = findViewById(R.id.tvsuff1);
		// init Controller
		DC = new DbControl(this);
		DC.open();
		// This text stays if the suffix cursor has no rows.
		tvq.setText(Integer.toString(refID) + "PrId:\n");
		// creat cursor
		c = DC.getSuffData(refID);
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
		cur = DC.getSuffName(clsID);
		if (cur.moveToFirst()) {
			tvq.setText(cur.getInt(cur.getColumnIndex("ClsQuest")));
			tvp.setText(cur.getInt(cur.getColumnIndex("ClsName")));
		}
		cur.close();
	}

	// Yes
	public void fnYes(View v) {
		// getGroup below 2 means a single class; otherwise the value is the group size, handed to
		// AcSubQ as numst.
		// With no rows there is no class to take: "yes" goes on as "no" does.
		if (n == 0)
			fnNo(v);
		else if (DC.getGroup(clsID) < 2) {
			mas[i] = clsID;
			i++;
			if (!MoveNext(1)) {
				// Unlike AcPref, ids go out in answer order: mas {178, 190} gives "178 190 ".
				String st = "";
				// create a string with suffixes ID (178 190 ...)
				for (int j = 0; j < i; j++)
					st = st + Integer.toString(mas[j]) + " ";
				// transfer control to activity and request the Prefs. One by one
				Intent intent = new Intent(AcSuff.this, AcThirdResult.class);
				intent.putExtra("refid", refID);
				if (prefst != "")
					intent.putExtra("prefst", prefst);
				if (st != "")
					intent.putExtra("suffst", st);
				startActivityForResult(intent, 6);
			} else
				fillView();
		} else {
			Intent intent = new Intent(AcSuff.this, AcSubQ.class);
			intent.putExtra("clsid", clsID);
			intent.putExtra("numst", DC.getGroup(clsID));
			startActivityForResult(intent, 11);
		}
	}

	// No
	public void fnNo(View v) {
		if (!MoveNext(0)) {
			String st = "";
			// create a string with suffixes ID (178 190 ...)
			for (int j = 0; j < i; j++)
				st = st + Integer.toString(mas[j]) + " ";
			// transfer control to activity again and request the Prefs. One by
			// one
			Intent intent = new Intent(getApplicationContext(),
					AcThirdResult.class);
			intent.putExtra("refid", refID);
			if (prefst != "")
				intent.putExtra("prefst", prefst);
			if (st != "")
				intent.putExtra("suffst", st);
			startActivityForResult(intent, 6);
		} else
			fillView();
	}

	// ShowHelp
	public void helpBt(View v) {
		Intent intent = new Intent(AcSuff.this, AcHelpSp.class);
		intent.putExtra("clsID", clsID);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// IF ANSWER IS INTENT->RETURN AND REQUEST IS 6 RETURN ALL THE WAY TO
		// MAIN SCREEN
		if (resultCode == Activity.RESULT_FIRST_USER && requestCode == 6) {
			Intent intent = new Intent();
			setResult(Activity.RESULT_FIRST_USER, intent);
			finish();
		}
		// IF ANSWER IS INTENT->SECOND_STEP AND REQUEST IS 6 GO TO FIRST_STEP
		if (resultCode == 2 && requestCode == 6) {
			Intent intent = new Intent();
			setResult(2, intent);
			finish();
		}
		// IF ANSWER IS INTENT->FINISH->KILL AND REQUEST IS 6
		if (resultCode == 3 && requestCode == 6) {
			Intent intent = new Intent();
			setResult(3, intent);
			finish();
		}
		// Subquest analyze
		if (requestCode == 11) {
			mas[i] = resultCode;
			i++;
			if (!MoveNext(1)) {
				String st = "";
				// create a string with suffixes ID (178 190 ...)
				for (int j = 0; j < i; j++)
					st = st + Integer.toString(mas[j]) + " ";
				// transfer control to activity and request the Prefs. One by
				// one
				Intent intent = new Intent(AcSuff.this, AcThirdResult.class);
				intent.putExtra("refid", refID);
				if (prefst != "")
					intent.putExtra("prefst", prefst);
				if (st != "")
					intent.putExtra("suffst", st);
				startActivityForResult(intent, 6);
			} else
				fillView();
		}

	}

	/**
	 * Same rules as AcPref.MoveNext: "no" or type 0 steps one row, "yes" on type 1 skips ahead
	 * jump rows; false means no row is left and the results screen follows.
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
