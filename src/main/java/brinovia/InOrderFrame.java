/*
 * Builds the internal window of the in-order simulator and routes its menu commands. The
 * constructor creates the scoreboard table and the log panel first, then an ElabDatiInOrder over
 * both plus this frame. Next come the input console and the file handler, which both take that
 * same object, and all parts are laid out in nested split panes. actionPerformed sends each menu
 * item to the matching component, while setUndo, setRedo and setSave let other code enable or
 * disable items; setSave also decides whether closing asks to save first.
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

class InOrderFrame extends JInternalFrame implements ActionListener {
    private JMenuItem open, save, reset, close;
    private JMenuItem undo, redo, esempio;
    private ScoreboardPanel tabella;
    private ConsoleInPanel console;
    private DocFrame doc;
    private ElabDatiInOrder elabDati;
    private InFileOperation operationFile;

    /**
     * indica se chiedere di salvare prima di chiudere
     * la finestra
     */
    private boolean boolSave;

    public InOrderFrame() {
        // Title, then resizable, not closable, maximizable and iconifiable; with the title-bar
        // close button off, closing goes through the File menu's Close item and beforeClose.
        super("Esecuzione In Ordine", true,false,true,true);
        setSize(800,600);
        setBackground(new Color(236,233,214));

        setFrameIcon(new ImageIcon(getURL("img/icona.gif")));
        // Starts false, so choosing Close before any setSave(true) disposes the window with no
        // prompt.
        boolSave = false;

        JMenuBar barraMenu = new JMenuBar();

        JMenu file = new JMenu("File");
        open = new JMenuItem("Open File...",new ImageIcon(getURL("img/open.gif")));
        open.addActionListener(this);

        save = new JMenuItem("Save As...",new ImageIcon(getURL("img/save.gif")));
        save.addActionListener(this);

        reset = new JMenuItem("Reset");
        reset.addActionListener(this);

        close = new JMenuItem("Close");
        close.addActionListener(this);

        file.add(open);
        file.add(save);
        file.addSeparator();
        file.add(reset);
        file.addSeparator();
        file.add(close);

        //menu "Modifica" nell'interfaccia utente
        JMenu edit = new JMenu("Edit");
        undo = new JMenuItem("Undo",
                               new ImageIcon(getURL("img/Undo16.gif")));
        undo.addActionListener(this);
        redo = new JMenuItem("Redo",
                               new ImageIcon(getURL("img/Redo16.gif")));
        redo.addActionListener(this);


        edit.add(undo);
        edit.add(redo);

        JMenu help = new JMenu("Help");
        esempio = new JMenuItem("Esercitazione...",new ImageIcon(getURL("img/Help16.gif")));
        esempio.addActionListener(this);
        help.add(esempio);

        barraMenu.add(file);
        barraMenu.add(edit);
        barraMenu.add(help);

        setJMenuBar(barraMenu);

        //metto i componenti personalizzati
        tabella = new ScoreboardPanel(); //la tabella
        InDocumentPanel panelC = new InDocumentPanel(); //la console piu' documentaz
        panelC.setMinimumSize(new Dimension(100,200));


        //elabora i dati della decodifica
        elabDati = new ElabDatiInOrder(tabella, panelC, this);

        console = new ConsoleInPanel(elabDati);
        console.setMinimumSize(new Dimension(100,100));

        //metto i componenti in posizione
        JScrollPane scrollPane = new JScrollPane(tabella);
        JPanel panelB = new JPanel();
        panelB.setMinimumSize(new Dimension(200,100));

        // The console sits above the log panel with the divider 210 pixels down, and the outer
        // split gives the scoreboard 540 pixels of width on the left.
        JSplitPane splitPaneB = new JSplitPane(JSplitPane.VERTICAL_SPLIT, console, panelC);
        splitPaneB.setBorder(null);
        splitPaneB.setOneTouchExpandable(true);
        splitPaneB.setDividerLocation(210);
        panelB.setLayout(new BorderLayout());
        panelB.add(splitPaneB);

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scrollPane, panelB);
        splitPane.setBorder(null);
        splitPane.setOneTouchExpandable(true);
        splitPane.setDividerLocation(540);

        //creo l'oggetto che gestisce il FileChooser
        operationFile = new InFileOperation(elabDati);

        //aggiungo i componenti al pannello del frame
        Container contentPane = getContentPane();
        contentPane.add(splitPane);
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        if (source.equals(open)) operationFile.openFileChooser();
        else if (source.equals(save)) operationFile.saveFile();
        else if (source.equals(reset)){
            // Reset clears the console, the table, the processing data, its stack and the file
            // handler's line counter, in that order.
            console.boxReset();
            tabella.setReset();
            elabDati.setReset();
            elabDati.resetStack();
            operationFile.setReset();
        }
        else if (source.equals(close)) beforeClose();
        else if (source.equals(undo)) elabDati.undo();
        else if (source.equals(redo)) elabDati.redo();
        else if (source.equals(esempio)){
            // Each click opens a new DocFrame, so repeated clicks stack several help windows;
            // getDesktopPane is used directly, so this frame must already sit in a desktop pane.
            doc = new DocFrame("inOrder.htm");
            doc.setVisible(true);
            getDesktopPane().add(doc);
            doc.moveToFront();
            getDesktopPane().validate();
        }
    }

    public void beforeClose(){
        //chiedo se salvare prima di chiudere il frame
        if (boolSave){
            // Index 0 saves and then closes, index 1 closes, and index 2 ("Cancella") keeps the
            // window, as does closing the dialog, which returns -1.
            Object[] options = {"Si", "No", "Cancella"};
            int ans = JOptionPane.showOptionDialog(null, "Desideri salvare le modifiche prima di chiudere?", "Close",
                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[2]);
            // saveFile returns false when the user cancels its dialog or the file cannot be
            // written; the window then stays open.
            if (ans == 1 || (ans == 0 && operationFile.saveFile())) dispose();
        }
        else dispose();
    }

    /**
     * Resolves the name relative to this class's package on the class path, e.g. "img/open.gif"
     * under brinovia; a missing resource is logged to standard error and null is returned.
     */
    protected URL getURL(String filename) {
        URL u = InOrderFrame.class.getResource(filename);

        if (u != null) return u;
        System.err.println("Couldn't find file: " + filename);
        return null;
    }

    public void setRedo(boolean r){
        redo.setEnabled(r);
    }

    /**
     * One flag drives both the close prompt and whether Save As and Reset are enabled.
     */
    public void setSave(boolean s){
        boolSave = s;
        save.setEnabled(s);
        reset.setEnabled(s);
    }

    public void setUndo(boolean u){
        undo.setEnabled(u);
    }
}
