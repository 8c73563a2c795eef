package com.dalteria.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public class ThreadPoolManager {

	private static final ThreadPoolManager instance = new ThreadPoolManager();

	private final ExecutorService executor = Executors.newFixedThreadPool(
			Math.max(2, Runtime.getRuntime().availableProcessors()));

	private ThreadPoolManager() {
	}

	public static ThreadPoolManager getInstance() {
		return instance;
	}

	public void execute(Runnable runnable) {
		if (runnable != null) {
			executor.execute(runnable);
		}
	}
}
