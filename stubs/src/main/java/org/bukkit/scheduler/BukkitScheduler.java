// Stand-in for the Paper API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class BukkitScheduler {

    /** A scheduled task; a period of 0 runs it once. */
    public static final class Task {
        private final Runnable runnable;
        private final long period;
        private long due;
        private boolean done;

        private Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }

        public void cancel() {
            done = true;
        }
    }

    private final List<Task> tasks = new ArrayList<>();

    public Task runTask(JavaPlugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 1, 0);
    }

    public Task runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, 0);
    }

    /** Runs the task after the delay (at least one tick), then every period until it is cancelled. */
    public Task runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        Task scheduled = new Task(task, Bukkit.getCurrentTick() + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public List<Task> getPendingTasks() {
        return tasks;
    }

    /** Host side: runs the tasks due at this tick. */
    public void runDueTasks(int tick) {
        for (Task task : List.copyOf(tasks)) {
            if (task.done || task.due > tick) continue;
            task.runnable.run();
            task.due = tick + task.period;
            // Here a period of 0 or less runs the task once; Bukkit turns 0 into every tick, and
            // only negative periods run once.
            task.done |= task.period <= 0;
        }
        tasks.removeIf(task -> task.done);
    }
}
