/*
 * A single eagerly created instance owns a cached pool. An idle thread is reused, and a new one
 * starts whenever all are busy, with no upper limit.
 */
package com.belsano.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One shared pool for the app's background work. It grows as needed, so the home screens' banner
 * loops, which keep a task busy while they are shown, never hold back a request.
 */
public class ThreadPoolManager {

	private static final ThreadPoolManager instance = new ThreadPoolManager();

	private final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "rong-pool");
			// Daemon threads, so the pool never keeps the process from exiting.
			thread.setDaemon(true);
			return thread;
		}
	});

	private ThreadPoolManager() {
	}

	public static ThreadPoolManager getInstance() {
		return instance;
	}

	public void addTask(Runnable runnable) {
		pool.execute(runnable);
	}
}
