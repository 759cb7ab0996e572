// Stand-in for JSyn, which no registry here serves: written from this project's calls.
package com.jsyn.ports;

import com.jsyn.Synthesizer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnitInputPort {
	private final List<List<UnitOutputPort>> sources = new ArrayList<>(); // for each part

	public UnitInputPort(int numParts) {
		for (int i = 0; i < numParts; i++)
			sources.add(new CopyOnWriteArrayList<>());
	}

	void connect(UnitOutputPort source, int part) {sources.get(part).add(source);}

	/** The sum of the current blocks of the outputs connected to that part. */
	public double[] getValues(int part) {
		double[] sum = new double[Synthesizer.FRAMES_PER_BLOCK];
		for (UnitOutputPort source : sources.get(part)) {
			double[] values = source.pull();
			if (values != null)
				for (int i = 0; i < sum.length; i++)
					sum[i] += values[i];
		}
		return sum;
	}
}
