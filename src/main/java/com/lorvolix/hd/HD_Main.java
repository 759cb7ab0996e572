/*
 * Starts the interactive grid window. It builds one shared RatioControlModel and one
 * RatioSoundManager, links the model to the sound manager and to the control panel as its message
 * listener, and stacks the scrollable view panel above the control panel. The sound manager is
 * initialised before it is handed to anything, so its synthesizer exists before a click can reach
 * noteOn. Closing the window stops the synthesizer before the process exits.
 */
package com.lorvolix.hd;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class HD_Main {
	public static void main(String[] args) {
		JFrame jf = new JFrame("Harmonic Distance Grid, by Sam Author (sam@author.example). Click on a ratio.");
		RatioControlModel ratioControlModel = new RatioControlModel();
		RatioSoundManager ratioSoundManager = new RatioSoundManager();
		// Must come before any note or allocator call, because init creates the synthesizer that
		// those calls use.
		ratioSoundManager.init();
		ratioControlModel.setRatioSoundManager(ratioSoundManager);
		HDViewPanel hdViewPanel = new HDViewPanel();
		hdViewPanel.setVerticalPrimeAxis(5);
		hdViewPanel.setRatioControlModel(ratioControlModel);
		JScrollPane scrollPane = new JScrollPane(hdViewPanel);
		scrollPane.setPreferredSize(new Dimension(1200,600));
		HDControlPanel hdControlPanel = new HDControlPanel(hdViewPanel);
		hdControlPanel.setRatioSoundManager(ratioSoundManager);
		hdControlPanel.setRatioControlModel(ratioControlModel);
		// Note-on and note-off text produced by the model's clicks is shown through the control
		// panel from here on.
		ratioControlModel.setMessageListener(hdControlPanel);
		jf.setLayout(new BorderLayout());
		jf.add("North",scrollPane);
		jf.add("South",hdControlPanel);
		jf.pack();
		jf.setVisible(true);
		jf.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				ratioSoundManager.term();				
				System.exit(0);
			}
		});
		System.out.println("Software by Sam Author.\n" +
				"Inspired by James Tenney's harmonic space diagram (Example 1 in Giacomo Fiore's article\n" +
				"\"Tuning and Practice in James Tenney's works for guitar\", Music Theory Spectrum 2018)\n"+
				"Thanks Larry Polansky and Giacomo Fiore for advice on theory. \n"+
				"Thanks to Phil Burk for JSyn (www.softsynth.com)\n"+
				"www.author.example"
				);
		// get  it dancing...
		try{Thread.sleep(200);}catch(InterruptedException ie){ie.printStackTrace();}
		// After a short pause for the shown frame to lay out, both scroll bars are set to fixed
		// offsets so the view does not open at the top-left corner.
		scrollPane.getHorizontalScrollBar().setValue(717);
		scrollPane.getVerticalScrollBar().setValue(200);
		jf.repaint();
	}

}
