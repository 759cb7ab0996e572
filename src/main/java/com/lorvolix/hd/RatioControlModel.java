/*
 * Tracks where each ratio is drawn and which ratios are sounding, and turns a mouse press into a
 * toggle. The first plotted ratio found within 25 units of the press is switched on or off. The
 * sound manager, if set, starts or stops it, and the returned text goes to the message listener.
 * getOnRatios hands out the live vector, so other code sees and can change the on-state. main
 * builds a view with no sound manager or listener.
 */
package com.lorvolix.hd;

import java.awt.BorderLayout;
import java.awt.geom.Point2D;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;

public class RatioControlModel {
  /**
   * Keys match by IntervalRatio equality, axis included; adding an equal ratio again replaces its
   * point.
   */
  private Hashtable<IntervalRatio, Point2D.Double> plottedRatios = new Hashtable<>();
  private Vector<IntervalRatio> onRatios = new Vector<IntervalRatio>();
  private RatioSoundManager ratioSoundManager;
  private double distanceTolerance = 25;
  private MessageListener messageListener;
  public MessageListener getMessageListener() {return messageListener;}
  public void setMessageListener(MessageListener messageListener) {this.messageListener = messageListener;}

public RatioControlModel() {}
  
  public void add(IntervalRatio ir, Point2D.Double p) {plottedRatios.put(ir, p);}
  public void setRatioSoundManager(RatioSoundManager ratioSoundManager) {this.ratioSoundManager = ratioSoundManager;}
  public boolean on(IntervalRatio ir) {return onRatios.contains(ir);}
  /**
   * Returns the stored vector itself, not a copy.
   */
  public Vector<IntervalRatio> getOnRatios(){return onRatios;}
  
  public void notifyMousePressed(int x, int y) {
	// Hashtable key order is unspecified, so when two points both lie within tolerance, which one
	// toggles depends on that order; the break below limits a press to one ratio.
	Enumeration<IntervalRatio> e = plottedRatios.keys();
    while (e.hasMoreElements()) {
      IntervalRatio ir = e.nextElement();
      Point2D.Double plottedPoint = plottedRatios.get(ir); 
      Point2D.Double mousePoint = new Point2D.Double(x, y);
      if (plottedPoint.distance(mousePoint) <= distanceTolerance) {
   	    if (onRatios.contains(ir)) {
   	      onRatios.removeElement(ir);
   	      if (ratioSoundManager != null) {
   	    	  String msg = ratioSoundManager.noteOff(ir);
   	    	  if (getMessageListener() != null)
   	    		  getMessageListener().setMessage((msg == null)?"":msg);
   	      }
   	    } else {
   	      onRatios.addElement(ir);
   	      if (ratioSoundManager != null) {
   	    	  String msg = ratioSoundManager.noteOn(ir);
   	    	  if (getMessageListener() != null)
   	    		  getMessageListener().setMessage(msg);
   	      }
   	    }
   	    break;
      }
    }
  }
  
  /**
   * Clears positions and on-state only; no note is stopped here.
   */
  public void clear() {plottedRatios.clear(); onRatios.clear();}
  
  /**
   * Demo without sound: clicks only change onRatios.
   */
  public static void main(String args[]) {
 	 JFrame jf = new JFrame("HD");
	 jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	 RatioControlModel ratioControlModel = new RatioControlModel();
	 HDViewPanel hdViewPanel = new HDViewPanel();
	 hdViewPanel.setVerticalPrimeAxis(5);
	 hdViewPanel.setRatioControlModel(ratioControlModel);
	 HDControlPanel hdControlPanel = new HDControlPanel(hdViewPanel);
	 jf.setLayout(new BorderLayout());
	 jf.add("North",hdViewPanel);
	 jf.add("South",hdControlPanel);
	 jf.pack();
	 jf.setVisible(true);
  }


  
}
