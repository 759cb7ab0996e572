/*
 * Builds the control strip for the HD view. Two combo boxes pick the horizontal and vertical prime
 * axes, a slider sets the zoom, a text field sets the fundamental frequency, and a combo box picks
 * the waveform. Each change is pushed into the HDViewPanel or the RatioSoundManager, then the view
 * is repainted. Axis and voice changes first silence all notes and clear the ratio control model.
 * The sound manager and control model arrive through setters after construction, and setMessage
 * shows their text in the bottom label.
 */
package com.lorvolix.hd;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Handles prime axis choices, fundamental, etc. 
 */

@SuppressWarnings("serial")
public class HDControlPanel extends JPanel implements MessageListener {

	private HDViewPanel hdViewPanel;
	private JSlider zoomSlider;
	private String primes[]={"3", "5", "7", "11", "13", "17"};
	private String[] voiceChoices = {"Sine", "Sawtooth", "Triangle"};
	private JComboBox<String> horizontalPrimeChoice, verticalPrimeChoice, voiceChoice;
	private JTextField fundamentalTextField;
	private RatioSoundManager ratioSoundManager;
	private RatioControlModel ratioControlModel;
	/**
	 * Last accepted selections, kept so that a rejected axis choice can be put back.
	 */
	private Object lastGoodHorizontalValue, lastGoodVerticalValue;
	/**
	 * Last text that parsed as a number, restored when new input fails to parse.
	 */
	private String lastGoodFundamental;
	private JLabel msgLabel;
	private JPanel topFlowPanel;
	
	public HDControlPanel(HDViewPanel hdViewPanel) {
		this.hdViewPanel = hdViewPanel; 
		setLayout(new BorderLayout());
		topFlowPanel = new JPanel();
		add("North", topFlowPanel);
		topFlowPanel.setLayout(new FlowLayout());
		// FlowLayout places components in the order they are added, so these calls fix the
		// left-to-right order: axes, zoom, fundamental, voice. topFlowPanel must already exist,
		// because every builder adds to it.
		buildPrimeChoices(); 
		buildSlider(); 
		buildFundamentalTextField(); 
		buildVoiceChoice(); 
		add("South", msgLabel = new JLabel("ratios and frequencies show up here")); 
		msgLabel.setHorizontalAlignment(JLabel.CENTER); 
	}
	
	@Override
	public void setMessage(String message) {
		// Implements MessageListener, so any notifier holding this panel can write status text
		// into the bottom label.
		msgLabel.setText(message);
	}
	
	/**
	 * Until this is called the field is null, which is why the combo box listeners test it before
	 * use.
	 */
	public void setRatioControlModel(RatioControlModel ratioControlModel) {
		this.ratioControlModel = ratioControlModel; 
	}
	
	public void setRatioSoundManager(RatioSoundManager ratioSoundManager) {
		this.ratioSoundManager = ratioSoundManager; 
	}
	
	/**
	 * Allow the fundamental to be set. 
	 */
	void buildFundamentalTextField() {
		// Starts from the sound manager's default, shown as text in a field six columns wide.
		fundamentalTextField = new JTextField(RatioSoundManager.DEFAULT_FUNDAMENTAL + "", 6); 
		lastGoodFundamental = fundamentalTextField.getText(); 
		JPanel p = new JPanel(); 
		p.setLayout(new FlowLayout()); 
		p.add(new JLabel("Fundamental")); 
		p.add(fundamentalTextField); 
		topFlowPanel.add(p); 
		fundamentalTextField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// Input such as "220" or "2.2e2" parses; "abc" throws NumberFormatException
					// and drops to the catch below.
					double fundamental = Double.parseDouble(fundamentalTextField.getText()); //will throw exception if fails
					lastGoodFundamental = fundamentalTextField.getText(); 
					ratioSoundManager.setFundamental(fundamental);
					// After the new fundamental is set, the ratios currently switched on are
					// passed back to the sound manager.
					ratioSoundManager.reset(ratioControlModel.getOnRatios());
				} catch (NumberFormatException nfe) {
					System.err.println("Not a number: " + fundamentalTextField.getText());
					fundamentalTextField.setText(lastGoodFundamental); 
				}
			} 
		});
	}
	
	/**
	 * Allow selection of different voice types. 
	 */
	void buildVoiceChoice() {
		voiceChoice = new JComboBox<String>(voiceChoices);
		// The index is set before the listener is attached, so this initial selection triggers no
		// reset.
		voiceChoice.setSelectedIndex(0);
		voiceChoice.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// JComboBox also fires DESELECTED for the old item. Without this check the reset
				// would run twice for a single change.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (ratioSoundManager != null)
						ratioSoundManager.allNotesOff();
					if (ratioControlModel != null)
						ratioControlModel.clear();
					
					if (ratioSoundManager != null) {
						// The index maps 0 to SINE, 1 to SAW and 2 to TRI, matching the order of
						// voiceChoices. Adding a voice needs both places changed.
						if (voiceChoice.getSelectedIndex() == 0)
							ratioSoundManager.setNewVoiceAllocator(HDVoiceAllocator.SINE);	
						else if (voiceChoice.getSelectedIndex() == 1) {
							ratioSoundManager.setNewVoiceAllocator(HDVoiceAllocator.SAW);
						} else if (voiceChoice.getSelectedIndex() == 2) {
							ratioSoundManager.setNewVoiceAllocator(HDVoiceAllocator.TRI);
						}
					}
					hdViewPanel.repaint();
				}
			}
		});
		topFlowPanel.add(voiceChoice);
	}
	
	/**
	 * Allow prime axes to be chosen. 
	 */
	void buildPrimeChoices() {
		horizontalPrimeChoice = new JComboBox<String>(primes);
		// The view's int axis is turned into a string so it can match an entry in primes.
		horizontalPrimeChoice.setSelectedItem(hdViewPanel.getHorizontalPrimeAxis() + "");
		lastGoodHorizontalValue = horizontalPrimeChoice.getSelectedItem();
		horizontalPrimeChoice.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// This rejects equal axes. With horizontal 3 and vertical 5, picking 5
				// horizontally restores 3. The restore fires this listener again, and that run
				// takes the else branch with the old value.
				if (horizontalPrimeChoice.getSelectedItem().equals(verticalPrimeChoice.getSelectedItem())) {
					horizontalPrimeChoice.setSelectedItem(lastGoodHorizontalValue); 
					System.err.println("axes cannot be the same"); 
				} else {
					int prime = Integer.parseInt((String)horizontalPrimeChoice.getSelectedItem());
					hdViewPanel.setHorizontalPrimeAxis(prime);
					lastGoodHorizontalValue = horizontalPrimeChoice.getSelectedItem();
					// While painting, plotNode records each ratio's position in the control model,
					// so the model is emptied before the repaint rebuilds it on the new axes.
					if (ratioSoundManager != null)
						ratioSoundManager.allNotesOff(); 
					if (ratioControlModel != null)
						ratioControlModel.clear();  
					hdViewPanel.repaint();
				}
			}
		}); 
		  
		verticalPrimeChoice = new JComboBox<String>(primes);
		verticalPrimeChoice.setSelectedItem(hdViewPanel.getVerticalPrimeAxis() + "");
		lastGoodVerticalValue = verticalPrimeChoice.getSelectedItem(); 
		verticalPrimeChoice.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// This mirrors the horizontal check: the vertical axis is reverted when it matches
				// the horizontal one.
				if (horizontalPrimeChoice.getSelectedItem().equals(verticalPrimeChoice.getSelectedItem())) {
					verticalPrimeChoice.setSelectedItem(lastGoodVerticalValue);
					System.err.println("axes cannot be the same"); 
				} else {
					int prime = Integer.parseInt((String)verticalPrimeChoice.getSelectedItem());
					lastGoodVerticalValue = verticalPrimeChoice.getSelectedItem();
					hdViewPanel.setVerticalPrimeAxis(prime);
					if (ratioSoundManager != null)
						ratioSoundManager.allNotesOff(); 
					if (ratioControlModel != null)
						ratioControlModel.clear();  
					hdViewPanel.repaint();
				}
			}
		});
		JPanel p = new JPanel(); 
		p.setLayout(new GridLayout(0,1)); //arrange components in a single column 
		p.add(new JLabel("horizontal")); 
		p.add(horizontalPrimeChoice);
		topFlowPanel.add(p); 
		p = new JPanel(); 
		p.setLayout(new GridLayout(0,1)); //arrange components in a single column 
		p.add(new JLabel("vertical")); 
		p.add(verticalPrimeChoice);
		topFlowPanel.add(p); 
	}

	void buildSlider() {
		// The zoom range is 5 to 100 pixels per grid unit, starting from the view's value (25 by
		// default). JSlider throws if the start value lies outside the range.
		zoomSlider  = new JSlider(5, 100, hdViewPanel.getPixelsPerUnit());
		zoomSlider.setMinorTickSpacing(5);
		zoomSlider.setMajorTickSpacing(10);
		zoomSlider.setPaintTicks(true);
		zoomSlider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// Every slider movement fires a change, so the view rescales while dragging.
				hdViewPanel.setPixelsPerUnit(zoomSlider.getValue());
				hdViewPanel.repaint();
			}
		});
		topFlowPanel.add(zoomSlider); 
	}

	/**
	 * Launches the view and controls on their own. No sound manager or control model is set here.
	 */
	public static void main(String s[]) {
		JFrame jf = new JFrame("HD"); 
		jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		HDViewPanel hdViewPanel = new HDViewPanel(); 
		HDControlPanel hdControlPanel = new HDControlPanel(hdViewPanel);
		jf.setLayout(new BorderLayout());
		jf.add("North", hdViewPanel);
		jf.add("South", hdControlPanel); 
		jf.pack(); 
		jf.setVisible(true); 
	}



}
