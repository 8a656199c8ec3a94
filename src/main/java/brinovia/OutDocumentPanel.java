/*
 * Builds the log panel of the out-of-order view as three tabs: a read-only wrapping console, an
 * "Istruction" text area, and a RegisterTable labelled "Register Renaming". showMessage appends to
 * the console, while resetRegArea and setRegArea clear and append to the instruction area.
 * setReset clears both text areas and leaves the table as it is.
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

class OutDocumentPanel extends JPanel {
    JTextArea textArea = new JTextArea();
    BorderLayout borderLayout1 = new BorderLayout();
    TitledBorder titledBorder;
    JScrollPane Console = new JScrollPane();
    JTabbedPane tabbedPane = new JTabbedPane();
    RegisterTable table;
    JTextArea regArea;
    JScrollPane Istruzioni = new JScrollPane();

    //Construct the panel
    public OutDocumentPanel() {
        // Both are created before jbInit runs, because jbInit styles regArea and adds table to the
        // tabs.
        regArea = new JTextArea();
        table = new RegisterTable();
        try {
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
        regArea.setFont(new Font("Arial", Font.PLAIN, 12));
        regArea.setMargin(new Insets(10, 10, 10, 10));
        // This heading shows only until the first resetRegArea or setReset replaces it.
        regArea.setText("Istruzioni Originarie");
        tabbedPane.add(Console,  "Console");
        tabbedPane.add(Istruzioni,  "Istruction");
        // Tabs keep the order they are added, so Console is the first tab and is selected when the
        // panel appears.
        tabbedPane.add(table, "Register Renaming");
        Istruzioni.getViewport().add(regArea, null);
        Console.getViewport().add(textArea, null);
        this.add(tabbedPane);
    }

    public void resetRegArea(){
        // Leaves a single space rather than an empty string, so appended text follows that space.
        regArea.setText(" ");
    }

    public void setRegArea(String str){
        // Appends with no newline, so callers supply their own line breaks.
        regArea.append(str);
    }

    public void setReset(){
        // Neither text area gets a banner, and the RegisterTable is not touched.
        textArea.setText(" ");
        regArea.setText(" ");
    }

    public void showMessage(String str){
        textArea.append(str);
    }
}
