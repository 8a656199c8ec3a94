package brinovia;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

// About Panel di CPU Superscalare
class AboutPanel extends JPanel {

	// metodi membro ===============================================================

	// construttore
	public AboutPanel () {
		
		//  attendo completo caricamento immagini
		aboutImg = tool.getImage (getURL ("img/about.jpg")); 
		// The tracker blocks the constructor until the image is fully loaded, so the first paint
		// already knows its size.
		tracker = new MediaTracker (this);
		
		tracker.addImage (aboutImg, 0);
		
		try {
			// If this wait is interrupted, a dialog is shown and construction goes on with an
			// image that may be only partly loaded.
			tracker.waitForAll ();
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog (null, e, "Alert", JOptionPane.ERROR_MESSAGE);
		}
		
	}
	
	/**
	 *	Returns the <code>Class</code> object associated with the class or
	 *	interface with the given string name.  Invoking this method is equivalent
	 *	to:
	 *
	 *	<blockquote>
	 *	<code>Class.forName (className)</code>
	 *	</blockquote>
	 *
	 *	<p/> The <code>AboutPanel.classForName</code> method simply wraps a call
	 *	to <code>Class.forName</code> and catches <code>ClassNotFoundException</code>.
	 *
	 *	@param
	 *		className	The fully qualified name of the desired class.
	 *
	 *	@return		The <code>Class</code> object for the class with the specified name.
	 *	@exception
	 *		NoClassDefFoundError	If the class (or it's parent classes) can't be found.
	 */
	static Class classForName (String className) {

		try {
			return Class.forName (className);
		}
		catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError (cnfe.getMessage());
		}

	} 
	
	/**
	 *	Locates and returns the URL described by <code>path</code>.
	 *
	 *	@param
	 *		path	The path of the file to be located.
	 *
	 *	@return		The URL loaded from the system, else <code>null</code> if
	 *				<code>path</code> could not be found.
	 */	
	static Class aboutPanelClass; // oggetto Class dal quale richiamare getResource
									 // richiesto per il funzionamento di getURL ()
									 
	protected URL getURL (String path) {
		// The class object is looked up once and cached in a static field; later calls reuse it.
		URL imgURL = (aboutPanelClass == null ?
					 (aboutPanelClass = classForName ("brinovia.AboutPanel")) :
					  aboutPanelClass).getResource (path);
		
		// se imgURL nullo significa che il file non è stato trovato
		if (imgURL != null)
			return imgURL;
		
		// alert di file non trovato
		System.err.println ("Couldn't find file: " + path);
		return null;
		
	}
	
	// reimplementazione paintComponent ============================================
	public void paintComponent (Graphics g) {
		
		// Painting the background first clears what was there before the image is drawn at the top
		// left corner.
		super.paintComponent (g);
		
		// disegno immagine caricata
		g.drawImage (aboutImg, 0, 0, null);
		
	}
	
	// dati membro =================================================================
	private Toolkit tool = Toolkit.getDefaultToolkit ();
	/**
	 * Created with the default toolkit, so the image is loaded asynchronously and needs the
	 * tracker above.
	 */
	private Image aboutImg; 
	private MediaTracker tracker;

}
