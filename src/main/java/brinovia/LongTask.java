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

	// avvia il compito nel thread separato
	public void go () {

		new LongTask$1 (this).start ();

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

	static int _access$002 (LongTask task, int value) {

		return task.current = value;

	}

	static boolean _access$102 (LongTask task, boolean value) {

		return task.done = value;

	}

	static boolean _access$202 (LongTask task, boolean value) {

		return task.canceled = value;

	}

	static String _access$302 (LongTask task, String value) {

		return task.statMessage = value;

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
