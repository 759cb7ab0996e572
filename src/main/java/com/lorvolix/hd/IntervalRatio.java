/*
 * Extends Ratio with a prime axis used to step along that prime. next multiplies the numerator by
 * the axis and previous multiplies the denominator; each result is normalized back into the octave
 * [1,2) and reduced. The variants that take an argument step along a different prime and carry
 * that new axis on the result. Equality and hashing include the axis, so 3:2 on axis 3 and 3:2 on
 * axis 5 are different keys.
 */
package com.lorvolix.hd;

public class IntervalRatio extends Ratio {
	private int primeAxis;
	
	/**
	 * Leaves primeAxis at 0, while next, previous and getHemisphere all use the stored axis.
	 */
	public IntervalRatio(long numerator, long denominator) {
		super(numerator,denominator);
	}
	
	public IntervalRatio(long numerator, long denominator,int primeAxis) {
		super(numerator,denominator);
		setPrimeAxis(primeAxis);
	}
	
	public IntervalRatio(IntervalRatio cloneFrom) {
		this(cloneFrom.getNumerator(),cloneFrom.getDenominator(),cloneFrom.getPrimeAxis());
	}
	
	public int getPrimeAxis() {return primeAxis;}
	
	public IntervalRatio next() {
		// Example on axis 5: 1:1 becomes 5:1, and normalize halves it to 5:4; the next step gives
		// 25:4, normalized to 25:16.
		IntervalRatio nextRatio = new IntervalRatio(getNumerator() * getPrimeAxis(),getDenominator(),getPrimeAxis());
		nextRatio.normalize();
		return nextRatio;
	}
	
	public IntervalRatio next(int newPrimeAxis) {
		// Example: 3:2 with next(5) gives 15:2, normalized to 15:8 and tagged with axis 5.
		IntervalRatio nextRatio = new IntervalRatio(getNumerator() * newPrimeAxis,getDenominator(),newPrimeAxis);
		nextRatio.normalize();		
		return nextRatio;
	}
	
	public IntervalRatio previous() {
		// Example on axis 5: 1:1 becomes 1:5, and normalize doubles the numerator to 8:5.
		IntervalRatio previousRatio = new IntervalRatio(getNumerator() ,getDenominator() * getPrimeAxis(),getPrimeAxis());
		previousRatio.normalize();
		return previousRatio;
	}

	public IntervalRatio previous(int newPrimeAxis) {
		IntervalRatio previousRatio = new IntervalRatio(getNumerator() ,getDenominator() * newPrimeAxis,newPrimeAxis);
		previousRatio.normalize();
		return previousRatio;
	}	
	
	public void setPrimeAxis(int primeAxis) {this.primeAxis = primeAxis;}
	
	/**
	 * Returns 1 if the axis divides the numerator and -1 if it divides the denominator; the
	 * numerator is checked first. Otherwise it returns 0: 5:4 on axis 5 gives 1, 8:5 gives -1, and
	 * 3:2 gives 0.
	 */
	public int getHemisphere() {
		if (isFactorOf(getPrimeAxis(), getNumerator()))return 1;
		if (isFactorOf(getPrimeAxis(), getDenominator()))return -1;
		return 0;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + primeAxis;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		IntervalRatio other = (IntervalRatio) obj;
		if (primeAxis != other.primeAxis)
			return false;
		return true;
	}

	/**
	 * Prints five steps up, then five steps down, along axis 5 from 1:1, then tries switching axes
	 * from 3:2 and from 45:32.
	 */
	public static void main(String args[]) {
		IntervalRatio startingIR = new IntervalRatio(1,1,5);
		IntervalRatio ir = new IntervalRatio(startingIR);
		for (int i = 0; i < 5; i++) {
			System.out.println(ir.toString());
			ir = ir.next();
		}
		System.out.println("---");
		ir = new IntervalRatio(startingIR);
		for (int i = 0; i < 5; i++) {
			System.out.println(ir.toString());
			ir = ir.previous();
		}
		System.out.println("testing new axis 3->5");
		startingIR = new IntervalRatio(3,2,3);
		System.out.println(startingIR.toString());
		ir = startingIR.next(5);
		System.out.println(ir.toString());
		ir = startingIR.previous(5);
		System.out.println(ir.toString());
		System.out.println("testing new axis 5->7");
		startingIR = new IntervalRatio(45,32,5);
		System.out.println(startingIR.toString());
		ir = startingIR.next(7);
		System.out.println(ir.toString());
		ir = startingIR.previous(7);
		System.out.println(ir.toString());		
	}
}
