// Stand-in for JSyn, which no registry here serves: written from this project's calls.
package com.jsyn.unitgen;

/**
 * A unit made of units: they sound while the circuit does.
 */
public class Circuit extends UnitGenerator {
	public void add(UnitGenerator unit) {unit.circuit = this;}
}
