/*
 * Job handler that cancels the job it was built with when invoked with a failure. It then returns
 * the unit value, and the cause itself is ignored.
 */
package unnamed;

public final class CancelHandler extends AbstractJobHolder {
   public final Job targetJob;

   public CancelHandler(Job job) {
      this.targetJob = job;
   }

   @Override
   public final void handleFailure(Throwable cause) {
      this.targetJob.cancel();
   }

   @Override
   public final Object invoke(Object cause) {
      this.handleFailure((Throwable) cause);
      return UnitValue.INSTANCE;
   }
}
