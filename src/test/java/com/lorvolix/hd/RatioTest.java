/*
 * Checks Ratio and IntervalRatio on worked cases: harmonic distance as log2 of numerator times
 * denominator, octave reduction, stepping by an axis prime, and hemisphere sign.
 */
package com.lorvolix.hd;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The rules that the lattice rests on.
 */
class RatioTest {
	@Test
	void harmonicDistanceOfARatioAndBetweenTwoObeysSegmentAddition() {
		assertEquals(Logarithm.log2(6), new Ratio(3, 2).hd(), 1e-12);
		// 3:2 over 5:4 is 6:5, whichever way round
		assertEquals(Logarithm.log2(30), new Ratio(3, 2).hd(new Ratio(5, 4)), 1e-12);
		assertEquals(Logarithm.log2(30), new Ratio(5, 4).hd(new Ratio(3, 2)), 1e-12);
		// 169:128 is 13:8 squared. a to b is log2(104) and b to c is 13:16, log2(208), and 104 ×
		// 208 = 21632.
		Ratio a = new Ratio(1, 1), b = new Ratio(13, 8), c = new Ratio(169, 128);
		assertEquals(Logarithm.log2(21632), a.hd(c), 1e-12);
		assertEquals(a.hd(c), a.hd(b) + b.hd(c), 1e-9);
	}

	@Test
	void normalizeBringsARatioIntoOneOctaveInLowestTerms() {
		assertEquals(new Ratio(9, 8), normalized(9, 1));
		assertEquals(new Ratio(4, 3), normalized(1, 3));
		// 30:12 reduces to 5:2 and halves to 5:4, while 2:1 folds to 1:1.
		assertEquals(new Ratio(5, 4), normalized(30, 12));
		assertEquals(new Ratio(1, 1), normalized(2, 1));
	}

	private static Ratio normalized(long numerator, long denominator) {
		Ratio r = new Ratio(numerator, denominator);
		r.normalize();
		return r;
	}

	@Test
	void nextAndPreviousStepByThePrimeOfTheirAxisOrOfANewOne() {
		IntervalRatio one = new IntervalRatio(1, 1, 3);
		// Each step multiplies or divides by the axis prime and renormalizes: 3:2, 9:4 becomes
		// 9:8, and 2:3 becomes 4:3, 4:9 becomes 16:9. next(5) turns 15:2 into 15:8 and keeps 5 as
		// the axis, so its next step gives 75:64.
		assertEquals(new IntervalRatio(9, 8, 3), one.next().next());
		assertEquals(new IntervalRatio(16, 9, 3), one.previous().previous());
		IntervalRatio threeTwo = new IntervalRatio(3, 2, 3);
		assertEquals(new IntervalRatio(15, 8, 5), threeTwo.next(5));
		assertEquals(new IntervalRatio(6, 5, 5), threeTwo.previous(5));
		assertEquals(new IntervalRatio(75, 64, 5), threeTwo.next(5).next());
	}

	@Test
	void hemisphereIsTheSideOfOneOneOnTheAxis() {
		assertEquals(1, new IntervalRatio(3, 2, 3).getHemisphere());
		assertEquals(-1, new IntervalRatio(4, 3, 3).getHemisphere());
		assertEquals(0, new IntervalRatio(1, 1, 3).getHemisphere());
	}
}
