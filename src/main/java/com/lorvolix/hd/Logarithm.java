/*
 * Computes logarithms in any base by dividing natural logarithms. log2 is the measure behind
 * Ratio.hd; main prints sample values.
 */
package com.lorvolix.hd;

public class Logarithm {
  /**
   * logb(8, 2) is ln 8 / ln 2, about 3; results can carry small floating-point error.
   */
  public static double logb(double a, double b) {return Math.log(a) / Math.log(b);}
  public static double log2(double a) {return logb(a,2);}
  public static void main(String[] args) {
	  System.out.println(log2(1));
	  System.out.println(log2(2));
	  System.out.println(log2(4));
	  System.out.println(log2(8));
	  System.out.println(log2(16));
	  System.out.println(log2(32));
	  System.out.println(log2(6));
	  System.out.println(log2(20));
	  System.out.println(log2(6)-log2(20));
	  System.out.println(log2(30));
	  System.out.println("-----");
	  System.out.println(log2(6));
	  System.out.println(log2(120));
	  System.out.println(log2(6)-log2(120));
	  System.out.println(log2(20));
	  System.out.println(log2(21632));  
	  System.out.println(log2(104)); 
	  System.out.println(log2(78)); 
  }
}
