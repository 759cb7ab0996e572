// Stand-in for JSyn, which no registry here serves, and for the sound card: written from this project's calls.
package com.jsyn.unitgen;

import com.jsyn.Synthesizer;
import com.jsyn.ports.UnitInputPort;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

/**
 * Plays its left and right input through Java Sound's default line or, where the system property
 * jsyn.out names a file, writes them there block by block as raw signed 16-bit little-endian
 * stereo PCM at 44100 Hz.
 */
public class LineOut extends UnitGenerator {
	private static final AudioFormat FORMAT = new AudioFormat(Synthesizer.FRAME_RATE, 16, 2, true, false);
	public final UnitInputPort input = new UnitInputPort(2);
	private volatile FileOutputStream file;
	private volatile SourceDataLine line;

	public UnitGenerator getUnitGenerator() {return this;}

	public void start() {
		String path = System.getProperty("jsyn.out");
		try {
			if (path != null)
				file = new FileOutputStream(path);
			else {
				line = AudioSystem.getSourceDataLine(FORMAT);
				line.open(FORMAT);
				line.start();
			}
		} catch (Exception e) {
			System.err.println("LineOut: no sound out, going on silent: " + e);
		}
	}

	@Override
	protected void generate() {
		double[] left = input.getValues(0), right = input.getValues(1);
		ByteBuffer bytes = ByteBuffer.allocate(4 * left.length).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < left.length; i++)
			bytes.putShort(toSample(left[i])).putShort(toSample(right[i]));
		try {
			if (file != null)
				file.write(bytes.array());
			else if (line != null)
				line.write(bytes.array(), 0, bytes.capacity());
		} catch (IOException e) {
			System.err.println("LineOut: no sound out, going on silent: " + e);
			file = null;
		}
	}

	private static short toSample(double value) {return (short) Math.round(32767 * Math.max(-1, Math.min(1, value)));}
}
