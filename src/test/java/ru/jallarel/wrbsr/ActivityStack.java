package ru.jallarel.wrbsr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import dalvik.system.CloseGuard;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The activity stack's part of a phone, in Robolectric: starts the manifest's launcher activity,
 * opens what the top activity starts, closes what finishes and hands its result to the activity
 * that asked for it.
 */
public class ActivityStack {

	private static class Entry {
		final ActivityController<? extends Activity> controller;
		final int requestCode;

		Entry(ActivityController<? extends Activity> controller, int requestCode) {
			this.controller = controller;
			this.requestCode = requestCode;
		}
	}

	private final Deque<Entry> stack = new ArrayDeque<>();

	/** Starts the activity that the manifest declares as MAIN/LAUNCHER, as a phone's home screen does. */
	public static ActivityStack launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
		main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		// Cursors and connections of screens still open when a run ends would print warnings.
		CloseGuard.setEnabled(false);
		ActivityStack s = new ActivityStack();
		s.open(main, -1);
		s.settle();
		return s;
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.peek().controller.get();
	}

	public int size() {
		return stack.size();
	}

	/** Acts on a typed line: "back" presses Back, a number taps that list item, else a label clicks its button. */
	public boolean type(String line) {
		if (line.equals("back")) {
			back();
			return true;
		}
		return line.matches("\\d+") ? tap(Integer.parseInt(line)) : click(line);
	}

	/** Clicks the button of the top screen with this label; false when there is none. */
	public boolean click(String label) {
		for (View v : views()) {
			if (v instanceof Button && ((Button) v).getText().toString().equals(label)) {
				v.performClick();
				settle();
				return true;
			}
		}
		return false;
	}

	/** Taps item n (from 1) of the top screen's list; false when there is no such item. */
	public boolean tap(int n) {
		for (View v : views()) {
			if (v instanceof ListView) {
				ListView lv = (ListView) v;
				if (n < 1 || n > lv.getCount()) return false;
				lv.performItemClick(lv.getAdapter().getView(n - 1, null, lv), n - 1, lv.getItemIdAtPosition(n - 1));
				settle();
				return true;
			}
		}
		return false;
	}

	public void back() {
		top().onBackPressed();
		settle();
	}

	/** The top screen as text: a TextView's text, a button's label in brackets, list items numbered. */
	public String screen() {
		StringBuilder sb = new StringBuilder();
		for (View v : views()) {
			if (v instanceof Button) {
				sb.append('[').append(((Button) v).getText()).append("]\n");
			} else if (v instanceof TextView) {
				sb.append(((TextView) v).getText()).append('\n');
			} else if (v instanceof ListView) {
				ListAdapter a = ((ListView) v).getAdapter();
				for (int i = 0; i < a.getCount(); i++) sb.append(i + 1).append(". ").append(a.getItem(i)).append('\n');
			}
		}
		return sb.toString();
	}

	/** The top screen's views, as a person reads them: top to bottom, then left to right. */
	private List<View> views() {
		List<View> out = new ArrayList<>();
		if (top() != null) collect(top().findViewById(android.R.id.content), out);
		out.sort((a, b) -> {
			int[] p = new int[2], q = new int[2];
			a.getLocationOnScreen(p);
			b.getLocationOnScreen(q);
			return p[1] != q[1] ? Integer.compare(p[1], q[1]) : Integer.compare(p[0], q[0]);
		});
		return out;
	}

	private static void collect(View v, List<View> out) {
		if (v instanceof ViewGroup && !(v instanceof ListView)) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
		} else {
			out.add(v);
		}
	}

	private void open(Intent intent, int requestCode) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			if (!stack.isEmpty()) stack.peek().controller.pause();
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
			if (!stack.isEmpty()) stack.peek().controller.stop();
			stack.push(new Entry(c, requestCode));
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Opens what the top started and closes what finished, until the top is at rest. */
	private void settle() {
		shadowOf(Looper.getMainLooper()).idle();
		while (!stack.isEmpty()) {
			Activity a = top();
			IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
			if (started != null) {
				open(started.intent, started.requestCode);
			} else if (a.isFinishing()) {
				Entry done = stack.pop();
				done.controller.pause();
				if (!stack.isEmpty()) {
					Entry caller = stack.peek();
					if (done.requestCode >= 0) {
						ReflectionHelpers.callInstanceMethod(Activity.class, caller.controller.get(), "onActivityResult",
								ClassParameter.from(int.class, done.requestCode),
								ClassParameter.from(int.class, shadowOf(a).getResultCode()),
								ClassParameter.from(Intent.class, shadowOf(a).getResultIntent()));
					}
					caller.controller.restart().resume();
				}
				done.controller.stop().destroy();
			} else {
				return;
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
