/*
 * Tests the applet by writing a one-tag page into target/classes, starting it through the
 * appletviewer host, and then checking its fields, its status line and the pixels of its
 * off-screen buffer. The start method fills the host and applet fields that every host-based test
 * shares. Before reading a frame, the animation has to be halted, so the frame comes only from the
 * direct paint call. The close method shuts the host after each test. Three tests build a fish or
 * a bubble directly and use no host at all.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;

/**
 * Starts the applet through the stand-in host in stubs/, from a page of its own beside fishy.html.
 */
public class fishyTest
{
	/**
	 * These are opaque ARGB values, matching the form that BufferedImage.getRGB returns.
	 */
	static final int BLUE = 0xff0000ff, RED = 0xffff0000, GREEN = 0xff00ff00, WHITE = 0xffffffff;
	appletviewer host;
	fishy applet;

	void start( String params ) throws Exception
	{
		File page = new File( "target/classes/test.html" );
		// The page goes into target/classes, so the host's code base, which is the page's folder,
		// is where fishy.class lies. Params passed in land inside the applet tag.
		Files.writeString( page.toPath(), "<applet code=\"fishy.class\" width=\"400\" height=\"200\">" + params + "</applet>" );
		host = new appletviewer( page );
		applet = (fishy) host.applet;
		// This pause lets the started applet run before the tests read its state.
		Thread.sleep( 1000 );
	}

	@After
	public void close()
	{
		// The host is null in tests that never call start. A mid-test call to close leaves the
		// host set, and the next start replaces it.
		if ( host != null )
			host.dispatchEvent( new WindowEvent( host, WindowEvent.WINDOW_CLOSING ) );
	}

	/**
	 * Stops the animation and gives its thread time to end.
	 */
	void halt() throws Exception
	{
		applet.stop();
		Thread.sleep( 200 );
	}

	/**
	 * Stops the animation and has the applet draw one more frame into its buffer.
	 */
	BufferedImage frame() throws Exception
	{
		halt();
		applet.paint( applet.getGraphics() );
		return (BufferedImage) applet.offScreenImage;
	}

	/**
	 * This counts the pixels equal to rgb in the rectangle from x to x+width and from y to
	 * y+height. The rectangle must lie inside the image, because getRGB throws otherwise.
	 */
	static int count( BufferedImage image, int rgb, int x, int y, int width, int height )
	{
		int n = 0;
		for ( int i = x; i < x + width; i++ )
			for ( int j = y; j < y + height; j++ )
				if ( image.getRGB( i, j ) == rgb )
					n++;
		return n;
	}

	/**
	 * The middle of the last fish (fish3.gif, red), drawn over by at most the ten bubbles.
	 */
	void assertLastFishDrawn( BufferedImage frame )
	{
		fish last = applet.fishes[ 2 ];
		// This checks a 32 by 32 square inset 16 pixels into the 64 by 64 sprite. Allowing 64
		// pixels for each bubble, at least 1024 - 640 = 384 pixels must be red.
		assertTrue( count( frame, RED, last.x + 16, last.y + 16, 32, 32 ) >= 32 * 32 - 10 * 64 );
	}

	void mouse( int id )
	{
		// The event is at (10,10), with no modifiers and a click count of 1.
		applet.dispatchEvent( new MouseEvent( applet, id, 0, 0, 10, 10, 1, false ) );
	}

	@Test
	public void pageStartsTheAquarium() throws Exception
	{
		start( "" );
		assertEquals( 3, applet.nFishCount );
		assertEquals( 10, applet.nBubbleCount );
		for ( int i = 0; i < 3; i++ )
			assertTrue( applet.fishes[ i ].tracker.checkAll() );
		BufferedImage frame = frame();
		assertLastFishDrawn( frame );
		// The lower bound is 80000 - 12288 - 640 = 67072 blue pixels.
		assertTrue( count( frame, BLUE, 0, 0, 400, 200 ) >= 400 * 200 - 3 * 64 * 64 - 10 * 64 );
		assertEquals( 6, applet.getAppletInfo().split( "\r\n" ).length );
	}

	@Test
	public void backgroundImageIsDrawnUnderTheSprites() throws Exception
	{
		BufferedImage bk = new BufferedImage( 400, 200, BufferedImage.TYPE_INT_RGB );
		Graphics g = bk.getGraphics();
		g.setColor( Color.green );
		g.fillRect( 0, 0, 400, 200 );
		ImageIO.write( bk, "png", new File( "target/classes/test-bk.png" ) );
		start( "<param name=\"bkimage\" value=\"test-bk.png\">" );
		BufferedImage frame = frame();
		assertLastFishDrawn( frame );
		// The background image is a solid green PNG written beside the page.
		assertTrue( count( frame, GREEN, 0, 0, 400, 200 ) >= 400 * 200 - 3 * 64 * 64 - 10 * 64 );
		// No blue pixel means the background image covers the whole area.
		assertEquals( 0, count( frame, BLUE, 0, 0, 400, 200 ) );
	}

	@Test
	public void paramsSetTheCountsWithinTheirRanges() throws Exception
	{
		start( "<param name=\"fishcount\" value=\"7\"><param name=\"bubblecount\" value=\"5\">" );
		assertEquals( 7, applet.nFishCount );
		assertEquals( 5, applet.nBubbleCount );
		// Closing disposes of the previous frame before a second host starts.
		close();
		start( "<param name=\"fishcount\" value=\"0\"><param name=\"bubblecount\" value=\"500\">" );
		// Out-of-range values are expected to clamp: 0 becomes 1, and 500 becomes 100.
		assertEquals( 1, applet.nFishCount );
		assertEquals( 100, applet.nBubbleCount );
		close();
		start( "<param name=\"fishcount\" value=\"99\">" );
		assertEquals( 20, applet.nFishCount );
	}

	@Test
	public void clickReversesEveryFish() throws Exception
	{
		start( "" );
		// Halting first keeps the animation from changing xdir between the snapshot and the press.
		halt();
		int xdir[] = new int[ 3 ];
		for ( int i = 0; i < 3; i++ )
			xdir[ i ] = applet.fishes[ i ].xdir;
		mouse( MouseEvent.MOUSE_PRESSED );
		for ( int i = 0; i < 3; i++ )
			assertEquals( -xdir[ i ], applet.fishes[ i ].xdir );
	}

	@Test
	public void pointerEnteringShowsTheStatusMessagesInTurn() throws Exception
	{
		start( "" );
		mouse( MouseEvent.MOUSE_ENTERED );
		assertEquals( "Fishy - Written by Jane Doe - author@mail.example", host.status.getText() );
		// A second MOUSE_ENTERED is expected to show the next message.
		mouse( MouseEvent.MOUSE_ENTERED );
		assertEquals( "Fishy Home: http://fishy-home.example/", host.status.getText() );
	}

	@Test
	public void stopHaltsTheAnimationAndStartResumesIt() throws Exception
	{
		start( "" );
		fish f = applet.fishes[ 0 ];
		halt();
		int x = f.x, y = f.y;
		Thread.sleep( 300 );
		assertEquals( x, f.x );
		assertEquals( y, f.y );
		applet.start();
		Thread.sleep( 300 );
		assertFalse( x == f.x && y == f.y );
	}

	@Test
	public void fishTurnsAtTheEdgesAndStaysInTheWater()
	{
		Graphics g = new BufferedImage( 400, 200, BufferedImage.TYPE_INT_RGB ).getGraphics();
		fish f = new fish( 400, 200 );
		f.m_bAllLoaded = true;
		// Setting these flags lets Draw run without loaded images.
		f.m_bFirstTime = false;
		f.x = 0;
		f.xdir = -3;
		f.y = -5;
		f.Draw( g );
		assertEquals( 3, f.xdir );
		// The fish turns at the left edge. Its x ends at 4, that is, 1 plus the new xdir of 3, and
		// its y of -5 clamps to 0.
		assertEquals( 1 + 3, f.x );
		assertEquals( 0, f.y );
		f.x = 340;
		f.y = 300;
		f.Draw( g );
		assertEquals( -3, f.xdir );
		// At the right edge, 400 - 65 = 335, minus 3 gives 332. A y of 300 clamps to 136.
		assertEquals( 400 - 65 - 3, f.x );
		assertEquals( 200 - 64, f.y );
	}

	@Test
	public void bubblePastTheTopRespawnsBelowTheBottom()
	{
		Graphics g = new BufferedImage( 400, 200, BufferedImage.TYPE_INT_RGB ).getGraphics();
		bubble b = new bubble( 400, 200 );
		for ( int i = 0; i < 100; i++ )
		{
			b.y = 2;
			b.Draw( g );
			// Each of the 100 passes expects y to respawn between 200 and 399.
			assertTrue( b.y >= 200 && b.y < 400 );
		}
	}

	@Test
	public void fishFramesAreTheFourQuadrantsOfTheSheet() throws Exception
	{
		// Quadrants at (0,0), (0,64), (64,0) and (64,64), in the order of the frames below.
		int colours[] = { RED, GREEN, BLUE, WHITE };
		BufferedImage sheet = new BufferedImage( 128, 128, BufferedImage.TYPE_INT_RGB );
		Graphics g = sheet.getGraphics();
		for ( int i = 0; i < 4; i++ )
		{
			g.setColor( new Color( colours[ i ] ) );
			g.fillRect( i / 2 * 64, i % 2 * 64, 64, 64 );
		}
		fish f = new fish( 400, 200 );
		f.LoadFishImage( sheet );
		Image frames[] = { f.FishImageLtR1, f.FishImageLtR2, f.FishImageRtL1, f.FishImageRtL2 };
		// Image.getWidth returns -1 until the image's size is known, so this waits for the images
		// first.
		f.tracker.waitForAll();
		for ( int i = 0; i < 4; i++ )
		{
			assertEquals( 64, frames[ i ].getWidth( null ) );
			assertEquals( 64, frames[ i ].getHeight( null ) );
			BufferedImage drawn = new BufferedImage( 64, 64, BufferedImage.TYPE_INT_RGB );
			drawn.getGraphics().drawImage( frames[ i ], 0, 0, null );
			assertEquals( 64 * 64, count( drawn, colours[ i ], 0, 0, 64, 64 ) );
		}
	}
}
