package brinovia;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

// DesktopFrame in di CPU Superscalare
class DesktopFrame extends JFrame implements ActionListener, InternalFrameListener {

	// costruttore
	public DesktopFrame () throws HeadlessException {
		
		super ("CPU Superscalare - Marco Bianchi");
		
		// settando il "Look And Feel" a Windows
		try {
	    	// If this look and feel is not available, the exception is only printed and the
	    	// default look stays.
	    	UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
	       
	         SwingUtilities.updateComponentTreeUI(this);
	    }
	    catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    		// proprietà del frame
    	setDefaultCloseOperation (EXIT_ON_CLOSE);
    
    			// imposto icona frame
    	URL imgURL = (desktopFrameClass == null ?
	             (desktopFrameClass = classForName ("brinovia.DesktopFrame")) :
	              desktopFrameClass).getResource ("img/icona.gif");
    	// A missing icon makes imgURL null; the frame is then built with no icon check.
    	setIconImage (Toolkit.getDefaultToolkit ().getImage (imgURL));     
    	
    	// istanzio toolkit per ricavare proprietà dello schermo 
		Toolkit tool = Toolkit.getDefaultToolkit ();
		Dimension dimSchermo = tool.getScreenSize ();
		
		// imposto il frame a tutto schermo
    	setBounds (0, 0, dimSchermo.width, dimSchermo.height);
		desktop = new JDesktopPane (); //istanzio il desktop
    	
    	// The in-order frame is created visible and the out-of-order one hidden, matching the menu
    	// state set in createMenuBar.
    	createInFrame (); // richiamo il metodo per la creazione del frame inorder
    	createOutFrame (); // richiamo il metodo per la creazione del frame outorder
    	
		setJMenuBar (createMenuBar ()); // aggiungo le componenti del menu

		// spostamento frame in modalità "riquadro"
		desktop.setDragMode (JDesktopPane.OUTLINE_DRAG_MODE);

		// aggiungo panel al general content pane
		contentPane = getContentPane ();

		// aggiungo desktop al content pane
		contentPane.add (desktop);

	}
	
	// actionListener per i finestra associata alla menu bar
	public void actionPerformed (ActionEvent e) {
    	
		// ricavo l'oggetto dell'evento
    	Object source = e.getSource ();
		
		// se l'oggetto è la barra menu InOrder
		if (source == inOrder) {
			
			// se il frame inorder è stato chiuso
			if (inOrderFrame.isClosed ()) {
				// A closed internal frame cannot be reopened, so a new one replaces it and its
				// previous state is lost.
				createInFrame (); // ricreo il frame inorder
        		desktop.validate (); // forzo il riordino delle componenti
			}
			
			// Only one of the two run modes is selectable at a time: the menu item of the shown
			// frame is disabled.
			inOrderFrame.moveToFront (); // porto il frame corrente dell'esecuzione in primo piano
			inOrder.setEnabled (false); // disabilito la possibilità di selezionarlo dalla menu
			outOrder.setEnabled (true); // abilito la possibilità di selezionare l'altro
			
		}
		
		// se l'oggetto è la barra menu OutOrder
		else if (source == outOrder) {
			
			// se il frame outorder è stato chiuso
			if (outOrderFrame.isClosed ()) {
				createOutFrame (); // ricreo il frame outorder
        		desktop.validate (); // forzo il riordino delle componenti
			}

			outOrderFrame.moveToFront (); // porto il frame corrente dell'esecuzione in primo piano
			// Needed because createOutFrame leaves the new frame hidden.
			outOrderFrame.setVisible (true); // setto il visivamente al frame outorder
			inOrder.setEnabled (true); // abilito la possibilità di selezionare il frame inorder
			outOrder.setEnabled (false); // disabilito il frame outorder alla selezione
			
		}
		
		// se l'oggetto è la barra menu documentazione
		else if (source == docum) {
			
			// creo un nuovo frame di tipo documentazione
			doc = new DocFrame ("documentation.htm");
			doc.setVisible (true); // setto visivamente il frame del help
			doc.addInternalFrameListener (this); // aggiungo un listener per il frame help
			desktop.add (doc); // aggiungo il frame al desktop
			doc.moveToFront (); // porto in primo piano il frame help
        	desktop.validate (); // forzo il riordino delle componenti
			
		}
		
		// se l'oggetto è la barra menu about
		else if (source == about) {
			
			// creo un nuovo frame di tipo about
			aboutFrame = new AboutFrame ();
			aboutFrame.setVisible (true); // setto visivamente il frame about
			aboutFrame.addInternalFrameListener (this); // aggiungo un listener per il frame about
			desktop.add (aboutFrame); // aggiungo il frame al desktop
			aboutFrame.moveToFront (); // porto in primo piano il frame about
        	desktop.validate (); // forzo il riordino delle componenti
			
		}
		
		// se l'oggetto è la barra menu exit
		else if (source == exit)
			System.exit (0); // chiudo correttamente il programma 
				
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
	 *	<p/> The <code>DesktopFrame.classForName</code> method simply wraps a call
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
	 * Crea il frame contenente la console di esecuzione in ordine
	 * 
	 */
	protected void createInFrame () {
	
		// istanzio e setto il frame finestrato con i controlli
    	inOrderFrame = new InOrderFrame ();
    	// An internal frame is invisible by default and would not show when added to the desktop.
    	inOrderFrame.setVisible (true); //necessario!
    	inOrderFrame.addInternalFrameListener (this);

    	// aggiungo il frame al desktop
    	desktop.add (inOrderFrame);
		
		try { 
	    	// A vetoed selection is ignored; the frame just stays unselected.
	    	inOrderFrame.setSelected (true); 
		} 
	    catch (PropertyVetoException e) {}
				
	}
	
	/**
	 * Crea il frame contenente la console di esecuzione fuori ordine
	 * 
	 */
	protected void createOutFrame () {
	
		// istanzio e setto il frame finestrato con i controlli
    	outOrderFrame = new OutOrderFrame ();
    	// Kept hidden until the user picks the out-of-order item.
    	outOrderFrame.setVisible (false);
    	outOrderFrame.addInternalFrameListener (this);

    	// aggiungo il frame al desktop
    	desktop.add (outOrderFrame);
		
		try { 
	    	outOrderFrame.setSelected (true); 
		} 
	    catch (PropertyVetoException e) {}
				
	}
	
	/**
     * Create the main menu bar.
     * 
     */
    protected JMenuBar createMenuBar () {
	
		JMenuBar barraMenu;
    	JMenu file;
    	JMenu help;
    	JMenu esecuzione;
    	
    	// istanzio tutti gli oggetti creati prima
    	barraMenu = new JMenuBar();
    	file = new JMenu ("File");
    	exit = new JMenuItem ("Exit");
    	exit.addActionListener (this);
    	
    	file.add (exit);
    	
    	// istanzio tutti gli oggetti creati prima
    	esecuzione = new JMenu ("Esecuzione");
    	inOrder = new JMenuItem ("In ordine...");
    	inOrder.addActionListener (this);	
		outOrder = new JMenuItem ("Fuori ordine...");
		outOrder.addActionListener (this);		
		
    	esecuzione.add (inOrder);
    	esecuzione.add (outOrder);
    	
    	// istanzio tutti gli oggetti creati prima
    	help = new JMenu ("Help");
    	docum = new JMenuItem ("Documentazione...", new ImageIcon (getURL ("img/Information16.gif")));
    	docum.addActionListener (this);
    	about = new JMenuItem ("About CPU Superscalare...", new ImageIcon (getURL ("img/About16.gif")));
    	about.addActionListener (this);
    	
    	help.add (docum);
    	help.add (about);

		// disabilito la voce "In ordine" e abilito la voce "Fuori ordine"
		inOrder.setEnabled (false);
		outOrder.setEnabled (true);

    	// aggiungo tutti i menu alla barra
    	barraMenu.add (file);
    	barraMenu.add (esecuzione);
    	barraMenu.add (help);
   
    	return barraMenu;
    
    }
	
	static Class outOrderFrameClass; // OBJ_Class dal quale richiamare getResource
									 // richiesto per il funzionamento di getURL ()
	
	/**
	 * Restituisce l'URL della risorsa indicata
	 * @param path Specifica il path del file da cercare
	 * @return Restituisce l'URL del file, oppure null se non trovato
	 */
	protected URL getURL (String path) {
		// Resolves through the same class as AboutFrame, sharing its package-relative resource
		// path.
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
	
	// implementazione InternalFrameListener
	public void internalFrameActivated(InternalFrameEvent e) {}
	
	// se viene chiuso un frame
	public void internalFrameClosed (InternalFrameEvent e) {
		
		// se il frame inorder è stato chiuso
		if (inOrderFrame.isClosed ())
			inOrder.setEnabled (true); // abilito la possibilità di selezionarlo dala menu
		
		// se il frame outorder è stato chiuso
		if (outOrderFrame.isClosed ())
			outOrder.setEnabled (true); // abilito la possibilità di selezionarlo dala menu
		
	}
	
	public void internalFrameClosing(InternalFrameEvent e) {}
	
	public void internalFrameDeactivated(InternalFrameEvent e) {}
	
	public void internalFrameDeiconified(InternalFrameEvent e) {}
    
	public void internalFrameIconified(InternalFrameEvent e) {}

	// se viene aperto un frame
	public void internalFrameOpened (InternalFrameEvent e) {
		
		// se il frame inorder non è chiuso
		if (!inOrderFrame.isClosed ())
			inOrder.setEnabled (true); // abilito la possibilità di selezionarlo dala menu
		
		// se il frame outorder non è chiuso
		if (!outOrderFrame.isClosed ())
			outOrder.setEnabled (true); // abilito la possibilità di selezionarlo dala menu

	}

	// variabili membro ============================================================
	static Class desktopFrameClass; // oggetto Class dal quale ricavare l'icona del frame

	private JDesktopPane desktop;
	private Container contentPane;
	
	// FRAME
	private InOrderFrame inOrderFrame;
	private OutOrderFrame outOrderFrame;
	
	//frame help
	private DocFrame doc;
	
	// frame about
	private AboutFrame aboutFrame;
	
	// menu della barra superiore di CPU superscalare
	private JMenuItem exit;
	private JMenuItem docum;
	private JMenuItem inOrder;
	private JMenuItem outOrder;
	private JMenuItem about;
	
}
