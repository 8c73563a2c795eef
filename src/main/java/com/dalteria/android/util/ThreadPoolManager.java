/*
 * Holds one eagerly created fixed-size pool shared through getInstance. execute hands each
 * non-null task to it and drops null.
 */
package com.dalteria.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台任务线程池
 */
public class ThreadPoolManager {

	private static final ThreadPoolManager instance = new ThreadPoolManager();

	/**
	 * The pool size is the CPU count but at least 2: 8 threads on an 8-core device, 2 on a
	 * single-core one. Extra tasks wait in the pool's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(
			Math.max(2, Runtime.getRuntime().availableProcessors()), new ThreadFactory() {
				private final AtomicInteger count = new AtomicInteger();

				@Override
				public Thread newThread(Runnable runnable) {
					// The counter numbers the threads pool-worker-1, pool-worker-2 and so on.
					Thread thread = new Thread(runnable, "pool-worker-" + count.incrementAndGet());
					// 后台任务不阻止进程退出
					thread.setDaemon(true);
					return thread;
				}
			});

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
