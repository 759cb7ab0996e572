// Stand-in for JSyn, which no registry here serves: written from this project's calls.
package com.jsyn.unitgen;

import com.jsyn.ports.UnitOutputPort;
import com.softsynth.shared.time.TimeStamp;

public interface UnitVoice {
	void noteOn(double frequency, double amplitude, TimeStamp timeStamp);
	void noteOff(TimeStamp timeStamp);
	UnitOutputPort getOutput();
	UnitGenerator getUnitGenerator();
}
