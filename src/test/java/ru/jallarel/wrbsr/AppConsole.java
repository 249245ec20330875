package ru.jallarel.wrbsr;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app in Robolectric from its launcher activity, in a console: prints the top screen,
 * then takes a button's label, a list item's number or "back" per line.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsole {

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(AppConsole.class);
		for (Failure f : result.getFailures()) System.err.println(f.getTrace());
		// Robolectric leaves threads behind that would keep the JVM running.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		ActivityStack app = ActivityStack.launch();
		out.print("----\n" + app.screen());
		String line;
		while (app.size() > 0) {
			out.print("> ");
			if ((line = in.readLine()) == null) break;
			line = line.trim();
			if (!app.type(line)) out.println("Not on this screen: " + line);
			else if (app.size() > 0) out.print("----\n" + app.screen());
		}
		out.println(app.size() == 0 ? "The app has closed." : "");
	}
}
