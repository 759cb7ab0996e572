/*
 * Holds a frequency ratio as two longs and measures harmonic distance. hd is log2 of numerator
 * times denominator, and hd(Ratio) applies it to the quotient of two ratios after that quotient is
 * normalized. normalize folds a ratio into [1,2) by doubling the denominator or the numerator,
 * then cancels common factors among nine small primes.
 */
package com.lorvolix.hd;

public class Ratio {
	long numerator;
	long denominator;
	
	public Ratio(long numerator, long denominator) {
		this.numerator = numerator;
		this.denominator = denominator;
	}
	public long getNumerator() {return numerator;}
	public long getDenominator() {return denominator;}
	public void setNumerator(long numerator) {this.numerator = numerator;}
	public void setDenominator(long denominator) {this.denominator = denominator;}
	/**
	 * Example: 3:2 gives log2(6), about 2.585, and 1:1 gives 0. The numbers are used as stored, so
	 * an unreduced ratio gives a larger value.
	 */
	public double hd() {return Logarithm.log2(numerator * denominator);}
	
	public double hd(Ratio r) {
		Ratio quotientRatio = null;
		// Divides the larger ratio by the smaller so the quotient is at least 1. Example: 3:2
		// against 5:4 compares 12 with 10, builds 12:10, reduces it to 6:5, and returns log2(30).
		if (greaterThan(r))
		quotientRatio = new Ratio(getNumerator() * r.getDenominator(), getDenominator() * r.getNumerator());
		else
		quotientRatio = new Ratio(r.getNumerator() * getDenominator(), r.getDenominator() * getNumerator());
		quotientRatio.normalize();
		return quotientRatio.hd();
	}
	
	/**
	 * Compares by cross-multiplication, with no floating-point division.
	 */
	private boolean greaterThan(Ratio r) {if (((getNumerator() * r.getDenominator()) > (getDenominator() * r.getNumerator()))) return true; else return false;}
	private double getFraction() {return (double)getNumerator() / getDenominator();}
	/**
	 * True when n1 divides n2 exactly; an n1 of zero throws ArithmeticException from the long
	 * remainder.
	 */
	static boolean isFactorOf(long n1, long n2) {
		if ((n2 % n1) == 0) return true; else return false;
	}
	
	/**
	 * Example: 9:1 halves to 9:2, then 9:4, then 9:8, and 1:3 doubles to 2:3, then 4:3; reduce
	 * then cancels shared primes.
	 */
	protected void normalize() {
		while (getFraction() >= 2) setDenominator(getDenominator() * 2);
		while (getFraction() < 1) setNumerator(getNumerator() * 2);
		reduce();
	}
	
	/**
	 * reduce cancels only these primes, so a shared factor such as 29 stays in both parts.
	 */
	int[] primes = {2,3,5,7,11,13,17,19,23};
	private void reduce() {
		for (int i = 0; i < primes.length; i++) {
		  int prime = primes[i];
		  while (isFactorOf(prime, getNumerator()) && isFactorOf(prime, getDenominator())) {setNumerator(getNumerator() / prime); setDenominator(getDenominator() / prime);}
		}
	}
	
	public String toString() {return numerator + ":" + denominator;}
	@Override
	public int hashCode() {
		// Computed in long and truncated to int; it uses the same two fields as equals.
		final long prime = 31;
		long result = 1;
		result = prime * result + denominator;
		result = prime * result + numerator;
		return (int)result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Ratio other = (Ratio) obj;
		if (denominator != other.denominator)
			return false;
		if (numerator != other.numerator)
			return false;
		return true;
	}
	
	/**
	 * Prints both segment distances and the direct distance, then tests the sum with exact double
	 * equality.
	 */
	static void checkSegmentAddition(Ratio a, Ratio b, Ratio c) {
		System.out.println("HD(" + a + ")=" + a.hd() + ", HD(" + b + ")=" + b.hd() + ", HD(" + c + ")=" + c.hd());
		System.out.println("Segment A: HD(" + a + ", " + b + ")=" + a.hd(b));
		System.out.println("Segment B: HD(" + b + ", " + c + ")=" + b.hd(c));
		System.out.println("Total distance C: HD(" + a + ", " + c + ")=" + a.hd(c));
		System.out.println("A + B=" + (a.hd(b) + b.hd(c)) + " =?= C " + a.hd(c));
		if (a.hd(b) + b.hd(c) != a.hd(c)) System.out.println("Segment addition violated"); else System.out.println("Segment addition OK");
	}
	
	/**
	 * For 1:1, 13:8 and 169:128 the segments are log2(104) and log2(208), whose product 21632
	 * matches the direct distance log2(21632).
	 */
	public static void main(String []args){
		Ratio[] ratios = {new Ratio(1,1), new Ratio(3,2),new Ratio(9,8),new Ratio(5,4)};
		for(int i = 0; i < ratios.length;i++){
			Ratio ratio = ratios[i];
			System.out.println("HD(" + ratio + ")=" + ratio.hd());
		}
		System.out.println("---");
		Ratio a = new Ratio(1,1);
		Ratio b = new Ratio(13,8);
		Ratio c = new Ratio(169, 128);
		checkSegmentAddition(a, b, c);
		System.out.println("---");		
	}
}
