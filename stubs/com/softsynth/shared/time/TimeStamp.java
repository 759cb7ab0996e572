// Stand-in for JSyn, which no registry here serves: written from this project's calls.
package com.softsynth.shared.time;

/**
 * A moment on a synthesizer's clock, in seconds.
 */
public class TimeStamp {
	private final double time;

	public TimeStamp(double time) {this.time = time;}
	public double getTime() {return time;}
	public TimeStamp makeRelative(double delta) {return new TimeStamp(time + delta);}
}
