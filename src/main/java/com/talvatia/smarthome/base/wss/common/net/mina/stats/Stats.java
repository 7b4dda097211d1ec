/*
 * Public counters of reads, writes, errors and reconnects that any holder may read or change
 * directly.
 */
package com.talvatia.smarthome.base.wss.common.net.mina.stats;

public final class Stats {
	public int readCount;
	public int writeCount;
	public int errorCount;
	public int reconnectCount;
}
