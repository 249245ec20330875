package ru.jallarel.wrbsr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.StringTokenizer;

/**
 * Wraps the app's SQLite database. open() must run before any query, since mDB is only set there.
 */
public class DbControl {
	
// -- наименования ДБ и таблиц --
	
	public static final String DB_NAME = "wrb_db.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs.
	 */
	private static final int DB_VERSION = 1;
	public static final String REFTAB = "refGroup";
	public static final String CONTAB = "connect";
	public static final String CLASSTAB = "class";
	public static final String PRISTTAB = "pridttab";
	public static final String HELPTAB = "helpt";
	public static final String CONHELPTAB = "conhelp";
	public static final String CONCHELPTAB = "conchelp";
	
	
// -- структура ДБ - сценарии создания таблиц --	
	
	//строка создания таблицы Основной обобщенной группы запросов
	private static final String TB_REF_CREATE = 
			"create table " + REFTAB + "(" + 
			"_id integer primary key autoincrement, " + 
			"RefQuest INTEGER, " + //номер последовательности вопроса
			"RefName INTEGER" + //номер строчного ресурса вывода при выборе
			") ";
	
	//строка создания таблицы упорядоченных классов объектов запросов
	private static final String TB_CLS_CREATE = 
			"create table " + CLASSTAB + "(" + 
			"_id integer primary key autoincrement, " +
			"ClsQuest INTEGER, " + //номер последовательности вопроса
			"ClsName INTEGER" + //номер стрчного ресурса вывода
			") ";
	
	//строка создания таблицы соответствия групп и классов запросов
	private static final String TB_CON_CREATE = 
			"create table " + CONTAB + "(" + 
			"refid integer, " + //номер основной группы запросов
			"clsid integer, " + //номер класса объектов запроса в его группе
			"ClsType INTEGER, " + //номер последов. вопроса группы (0 - основной, 1 - префикс, 2 - суффикс)
			"ClsJump INTEGER, " + //номер последов. группы к которой надо переключиться
			"type integer" + // тип связи: 0 - основная группа, 1-префикс, 2-суффикс
			") ";

	//строка создания таблицы хелпов.
	private static final String TB_HLP_CREATE = 
			"create table " + HELPTAB + "(" + 
			"_id integer primary key autoincrement, " +
			"hlpname INTEGER, " + //номер стрчного ресурса вывода имени 
			"helpstr INTEGER" + //номер стрчного ресурса вывода описания 
			") ";

	//строка создания таблицы связи хелпов с основными группами
	private static final String TB_CONHLP_CREATE = 
			"create table " + CONHELPTAB + "(" + 
			"refid integer, " + //номер основной группы запросов
			"hlpid integer" + //номер хелпа
			") ";
	
	//строка создания таблицы связи хелпов с классами объектов
		private static final String TB_CONCHLP_CREATE = 
				"create table " + CONCHELPTAB + "(" + 
				"clsid integer, " + //номер класса объектов
				"hlpid integer" + //номер хелпа
				") ";
		
	//строка создания таблицы приоритетных классов объектов
		private static final String TB_PRIST_CREATE = 
				"create table " + PRISTTAB + "(" +
				"clsid integer, " +  //номер класса объектов
				"numos integer" + //номер метода по приоритетам
				") ";
	
	
	// ---------- тела классов, методов ----------
	
	//конструктор класса
    public DbControl(Context ctx) {
        mCtx = ctx;
      }
	
	// создаем объект для создания и управления версиями БД
    private DbHelper mDBHelper; // ДБ хэлпер
	private SQLiteDatabase mDB; // Есссно БД
	private final Context mCtx; // ссылка на контекст
	
	
	//открываем подключение
	public void open() {
	    mDBHelper = new DbHelper(mCtx);
	    mDB = mDBHelper.getWritableDatabase();
	  }
	
	//закрываем подключение
	public void close() {
	    if (mDBHelper!=null) mDBHelper.close();
	  }
	
	
	//получаем данные из таблицы REFTAB по ID

		public Cursor getRefData(int nqw) {
			// Ids are ints, so putting them straight into the selection needs no quoting, here and
			// in the queries below. The cursor is empty when no row matches.
			return  mDB.query(REFTAB, null, "_id = "+ nqw , null, null, null, null);			
		}
	
		
	//получение данных префиксной последовательности
	public Cursor getPrefData(int nqw) {
		// Rows with type 1 are the prefix links written in onCreate. Rows with type 2 are suffix
		// links.
		return  mDB.query(CONTAB, null, "refid = "+ nqw +" AND type = 1" , null, null, null, null);			
	}

	//получение имени префиксного класса
	public Cursor getPrefName(int nqw) {
		return  mDB.query(CLASSTAB, null, "_id = "+ nqw , null, null, null, null);			
	}

	
	//получение данных суффиксной последовательности
	public Cursor getSuffData(int nqw) {
		return  mDB.query(CONTAB, null, "refid = "+ nqw +" AND type = 2" , null, null, null, null);			
	}
	
	//получение имени суффиксного класса
	public Cursor getSuffName(int nqw) {
		// Same lookup as getPrefName, because prefix and suffix classes share CLASSTAB.
		return  mDB.query(CLASSTAB, null, "_id = "+ nqw , null, null, null, null);			
	}

	
	//получение данных хэлпов для основной группы потребов
	public Cursor getHelpData (int nqw){
		return  mDB.query(CONHELPTAB, null, "refid = "+ nqw , null, null, null, null);	
	}
	
	//получение данных хэлпов для класса
	public Cursor getCHelpData (int nqw){
		return  mDB.query(CONCHELPTAB, null, "clsid = "+ nqw , null, null, null, null);	
	}
	
	//получение данных хэлпа по ID
	public Cursor getHelpName (int nqw){
		return  mDB.query(HELPTAB, null, "_id = "+ nqw , null, null, null, null);	
	}
		
		
	//получение группировки по классу объектов
	public int getGroup (int nqw){
		// Classes without a PRISTTAB row fall into group 1.
		int gr=1;
		Cursor c = mDB.query(PRISTTAB, null, "clsid = "+ nqw , null, null, null, null);
		if (c.moveToFirst()) gr = c.getInt(c.getColumnIndex("numos"));
		c.close();
		
		return gr;
	}
	
	
	//дб хелпер для перегрузки стандртных методов и инициализации ДБ
	private class DbHelper extends SQLiteOpenHelper{
		Context ctx = null;

		public DbHelper(Context context) {
			// onCreate below runs only when the database file does not exist yet, on the first
			// getWritableDatabase().
			super(context, DB_NAME, null, DB_VERSION);
			ctx=context;
		}

		//инициализация БД
		@Override
		public void onCreate(SQLiteDatabase db) {
			//создаем таблицы
			db.execSQL(TB_REF_CREATE);
			db.execSQL(TB_CLS_CREATE);
			db.execSQL(TB_CON_CREATE);
			db.execSQL(TB_HLP_CREATE);
			db.execSQL(TB_CONHLP_CREATE);
			db.execSQL(TB_CONCHLP_CREATE);
			db.execSQL(TB_PRIST_CREATE);
		
			
			//наполняем таблицу REFTAB
			int rn, rq;
			int i = 0;
			
			ContentValues cv = new ContentValues();
			
			// getIdentifier returns 0 for a missing resource. Rows are read as rn_0/rq_0,
			// rn_1/rq_1 ... until both of a pair are missing. _id is set to i so it matches the
			// resource suffix.
			rn = ctx.getResources().getIdentifier("rn_"+Integer.toString(i), "string", ctx.getPackageName());
			rq = ctx.getResources().getIdentifier("rq_"+Integer.toString(i), "string", ctx.getPackageName());
			
			// Both ids are already computed, so the non-short-circuit | changes nothing. A row
			// with only one of the pair stores 0 for the other.
			while (rn != 0 | rq != 0){
				//заполняем строку
				cv.put("_id", i);
				cv.put("RefQuest", rq);
				cv.put("RefName", rn);
				
				i++;
				rn = ctx.getResources().getIdentifier("rn_"+Integer.toString(i), "string", ctx.getPackageName());
				rq = ctx.getResources().getIdentifier("rq_"+Integer.toString(i), "string", ctx.getPackageName());
				
				// cv still holds row i here. The lookups above only prepare the next pass.
				db.insertOrThrow(REFTAB, null, cv);
			}
			
			//наполняем таблицу CLASSTAB					
			i = 0;

			// A fresh ContentValues keeps keys of the previous table out of this insert.
			cv = new ContentValues();
			//обнуляем данные для заполнения строки
			
			int cn = ctx.getResources().getIdentifier("cn_"+Integer.toString(i), "string", ctx.getPackageName());
			int cq = ctx.getResources().getIdentifier("cq_"+Integer.toString(i), "string", ctx.getPackageName());
			
			while (cn != 0 | cq != 0){
				//заполняем строку
				cv.put("_id", i);
				cv.put("ClsQuest", cq);
				cv.put("ClsName", cn);
				
				i++;
				cn = ctx.getResources().getIdentifier("cn_"+Integer.toString(i), "string", ctx.getPackageName());
				cq = ctx.getResources().getIdentifier("cq_"+Integer.toString(i), "string", ctx.getPackageName());
				
				db.insertOrThrow(CLASSTAB, null, cv);
			}
			
			//наполняем таблицу HELPTAB					
			i = 0;

			cv = new ContentValues();
			//обнуляем данные для заполнения строки
			
			int hn = ctx.getResources().getIdentifier("hn_"+Integer.toString(i), "string", ctx.getPackageName());
			int hs = ctx.getResources().getIdentifier("hs_"+Integer.toString(i), "string", ctx.getPackageName());
			
			while (hn != 0 | hs != 0){
				//заполняем строку
				cv.put("_id", i);
				cv.put("hlpname", hn);
				cv.put("helpstr", hs);
				
				i++;
				hn = ctx.getResources().getIdentifier("hn_"+Integer.toString(i), "string", ctx.getPackageName());
				hs = ctx.getResources().getIdentifier("hs_"+Integer.toString(i), "string", ctx.getPackageName());
				
				db.insertOrThrow(HELPTAB, null, cv);
			}
			
			
			//наполняем таблицу CONTAB
			
			String vi, vii;
			i = 0;
				
			cv = new ContentValues();
			//обнуляем данные для заполнения строки
			
			cn = ctx.getResources().getIdentifier("rp_"+Integer.toString(i), "string", ctx.getPackageName());
			cq = ctx.getResources().getIdentifier("rpt_"+Integer.toString(i), "string", ctx.getPackageName());
			int co = ctx.getResources().getIdentifier("rpj_"+Integer.toString(i), "string", ctx.getPackageName());
			
			// Only rp_i is checked, but rpt_i and rpj_i must exist too, or getString throws. The
			// three strings are parallel comma lists, and the second and third need at least as
			// many entries as the first, or nextToken throws. E.g. rp_0 "3,5", rpt_0 "1,1", rpj_0
			// "0,2" give two rows: (refid 0, clsid 3, ClsType 1, ClsJump 0) and (refid 0, clsid 5,
			// ClsType 1, ClsJump 2).
			while (cn != 0){
				// преобразуем строки
				vi = ctx.getString(cn);
				vii = ctx.getString(cq);
				String viii = ctx.getString(co);
				
				StringTokenizer stt = new StringTokenizer(vi, ",");
				StringTokenizer stt2 = new StringTokenizer(vii, ",");
				StringTokenizer stt3 = new StringTokenizer(viii, ",");
				
				while (stt.hasMoreTokens()){
					//разбираем строки и формируем поля записи
					int cli = Integer.parseInt(stt.nextToken());
					int cli2 = Integer.parseInt(stt2.nextToken());
					int cli3 = Integer.parseInt(stt3.nextToken());
					
					//заполняем строку
					cv.put("refid", i);
					cv.put("clsid", cli);
					cv.put("ClsType", cli2);
					cv.put("ClsJump", cli3);
					// type 1 is the value getPrefData filters on.
					cv.put("type", 1);
					db.insertOrThrow(CONTAB, null, cv);
				}
				
				
				i++;
		
				cn = ctx.getResources().getIdentifier("rp_"+Integer.toString(i), "string", ctx.getPackageName());
				cq = ctx.getResources().getIdentifier("rpt_"+Integer.toString(i), "string", ctx.getPackageName());
				co = ctx.getResources().getIdentifier("rpj_"+Integer.toString(i), "string", ctx.getPackageName());
			}			
			
			
			i = 0;
				
			cv = new ContentValues();
			//обнуляем данные для заполнения строки
			
			cn = ctx.getResources().getIdentifier("rs_"+Integer.toString(i), "string", ctx.getPackageName());
			cq = ctx.getResources().getIdentifier("rst_"+Integer.toString(i), "string", ctx.getPackageName());
			co = ctx.getResources().getIdentifier("rsj_"+Integer.toString(i), "string", ctx.getPackageName());
			
			// Same layout as the prefix block, read from rs_/rst_/rsj_. These rows get type 2 for
			// getSuffData.
			while (cn != 0){
				// преобразуем строки
				vi = ctx.getString(cn);
				vii = ctx.getString(cq);
				String viii = ctx.getString(co);
				
				StringTokenizer stt = new StringTokenizer(vi, ",");
				StringTokenizer stt2 = new StringTokenizer(vii, ",");
				StringTokenizer stt3 = new StringTokenizer(viii, ",");
				
				while (stt.hasMoreTokens()){
					//разбираем строки и формируем поля записи
					int cli = Integer.parseInt(stt.nextToken());
					int cli2 = Integer.parseInt(stt2.nextToken());
					int cli3 = Integer.parseInt(stt3.nextToken());
					
					//заполняем строку
					cv.put("refid", i);
					cv.put("clsid", cli);
					cv.put("ClsType", cli2);
					cv.put("ClsJump", cli3);
					cv.put("type", 2);
					db.insertOrThrow(CONTAB, null, cv);
				}
				
				
				i++;
		
				cn = ctx.getResources().getIdentifier("rs_"+Integer.toString(i), "string", ctx.getPackageName());
				cq = ctx.getResources().getIdentifier("rst_"+Integer.toString(i), "string", ctx.getPackageName());
				co = ctx.getResources().getIdentifier("rsj_"+Integer.toString(i), "string", ctx.getPackageName());
			}			
			
			//наполняем таблицу CONHELPTAB
			
			i = 0;	
			cv = new ContentValues();
			
			// rh_i is a comma list of help ids linked to group i, one row per id.
			cn = ctx.getResources().getIdentifier("rh_"+Integer.toString(i), "string", ctx.getPackageName());
			
			while (cn != 0){
				// преобразуем строки
				vi = ctx.getString(cn);
				
				StringTokenizer stt2 = new StringTokenizer(vi, ",");
				
				while (stt2.hasMoreTokens()){
					//разбираем строки и формируем поля записи
					int hi = Integer.parseInt(stt2.nextToken());
					
					//заполняем строку
					cv.put("refid", i);
					cv.put("hlpid", hi);
					db.insertOrThrow(CONHELPTAB, null, cv);
				}
				
				i++;
		
				cn = ctx.getResources().getIdentifier("rh_"+Integer.toString(i), "string", ctx.getPackageName());
			}
				
			//наполняем таблицу CONCHELPTAB
			i = 0;	
			cv = new ContentValues();
			
			// ch_i links class i to its help ids in the same way.
			cn = ctx.getResources().getIdentifier("ch_"+Integer.toString(i), "string", ctx.getPackageName());
			
			while (cn != 0){
				// преобразуем строки
				vi = ctx.getString(cn);
				
				StringTokenizer stt2 = new StringTokenizer(vi, ",");
				
				while (stt2.hasMoreTokens()){
					//разбираем строки и формируем поля записи
					int hi = Integer.parseInt(stt2.nextToken());
					
					//заполняем строку
					cv.put("clsid", i);
					cv.put("hlpid", hi);
					db.insertOrThrow(CONCHELPTAB, null, cv);
				}
				
				i++;
		
				cn = ctx.getResources().getIdentifier("ch_"+Integer.toString(i), "string", ctx.getPackageName());
			}
			
				
			//наполняем таблицу параметров группировки объектов				
				
			int clsidn = ctx.getResources().getIdentifier("grcs", "string", ctx.getPackageName());
			String clsstr = ctx.getString(clsidn);			
			int clsnums = ctx.getResources().getIdentifier("grcn", "string", ctx.getPackageName());
			String clsnstr = ctx.getString(clsnums);
				
			cv = new ContentValues();
			StringTokenizer stt = new StringTokenizer(clsstr, ",");			
			StringTokenizer stt1 = new StringTokenizer(clsnstr, ",");
				
			while (stt.hasMoreTokens()){
				//разбираем строки и формируем поля записи
				String s = stt.nextToken();
			    String s2 = stt1.nextToken();
				int cic= Integer.parseInt(s);
				int cin= Integer.parseInt(s2);
						
				//заполняем строку
				cv.put("clsid", cic);
				cv.put("numos", cin);
				// Each pass overwrites both keys, so reusing cv carries nothing over from the
				// previous row.
				db.insertOrThrow(PRISTTAB, null, cv);
			}
				
			
		}
			
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS "+ REFTAB);
			db.execSQL("DROP TABLE IF EXISTS "+ CONTAB);
			db.execSQL("DROP TABLE IF EXISTS "+ CLASSTAB);
			db.execSQL("DROP TABLE IF EXISTS "+ PRISTTAB);
			db.execSQL("DROP TABLE IF EXISTS "+ HELPTAB);
			db.execSQL("DROP TABLE IF EXISTS "+ CONHELPTAB);
			db.execSQL("DROP TABLE IF EXISTS "+ CONCHELPTAB);
			onCreate(db);
		}		
	}
	
	
}
