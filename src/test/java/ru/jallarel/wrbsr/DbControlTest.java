package ru.jallarel.wrbsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DbControlTest {

	// clsid/ClsType/ClsJump/type of each row
	private static String rows(Cursor c) {
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			for (String col : new String[] {"clsid", "ClsType", "ClsJump", "type"})
				sb.append(c.getInt(c.getColumnIndex(col))).append(col.equals("type") ? " " : "/");
		}
		return sb.toString().trim();
	}

	@Test
	public void fillsTablesFromSampleResources() {
		DbControl dc = new DbControl(RuntimeEnvironment.getApplication());
		dc.open();
		// groups rn_0..rn_2 get _id 0..2
		Cursor g = dc.getRefData(2);
		assertTrue(g.moveToFirst());
		assertEquals("Камбисоли", RuntimeEnvironment.getApplication().getString(g.getInt(g.getColumnIndex("RefName"))));
		assertFalse(dc.getRefData(3).moveToFirst());
		// prefix rows are type 1, suffix rows type 2, each with its ClsType and ClsJump
		assertEquals("0/1/2/1 1/0/0/1 2/0/0/1", rows(dc.getPrefData(0)));
		assertEquals("5/1/2/2 6/0/0/2 8/0/0/2", rows(dc.getSuffData(0)));
		assertEquals("7/0/0/1", rows(dc.getPrefData(1)));
		assertEquals("5/1/2/2 6/0/0/2", rows(dc.getSuffData(2)));
		// the grouped class has its count; any other class counts as 1
		assertEquals(3, dc.getGroup(2));
		assertEquals(1, dc.getGroup(3));
	}

	@Test
	public void upgradeBuildsEveryTableAfresh() {
		DbControl dc = new DbControl(RuntimeEnvironment.getApplication());
		dc.open();
		SQLiteOpenHelper helper = ReflectionHelpers.getField(dc, "mDBHelper");
		helper.onUpgrade(ReflectionHelpers.getField(dc, "mDB"), 1, 2);
		// each table filled once again, no row twice
		assertEquals("0/1/2/1 1/0/0/1 2/0/0/1", rows(dc.getPrefData(0)));
		assertEquals(3, dc.getGroup(2));
		assertEquals(1, dc.getHelpData(0).getCount());
	}
}
