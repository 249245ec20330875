package ru.jallarel.wrbsr;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists help pages for a reference ("refid") or a class ("clsID"); picking one opens AcHelpArt.
 */
public class AcHelpSp extends Activity 
{
	 ListView lvMain;
	 // Controller of DB
	 DbControl DC;
	 // identificator of Reference or Classification
	 int refID;
	 // Help pages in list
	 String[] names;
    // Identificators of Help pages in list
	 int[] ids;
	 // n=size of array
	 int n;
	 
	 /** Called when the activity is first created. */
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.ly_help_sp);
	   // Take parameter from intent
	   Intent intent = getIntent();
	   // Init controller
	   DC = new DbControl(this);
	   DC.open();
	   // Variant of getting data
	   if (intent.hasExtra("refid")) {
	      refID = intent.getIntExtra("refid", 0);		
	   Cursor c = DC.getHelpData(refID);
	   Cursor cur;
	   n = c.getCount();
	   // names and ids are parallel and sized to the row count, so i never runs past them.
	   names = new String[n];
		ids = new int[n];
		// okay, fill two arrays (Names and ID) using Cursors
		int i = 0;
		if (c.moveToFirst()) {
			do {
				cur = DC.getHelpName(c.getInt(c.getColumnIndex("hlpid")));
				ids[i] = c.getInt(c.getColumnIndex("hlpid"));
				cur.moveToFirst();
				names[i] = getString(cur.getInt(cur.getColumnIndex("hlpname")));
				cur.close();
				i++;
			} while (c.moveToNext());
		}
		c.close();
	   }
	   // If both extras are present, this branch runs last and its arrays replace the reference
	   // ones.
	   if (intent.hasExtra("clsID")) {
		      refID = intent.getIntExtra("clsID", 0);		
		   Cursor c = DC.getCHelpData(refID);
		   Cursor cur;
		   n = c.getCount();
		   names = new String[n];
			ids = new int[n];
			// okay, fill two arrays (Names and ID) using Cursors
			int i = 0;
			if (c.moveToFirst()) {
				do {
					cur = DC.getHelpName(c.getInt(c.getColumnIndex("hlpid")));
					ids[i] = c.getInt(c.getColumnIndex("hlpid"));
					cur.moveToFirst();
					names[i] = getString(cur.getInt(cur.getColumnIndex("hlpname")));
					cur.close();
					i++;
				} while (c.moveToNext());
			}
			c.close();
		   }		   	   
	   lvMain = findViewById(R.id.ac_s_lv_1); 
	   final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
	       android.R.layout.simple_list_item_1, names);
	   lvMain.setAdapter(adapter);
	      
	   lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		      @Override
		      public void onItemClick(AdapterView<?> parent, View view,
		        int position, long id) {
		    	  Intent intent = new Intent(getApplicationContext(),AcHelpArt.class);
		      // ids[position] matches the tapped item only because the adapter shows names in the
		      // same order.
		      intent.putExtra("hlpid", ids[position]);
		      startActivity(intent);
		     }
		     });
	   	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DC.close();
	}

	 }
