/*
 * Builds the read-only log panel of the in-order view: a word-wrapping text area inside a scroll
 * pane, shown as the single "Console" tab. The constructor runs jbInit to lay everything out.
 * After that, only setReset and showMessage change the text, so callers log by appending and start
 * over by resetting.
 */
package brinovia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

class InDocumentPanel extends JPanel {
    JTextArea textArea = new JTextArea();
    BorderLayout borderLayout1 = new BorderLayout();
    TitledBorder titledBorder;
    JScrollPane Console = new JScrollPane();
    JTabbedPane tabbedPane = new JTabbedPane();
    JScrollPane Registri = new JScrollPane();

    //Construct the panel
    public InDocumentPanel() {
        try {
            // Any exception from the layout code is printed to standard error, and the constructor
            // still returns a panel, possibly only partly built.
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        titledBorder=new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Documentazione");
        textArea.setFont(new Font("Arial", Font.PLAIN, 12));
        textArea.setMinimumSize(new Dimension(130, 350)); // non la preferita: l'area cresce con i messaggi e si scorre fino all'ultimo
        textArea.setInputVerifier(null);
        textArea.setEditable(false);
        textArea.setMargin(new Insets(10, 10, 10, 10));
        textArea.setColumns(10);
        textArea.setLineWrap(true);
        textArea.setRows(150);
        textArea.setWrapStyleWord(true);
        this.setLayout(new BorderLayout());
        titledBorder.setTitleColor(UIManager.getColor("TextArea.selectionBackground"));
        this.setBorder(null);
        Console.setMinimumSize(new Dimension(100, 100));
        Console.setPreferredSize(new Dimension(200, 350));
        tabbedPane.setPreferredSize(new Dimension(130, 300));
        tabbedPane.add(Console,  "Console");
        // The text area goes into the scroll pane's viewport, so its 150 rows scroll inside the
        // 200 by 350 pane instead of growing the tab.
        Console.getViewport().add(textArea, null);
        // Runs after the text area is attached, so the banner is the first content shown.
        setReset();
        this.add(tabbedPane);
    }


    /**
     * Replaces all earlier messages with the two-line banner; the banner ends in a newline, so the
     * next showMessage starts on a fresh line.
     */
    public void setReset(){
        textArea.setText("");
        textArea.setText("CPU Superscalare\n- Esecuzione In Ordine v.1.0 -\n");
    }

    public void showMessage(String str){
        // Appends without adding a newline, so callers must end each message with one themselves.
        textArea.append(str);
    }
}
