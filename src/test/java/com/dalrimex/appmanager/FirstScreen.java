/*
 * Starts LauncherActivity under Robolectric with native graphics on a 360x640 dp xhdpi screen. It
 * prints to standard output the application class, the launcher's whole view tree and the activity
 * the launcher started next, and it saves a PNG of the decor view under target/screenshots.
 * Nothing is asserted; the output is meant to be read by a person.
 */
package com.dalrimex.appmanager;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrimex.appmanager.activities.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start as a phone does it: the manifest's application, then its launcher activity.
 * Prints the view tree with texts, the activity the launcher started next, and writes a
 * screenshot. Its name does not end in Test, so surefire leaves it to {@link StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FirstScreen {
	@Test
	public void start() throws Exception {
		System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
		final LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// Runs the main looper's pending work, so posted layout passes and activity starts happen
		// before anything is printed.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("=== first screen of " + activity.getClass().getName() + " ===");
		final View root = activity.getWindow().getDecorView();
		print(root, "");
		// Prints "nothing" when no activity was started, and the whole intent when the started
		// intent names no component.
		final Intent next = shadowOf(activity).getNextStartedActivity();
		System.out.println("started next: " + (next == null ? "nothing" : next.getComponent() != null
				? next.getComponent().getClassName() : next.toString()));
		final File dir = new File("target/screenshots");
		dir.mkdirs();
		// The bitmap takes the decor view's laid-out size; createBitmap rejects a zero width or
		// height, so this relies on setup having laid the window out.
		final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		final File file = new File(dir, "launcher.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getPath());
	}

	/**
	 * Prints one line per view: two spaces of indent per depth, the class's simple name, then the
	 * id's entry name and number if the view has an id, the text in quotes if it is non-empty, and
	 * [hidden] if the view is not VISIBLE. Children are printed depth-first in child order.
	 */
	private static void print(View view, String indent) {
		final StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			String name;
			try {
				// An id that has no resource entry, such as one generated at runtime, makes the
				// lookup throw; "?" is printed in that case.
				name = view.getResources().getResourceEntryName(view.getId());
			} catch (RuntimeException e) {
				name = "?";
			}
			line.append(" #").append(name).append(" (").append(view.getId()).append(')');
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view.getVisibility() != View.VISIBLE) {
			line.append(" [hidden]");
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
