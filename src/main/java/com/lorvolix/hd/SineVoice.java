package com.lorvolix.hd;

import com.jsyn.Synthesizer;
import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.UnitGenerator;
import com.jsyn.unitgen.UnitVoice;
import com.softsynth.shared.time.TimeStamp;

/**
 * A voice that sounds a sine wave from noteOn to noteOff.  Its oscillator serves
 * SawVoice and TriangleVoice too: they only give another waveform. 
 */
public class SineVoice extends UnitGenerator implements UnitVoice {
	private UnitOutputPort output = new UnitOutputPort(this);
	private double frequency, amplitude;
	private double phase; // from 0 to 1 through each cycle
	private boolean on;

	@Override
	public void noteOn(double frequency, double amplitude, TimeStamp timeStamp) {
		getSynthesizer().scheduleCommand(timeStamp, () -> {
			this.frequency = frequency;
			this.amplitude = amplitude;
			on = true;
		});
	}

	@Override
	public void noteOff(TimeStamp timeStamp) {
		getSynthesizer().scheduleCommand(timeStamp, () -> on = false);
	}

	@Override
	public UnitOutputPort getOutput() {return output;}

	@Override
	public UnitGenerator getUnitGenerator() {return this;}

	@Override
	protected void generate() {
		double[] values = output.getValues();
		for (int i = 0; i < values.length; i++) {
			values[i] = on ? amplitude * waveform(phase) : 0;
			phase = (phase + frequency / Synthesizer.FRAME_RATE) % 1;
		}
	}

	double waveform(double phase) {return Math.sin(2 * Math.PI * phase);}
}
