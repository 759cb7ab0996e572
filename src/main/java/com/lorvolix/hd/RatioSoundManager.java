/*
 * Plays ratios through a JSyn synthesizer. init creates and starts the synthesizer and a line out,
 * then installs a voice allocator. noteOn turns a ratio into a frequency above the fundamental and
 * stores the allocator's voice token for that ratio, so noteOff can release that voice. The
 * allocator and note calls all use the synthesizer, so init comes first.
 */
package com.lorvolix.hd;

import com.jsyn.JSyn;
import com.jsyn.Synthesizer;
import com.jsyn.unitgen.LineOut;
import com.softsynth.shared.time.TimeStamp;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class RatioSoundManager {
  private Synthesizer synthesizer;
  private HDVoiceAllocator alloc;
  private LineOut out;
  private int numVoices = 0;
  public static double DEFAULT_FUNDAMENTAL = 261.626;
  private double fundamental = DEFAULT_FUNDAMENTAL;
  private Hashtable<IntervalRatio, Integer> tokenLookup = new Hashtable<IntervalRatio, Integer>();

  /**
   * The old allocator's notes are silenced and it is removed before the new one is added. Its
   * single output feeds both line-out channels 0 and 1.
   */
  public void setNewVoiceAllocator(int voiceType) {
    if (alloc != null) {
      if (synthesizer != null) {
        // turn off old one
        alloc.allNotesOff(new TimeStamp(synthesizer.getCurrentTime()));
        synthesizer.remove(alloc);
      }
    }
    alloc = new HDVoiceAllocator(voiceType);
    synthesizer.add(alloc);
    alloc.getOutput().connect(0, out.input, 0);
    alloc.getOutput().connect(0, out.input, 1);
  }

  public void init() {
    synthesizer = JSyn.createSynthesizer();
    synthesizer.start();
    out = new LineOut();
    synthesizer.add(out.getUnitGenerator());
    out.start();
    setNewVoiceAllocator(HDVoiceAllocator.SINE);
  }

  public double getFundamental() {return fundamental;}
  public void setFundamental(double fundamental) {this.fundamental = fundamental;}
  
  /**
   * Silences everything, then restarts each listed ratio, so frequencies are recomputed with the
   * current fundamental and allocator.
   */
  public void reset(Vector<IntervalRatio>onRatios) {
	  allNotesOff();
	  Enumeration<IntervalRatio> e = onRatios.elements();
	  while (e.hasMoreElements()) {
		  IntervalRatio ir = e.nextElement();
		  noteOn(ir);
 	  }
  }
  
  public String noteOn(IntervalRatio ir) {
    numVoices++;
    // Example: 3:2 at the default fundamental gives 3 × 261.626 / 2 = 392.439 Hz.
    double frequency = (ir.getNumerator() * getFundamental()) / ir.getDenominator();
    int voiceToken = alloc.noteOn(frequency, 0.15, now());
    // Starting an equal ratio again replaces its token, so noteOff releases only the latest voice.
    tokenLookup.put(ir, voiceToken);
	NumberFormat formatter = new DecimalFormat("#0.00");
	String msg = "NoteOn: [" + ir + "], " + formatter.format(frequency) + "Hz";
    System.out.println(msg);
    return msg;
  }

  public String noteOff(IntervalRatio ir) {
	String msg = null;
    // A ratio with no stored token returns null and changes no sound.
    if (tokenLookup.containsKey(ir)) {
      numVoices--;
      int voiceToken = tokenLookup.get(ir);
      alloc.noteOff(voiceToken, now());
       msg = "NoteOff: [" + ir + "]";
    }
    return msg;
  }

  /**
   * Note-on, note-off and all-off events are timed 0.2 seconds after the synthesizer's current
   * time.
   */
  private TimeStamp now() {return synthesizer.createTimeStamp().makeRelative(0.2);}
  public void allNotesOff() {alloc.allNotesOff(now());}
  /**
   * Silences all notes before stopping the synthesizer; HD_Main calls this when the window closes.
   */
  public void term() {allNotesOff(); synthesizer.stop();}
}
