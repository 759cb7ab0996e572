// Stand-in for JSyn, which no registry here serves: written from this project's calls.
package com.jsyn.unitgen;

import com.jsyn.Synthesizer;
import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;

public class PassThrough extends UnitGenerator {
	public final UnitInputPort input = new UnitInputPort(1);
	public final UnitOutputPort output = new UnitOutputPort(this);

	@Override
	protected void generate() {
		System.arraycopy(input.getValues(0), 0, output.getValues(), 0, Synthesizer.FRAMES_PER_BLOCK);
	}
}
