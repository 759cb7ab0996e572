package com.lorvolix.hd;

/**
 * A voice that sounds a triangle wave, from -1 up to 1 and back each cycle. 
 */
public class TriangleVoice extends SineVoice {
	@Override
	double waveform(double phase) {return 1 - 4 * Math.abs(phase - 0.5);}
}
