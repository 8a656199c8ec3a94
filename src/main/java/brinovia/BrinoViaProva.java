package brinovia;

import java.awt.Cursor;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

// Prova della barra di caricamento
public class BrinoViaProva extends JFrame {

	// costruttore
	public BrinoViaProva () {

		super ("Caricamento");

		setDefaultCloseOperation (EXIT_ON_CLOSE);

		task = new LongTask ();

		progressBar = new JProgressBar (0, task.getLengthOfTask ());
		progressBar.setStringPainted (true); // mostro la percentuale

		JPanel panel = new JPanel ();
		panel.add (progressBar);
		getContentPane ().add (panel);
		pack ();

		// ogni decimo di secondo aggiorno la barra
		timer = new Timer (100, new ProgressTickListener (this));

		// cursore di attesa durante il caricamento
		setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));

	}

	// main
	public static void main (String[] args) {

		new BrinoViaProva ().setVisible (true);

		task.go ();

		timer.start ();

	}

	static JProgressBar progressBar;
	static LongTask task;
	static Timer timer;

}
