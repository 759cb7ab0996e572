// Stand-in for JSyn, which no registry here serves: written from this project's calls.
package com.jsyn.ports;

import com.jsyn.Synthesizer;
import com.jsyn.unitgen.UnitGenerator;

/**
 * One block of a unit's output, summed into every input it is connected to.
 */
public class UnitOutputPort {
	private final UnitGenerator unit;
	private final double[] values = new double[Synthesizer.FRAMES_PER_BLOCK];

	public UnitOutputPort(UnitGenerator unit) {this.unit = unit;}

	/** Where the unit writes its current block. */
	public double[] getValues() {return values;}

	/** The current block, computed if need be; null while the unit does not sound. */
	double[] pull() {return unit.pull() ? values : null;}

	public void connect(UnitInputPort input) {connect(0, input, 0);}

	/** The outputs here have one part each: thisPart is 0. */
	public void connect(int thisPart, UnitInputPort input, int inputPart) {input.connect(this, inputPart);}
}
