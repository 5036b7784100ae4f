// Bukkit API stand-in (stubs/, see README): not Bukkit's code, only what AEPlugin and the stand-in server use.
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** Runs tasks on the server thread, counted in ticks of which the server makes 20 a second. */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new CopyOnWriteArrayList<>();
    private long currentTick;
    private int lastTaskId;

    /** A delay below one tick runs the task on the next tick; then it runs every period ticks. */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, Math.max(1, period));
    }

    /** Runs the task once, after delay ticks (a delay below one tick: on the next tick). */
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        schedule(task, delay, 0);
        return ++lastTaskId;
    }

    private BukkitTask schedule(Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    /** One tick: each task that is due runs; an exception in one is printed. */
    public void tick() {
        currentTick++;
        for (BukkitTask t : tasks) {
            if (t.isCancelled()) tasks.remove(t);
            if (t.isCancelled() || t.nextRun > currentTick) continue;
            if (t.period == 0) tasks.remove(t);
            else t.nextRun += t.period;
            try {
                t.task.run();
            } catch (RuntimeException e) {
                Bukkit.getServer().print("A scheduled task threw " + e);
                e.printStackTrace();
            }
        }
    }
}
