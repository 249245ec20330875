package ru.jallarel.wrbsr;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.StringTokenizer;

/**
 * Shows the final phrase: prefix class names, then the group name, then suffix names in brackets,
 * all taken from string resources.
 */
public class AcThirdResult extends Activity{
	
	TextView tvr; //поле вывода результата
	int refID; //ID найденной группы потребов
	String prefst; //строка найденных префиксов
	String suffst; //строка найденных суффиксов
	String resst; //строка-результат
	DbControl DC;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_third);
		tvr = findViewById(R.id.tvres3);
	
		Intent intent = getIntent();
		// Without this extra refID stays 0, so getRef looks up _id 0.
		if (intent.hasExtra("refid")) refID = intent.getIntExtra("refid", 0);
		
		//подготовка к работе с ДБ
		DC = new DbControl(this);
		DC.open();
		
		
		resst = "";
		prefst = "";
		suffst = "";
		
		
		
		// конструируем строку вывода
		
		if (intent.hasExtra("prefst")){
			//вариант с префиксами
			prefst = intent.getStringExtra("prefst"); // строка префиксов
			// Each step appends to resst, so the order of these calls sets the word order.
			getPref(); //здесь разбираем префиксы
		}
				
		//добавляем в строку слово-ключ
		getRef();
				
		if (intent.hasExtra("suffst")){
			//вариант с суффиксами
			suffst = intent.getStringExtra("suffst"); // строка суффиксов
			getSuff(); //здесь разбираем суффиксы
		}
				
		
		//выведем результат
		tvr.setText(resst);
	
	}

	
	
	public void getRef () {
		// добавляем в строку вывода основное
		Cursor c = DC.getRefData(refID);
		// RefName holds a string resource id, not text. An empty cursor adds nothing.
		if (c.moveToFirst()) resst = resst + getString(c.getInt(c.getColumnIndex("RefName"))) + " ";
		c.close();
	}
	
	public void getPref () {
		// prefst is a space-separated list of CLASSTAB ids. A non-numeric token throws
		// NumberFormatException.
		StringTokenizer stt = new StringTokenizer(prefst," ");
		while (stt.hasMoreTokens()){
			String s = stt.nextToken();
			Cursor c = DC.getPrefName(Integer.parseInt(s));
			if (c.moveToFirst()) resst = resst +  getString(c.getInt(c.getColumnIndex("ClsName"))) + " ";
			c.close();
		}
	}
	
	public void getSuff () {
		StringTokenizer stt = new StringTokenizer(suffst," ");
		resst = resst+"(";
		while (stt.hasMoreTokens()){
			String s = stt.nextToken();
			Cursor c = DC.getSuffName(Integer.parseInt(s));
			if (c.moveToFirst()) resst = resst +  getString(c.getInt(c.getColumnIndex("ClsName"))) + ", ";
			c.close();
		}
		// Drops the ", " after the last suffix, e.g. "(a, b, " becomes "(a, b)".
		resst = resst.substring(0, resst.length() - 2)+")";
	}
	
	

	//кнопка ещё раз
	public void newStart(View v){
		Intent data = new Intent();
		// The result code tells the caller the choice: 3 again, RESULT_FIRST_USER exit, 2 back.
		setResult(3, data);
		finish();
	}
	
		//кнопка выхода
	public void getExit(View v){
		Intent data = new Intent();
		setResult(Activity.RESULT_FIRST_USER, data);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		setResult(2, data);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DC.close();
	}

}
