// Stand-in for JSyn, which no registry here serves: written from this project's calls.
package com.jsyn.unitgen;

import com.jsyn.Synthesizer;

/**
 * A unit that computes its outputs once a block, while it, or the circuit holding it,
 * is added to a synthesizer.
 */
public abstract class UnitGenerator {
	private volatile Synthesizer synthesizer;
	private volatile boolean added;
	UnitGenerator circuit; // the circuit holding this unit, if any
	private long generatedFrame = -1;

	/** Called by the synthesizer as it adds this unit, or removes it: a removed unit sounds no more. */
	public void setSynthesizer(Synthesizer synthesizer, boolean added) {
		this.synthesizer = synthesizer;
		this.added = added;
	}

	public Synthesizer getSynthesizer() {return circuit == null ? synthesizer : circuit.getSynthesizer();}
	private boolean isAdded() {return circuit == null ? added : circuit.isAdded();}

	/** Computes the current block, once; false when the unit does not sound. */
	public boolean pull() {
		if (!isAdded())
			return false;
		long frame = getSynthesizer().getFrameCount();
		if (generatedFrame != frame) {
			generatedFrame = frame;
			generate();
		}
		return true;
	}

	protected void generate() {}
}
