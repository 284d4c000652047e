package com.nordavia.utility;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs network requests off the main thread.
 */
public class ThreadPoolUtils {

	private static ExecutorService pool = Executors.newCachedThreadPool();

	public static void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}
