/*
 * Wraps a fixed pool of 16 JSyn voices of one waveform in a Circuit. All voices feed a single
 * PassThrough whose output is exposed. noteOn gives each note a new increasing token and hands it
 * to a JSyn VoiceAllocator, which picks the voice that plays it. noteOff and allNotesOff go
 * through the same allocator. The waveform is chosen when the object is built.
 */
package com.lorvolix.hd;

import com.jsyn.JSyn;
import com.jsyn.Synthesizer;
import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.Circuit;
import com.jsyn.unitgen.LineOut;
import com.jsyn.unitgen.PassThrough;
import com.jsyn.unitgen.UnitVoice;
import com.jsyn.util.VoiceAllocator;
import com.softsynth.shared.time.TimeStamp;

import java.awt.Dimension;

import javax.swing.JFrame;

/**
 * HDVoiceAllocator is a UnitGen that is really a unit Circuit.  It is composed
 * of a pass-through and a list of voices. 
 */
public class HDVoiceAllocator extends Circuit {
	/**
	 * Selects the waveform; getNewVoice turns any value other than SAW or SINE into a triangle
	 * voice.
	 */
	public static final int SINE = 0, SAW = 1, TRI = 2; 
	private int polyphony = 16; 
	private VoiceAllocator allocator; 
	private PassThrough passThrough; 
	/**
	 * Counts notes: the first noteOn returns 1, and the counter is never reset.
	 */
	int token = 0; 
	private int voiceType = SINE; 

	public HDVoiceAllocator() {
		build();
	}
	
	public HDVoiceAllocator(int voiceType) {
		this.voiceType = voiceType; 
		build();
	}

	public UnitOutputPort getOutput() {
		return passThrough.output;
	}

	private void build() {
		// The pass-through is created before the voices, because each voice connects to its input.
		add( passThrough = new PassThrough());
		buildVoiceAllocator();
	}
	
	private void buildVoiceAllocator() {
		UnitVoice[] voices = new UnitVoice[polyphony];
		for (int i = 0; i < polyphony; i++) {
			UnitVoice v = getNewVoice();
			// Each voice's unit generator is added to the circuit so that it runs with it.
			add(v.getUnitGenerator());
			voices[i] = v;
			// All voice outputs go into one input, where their signals are summed.
			v.getOutput().connect(passThrough.input);
		}
		allocator = new VoiceAllocator(voices);
	}

	UnitVoice getNewVoice() {
		if (voiceType == SAW)
			return new SawVoice(); 
		else if (voiceType == SINE)
			return new SineVoice();
		else
			return new TriangleVoice(); 
	}
	
	/**
	 * Returns the token the caller needs for noteOff.
	 */
	public int noteOn(double frequency, double amplitude, TimeStamp timeStamp) {
		token++;
		allocator.noteOn(token, frequency, amplitude, timeStamp);
		return token;
	}

	public void noteOff(int token, TimeStamp ts) {
		allocator.noteOff(token, ts);
	}
	
	public void allNotesOff(TimeStamp ts) {
		allocator.allNotesOff(ts);
	}
	
	/**
	 * Plays 400, 500 and 600 Hz starting at 0, 1 and 2 seconds from now. Each note ends 3 seconds
	 * from now, and the output goes to both LineOut channels.
	 */
	public static void main(String[] args) {
		Synthesizer synthesizer = JSyn.createSynthesizer();
		synthesizer.start();
		LineOut out = new LineOut();
		synthesizer.add(out.getUnitGenerator());
		out.start();
		
		HDVoiceAllocator alloc = new HDVoiceAllocator();
		synthesizer.add(alloc);
		alloc.getOutput().connect(0, out.input, 0);
		alloc.getOutput().connect(0, out.input, 1);
		JFrame jf = new JFrame("test"); 
		jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		jf.setPreferredSize(new Dimension(200, 200));
		jf.setVisible(true);
		int token = alloc.noteOn(400.0, 0.4, synthesizer.createTimeStamp());
		alloc.noteOff(token, synthesizer.createTimeStamp().makeRelative(3));
		token = alloc.noteOn(500, 0.4, synthesizer.createTimeStamp().makeRelative(1));
		alloc.noteOff(token, synthesizer.createTimeStamp().makeRelative(3));
		token = alloc.noteOn(600, 0.4, synthesizer.createTimeStamp().makeRelative(2));
		alloc.noteOff(token, synthesizer.createTimeStamp().makeRelative(3));
	
	}
}
