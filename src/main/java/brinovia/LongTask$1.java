/*
 * A SwingWorker whose construct passes the task with 0, false, false and null to four LongTask
 * static methods, then returns a new LongTask.ActualTask built on that task.
 */
package brinovia;

class LongTask$1 extends SwingWorker {
    private final LongTask task;

    LongTask$1(LongTask task) {
        this.task = task;
    }

    public Object construct() {
        LongTask._access$002(this.task, 0);
        LongTask._access$102(this.task, false);
        LongTask._access$202(this.task, false);
        LongTask._access$302(this.task, null);
        return new LongTask.ActualTask(this.task);
    }
}
