package ru.jallarel.wrbsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private static <T extends Activity> T open(Class<T> cls, Object... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		for (int i = 0; i < extras.length; i += 2) {
			if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
			else intent.putExtra((String) extras[i], (String) extras[i + 1]);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void moveNextStepsByTypeAndJump() {
		// group 0's prefix rows: class 0 (ClsType 1, ClsJump 2), class 1 (type 0), class 2 (type 0)
		AcPref a = open(AcPref.class, "refid", 0);
		assertTrue(a.MoveNext(0)); // "no" on type 1: next row
		assertEquals(1, a.c.getPosition());
		assertTrue(a.MoveNext(1)); // "yes" on type 0: next row
		assertEquals(2, a.c.getPosition());
		assertFalse(a.MoveNext(0)); // past the last row
		AcPref b = open(AcPref.class, "refid", 0);
		assertTrue(b.MoveNext(1)); // "yes" on type 1: ClsJump rows ahead
		assertEquals(2, b.c.getPosition());
		// group 1's suffix rows: class 5 (ClsType 1, ClsJump 2), class 6: the jump runs past the end
		AcSuff s = open(AcSuff.class, "refid", 1);
		assertFalse(s.MoveNext(1));
	}

	@Test
	public void subQuestionReturnsPickedClassOrHead() {
		// head class 2 with sub-questions 3 and 4
		AcSubQ picked = open(AcSubQ.class, "clsid", 2, "numst", 3);
		picked.fnNo(null);
		picked.fnYes(null);
		assertEquals(4, shadowOf(picked).getResultCode());
		AcSubQ declined = open(AcSubQ.class, "clsid", 2, "numst", 3);
		declined.fnNo(null);
		assertFalse(declined.isFinishing());
		declined.fnNo(null);
		assertTrue(declined.isFinishing());
		assertEquals(2, shadowOf(declined).getResultCode());
		AcSubQ back = open(AcSubQ.class, "clsid", 2, "numst", 3);
		back.onBackPressed();
		assertEquals(2, shadowOf(back).getResultCode());
	}

	@Test
	public void thirdResultWithoutSuffixesHasNoBrackets() {
		AcThirdResult r = open(AcThirdResult.class, "refid", 2, "prefst", "7 ");
		assertEquals("Скелетик Камбисоли ", ((TextView) r.findViewById(R.id.tvres3)).getText().toString());
	}
}
