/*
 * Builds the internal window for the out-of-order execution view. A scoreboard grid sits on the
 * left, and on the right a logging console sits above an open-documents panel; all three are wired
 * to one ElabDatiOutOrder, which also receives the frame itself. Menu items route through
 * actionPerformed to file opening and saving, undo and redo, a full reset of every panel, or a
 * help DocFrame. The unsaved-changes flag is kept by setSave, and beforeClose consults it to
 * decide whether to ask before disposing. Icons are located as class resources by getURL.
 */
package brinovia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

class OutOrderFrame extends JInternalFrame implements ActionListener{
	
	private DocFrame doc;
	private JMenuItem open,save,reset,close,undo,redo,esempio;
   
   //variabile booleana che indica se ci sono modifiche da salvare.
   private boolean boolSave;
   
     /** Pannello Tabella. */
   private ScoreboardPanel tabella;
   /** Pannello Documenti aperti. */
   private OutDocumentPanel panelC;
   
   /** Elaboratore di dati aggiunti nella tabella. */
   private ElabDatiOutOrder datiOut;
   /** Gestore per il logging degli eventi. */
   private ConsoleOutPanel console;
   /** Gestore di apertura e salvataggio degli input/output. */
   private OutFileOperation operationFile;
   
	
	public OutOrderFrame(){
		// Resizable, maximizable and iconifiable but not closable, so the frame can only be closed
		// through the Close item, which goes through beforeClose.
		super("Esecuzione Fuori Ordine",true,false,true,true);
		setSize(800,600);
		setLocation(50,50);
      	Container contentPane=getContentPane();
		setBackground(new Color(236, 233, 214));
		setFrameIcon(new ImageIcon(getURL("img/icona.gif")));
		
		// No unsaved changes at start, so an immediate Close disposes without asking.
		boolSave=false;
      	
        JMenuBar barraMenu = new JMenuBar();
      	JMenu file= new JMenu("File");
      	open=new JMenuItem("Open File...",new ImageIcon(getURL("img/open.gif")));
      	open.addActionListener(this);
      	save=new JMenuItem("Save As...",new ImageIcon(getURL("img/save.gif")));
      	save.addActionListener(this);
      	reset=new JMenuItem("Reset");
      	reset.addActionListener(this);
      	close=new JMenuItem("Close");
      	close.addActionListener(this);
      	
      	file.add(open);
      	file.add(save);
      	file.addSeparator();
      	file.add(reset);
      	file.addSeparator();
      	file.add(close);
      	
      	JMenu edit= new JMenu("Edit");
      	undo=new JMenuItem("Undo",new ImageIcon(getURL("img/Undo16.gif")));
      	undo.addActionListener(this);
      	redo=new JMenuItem("Redo",new ImageIcon(getURL("img/Redo16.gif")));
      	redo.addActionListener(this);
      	edit.add(undo);
      	edit.add(redo);
      	
      	JMenu help= new JMenu("Help");
      	esempio=new JMenuItem("Esercitazione...",new ImageIcon(getURL("img/Help16.gif")));
      	esempio.addActionListener(this);
      	help.add(esempio);

      	barraMenu.add(file);
      	barraMenu.add(edit);
      	barraMenu.add(help);
	        
      setJMenuBar(barraMenu);
		tabella=new ScoreboardPanel();
		
		// Pannello in basso a dx
		panelC=new OutDocumentPanel();
		// Minimum sizes on the right-hand panes bound how far the one-touch dividers can be
		// dragged.
		panelC.setMinimumSize(new Dimension(100,200));
		
		// Elaboratore Dati
		datiOut=new ElabDatiOutOrder(tabella,panelC,this);
		
		// Pannello in alto a dx per il logging.
		console=new ConsoleOutPanel(datiOut);
		console.setMinimumSize(new Dimension(100,100));
		
      JScrollPane scrollPane=new JScrollPane(tabella);
      JPanel panelB=new JPanel();
      panelB.setMinimumSize(new Dimension(200,100));
      
      // Right side: console on top and documents panel below, with the divider 210 pixels from the
      // top.
      JSplitPane splitPaneB=new JSplitPane(JSplitPane.VERTICAL_SPLIT,console,panelC);
      splitPaneB.setBorder(null);
      splitPaneB.setOneTouchExpandable(true);
      splitPaneB.setDividerLocation(210);
      
      
      panelB.setLayout(new BorderLayout());
      panelB.add(splitPaneB);
        
      // Scoreboard scroll pane on the left with the divider 540 pixels in, leaving about 260 of
      // the initial 800-pixel width to the right side.
      JSplitPane splitPane=new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,scrollPane,panelB);
      splitPane.setBorder(null);
      splitPane.setOneTouchExpandable(true);
      splitPane.setDividerLocation(540);
      
      // Created after datiOut, which it receives for its open and save work.
      operationFile=new OutFileOperation(datiOut);
      contentPane.add(splitPane);
      
	}
	
	public void actionPerformed(ActionEvent e){
		Object source=e.getSource();
		
		// Each source is compared with the stored menu items; an event from any other component
		// matches no branch and does nothing.
		if(source.equals(open))
			operationFile.openFileChooser();
		else if(source.equals(save))
			operationFile.saveFile();
		else if(source.equals(reset)){
			// Reset clears the console, the scoreboard texts, the data and its stack, the file
			// state and the document table, then shows the start banner again.
			console.boxReset();
			tabella.setReset();
			datiOut.setReset();
			datiOut.resetStack();
			operationFile.setReset();
			panelC.table.resetTable();
			panelC.showMessage("CPU Superscalare\n- Esecuzione Fuori Ordine v.1.0 -");
		}
		else if(source.equals(close))
			beforeClose();
		else if(source.equals(undo))
			datiOut.undo();
		else if(source.equals(redo))
			datiOut.redo();
		else if(source.equals(esempio)){
			// A new help frame is built on every choice; getDesktopPane returns null unless this
			// frame is inside a JDesktopPane, so it must be shown in one.
			doc=new DocFrame("outOrder.htm");
			doc.setVisible(true);
  		   	getDesktopPane().add(doc);
  		   	doc.moveToFront();
  		   	getDesktopPane().validate();
		}
	}
	
	public void beforeClose(){
		if(boolSave){
			Object[] options={"Si","No","Cancella"};
			// Passing options[2] as the initial value makes Cancella the preselected button.
			int ans=JOptionPane.showOptionDialog(null,"Desideri salvare le modifiche prima di chiudere?","Close",
                                              JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE,null,options,options[2]);
            // Option 0 is "Si", which saves before disposing unless the save is cancelled or
            // fails; option 2 is "Cancella", which keeps the frame open, as does closing the
            // dialog, which returns -1.
            if(ans==1 || (ans==0 && operationFile.saveFile()))
				dispose();
		}
		else
			dispose();
	}
	
	
	// Gestione creazione ICONE
	  static Class OutOrderFrameClass;
    /**
     * Turns a missing class into NoClassDefFoundError, so callers need no checked-exception
     * handling.
     */
    static Class loadClass(String className){
        try 
            {
            return Class.forName(className);
            } 
        catch (ClassNotFoundException e) 
            {
            throw new NoClassDefFoundError(e.getMessage());
            }
    }

   /**
    * The class object is looked up once and cached in the static field; Class.getResource resolves
    * the relative path against the brinovia package, and a missing resource is reported on
    * standard error and yields null.
    */
   protected URL getURL(String path){
      URL imgURL=(OutOrderFrameClass!=null?OutOrderFrameClass:
            (OutOrderFrameClass=loadClass("brinovia.OutOrderFrame"))).getResource(path);
      if(imgURL!=null)
          return imgURL;
      else 
         {System.err.println("Couldn't find file: "
                                + path);
                return null;
                }
	  }
	  
	  public void setRedo(boolean r){
		redo.setEnabled(r);
	}
	
	/**
	 * Save and Reset are enabled together with the flag, so after setSave(false) neither item can
	 * be chosen and Close no longer prompts.
	 */
	public void setSave(boolean s){
		boolSave=s;
		save.setEnabled(s);
		reset.setEnabled(s);
	}
	
	public void setUndo(boolean u){
		undo.setEnabled(u);
	}
}
