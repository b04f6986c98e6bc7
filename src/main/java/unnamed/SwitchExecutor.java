/*
 * Executor whose behavior is fixed by a kind code: kind 0 hands work to a shared IO executor, kind
 * 1 runs it at once on the calling thread, and any other kind passes it to a static helper.
 */
package unnamed;

import java.util.concurrent.Executor;

import yads.rh3;

public final class SwitchExecutor implements Executor {
    public final int kind;

    public SwitchExecutor(int kind) {
        this.kind = kind;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (this.kind) {
            case 0:
                TaskExecutors.getInstance().delegate.ioExecutor.execute(runnable);
                return;
            case 1:
                // Runs synchronously, so any exception from the task reaches the caller of
                // execute.
                runnable.run();
                return;
            default:
                rh3.a(runnable);
                return;
        }
    }
}
