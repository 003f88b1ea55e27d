/*
 * Limits concurrent batch threads to maxbatchthreads, read from the "batch" properties, and hands
 * out slot numbers from a pool that starts at 1 to max. addCounter blocks while the limit is
 * reached and takes a slot; removeCounter returns one. finish blocks until the count falls back to
 * zero, and returns at once if no slot was ever taken.
 */
package com.torravio.batch.processor;

import com.torravio.common.logger.TorravioLogger;
import com.torravio.common.properties.PropertiesHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MonitorThreads {
	
	private Long count = 0l;
	private boolean available =  true;
	private boolean end = true;
	private Integer maxthreads = 0;
	private List<Integer> lmaxthreads;
    private Logger log = TorravioLogger.getLogger();	
	
	public MonitorThreads() throws Exception {
		PropertiesHandler ph = new PropertiesHandler("batch");
		maxthreads = ph.getIntValue("maxbatchthreads");
		lmaxthreads = new ArrayList<Integer>();
		for (int i = 1; i <= maxthreads; i++) {
			lmaxthreads.add(i);
		}
	}
	
	public synchronized void removeCounter(Integer number) throws Exception {
		while (!available) {
			wait();
		}
		try {
			available = false;
			count--;
			lmaxthreads.add(number);
		} finally {
			available = true;
			if (count == 0l) {
				end = true;
			}
			notify();
		}
	}
	
	public synchronized Integer addCounter() throws Exception {
		// With maxthreads 3 and three slots taken, a fourth caller waits until removeCounter frees
		// one.
		while (!available || count >= maxthreads) {
			wait();
		}
		Integer numthread = 0;
		try {
			available = false;
			count++;
			// If the pool is empty, the returned number stays 0.
			if (!lmaxthreads.isEmpty()) {
				numthread = lmaxthreads.get(0);
				lmaxthreads.remove(0);	
			}
		} finally {
			available = true;
			end = false;
			notify();
		}
		return numthread;
	}
	
	public synchronized void finish() throws Exception {
		while (!end) {
			wait();
		}
		try {
			log.info("Fin Prceso de Batch "); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Long getCount() {
		return count;
	}
}
