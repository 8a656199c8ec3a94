package brinovia;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

// Frame per la visualizzazione della documentazione
class DocFrame extends JInternalFrame {
	
	// costruttore
	public DocFrame (String file) {
		
		// Unlike the about frame, this one can be resized, maximised and minimised.
		super ("Documentazione", true, true, true, true); // true resizable,
														  // true closeable,
														  // true maximizable,
														  // true iconifiable
		
		setSize (600, 400); // dimensioni frame
		setLocation (150, 150); // posiziono finestra
		setFrameIcon (new ImageIcon (getURL ("img/icona.gif")));

		// JEditorPane
		editorPane = new JEditorPane ();
		editorPane.setDebugGraphicsOptions (0);
		editorPane.setPreferredSize (new Dimension (390, 290));
		editorPane.setVerifyInputWhenFocusTarget (true);
		// Removes the editor's key actions from this pane.
		editorPane.setActionMap (null);
    	
		// proprietà del JEditorPane
		editorPane.setEditable (false);
		editorPane.setMargin (new Insets (10, 10, 10, 10));

		// Must follow the editor setup and come before the pane is placed in the scroll view.
		readTextFile (file); // leggo il file nel JEditorPane

		// proprietà JScrollPane
		scroll = new JScrollPane ();
		scroll.setMinimumSize (new Dimension (200, 200));
		scroll.setPreferredSize (new Dimension (400, 300));
		scroll.getViewport ().add (editorPane, null);
		
		// aggiungo al content pane un JScrollPane con all'interno il JEditorPane
		Container contentPane = getContentPane ();
		contentPane.add (scroll);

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
	 *	<p/> The <code>DocFrame.classForName</code> method simply wraps a call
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
	static Class docFrameClass; // oggetto Class dal quale richiamare getResource
								// richiesto per il funzionamento di getURL ()
								 
	protected URL getURL (String path) {
		URL imgURL = (docFrameClass == null ?
					 (docFrameClass = classForName ("brinovia.DocFrame")) :
					  docFrameClass).getResource (path);
		
		// se imgURL nullo significa che il file non è stato trovato
		if (imgURL != null)
			return imgURL;
		
		// alert di file non trovato
		System.err.println ("Couldn't find file: " + path);
		return null;
		
	}
	
	// alert per l'eccezzione di caricamento documentazione
	public void message (String str) {
		
		JOptionPane.showMessageDialog (null, str, "Alert", JOptionPane.ERROR_MESSAGE);
		
	}
	
	/**
	 * funzione per la lettura da file nel JEditorPane
	 * @param fileHtml
	 */
	public void readTextFile(String fileHtml) {
	
		// proprietà URL
		URL helpURL = (docFrameClass == null ?
			     		(docFrameClass = classForName ("brinovia.DocFrame")) :
			     		 docFrameClass).getResource ("doc/" + fileHtml);
	
		// se trovato
		if (helpURL != null) {
			
			// provo a scrivere la pagina nel JEditorPane
			try {
				// The page loads asynchronously, so an unreadable page may give an IOException
				// here or fail later without one.
				editorPane.setPage (helpURL);
			}
			catch (IOException e) {
				message ("Attempted to read a bad URL: " + helpURL);
			}
			
		}
		// se non trovato
		else 
			message ("Couldn't find file:" + fileHtml);
	  
	}  

	private JEditorPane editorPane;
	private JScrollPane scroll;
	
}
