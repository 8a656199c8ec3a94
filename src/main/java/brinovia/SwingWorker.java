package brinovia;

import javax.swing.SwingUtilities;

/**
 * Esegue construct () in un thread separato e poi, nel thread degli eventi,
 * richiama finished () tramite FinishedCallback.
 */
abstract class SwingWorker {

	// il lavoro da svolgere nel thread separato
	public abstract Object construct ();

	// richiamato nel thread degli eventi al termine di construct ()
	public void finished () {}

	// avvia il thread separato
	public void start () {

		new Thread (new Runnable () {

			public void run () {

				construct ();

				SwingUtilities.invokeLater (new FinishedCallback (SwingWorker.this));

			}

		}).start ();

	}

}
