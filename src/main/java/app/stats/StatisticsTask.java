/*
 * One queued statistics job; a true result lets the sender drop it, while false keeps it queued
 * for retry.
 */
package app.stats;

public abstract class StatisticsTask {
	public abstract boolean execute();
}
