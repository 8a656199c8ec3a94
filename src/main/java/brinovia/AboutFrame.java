package brinovia;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

// About Frame di CPU Superscalare
public class AboutFrame extends JInternalFrame {
	
	// metodi ======================================================================
	
	// costruttore
	public AboutFrame () {
		
		// Only the close box is enabled, so the user can neither resize nor minimise this frame
		// and the fixed image layout always fits.
		super ("About CPU Superscalare", false, true, false, false); // false resizable,
																       // true closeable,
																	   // false maximizable,
																	   // false iconifiable
		
		// valori impostati per garantire una corretta visualizzazione
		final int xSize = 400, ySize = 258; // dimesioni finestra (0, 0, xSize, ySize)
				
		// framework della finestra
		setSize (xSize, ySize+22); // dimensioni frame
		setFrameIcon (new ImageIcon (getURL("img/icona.gif")));
		
		// istanzio toolkit per ricavare proprietà dello schermo 
		Toolkit tool = Toolkit.getDefaultToolkit ();
		Dimension dimSchermo = tool.getScreenSize (); // dimensione schermo
		
		// memorizzo dimensioni schermo in variabili più corte
		int wSchermo = dimSchermo.width;
		int hSchermo = dimSchermo.height;
		
		// posiziono il frame al centro dello schermo
		setLocation (wSchermo/2-xSize/2, hSchermo/2 -ySize/2);
		
		about = new AboutPanel ();
		
		// aggiungo panel all'internal frame
		getContentPane().add (about);
		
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
	 *	<p/> The <code>AboutFrame.classForName</code> method simply wraps a call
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
			// Turns the checked exception into an Error, so callers need no try block and a
			// missing class stops the caller outright.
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
	static Class outOrderFrameClass; // oggetto Class dal quale richiamare getResource
									 // richiesto per il funzionamento di getURL ()
									 
	protected URL getURL (String path) {
		// Resources are resolved through the class named here, so the path is relative to this
		// package and not to AboutFrame's own class object.
		URL imgURL = (outOrderFrameClass == null ?
					 (outOrderFrameClass = classForName ("brinovia.OutOrderFrame")) :
					  outOrderFrameClass).getResource (path);
		
		// se imgURL nullo significa che il file non è stato trovato
		if (imgURL != null)
			return imgURL;
		
		// alert di file non trovato
		System.err.println ("Couldn't find file: " + path);
		return null;
		
	}
	
	// dati membro =================================================================

	private JPanel about;

}
