package com.lorvolix.hd;

/**
 * A voice that sounds a sawtooth wave, rising from -1 to 1 each cycle. 
 */
public class SawVoice extends SineVoice {
	@Override
	double waveform(double phase) {return 2 * phase - 1;}
}
