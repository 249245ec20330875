/*
 * Drives the app the way a user would, through ActivityStack: each test starts at the launcher
 * screen, types button labels, list item numbers or "back", then checks which activity is on top,
 * its screen text, or one TextView read by id. Expected text comes either as literals or from
 * string resources looked up by name. Two tests write straight to the app's SQLite file between
 * steps, so they only work once an earlier step has created and filled the database.
 */
package ru.jallarel.wrbsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each job run as a user runs it: from the launcher activity, with clicks, taps and Back. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new instance for each test, so every test gets its own stack opened at the
	 * launcher. The field is not final because a later test launches again.
	 */
	private ActivityStack app = ActivityStack.launch();

	private String str(String name) {
		// Resolving the resource name at run time lets a test compare against "rq_0"-style strings
		// without naming generated R.string fields.
		return ctx.getString(ctx.getResources().getIdentifier(name, "string", ctx.getPackageName()));
	}

	private void press(String... steps) {
		// The step is the failure message, so a failed run names the first label or number the top
		// screen did not have; later steps are skipped.
		for (String step : steps) assertTrue(step, app.type(step));
	}

	private void on(Class<?> screen, String text) {
		assertEquals(screen, app.top().getClass());
		// The whole screen text is the failure message; an empty expected text checks only the
		// class.
		assertTrue(app.screen(), app.screen().contains(text));
	}

	private String shown(int id) {
		return ((TextView) app.top().findViewById(id)).getText().toString();
	}

	@Test
	public void startAndLeave() {
		// This path leads from the first question to the third result and is walked twice below.
		String[] toResult = {"Да", "Главные квалификаторы", "Нет", "Нет", "Нет", "Дополнительные квалификаторы", "Нет", "Нет", "Нет"};
		on(AcStart.class, "[Начать]");
		press("Начать");
		press(toResult);
		on(AcThirdResult.class, "Гистосоли");
		press("Новое определение");
		on(AcStart.class, "[Начать]");
		// A size of 1 shows that "Новое определение" closed every screen above the start one.
		assertEquals(1, app.size());
		press("Начать");
		assertEquals(str("rq_0"), shown(R.id.tvqw1));
		press(toResult);
		press("Выход");
		// An empty stack means the start screen finished as well, not just the result screens.
		assertEquals(0, app.size());
	}

	@Test
	public void group() {
		press("Начать");
		assertEquals(str("rq_0"), shown(R.id.tvqw1));
		press("Нет");
		assertEquals(str("rq_1"), shown(R.id.tvqw1));
		press("Нет", "Нет");
		// The third "no" in a row ends at the start screen, not at a result.
		on(AcStart.class, "[Начать]");
		press("Начать", "Нет", "Да");
		on(AcFirstResult.class, "Глеесоли");
	}

	@Test
	public void prefixClasses() {
		press("Начать", "Да", "Главные квалификаторы");
		on(AcPref.class, "Фибрик");
		// "yes" on Фибрик (ClsType 1, ClsJump 2) passes over Саприк
		press("Да");
		on(AcPref.class, "Глеик");
		press("Да");
		on(AcSubQ.class, "Эпиглеик");
		press("Нет");
		on(AcSubQ.class, "Эндоглеик");
		press("Да");
		on(AcSecondResult.class, "");
		assertEquals("Эндоглеик Фибрик Гистосоли ", shown(R.id.tvres2));
	}

	@Test
	public void suffixClasses() {
		press("Начать", "Да", "Главные квалификаторы", "Нет", "Нет", "Нет", "Дополнительные квалификаторы");
		on(AcSuff.class, "Дистрик");
		press("Да");
		on(AcSuff.class, "Дренажик");
		press("Да");
		on(AcThirdResult.class, "");
		assertEquals("Гистосоли (Дистрик, Дренажик)", shown(R.id.tvres3));
	}

	@Test
	public void classesOfAGroupWithoutRows() {
		press("Начать");
		// Editing only after "Начать" matters: the database file exists and is filled by then, so
		// the delete is not undone by a later fill.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(ctx.getDatabasePath(DbControl.DB_NAME).getPath(), null, 0);
		db.execSQL("DELETE FROM " + DbControl.CONTAB + " WHERE refid = ?", new Object[] {2});
		db.close();
		// no prefix rows: "no" and "yes" alike go on with no prefix
		press("Нет", "Нет", "Да", "Главные квалификаторы", "Нет");
		assertEquals("Камбисоли ", shown(R.id.tvres2));
		// Back returns to the first result, and "Да" then tries the other answer on the same empty
		// group.
		press("back", "Главные квалификаторы", "Да");
		assertEquals("Камбисоли ", shown(R.id.tvres2));
		// no suffix rows: likewise, with no brackets
		press("Дополнительные квалификаторы", "Нет");
		assertEquals("Камбисоли ", shown(R.id.tvres3));
		press("back", "Дополнительные квалификаторы", "Да");
		assertEquals("Камбисоли ", shown(R.id.tvres3));
	}

	@Test
	public void goingBack() {
		press("Начать", "back");
		on(AcStart.class, "[Начать]");
		press("Начать", "Да", "Главные квалификаторы", "back");
		on(AcFirstResult.class, "Гистосоли");
		press("Главные квалификаторы", "Нет", "Нет", "Нет", "Дополнительные квалификаторы", "back");
		on(AcSecondResult.class, "Гистосоли");
		press("Дополнительные квалификаторы", "Нет", "Нет", "Нет", "back");
		on(AcSecondResult.class, "Гистосоли");
		press("back");
		on(AcFirstResult.class, "Гистосоли");
		press("back");
		on(AcStart.class, "[Начать]");
	}

	@Test
	public void help() {
		press("Начать", "Нет", "Справка");
		on(AcHelpSp.class, "1. Глеевые свойства\n2. Органический материал\n");
		press("2");
		on(AcHelpArt.class, "Органический материал\n" + str("hs_0"));
		press("back", "back", "Нет", "Справка");
		assertEquals(AcHelpSp.class, app.top().getClass());
		// The list of this group has no items, so the screen renders as an empty string.
		assertEquals("", app.screen());
		press("back", "Да", "Главные квалификаторы", "Справка");
		assertEquals("", app.screen());
		press("back", "Нет", "Дополнительные квалификаторы", "Справка");
		on(AcHelpSp.class, "1. Насыщенность основаниями\n");
		press("back", "back", "back", "back");
		press("Начать", "Да", "Главные квалификаторы", "Справка");
		on(AcHelpSp.class, "1. Органический материал\n");
		press("back", "Да", "Да", "Справка");
		on(AcHelpSp.class, "1. Глеевые свойства\n");
	}

	@Test
	public void databaseIsFilledOnceAndReadOnNextStart() {
		press("Начать");
		assertEquals(str("rq_0"), shown(R.id.tvqw1));
		// Two Backs close both screens, so the relaunch below really starts the app afresh.
		press("back", "back");
		assertEquals(0, app.size());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(ctx.getDatabasePath(DbControl.DB_NAME).getPath(), null, 0);
		db.execSQL("UPDATE " + DbControl.REFTAB + " SET RefQuest = ? WHERE _id = 0",
				new Object[] {ctx.getResources().getIdentifier("rq_2", "string", ctx.getPackageName())});
		db.close();
		app = ActivityStack.launch();
		press("Начать");
		// Seeing the edited question proves the next start reads the existing rows instead of
		// filling the tables again.
		assertEquals(str("rq_2"), shown(R.id.tvqw1));
	}
}
