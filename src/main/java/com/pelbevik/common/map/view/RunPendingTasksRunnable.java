/*
 * Runnable that runs each queued task in list order, then empties the queue, all while holding the
 * list's lock.
 */
package com.pelbevik.common.map.view;

/**
 * 执行并清空等待中的任务
 **/
class RunPendingTasksRunnable implements Runnable {
	final BaseMapView mapView;

	RunPendingTasksRunnable(BaseMapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public void run() {
		synchronized (mapView.pendingRunnables) {
			for (Runnable task : mapView.pendingRunnables) {
				task.run();
			}
			// The queue is cleared only after every task has run, so a task that throws skips the
			// rest and leaves the list uncleared.
			mapView.pendingRunnables.clear();
		}
	}
}
