package ru.jallarel.wrbsr;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AcFirstStepTest {

	@Test
	public void showsGroupQuestionsInOrder() {
		AcFirstStep a = Robolectric.buildActivity(AcFirstStep.class).setup().get();
		TextView q = a.findViewById(R.id.tvqw1);
		assertEquals(a.getString(a.getResources().getIdentifier("rq_0", "string", a.getPackageName())), q.getText().toString());
		a.findViewById(R.id.btno1).performClick();
		assertEquals(a.getString(a.getResources().getIdentifier("rq_1", "string", a.getPackageName())), q.getText().toString());
	}
}
