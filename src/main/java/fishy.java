/*
 * Runs the aquarium applet: init reads the bkimage, fishcount and bubblecount parameters, queues
 * the background, bubble and three fish images on a MediaTracker, and builds the fish and bubble
 * objects. start launches a thread whose run loop repaints about every 50 milliseconds. paint
 * builds each frame off screen, background first, then fish, then bubbles, and copies it to the
 * screen with a single drawImage so the frame is not seen half drawn. The fixed arrays cap the
 * counts, and mouseDown reaches into the same fish array to reverse every fish.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public final class fishy extends Applet implements Runnable
{
	private Thread m_fishy;
	Color bkColor = Color.blue;
	int nImageCount,m_Xsize,m_Ysize;
	int nFishCount;
	int nBubbleCount;
	Image offScreenImage;
	Graphics offScreen;
	MediaTracker tracker;
	boolean bURL;

  boolean bFirstTime;
  boolean bBkImage;
 
 	Image bk;
 	Image FishImage[] = new Image[3];
 	Image bub;
	bubble bubbles[] = new bubble[100];
	fish fishes[] = new fish[20];
  
	public void stop()
	{
		if ( m_fishy != null)
		{
			m_fishy.stop();
			m_fishy = null;
		}
	}

  /**
   * Each entry swaps the flag, so successive entries alternate between the two status messages.
   */
  public boolean mouseEnter( Event e, int x, int y )
  {
    if( bURL )
      showStatus("Fishy Home: http://fishy-home.example/");	
    else
      showStatus("Fishy - Written by Jane Doe - author@mail.example");       
    bURL =! bURL;
    return(true);
  }

  public synchronized void paint(Graphics g)
	{
    // Only the first paint shows the loading text and blocks until every tracked image has loaded.
    if(bFirstTime)
    {
      g.setColor(Color.yellow);
      g.drawString("Fishy - Written by Jane Doe",10,15);
      g.drawString("http://fishy-home.example",10,30);
      g.drawString("author@mail.example",10,45);
      g.drawString("Loading Images...",10,60);      

      bFirstTime = false;
		  try
      {
			  tracker.waitForAll();
		  } catch ( InterruptedException e1 ){}
    }

		offScreen.clearRect(0,0,m_Xsize,m_Ysize);

    if(bBkImage )
		  offScreen.drawImage(bk,0,0,null);

		for(int i=0;i<nFishCount;i++)
			fishes[i].Draw( offScreen );

    for(int i=0;i<nBubbleCount;i++)
      bubbles[i].Draw( offScreen );

		g.drawImage( offScreenImage,0,0,this );
	}

	public void destroy()
	{
	}

	public void start()
	{
		if( m_fishy == null )
		{
			m_fishy = new Thread( this );
			m_fishy.start();
		}
	}

	public String getAppletInfo()
	{
		return "Name: fishy\r\n" +
		"Author: Jane Doe\r\n" +
		"Created with Microsoft Visual J++ Version 1.1\r\n" +
    "bkimage = (image name)\r\n" +
    "fishcount = (1 - 20)\r\n" + 
    "bubblecount = (1 - 100)";
	}

  public boolean mouseDown( Event e, int x, int y )
  {
    for(int i=0;i<nFishCount;i++)
      fishes[i].xdir *= -1;	// Reverse direction of fish with mouse click
    return(true);        
  }

	public void run()
	{
		while ( true )
		{
			try
			{
				Graphics g = getGraphics();
				// paint is synchronized, so a repaint from this loop and one from the toolkit do
				// not draw into the shared off-screen buffer at the same time.
				paint(g);
				g.dispose();
				// A 50 ms pause gives at most about 20 frames a second.
				Thread.sleep(50);

			} catch( InterruptedException e )
			{
				stop();
			}
 
		}
	}

	public void init()
	{	int i;

     bFirstTime = true;
     bURL = false;
     bBkImage = false;
		 nImageCount = 0;

    Dimension dim = size();
		m_Xsize = dim.width;
		m_Ysize = dim.height;
    resize( m_Xsize, m_Ysize );
		tracker = new MediaTracker( this );
		setBackground(bkColor);
		offScreenImage = createImage( m_Xsize,m_Ysize );
		offScreen = offScreenImage.getGraphics();

    bk = null;
    String bkimage = getParameter( "bkimage" );
    if( bkimage != null)
    {
      bk = getImage( getDocumentBase(), bkimage );
      // nImageCount gives each image its own tracker ID: 0 to 4 with a background image, 0 to 3
      // without one.
      tracker.addImage(bk,nImageCount++);
      bBkImage = true;      
    }

		bub = getImage( getDocumentBase(), "bubble.gif" );
		tracker.addImage(bub,nImageCount++);

		FishImage[ 0 ] = getImage( getDocumentBase(), "fish1.gif" );
		tracker.addImage(FishImage[ 0 ],nImageCount++);
		FishImage[ 1 ] = getImage( getDocumentBase(), "fish2.gif" );
		tracker.addImage(FishImage[ 1 ],nImageCount++);
		FishImage[ 2 ] = getImage( getDocumentBase(), "fish3.gif" );
		tracker.addImage(FishImage[ 2 ],nImageCount++);

		nFishCount = 3;
		nBubbleCount = 10;
    
    String fishcount = getParameter("fishcount");
    if( fishcount != null )
		{
			// A non-numeric value makes parseInt throw NumberFormatException; numbers are clamped
			// to 1 through the 20 slots of fishes.
			nFishCount = Integer.parseInt( fishcount );
			if ( nFishCount < 1)
				nFishCount = 1;
			else
			if ( nFishCount > fishes.length)
				nFishCount = fishes.length;
		}

    String bubblecount = getParameter("bubblecount");
    if( bubblecount != null )
		{
			nBubbleCount = Integer.parseInt( bubblecount );
			// Clamped to 1..100; the upper bound fits the bubbles array.
			if ( nBubbleCount < 1)
				nBubbleCount = 1;
			else
			if ( nBubbleCount > bubbles.length)
				nBubbleCount = bubbles.length;
		}

		// nUseFish cycles 0, 1, 2, so with 5 fish the images used are fish1, fish2, fish3, fish1,
		// fish2.
		int nUseFish = 0;
		
		for ( i=0;i<nFishCount;i++)
		{
			fishes[i] = new fish( m_Xsize,m_Ysize);
			// Each call blocks until that fish's cropped frames have loaded.
			fishes[i].LoadFishImage(FishImage[ nUseFish ]);
			nUseFish++;
			if( nUseFish > 2)
				nUseFish=0;
		}

		for ( i=0;i<nBubbleCount;i++)
		{
			bubbles[ i ] = new bubble( m_Xsize,m_Ysize );
			bubbles[ i ].LoadBubbleImage( bub );
		}
	}
}
