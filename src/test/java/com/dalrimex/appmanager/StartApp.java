/*
 * Runs the FirstScreen tests through JUnitCore from a plain main method and prints each failure's
 * trace and the run and failure counts.
 */
package com.dalrimex.appmanager;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app under Robolectric outside surefire: runs {@link FirstScreen}, which starts the
 * manifest's application and launcher activity, prints the screen and writes a screenshot.
 */
public final class StartApp {
	public static void main(String[] args) {
		final Result result = new JUnitCore().run(FirstScreen.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.out.println("StartApp: run=" + result.getRunCount() + " failed=" + result.getFailureCount());
		// The exit status is 0 only when every test passed, otherwise 1.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
