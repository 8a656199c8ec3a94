/*
 * Runnable that forwards its run to the worker's finished method.
 */
package brinovia;

class FinishedCallback implements Runnable {
  private final SwingWorker worker;

  FinishedCallback(SwingWorker worker) {
    this.worker = worker;
  }
  public void run() {
    worker.finished();
  }
}
