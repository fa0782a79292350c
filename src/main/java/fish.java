/*
 * Animates one fish sprite that swims inside a drawing area of the given size. The constructor
 * sets the area size, a speed of 3 and a random position, then LoadFishImage must cut the sprite
 * sheet into four 64-pixel frames and wait for them, because Draw paints nothing until
 * m_bAllLoaded is set. Each Draw call moves the fish, turns it at the side edges, keeps it
 * vertically inside the area and paints the frame that matches its direction, alternating between
 * two frames from one call to the next.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;

	public class fish extends Applet
	{
		int x;
		int y;
		int xdir;
		int slope;
		int m_Xsize , m_Ysize;
		MediaTracker tracker;
		Image FishImage;
		Image FishImageLtR1;
		Image FishImageLtR2;
		Image FishImageRtL1;
		Image FishImageRtL2;
		ImageFilter filter;
		boolean m_bFlag;
		boolean m_bAllLoaded;
		boolean m_bFirstTime;

		public void Draw( Graphics g )
		{
			if ( m_bAllLoaded == false )
				return;

			if ( m_bFirstTime == true )
			{
				// The constructor's xdir of 3 becomes -3 here, so a fish starts out swimming left;
				// the four frames are drawn once at the corner and then erased.
				xdir *= -1;	// Reverse Direction for left to right
				g.drawImage( FishImageLtR1,0,0,null);
				g.drawImage( FishImageLtR2,0,0,null);
				g.drawImage( FishImageRtL1,0,0,null);
				g.drawImage( FishImageRtL2,0,0,null);
				g.clearRect( 0,0,64,64 );
				m_bFirstTime = false;
			}

			if ( x <= 0 )
			{
				xdir *= -1;
				x = 1;
			} else 
				if ( (x +64) > m_Xsize )
				{
					xdir *= -1;
					// With a width of 400 this puts x at 335, so the fish's right edge at 399 is
					// back inside the area before xdir is added.
					x = m_Xsize - 65;
				} else
				if (Math.random() < .01)	// Swim occasionaly left and right
					xdir *= -1;

			x += xdir;	// Swim
			// getrand(3) gives -2 to 2, and the clamps below keep the 64-pixel-tall fish fully
			// inside the area.
			y += getrand(3);	// Drift Up-Down
			if ( y < 0 )
				y = 0;
			if ( y > (m_Ysize - 64) )	// 64 Pixels (Height per Fish)
				y = m_Ysize - 64;

			if ( xdir > 0 )		// Swim from left to right
			{
				if ( m_bFlag == true )
					g.drawImage( FishImageLtR1, x , y , null );
				else
					g.drawImage( FishImageLtR2, x, y , null );
			} else 
			{
				if ( m_bFlag == true )
					g.drawImage( FishImageRtL1, x, y , null );	
				else
					g.drawImage( FishImageRtL2, x, y , null );
			}

			m_bFlag =! m_bFlag;	// Toggle flag (hence Toggle picture)

		} // End of Draw

		fish( int width , int height )
		{
			m_Xsize = width;
			m_Ysize = height;

			xdir = 3;
			slope = 0;

			m_bFlag = true;	// Image Flag
			m_bAllLoaded = false;	// Not ready to draw
			m_bFirstTime = true;

			// Position fish randomly on screen
			x = (int) (Math.random() * (m_Xsize-64));
			y = (int) (Math.random() * (m_Ysize-64));
		}

		void LoadFishImage( Image i )
		{
			tracker = new MediaTracker( this );
			FishImage = i;

			// Left to Right Fish
			filter = new CropImageFilter( 0 , 0 , 64 , 64 );
			FishImageLtR1 = createImage( new FilteredImageSource( FishImage.getSource(), filter ));
			tracker.addImage( FishImageLtR1,0 );

			filter = new CropImageFilter( 0, 64, 64 , 64 );
			FishImageLtR2 = createImage( new FilteredImageSource( FishImage.getSource(), filter ));
			tracker.addImage( FishImageLtR2,1 );

			// Right to Left fish
			filter = new CropImageFilter( 64, 0, 64 , 64 );
			FishImageRtL1 = createImage( new FilteredImageSource( FishImage.getSource(), filter ));
			tracker.addImage( FishImageRtL1,2 );

			filter = new CropImageFilter( 64, 64, 64 , 64 );
			FishImageRtL2 = createImage( new FilteredImageSource( FishImage.getSource(), filter ));
			tracker.addImage( FishImageRtL2,3 );			
   
			try{
				// Only ID 3 is awaited; if the wait is interrupted, m_bAllLoaded stays false and
				// Draw never paints this fish.
				tracker.waitForID(3);
				m_bAllLoaded = true;
			} catch ( InterruptedException h ){}
		}

		int getrand( int i )
		{
			int j =  (int) (Math.random() * i);
			// With i of 1 the product is always 0, so j is forced to 1 to give a result of plus or
			// minus 1.
			if ( (i == 1) && (j == 0) )	// avoid the dead band
				j = 1;
			if ( Math.random() > .5 )
				j *= -1;
			return( j );
		}
	} // End of Fish Class
