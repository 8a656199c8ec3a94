package brinovia;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Viene avvertito ad ogni intervallo e visualizza progressivamente la percentuale
 * del caricamento dei fetch
 *
 */
class ProgressTickListener implements ActionListener {

	// finestra a cui appartiene il timer
	private final BrinoViaProva owner;

	ProgressTickListener (BrinoViaProva owner) {
		this.owner = owner;
	}
    
	// implementazione ActionListener
	public void actionPerformed(ActionEvent evt) {
        // imposto la percentuale nel JProgressBar
		BrinoViaProva.progressBar.setValue(BrinoViaProva.task.getCurrent());
        
		// The returned value is discarded.
		BrinoViaProva.task.getMessage();
        
		// se ho finito di inizializzare la classe
		if (BrinoViaProva.task.isDone()) {
		
			// effetto sonoro
			Toolkit.getDefaultToolkit().beep();
			
			// stoppo il timer
			BrinoViaProva.timer.stop();
			
			// imposto il cursore a default
			owner.setCursor(null);
			
			// re-imposto il JProgressBar al valore di partenza
			BrinoViaProva.progressBar.setValue(BrinoViaProva.progressBar.getMinimum());
			
		}
    }

}
