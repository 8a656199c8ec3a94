package brinovia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

// ConsoleOutPanel per OutOrderFrame
class ConsoleOutPanel extends JPanel implements ActionListener {
		
	// metodi ======================================================================
		
	// costruttore
	public ConsoleOutPanel (ElabDatiOutOrder ed) {
		
		// Every decoded instruction goes to this object; the panel keeps no copy once it has been
		// sent.
		dati = ed; // setto oggetto contenente i dati letti dai JComboBox
		
		// proprietà del pannello
		setBackground (new Color (236, 233, 214));
		setMinimumSize (new Dimension (200, 200));
		
		// setto controlli e reset dei campi
		op      = ""; 
		d3      = "";
		d2      = "";
		d1      = "";
		// Each flag is true only while its combo box holds a non-empty entry, and all four must
		// be set before Decode is enabled.
		boole4  = false; // controlli stringhe vuote
		boole3  = false;
		boole2  = false;
		boole1  = false;
		
		// pannello con le combo box della console di input
		JPanel panel_B = new JPanel ();
											 // combo box delle operazioni
		oper = new JComboBox (operatori);
		// The same listener serves all combo boxes and the button, so actionPerformed tells them
		// apart by their source.
		oper.addActionListener (this);
		dec1 = new JComboBox (reg);	  // combo box dei registri
		dec1.addActionListener (this);
		dec2 = new JComboBox (reg);	  // combo box dei registri
		dec2.addActionListener (this);
		dec3 = new JComboBox (reg);	  // combo box dei registri
		dec3.addActionListener (this);
		ugual = new JLabel (" = ");
		dec1.setMaximumRowCount (10);     // imposto numero massimo di scelte 
										  // visibili nella combo box
		dec2.setMaximumRowCount (10);
		dec3.setMaximumRowCount (10);

		// aggiungo componenti al pannello
		panel_B.add (dec1);
		panel_B.add (ugual);
		panel_B.add (dec2);
		panel_B.add (oper);
		panel_B.add (dec3);
		
		// creo pannello dei controlli
		JPanel panel_C = new JPanel ();
		decode = new JButton ("Decode"); // controllo decode di tutta l'istruzione
		decode.addActionListener (this);
		// Stays disabled until all four fields have been chosen, so no partial instruction can be
		// sent.
		decode.setEnabled (false); // disabilitato all'inizio poichè a istruzione vuota
		// aggiungo componenti al pannello
		panel_C.add (decode);
		
		// creo pannello esterno contenente i due pannelli di Console di input
		JPanel panel_All = new JPanel ();
		TitledBorder titledBorder = new TitledBorder (BorderFactory.createEtchedBorder (Color.white, 
																						new Color (165, 163, 151)), 
																						"Unità di Fetch");
		
		// aggiusto i bordi del pannello esterno
		panel_All.setBorder (titledBorder);
		
		// setto il layout
		panel_All.setLayout (new GridLayout (2, 1));
		
		// aggiungo pannello con combo box
		panel_All.add (panel_B);
		
		// aggiungo pannello con controlli
		panel_All.add (panel_C);
		
		// aggiungo pannello esterno al content pane
		add (panel_All);
		
	}
	
	// actionListener
	public void actionPerformed (ActionEvent e) {
		
		Object source = e.getSource (); // prendo l'oggetto che ha scatenato l'evento
		
		// se l'oggetto esternale è il pulsante di decodifica decode
		if (source.equals (decode)) { 
			
			// eseguo il controllo sulle variabili
			if (boole1 && boole2 && boole3 && boole4) {
				
				// setto tutta la decodifica finale
				dati.setDecod (d1, d2, op, d3);
				
				// vuoto tutte le combo box
				boxReset ();
				
			}
			
		}
		// se invece è un JCombo box
		else {
			
			// Every source other than the button is a combo box, so this cast holds only while no
			// other component is registered.
			JComboBox cb = (JComboBox) e.getSource ();
			String elem = (String) cb.getSelectedItem ();
			
			// se OBJ_SOURCE è dec1
			if (source.equals (dec1)) {
				d1 = elem;
				boole1 = !elem.equals (""); //setto corretto cambiamento dec1
			}
			// se OBJ_SOURCE è dec2
			else if (source.equals (dec2)) {
				d2 = elem;
				boole2 = !elem.equals (""); //setto corretto cambiamento dec2
			}
			// se OBJ_SOURCE è dec3
			else if (source.equals (dec3)) {
				d3 = elem;
				boole3 = !elem.equals (""); //setto corretto cambiamento dec3
			}
			// se OBJ_SOURCE è l'operatore
			else if (source.equals (oper)) {
				op = elem;
				boole4 = !elem.equals (""); //setto corretto cambiamento oper
			}
			
			//controllo sulle variabili: abilito il controllo di invio dei dati
			decode.setEnabled (boole1 && boole2 && boole3 && boole4);
			
		}
		
	}
	
	/**
	 * metodo per il reset delle combo box
	 * 
	 */
	public void boxReset () {

		// vuoto tutte le combo box
		dec1.setSelectedIndex (0);
		dec2.setSelectedIndex (0);
		dec3.setSelectedIndex (0);
		oper.setSelectedIndex (0);

		// vetto a false tutti i controlli
		boole4 = false;
		boole3 = false;
		boole2 = false;
		boole1 = false;

		// deisbilito il controllo di invio dei dati
		decode.setEnabled (false); 

	}
	
	// dati interni ================================================================
		
	// ogni oggetto combo box rappresenta una parte di istruzione
	private JComboBox dec1; // con 10 posizioni visibili
	private JComboBox dec2; // con 10 posizioni visibili
	private JComboBox dec3; // con 10 posizioni visibili
	private JComboBox oper; // con 5 posizioni visibili
	private JLabel ugual; //parte di interfaccia fra in- e out-puts
	// valori contenuti nelle combo box
	private String reg[] = {"", "R0", "R1", "R2", "R3", "R4", "R5", "R6", "R7"};
	/**
	 * The empty first entry is what boxReset selects to show a cleared field.
	 */
	private String operatori[] = {"", "*", "+", "-", "/"}; 
	
	//oggetti che contengono operatori e operandi parziali alla pressione decode
	private String op; // memorizza operatore corrente
	private String d1; // memorizza operando corrente
	private String d2; // memorizza operando corrente
	private String d3; // memorizza operando corrente
	//controllo variabili per attivare il pulsante decode
	private boolean boole1;
	private boolean boole2;
	private boolean boole3;
	private boolean boole4;
	
	// bottone per il controllo sulla decodifica completa di tutta l'istruzione
	private JButton decode;
		
	// oggetto per l'elaborazione dati (nota: non è una classe statica!)
	private ElabDatiOutOrder dati;
	
}
