/*
 * Stand-in for the applet host (a browser's Java plug-in, or the JDK's old appletviewer): none
 * runs here. It does the host's part and no more: reads a page's <applet> and <param> tags, loads
 * the applet from the page's folder, serves it as its AppletStub and AppletContext, and runs it
 * in a Frame with a status line under it.
 * Run: java stubs/appletviewer.java target/classes/fishy.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings( "removal" )
public class appletviewer extends Frame implements AppletStub, AppletContext
{
	Applet applet;
	URL page, base;
	Map<String, String> params = new HashMap<String, String>();
	Label status = new Label();

	public static void main( String args[] ) throws Exception
	{
		System.out.println( new appletviewer( new File( args[0] ) ).applet.getAppletInfo() );
	}

	appletviewer( File file ) throws Exception
	{
		super( file.getName() );
		page = file.toURI().toURL();
		base = new URL( page, "." );
		String html = Files.readString( file.toPath() );
		Map<String, String> tag = tags( html, "applet" ).get( 0 );
		for ( Map<String, String> param : tags( html, "param" ) )
			params.put( param.get( "name" ).toLowerCase(), param.get( "value" ) );

		String code = tag.get( "code" ).replaceAll( "\\.class$", "" );
		applet = (Applet) new URLClassLoader( new URL[] { base } ).loadClass( code ).getDeclaredConstructor().newInstance();
		applet.setStub( this );
		Dimension size = new Dimension( Integer.parseInt( tag.get( "width" ) ), Integer.parseInt( tag.get( "height" ) ) );
		applet.setSize( size );
		applet.setPreferredSize( size );
		applet.setVisible( false );
		add( applet, BorderLayout.CENTER );
		add( status, BorderLayout.SOUTH );
		addWindowListener( new WindowAdapter()
		{
			public void windowIconified( WindowEvent e )
			{
				applet.stop();
			}

			public void windowDeiconified( WindowEvent e )
			{
				applet.start();
			}

			public void windowClosing( WindowEvent e )
			{
				applet.stop();
				applet.destroy();
				dispose();
			}
		} );
		setVisible( true );	// the applet gets its peer here, so that createImage works in init
		applet.init();
		applet.setVisible( true );
		pack();
		applet.start();
	}

	/**
	 * The attributes of each <name ...> tag in the page, with the attribute names in lower case.
	 */
	static List<Map<String, String>> tags( String html, String name )
	{
		List<Map<String, String>> tags = new ArrayList<Map<String, String>>();
		Matcher tag = Pattern.compile( "<" + name + "\\s([^>]*)>", Pattern.CASE_INSENSITIVE ).matcher( html );
		while ( tag.find() )
		{
			Map<String, String> attributes = new HashMap<String, String>();
			Matcher a = Pattern.compile( "(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|([^\\s\"]+))" ).matcher( tag.group( 1 ) );
			while ( a.find() )
				attributes.put( a.group( 1 ).toLowerCase(), a.group( 2 ) != null ? a.group( 2 ) : a.group( 3 ) );
			tags.add( attributes );
		}
		return tags;
	}

	public boolean isActive()
	{
		return false;
	}

	public URL getDocumentBase()
	{
		return page;
	}

	public URL getCodeBase()
	{
		return base;
	}

	public String getParameter( String name )
	{
		return params.get( name.toLowerCase() );
	}

	public AppletContext getAppletContext()
	{
		return this;
	}

	public void appletResize( int width, int height )
	{
	}

	public AudioClip getAudioClip( URL url )
	{
		return null;
	}

	public Image getImage( URL url )
	{
		return Toolkit.getDefaultToolkit().getImage( url );
	}

	public Applet getApplet( String name )
	{
		return null;
	}

	public Enumeration<Applet> getApplets()
	{
		return null;
	}

	public void showDocument( URL url )
	{
	}

	public void showDocument( URL url, String target )
	{
	}

	public void showStatus( String status )
	{
		this.status.setText( status );
	}

	public void setStream( String key, InputStream stream )
	{
	}

	public InputStream getStream( String key )
	{
		return null;
	}

	public Iterator<String> getStreamKeys()
	{
		return null;
	}
}
