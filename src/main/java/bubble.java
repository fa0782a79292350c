import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;

	/**
	 * Bubble sprite that rises 3 pixels per frame with a small random sideways wobble.
	 */
	public class bubble extends Applet
	{
		int x;
		int y;
		Image BubbleImage;
		int m_Xsize , m_Ysize;

		public void Draw( Graphics g )
		{
			x += getrand(3);	  // Generate Bubble position
			y -= 3;
			if ( y < 0 )
			{
				// Respawn below the bottom edge: y falls in [m_Ysize, 2*m_Ysize), so a height of
				// 200 gives 200..399.
				y = (int) (Math.random() * m_Ysize + m_Ysize);
				x = (int) (Math.random() * m_Xsize );
			}

			// Draw Bubble
			g.drawImage( BubbleImage, x , y , null );

		} // End of Draw

		public void LoadBubbleImage( Image i )
		{
			BubbleImage = i;
		}

		/**
		 * Returns -(i-1)..(i-1); for i of 3 that is -2..2.
		 */
		int getrand( int i )
		{
			int j =  (int) (Math.random() * i);
			if ( Math.random() > .5 )
				j *= -1;
			return( j );
		}

		bubble( int width, int height )
		{
			// Set drawing area size
			m_Xsize = width;
			m_Ysize = height;

			// Place Bubble off screen
			this.x = (int) (Math.random() * m_Xsize);
			this.y = (int) (Math.random() * m_Ysize + m_Ysize);

		}
	} // End of Bubble Class
