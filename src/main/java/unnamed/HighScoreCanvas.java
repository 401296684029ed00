/*
 * Shows up to six stored high scores in a rounded panel, each stored entry being a name and a
 * value joined by a colon. The constructor loads the entries and the title image once. Paint
 * recomputes the last row index each time. keyPressed moves a wrapping highlight within that range
 * or, on the left soft key, drops its resources and hands the display back to the previous menu.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.KuixMIDlet;


public final class HighScoreCanvas extends Canvas
{

	private Graphics graphics;
	
	private Image titleImage;

	
	private Font largeFont;
	private Font smallFont;
	
	
	private int selectedIndex = 0;
	
	/**
	 * Index of the last shown row, 0 to 5, or -1 with no scores; paint sets it, so key handling
	 * uses the value from the most recent paint.
	 */
	private int maxIndex;
	
    private MainMenu previousScreen;
	
	private Vector scores;
	

 	public HighScoreCanvas(MainMenu previousScreen)
	{
		setFullScreenMode(true);
		this.previousScreen=previousScreen;
		
		largeFont=Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
		smallFont=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_MEDIUM);

		
		RecordStorage recordStore=new RecordStorage("highscore");
		
		// Preset empty so a failed open or read leaves an empty list and paint draws no rows.
		scores = new Vector();
		
		try
		{
			recordStore.open();
			scores = recordStore.readScores();
			scores.trimToSize();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			recordStore.close();
		}
			
		
		
		StringBuffer path = new StringBuffer();
		
		path.append("/images/");
		path.append("highscore.png");
		
		try
		{		
			titleImage = Image.createImage(path.toString());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	protected final void keyPressed(int keyCode)
	{
		switch (getGameAction(keyCode))
		{
			case Canvas.UP:
				
				// Wraps around: with three rows, UP from row 0 selects row 2.
				selectedIndex = selectedIndex > 0 ? selectedIndex - 1 : maxIndex;
				
				break;
		
			case Canvas.DOWN:
				
				selectedIndex = selectedIndex < maxIndex ? selectedIndex + 1 : 0;
			
				break;
		
			default:
				
				// -6: left soft key
				if (keyCode == -6)
				{
					titleImage = null;				
					scores = null;
					largeFont=null;
					smallFont=null;
					
					
					System.gc();
					Thread.yield();
					
					KuixMIDlet.getDefault().getDisplay().setCurrent(org.kalmeo.kuix.core.a.a_4());
					org.kalmeo.kuix.core.a.a().clear();
					org.kalmeo.kuix.core.a.a().add(previousScreen);
				}
			
				break;			
		}
		
		repaint();
	}
	
	
	protected final void paint(Graphics graphics)
	{
		// Each paint draws with its own Graphics, which MIDP keeps valid only during that call.
		this.graphics=graphics;
		
		// Panel spans the middle three quarters of the width and two thirds of the height; on a
		// 240 by 320 screen it is 180 by 213 at (30, 40).
		int x = getWidth()/8;
		int y = getHeight()/8;
		int w = getWidth()*3/4;
		int h =(getHeight()<<1)/3;
		
		this.graphics.setColor(0xF8C300);
		this.graphics.fillRect(0,0,getWidth(),getHeight());
		
		/*colorFount*/
		this.graphics.setColor(0x8F5444);
		this.graphics.fillRoundRect(x,y,w,h,8,8);
		
		
		/*colorGirdFount*/
		this.graphics.setColor(0xFFFA8A);
		this.graphics.fillRoundRect(x+5,y+5,w-10,h-10,8,8);
		
				
		// The title is centred and its bottom edge sits on the box's top edge.
		this.graphics.drawImage(titleImage,getWidth()/2,y-titleImage.getHeight(), Graphics.HCENTER | Graphics.TOP);
		
		x = getWidth()/6;
		y = getHeight()/4;
		
		
		int lineHeight = largeFont.getHeight()+3;
		
		String name;
		String value;
		String splitter=":";
		int splitterIndex;		
		
		
		boolean highlighted;
		
		
		// Only the first row may use the large font, and only on screens at least 240 pixels wide.
		this.graphics.setFont(getWidth() < 240 ? smallFont : largeFont);
		
		maxIndex = scores.size() - 1;
		
		// Caps the list at six rows: ten scores give min(9, 5) = 5.
		maxIndex = maxIndex > 5 ? 5 : maxIndex;
		
		
		for (int i = 0; i <= maxIndex; i++)
		{
			
			if(i>0)
				this.graphics.setFont(smallFont);
			
			name = (String) scores.elementAt(i);
			splitterIndex=name.indexOf(splitter);
			// Splits at the first colon, so "ABC:120" gives name "ABC" and value "120".
			value = name.substring(splitterIndex+splitter.length());
			name = name.substring(0,splitterIndex);
			
			highlighted=false;
			
			// No highlight when only one row is shown.
			if (selectedIndex == i && maxIndex != 0)
			{
				highlighted=true;
			}
			
			
			name = new StringBuffer().append(i+1).append(". ").append(name).toString();

			
			
			
			// Top score is drawn in red, the rest in blue.
			int rowColor = (i>0)?0x0084FF:0xFF0000;
			if (highlighted)
			{
				
				this.graphics.setColor(0x000000);
				this.graphics.fillRect(x,y-2,getWidth()*2 / 3,(largeFont.getHeight()+3));
				this.graphics.setColor(0xFFFFFF);
			}
			else
			{
				this.graphics.setColor(rowColor);
			}
			this.graphics.drawString(name, x, y,Graphics.TOP | Graphics.LEFT );
			// Scores line up on their right edge at five-sixths of the width.
			this.graphics.drawString(value, getWidth()*5/6, y,Graphics.TOP | Graphics.RIGHT);
			
			y+=lineHeight;
		}
		
	
		int barColor = 0xD55F20;			
			
		this.graphics.setColor(barColor);	
		this.graphics.setFont(smallFont);
		
		// Bottom bar is one small-font line plus three pixels tall, with a black line along its
		// top edge.
		y= getHeight()-smallFont.getHeight()-3;
		this.graphics.fillRect(0,y,getWidth(),getHeight());
		this.graphics.setColor(0x000000);
		this.graphics.drawLine(0,y,getWidth(),y);
		
		
		String backLabel = "Thoát";
		
		
		x = 4;
		y=getHeight()-smallFont.getHeight()-1;
		
		this.graphics.setColor(0x000000);
		this.graphics.setFont(smallFont);
		this.graphics.drawString(backLabel, 0, y,Graphics.TOP | Graphics.LEFT);
		
	}
	
}
