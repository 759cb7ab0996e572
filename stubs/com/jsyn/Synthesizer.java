// Stand-in for JSyn, which no registry here serves: written from this project's calls.
package com.jsyn;

import com.jsyn.unitgen.UnitGenerator;
import com.softsynth.shared.time.TimeStamp;

import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;

/**
 * Computes audio in blocks, in real time, on a thread of its own: each block first runs the work
 * whose time has come, in time order, then has every unit added to it compute its outputs.
 */
public class Synthesizer {
	public static final int FRAME_RATE = 44100, FRAMES_PER_BLOCK = 64;
	private record ScheduledCommand(double time, long order, Runnable command) {}
	private final PriorityQueue<ScheduledCommand> commands = new PriorityQueue<>((a, b) ->
			a.time() != b.time() ? Double.compare(a.time(), b.time()) : Long.compare(a.order(), b.order()));
	private long commandsScheduled;
	private final List<UnitGenerator> units = new CopyOnWriteArrayList<>();
	private volatile long frameCount;
	private volatile boolean running;

	public void start() {
		running = true;
		Thread thread = new Thread(this::run, "Synthesizer");
		thread.setDaemon(true);
		thread.start();
	}

	public void stop() {running = false;}

	private void run() {
		long startNanos = System.nanoTime();
		while (running) {
			ScheduledCommand next;
			while ((next = nextCommandDue()) != null)
				next.command().run();
			for (UnitGenerator unit : units)
				unit.pull();
			frameCount += FRAMES_PER_BLOCK;
			// keep the audio time in step with the wall clock
			LockSupport.parkNanos(startNanos + frameCount * 1_000_000_000L / FRAME_RATE - System.nanoTime());
		}
	}

	private synchronized ScheduledCommand nextCommandDue() {
		ScheduledCommand next = commands.peek();
		return (next != null && next.time() <= getCurrentTime()) ? commands.poll() : null;
	}

	/** Runs the command on the synthesizer's thread when its clock reaches the time stamp. */
	public synchronized void scheduleCommand(TimeStamp timeStamp, Runnable command) {
		commands.add(new ScheduledCommand(timeStamp.getTime(), commandsScheduled++, command));
	}

	public void add(UnitGenerator unit) {
		unit.setSynthesizer(this, true);
		units.add(unit);
	}

	public void remove(UnitGenerator unit) {
		units.remove(unit);
		unit.setSynthesizer(this, false);
	}

	public long getFrameCount() {return frameCount;}
	public double getCurrentTime() {return (double) frameCount / FRAME_RATE;}
	public TimeStamp createTimeStamp() {return new TimeStamp(getCurrentTime());}
}
