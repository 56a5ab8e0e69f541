/*
 * Mutable holder for a start and an end long; nothing here checks that start precedes end.
 */
package com.pelbevik.common.net.command;

public class TimeRange {

	private long start;
	private long end;

	public long getStart() {
		return start;
	}
	public long getEnd() {
		return end;
	}

	public void setStart(long start) {
		this.start = start;
	}
	public void setEnd(long end) {
		this.end = end;
	}
}
