package brinovia;

/**
 * Compito lungo di prova: avanza passo dopo passo in un thread separato,
 * mentre BrinoViaProva ne legge l'avanzamento.
 */
class LongTask {

	// lunghezza del compito, pari all'intervallo della barra di BrinoVia
	private final int lengthOfTask = 200;
	private int current;
	private boolean done;
	private boolean canceled;
	private String statMessage;

	// avvia il compito nel thread separato: azzera lo stato, poi svolge un nuovo ActualTask
	public void go () {

		new SwingWorker () {

			public Object construct () {
				current = 0;
				done = false;
				canceled = false;
				statMessage = null;
				return new ActualTask (LongTask.this);
			}

		}.start ();

	}

	public int getLengthOfTask () {

		return lengthOfTask;

	}

	public int getCurrent () {

		return current;

	}

	public String getMessage () {

		return statMessage;

	}

	public boolean isDone () {

		return done;

	}

	// il compito vero e proprio, svolto dal costruttore
	static class ActualTask {

		ActualTask (LongTask task) {

			while (!task.canceled && !task.done) {

				try {
					Thread.sleep (10); // breve pausa per ogni passo
				}
				catch (InterruptedException e) {
					return;
				}

				task.current++;

				if (task.current >= task.lengthOfTask) {
					task.current = task.lengthOfTask;
					task.done = true;
				}

				task.statMessage = "Completati " + task.current + " passi su " + task.lengthOfTask + ".";

			}

		}

	}

}
