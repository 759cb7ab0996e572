package com.lorvolix.hd;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * This class models the view of the HD visualization. 
 */

@SuppressWarnings("serial")
public class HDViewPanel extends JPanel implements MouseListener {

	private int preferredWidth = 2600, preferredHeight = 1000;
	private int horizontalPrimeAxis = 3, verticalPrimeAxis = 5;
	private int pixelsPerUnit = 25; //each major grid division, in pixels, i.e. fifth=25 pixels in horizontal dimension. 
	private Font font = new Font("TimesRoman", Font.PLAIN, 12);
	private Font bigFont = new Font("TimesRoman", Font.PLAIN, 18);
	private int numPointsToPlotHoriz = 12, numPointsToPlotVert=4; 

	private RatioControlModel ratioControlModel;
	private Image offscreenImage;
	
	/**
	 * Screen positions of all plotted ratios, used to draw the connections between them. 
	 */
	private Hashtable<Ratio, Point> plottedIntervalRatios = new Hashtable<Ratio, Point>();
	
	private Stroke stroke = new BasicStroke(0.75f);

	public HDViewPanel() {
		setPreferredSize(new Dimension(preferredWidth, preferredHeight));
		addMouseListener(this); 
		setBackground(Color.white);
	}
	
	/**
	 * How many pixels for each major grid division. 
	 * @return
	 */
	public int getPixelsPerUnit() {
		return pixelsPerUnit;
	}

	public void setPixelsPerUnit(int pixelsPerUnit) {
		this.pixelsPerUnit = pixelsPerUnit;
	}

	public int getHorizontalPrimeAxis() {
		return horizontalPrimeAxis;
	}

	public void setHorizontalPrimeAxis(int horizontalPrimeAxis) {
		this.horizontalPrimeAxis = horizontalPrimeAxis;
	}

	public int getVerticalPrimeAxis() {
		return verticalPrimeAxis;
	}

	public void setVerticalPrimeAxis(int verticalPrimeAxis) {
		this.verticalPrimeAxis = verticalPrimeAxis;
	}
	
	void plotNode(Graphics2D g2d, IntervalRatio ir, double x, double y) {
		plottedIntervalRatios.put(ir, new Point((int)x, (int)y));
		if (ratioControlModel != null) {
			// The model is handed every node's position on each paint. Mouse presses reach it in
			// the same component pixel coordinates.
			ratioControlModel.add(ir, new Point2D.Double(x, y)); //hackish
			// An active node is red. 1/1 is blue only when it is not active.
			if (ratioControlModel.on(ir))
				g2d.setColor(Color.red);
		}
		int offsetForText = 5; 
		String label = ir.toString();
		if (ir.getNumerator() == 1 && ir.getDenominator() == 1) {
			if (ratioControlModel != null)
				if (!ratioControlModel.on(ir))
					g2d.setColor(Color.blue); //fundamental is blue 
			g2d.setFont(bigFont);
		} else
			g2d.setFont(font);
		g2d.drawString(label, (float)x + offsetForText, (float)y - offsetForText);
		int circleWidth = 4;
		g2d.drawArc((int)(x - circleWidth / 2), (int)(y - circleWidth / 2), circleWidth, circleWidth, 0, 360);
		// plotNode always ends with black, so any colour set before a call does not survive it.
		g2d.setColor(Color.black);
	}

	private void drawGrid(Graphics2D g) {
		// Example: 2600 / 25 gives 104 bars, 52 on each side of centerX = 1300. At i = 0 the
		// centre line is drawn twice.
		int numVertBars = preferredWidth / pixelsPerUnit;
		int centerX = preferredWidth / 2, centerY = preferredHeight / 2; 
		g.setColor(new Color(230, 230, 230));   // light grey
		for (int i = 0; i < numVertBars / 2; i++) {
			int delta = i * pixelsPerUnit;
			int x = centerX + delta;
			g.drawLine(x, 0 , x, preferredHeight);
			x = centerX - delta;
			g.drawLine(x, 0 , x, preferredHeight);
		}
		int numHorizBars = preferredWidth / pixelsPerUnit;

		for (int i = 0; i < numHorizBars / 2; i++) {  
			int delta = i * pixelsPerUnit;
			int y = centerY + delta;
			g.drawLine(0,  y, preferredWidth, y);
			y = centerY - delta;
			g.drawLine(0,  y, preferredWidth, y);
		}
	}
	
	/**
	 * Turns on anti-aliasing and quality rendering hints.
	 * @param g
	 */
	void setupAntiAliasedGraphics(Graphics2D g) {
		RenderingHints hints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
		g.setRenderingHints(hints);
	}
	
	private boolean useAntiAliasingHints() {
		return true; //true if we want to use hints	
	}
	
	private boolean isMac() {
		String os = System.getProperty("os.name"); 
		if ((os != null) && os.indexOf("Mac") != -1)
				return true;
		return false; 
	}
	
	boolean useOffscreenImage = false; 

	/**
	 * Paints HD based on settings
	 * 
	 */
	@Override
	protected void paintComponent(Graphics g) {
		// The offscreen image is made once at the preferred size and is never recreated after
		// that.
		int dpiFactor = 1;
		if (offscreenImage == null && useOffscreenImage)  
			offscreenImage = createImage(
					getPreferredSize().width * dpiFactor, 
						getPreferredSize().height * dpiFactor);
		Graphics2D graphicsToUse = (Graphics2D) g; //default		
		if (offscreenImage != null && useOffscreenImage)
			graphicsToUse = (Graphics2D) offscreenImage.getGraphics();
		
		setupAntiAliasedGraphics(graphicsToUse);
		graphicsToUse.setColor(Color.white); 
		// The background fill uses the preferred size, not the current component size.
		graphicsToUse.fillRect(0, 0, preferredWidth, preferredHeight); //draw background
		
		graphicsToUse.setFont(font);
		
		drawGrid(graphicsToUse); 
			
		//Draw all the ratio nodes 
		graphicsToUse.setColor(Color.BLACK);
		int centerX = preferredWidth / 2, centerY = preferredHeight / 2;

		//Centerline version
		IntervalRatio originRatio = new IntervalRatio(1, 1, getHorizontalPrimeAxis());
		plotNode(graphicsToUse, originRatio, centerX, centerY); 
		IntervalRatio ratioToRight = originRatio.next();
		IntervalRatio ratioToLeft = originRatio.previous();
		IntervalRatio lastRatioToRight = originRatio;
		IntervalRatio lastRatioToLeft = originRatio;

		// The origin was already plotted above. This call plots it again and also draws its
		// vertical columns.
		plotRatio(graphicsToUse, originRatio, centerX, centerY); //actually do it for the origin

		for (int i = 0; i < numPointsToPlotHoriz; i++) {
			plotRatio(graphicsToUse, ratioToRight, centerX, centerY); 
			plotRatio(graphicsToUse, ratioToLeft, centerX, centerY); 
			if (lastRatioToLeft != null) {
				graphicsToUse.setColor(Color.blue); 
				// drawConnection moves the first point right and the second left by 5 pixels, so
				// the leftmost ratio goes first. On the left side that is the newly plotted one.
				drawConnection(graphicsToUse, ratioToLeft, lastRatioToLeft);
			}
			if (lastRatioToRight != null) {
				graphicsToUse.setColor(Color.blue); 
				drawConnection(graphicsToUse, lastRatioToRight, ratioToRight);
			}
			lastRatioToRight = ratioToRight; 
			lastRatioToLeft = ratioToLeft; 
			ratioToRight = ratioToRight.next(); 
			ratioToLeft = ratioToLeft.previous();
		}
				
		// The axis labels go straight onto g after the image copy, so they are drawn on top of it.
		if (offscreenImage != null && useOffscreenImage)
			g.drawImage(offscreenImage, 0, 0, this);
		g.drawString("horizontal axis=" + getHorizontalPrimeAxis(), 10, 20); 
		g.drawString("vertical axis=" + getVerticalPrimeAxis(), 10, 40); 
	}


	/**
	 * These are the common default arguments for laying out or drawing connections. 
	 * @param g2d
	 * @param leftIR
	 * @param rightIR
	 */
	private void drawConnection(Graphics2D g2d, IntervalRatio leftIR, IntervalRatio rightIR) {
		drawConnection(g2d, leftIR, rightIR, false);
	}
	
	/**
	 * Draws a line between two plotted ratios, if both have been plotted.
	 * @param g2d
	 * @param leftIR
	 * @param rightIR
	 * @param isVertical
	 */
	private void drawConnection(Graphics2D g2d, IntervalRatio leftIR,
			IntervalRatio rightIR, boolean isVertical) {
		if (plottedIntervalRatios.containsKey(leftIR) && 
				plottedIntervalRatios.containsKey(rightIR) ) {
				int offset = 5; 
				Point p1 = plottedIntervalRatios.get(leftIR);
				Point p2 = plottedIntervalRatios.get(rightIR);
				if (isVertical)
					g2d.drawLine(p1.x, p1.y + offset, p2.x, p2.y - offset); 
				else
					g2d.drawLine(p1.x + offset, p1.y, p2.x - offset, p2.y); 
				g2d.setColor(Color.black);
			}
	}
	
	/**
	 * This is the horizontal plot of a ratio 
	 * @param g2d
	 * @param ratio
	 * @param centerX
	 * @param centerY
	 */
	private void plotRatio(Graphics2D g2d, IntervalRatio ratio, int centerX, int centerY) {
		// Example: hd 2 at 25 pixels per unit puts the node 50 pixels from centerX, on the side
		// chosen by the sign of hemisphere.
		double hd = ratio.hd();
		int hemisphere = ratio.getHemisphere(); 
		double distanceToPlot = pixelsPerUnit * hd;
		double xd = centerX + hemisphere * distanceToPlot; 
		plotNode(g2d, ratio, xd, centerY); 
		plotVertical(g2d, ratio, xd, centerY, 1); //plot above
		plotVertical(g2d, ratio, xd, centerY, -1); //plot below
	}

	/**
	 * The tolerance is in pixels.
	 */
	double epsilon = 0.0001;
	
	/**
	 * Plots vertical extensions from the horizontal axis.  This in part verifies or leads 
	 * to discoveries about the segment addition theorem.  Color:  red=violation, blue=equality 
	 * @param g2d
	 * @param originatingRatio
	 * @param xPos
	 * @param yPos
	 * @param direction
	 */
	private void plotVertical(Graphics2D g2d, IntervalRatio originatingRatio, double xPos, int yPos, int direction) {
		// Only this first step passes the vertical prime. Later steps, at the end of the loop,
		// call the no-argument next() or previous() on the result.
		IntervalRatio ir = (direction == 1 ? originatingRatio.next(getVerticalPrimeAxis()) : originatingRatio.previous(getVerticalPrimeAxis()));
		//testing segment addition theorem 
		IntervalRatio lastIR = originatingRatio;
		// Two positions are kept: yToPlot is measured straight from the originating ratio, while
		// currY adds up each step from the previous ratio. When the step distances add exactly,
		// the two agree to within epsilon. Screen y grows downward, so direction 1 (above)
		// subtracts.
		double currY = yPos;
		for (int i = 0; i < numPointsToPlotVert; i++) { //calculate ones above
			double hd = ir.hd(originatingRatio);
			double pixelDistance = pixelsPerUnit * hd;
			currY += ir.hd(lastIR) * pixelsPerUnit * -direction;
			g2d.setColor(Color.black); 
			double yToPlot = yPos + pixelDistance * -direction;  
			plotNode(g2d, ir, xPos, yToPlot);
			// This is set after plotNode because plotNode always leaves the colour black. The
			// column through 1/1 gets blue connections.
			if (originatingRatio.getNumerator() == 1 && originatingRatio.getDenominator() == 1) 
				g2d.setColor(Color.blue); 
			//which order to use depends on the direction: 
			if (direction == -1)
				drawConnection(g2d, lastIR, ir, true);
			else
				drawConnection(g2d, ir, lastIR, true);

			//Segment addition test:
			if (Math.abs(yToPlot - currY) > epsilon) {
				System.out.println("segment addition violation[" + 
							ir.toString() + "] " + yToPlot + " != " + currY + ", diff=" + (yToPlot - currY));
				g2d.setColor(Color.red);
				// A violation is marked with a short red tick and a label at the accumulated
				// position, not at the plotted node.
				g2d.drawLine((int)xPos, (int)currY, (int)(xPos + 6.0d), (int)currY);
				g2d.drawString(ir.toString(), (int)xPos, (int)(currY + 10.0d));
				g2d.setColor(Color.black); //reset to black 
			}
			lastIR = ir;
			ir = (direction == 1 ? ir.next() : ir.previous());
		}
	}
	
	public void setRatioControlModel(RatioControlModel ratioControlModel) {
		this.ratioControlModel = ratioControlModel; 
	}
	
	public static void main(final String[] args) {
		JFrame jf = new JFrame("HD"); 
		jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		HDViewPanel hdViewPanel = new HDViewPanel(); 
		hdViewPanel.setVerticalPrimeAxis(5); //testing
		HDControlPanel hdControlPanel = new HDControlPanel(hdViewPanel);
		jf.setLayout(new BorderLayout());
		jf.add("North", hdViewPanel);
		jf.add("South", hdControlPanel); 
		jf.pack(); 
		jf.setVisible(true); 
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (ratioControlModel != null) {
			ratioControlModel.notifyMousePressed(e.getX(), e.getY());
			// Repaints so the model's change shows up as node colours.
			repaint();  
		}
	}

	@Override 
	public void mouseReleased(MouseEvent e) {
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

}
