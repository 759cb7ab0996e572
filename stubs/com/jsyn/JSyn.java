// Stand-in for JSyn, which no registry here serves: written from this project's calls.
package com.jsyn;

public class JSyn {
	public static Synthesizer createSynthesizer() {return new Synthesizer();}
}
