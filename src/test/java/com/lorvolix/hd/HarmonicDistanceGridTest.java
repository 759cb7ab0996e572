/*
 * Runs the program end to end through its real objects. The setup wires the models, panels and
 * sound manager together, paints once so each plotted ratio's point is recorded, and sends the
 * synthesized sound to a temporary raw file. Tests then press recorded points or drive Swing
 * controls found by type and index. They check the lattice state, the status label and the sound
 * itself: listen() reads the newest audio from the file, and level() measures one frequency in it.
 */
package com.lorvolix.hd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program's jobs, with its classes joined as HD_Main joins them and the sound written to a file.
 */
class HarmonicDistanceGridTest {
	/**
	 * The third argument is the prime of the axis each ratio steps along: 3:2 lies on the
	 * horizontal 3 axis, and 5:4 on the vertical 5 axis set in setup.
	 */
	private static final IntervalRatio THREE_TWO = new IntervalRatio(3, 2, 3), FIVE_FOUR = new IntervalRatio(5, 4, 5);
	private final Map<IntervalRatio, Point2D.Double> plotted = new HashMap<>();
	/**
	 * Records each point passed to add, so a test can press exactly where that ratio was drawn.
	 */
	private final RatioControlModel ratioControlModel = new RatioControlModel() {
		@Override
		public void add(IntervalRatio ir, Point2D.Double p) {
			plotted.put(ir, p);
			super.add(ir, p);
		}
	};
	private final RatioSoundManager ratioSoundManager = new RatioSoundManager();
	private final HDViewPanel hdViewPanel = new HDViewPanel();
	private HDControlPanel hdControlPanel;
	private File sound;

	@BeforeEach
	void joinAsHDMainDoes(@TempDir Path dir) {
		sound = dir.resolve("out.raw").toFile();
		// jsyn.out makes LineOut write raw 16-bit stereo to this file instead of a sound line, so
		// it is set before init().
		System.setProperty("jsyn.out", sound.getPath());
		ratioSoundManager.init();
		ratioControlModel.setRatioSoundManager(ratioSoundManager);
		hdViewPanel.setVerticalPrimeAxis(5);
		hdViewPanel.setRatioControlModel(ratioControlModel);
		hdControlPanel = new HDControlPanel(hdViewPanel);
		hdControlPanel.setRatioSoundManager(ratioSoundManager);
		hdControlPanel.setRatioControlModel(ratioControlModel);
		ratioControlModel.setMessageListener(hdControlPanel);
		// Tests read plotted only after this paint, which puts the lattice points into it through
		// add.
		paint();
	}

	/**
	 * term() after each test pairs the init() done in setup.
	 */
	@AfterEach
	void term() {ratioSoundManager.term();}

	@Test
	void latticePlotsRatiosAtPixelsPerUnitTimesTheirHarmonicDistanceFromOneOne() {
		double unit = hdViewPanel.getPixelsPerUnit();
		// The 2600 × 1000 canvas puts 1:1 at its centre (1300, 500). 3:2 lies log2(3·2) units
		// right, 4:3 lies log2(12) units left, and 5:4 lies log2(20) units up, since y grows
		// downward.
		assertEquals(new Point2D.Double(1300, 500), plotted.get(new IntervalRatio(1, 1, 3)));
		assertEquals(new Point2D.Double(1300 + unit * Logarithm.log2(6), 500), plotted.get(THREE_TWO));
		assertEquals(new Point2D.Double(1300 - unit * Logarithm.log2(12), 500), plotted.get(new IntervalRatio(4, 3, 3)));
		assertEquals(new Point2D.Double(1300, 500 - unit * Logarithm.log2(20)), plotted.get(FIVE_FOUR));
	}

	@Test
	void pressingRatiosSoundsThemTogetherUntilEachIsPressedAgain() throws Exception {
		press(plotted.get(THREE_TWO));
		assertTrue(ratioControlModel.on(THREE_TWO));
		// 392.44 Hz and 327.03 Hz are 3/2 and 5/4 of one fundamental near 261.6 Hz.
		assertEquals("NoteOn: [3:2], 392.44Hz", message());
		press(plotted.get(FIVE_FOUR));
		double[] both = listen();
		// Each sounding note measures about 0.15, so two notes add together rather than one
		// replacing the other.
		assertEquals(0.15, level(both, 392.44), 0.01);
		assertEquals(0.15, level(both, 327.03), 0.01);

		press(plotted.get(THREE_TWO));
		assertEquals("NoteOff: [3:2]", message());
		double[] one = listen();
		assertEquals(0, level(one, 392.44), 0.01);
		assertEquals(0.15, level(one, 327.03), 0.01);

		// A press that hits no ratio changes neither the sounding set nor the message.
		press(new Point2D.Double(5, 5)); // far from every ratio
		assertEquals(List.of(FIVE_FOUR), ratioControlModel.getOnRatios());
		assertEquals("NoteOff: [3:2]", message());
	}

	@Test
	void choosingAVerticalPrimeRedrawsAlongItAndTurnsNotesOffButNotTheHorizontalPrime() throws Exception {
		press(plotted.get(THREE_TWO));
		// Index 1 depends on the depth-first order in which HDControlPanel holds its combo boxes,
		// so reordering the panel moves it.
		JComboBox<?> vertical = components(hdControlPanel, JComboBox.class).get(1);
		vertical.setSelectedItem("7");
		assertEquals(7, hdViewPanel.getVerticalPrimeAxis());
		assertTrue(ratioControlModel.getOnRatios().isEmpty());
		assertEquals(0, level(listen(), 392.44), 0.01);

		vertical.setSelectedItem("3");
		// Choosing the horizontal prime 3 for the vertical axis is refused, and the box stays at
		// 7.
		assertEquals("7", vertical.getSelectedItem());
		assertEquals(7, hdViewPanel.getVerticalPrimeAxis());
	}

	@Test
	void zoomSliderSetsPixelsPerUnit() {
		components(hdControlPanel, JSlider.class).get(0).setValue(50);
		assertEquals(50, hdViewPanel.getPixelsPerUnit());
	}

	@Test
	void enteringAFundamentalRetunesWhatSoundsAndAWordPutsTheLastGoodOneBack() throws Exception {
		press(plotted.get(THREE_TWO));
		JTextField fundamental = components(hdControlPanel, JTextField.class).get(0);
		fundamental.setText("440");
		fundamental.postActionEvent();
		double[] retuned = listen();
		assertEquals(0.15, level(retuned, 660), 0.01);
		assertEquals(0, level(retuned, 392.44), 0.01);

		fundamental.setText("A");
		fundamental.postActionEvent();
		// Non-numeric input is replaced by the last accepted fundamental and leaves the pitch
		// unchanged.
		assertEquals("440", fundamental.getText());
		assertEquals(440, ratioSoundManager.getFundamental());
	}

	@Test
	void choosingSawtoothTurnsNotesOffAndSoundsTheNextOneAsASawtooth() throws Exception {
		press(plotted.get(THREE_TWO));
		components(hdControlPanel, JComboBox.class).get(2).setSelectedItem("Sawtooth");
		assertTrue(ratioControlModel.getOnRatios().isEmpty());
		// Repaints before pressing again, as the window would.
		paint();
		press(plotted.get(THREE_TWO));
		double[] saw = listen();
		// a sawtooth's harmonics fall as 1/n; a sine has none
		assertEquals(0.15 * 2 / Math.PI, level(saw, 392.44), 0.01);
		// The ramp 2·phase − 1 has harmonic n at 2/(πn). At amplitude 0.15 that gives about 0.095
		// at the fundamental and 0.048 at the second harmonic.
		assertEquals(0.15 / Math.PI, level(saw, 2 * 392.44), 0.01);
	}

	/** What the window does on each repaint. */
	private void paint() {
		hdViewPanel.paintComponent(new BufferedImage(2600, 1000, BufferedImage.TYPE_INT_RGB).createGraphics());
	}

	private void press(Point2D.Double p) {
		// Coordinates are truncated to whole pixels, and clickCount 1 with no modifiers makes a
		// plain single press.
		hdViewPanel.mousePressed(new MouseEvent(hdViewPanel, MouseEvent.MOUSE_PRESSED, 0, 0, (int) p.x, (int) p.y, 1, false));
	}

	private String message() {
		// Assumes the panel uses BorderLayout with the status JLabel in its south slot.
		return ((JLabel) ((BorderLayout) hdControlPanel.getLayout()).getLayoutComponent(BorderLayout.SOUTH)).getText();
	}

	private static <T> List<T> components(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		// A matching component is not searched inside. Results come depth-first in the order the
		// components were added.
		for (Component c : container.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			else if (c instanceof Container)
				found.addAll(components((Container) c, type));
		}
		return found;
	}

	/** Waits for half a second more of sound, then gives the last fifth of a second of its left channel. */
	private double[] listen() throws Exception {
		// Half a second of 4-byte stereo frames is 44100 × 4 / 2 = 88200 bytes past the current
		// length.
		long end = sound.length() + 44100 * 4 / 2;
		while (sound.length() < end)
			Thread.sleep(10);
		ByteBuffer bytes = ByteBuffer.wrap(Files.readAllBytes(sound.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		double[] samples = new double[44100 / 5];
		for (int i = 0; i < samples.length; i++)
			samples[i] = bytes.getShort((int) end - 4 * (samples.length - i)) / 32767.0;
		return samples;
	}

	/** The amplitude of the samples' part at that frequency. */
	private static double level(double[] samples, double frequency) {
		double re = 0, im = 0;
		for (int i = 0; i < samples.length; i++) {
			double angle = 2 * Math.PI * frequency * i / 44100;
			re += samples[i] * Math.cos(angle);
			im += samples[i] * Math.sin(angle);
		}
		// Computes a single-bin Fourier sum: a sine of amplitude A gives a magnitude near A·N/2,
		// so doubling and dividing by N returns A.
		return 2 * Math.hypot(re, im) / samples.length;
	}
}
