// Stand-in for JSyn, which no registry here serves: written from this project's calls.
package com.jsyn.util;

import com.jsyn.unitgen.UnitVoice;
import com.softsynth.shared.time.TimeStamp;

import java.util.function.IntPredicate;

/**
 * Gives each note, tagged, a free voice or, when all are busy, the one that has sounded longest.
 * Each choice is made when the synthesizer's clock reaches the note's time stamp.
 */
public class VoiceAllocator {
	private final UnitVoice[] voices;
	private final int[] tags;
	private final long[] started; // for each voice, the count of notes started when it began its own; 0 while free
	private long notesStarted;

	public VoiceAllocator(UnitVoice[] voices) {
		this.voices = voices;
		tags = new int[voices.length];
		started = new long[voices.length];
	}

	private void schedule(TimeStamp timeStamp, Runnable command) {
		voices[0].getUnitGenerator().getSynthesizer().scheduleCommand(timeStamp, command);
	}

	public void noteOn(int tag, double frequency, double amplitude, TimeStamp timeStamp) {
		schedule(timeStamp, () -> {
			// Here a sounding tag takes a new voice; JSyn reuses the voice holding that tag.
			int chosen = 0;
			for (int i = 1; i < voices.length; i++)
				if (started[i] < started[chosen])
					chosen = i;
			tags[chosen] = tag;
			started[chosen] = ++notesStarted;
			voices[chosen].noteOn(frequency, amplitude, timeStamp);
		});
	}

	public void noteOff(int tag, TimeStamp timeStamp) {release(timeStamp, i -> tags[i] == tag);}
	public void allNotesOff(TimeStamp timeStamp) {release(timeStamp, i -> true);}

	private void release(TimeStamp timeStamp, IntPredicate which) {
		schedule(timeStamp, () -> {
			for (int i = 0; i < voices.length; i++)
				if (started[i] != 0 && which.test(i)) {
					started[i] = 0;
					voices[i].noteOff(timeStamp);
				}
		});
	}
}
