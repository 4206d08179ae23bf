/*
 * Owns the thread pool that runs background entity analysis during one server run, and describes
 * it for status output. start sizes a fixed pool from the config and the CPU count. With
 * notStarted there is no pool, so dispatch does nothing and describePool reports that the pool is
 * not started. dispatchEntityAnalysis splits snapshots into batches and summarizes each batch on
 * the pool; when the last batch ends, it publishes one combined Report, which getLastAnalysis
 * returns.
 */
package com.example.forcedmulticore;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.Logger;

/** The worker pool of one server run. */
final class WorkerManager {
    private final Logger logger;
    /** null when not started. */
    private final ThreadPoolExecutor pool;
    private final Report tuning;
    /**
     * Written by whichever worker finishes last and read from other threads, hence volatile; it
     * stays none until a dispatch completes.
     */
    private volatile Report lastAnalysis = new Report("none");

    private WorkerManager(Logger logger, ThreadPoolExecutor pool, Report tuning) {
        this.logger = logger;
        this.pool = pool;
        this.tuning = tuning;
    }

    static WorkerManager notStarted(Logger logger) {
        return new WorkerManager(logger, null, new Report("tuning: not started"));
    }

    /** Leaves one logical CPU to the server thread unless workerThreads is set. */
    static WorkerManager start(CommonConfig config, Logger logger) {
        int cpus = Runtime.getRuntime().availableProcessors();
        // For example, 8 logical CPUs give 7 threads, 1 CPU gives max(1, 0) = 1, and
        // workerThreads=3 gives 3 whatever the CPU count.
        int threads = config.workerThreads > 0 ? config.workerThreads : Math.max(1, cpus - 1);
        // Numbers thread names from 1, shared by all threads of this pool.
        final AtomicInteger count = new AtomicInteger();
        // newFixedThreadPool returns a ThreadPoolExecutor, which the cast needs for the counters
        // in describePool; daemon threads keep the pool from holding the JVM open.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(threads, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable task) {
                Thread thread = new Thread(task, "MultiCore Worker-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        return new WorkerManager(logger, pool,
                new Report("tuning: logicalCPU=" + cpus + ", workerThreads=" + threads));
    }

    void shutdown() {
        if (pool != null) {
            // Queued batches still run, but the call does not wait; afterwards execute rejects new
            // batches, so this manager cannot dispatch again.
            pool.shutdown();
        }
    }

    Report getTuningReport() {
        return tuning;
    }

    Report getLastAnalysis() {
        return lastAnalysis;
    }

    String describeProperties() {
        return "jvm: java.version=" + System.getProperty("java.version")
                + ", availableProcessors=" + Runtime.getRuntime().availableProcessors()
                + ", maxHeapMB=" + Runtime.getRuntime().maxMemory() / (1024 * 1024)
                + ", commonPoolParallelism=" + ForkJoinPool.getCommonPoolParallelism();
    }

    String describePool() {
        // The active and completed counts are approximate snapshots from the executor.
        return pool == null ? "pool: not started"
                : "pool: threads=" + pool.getCorePoolSize() + ", active=" + pool.getActiveCount()
                + ", queued=" + pool.getQueue().size() + ", completed=" + pool.getCompletedTaskCount();
    }

    /**
     * batchSize must be at least 1. Batches are subList views of snapshots, so the list must not
     * change until every batch has run. An empty list queues nothing and leaves lastAnalysis
     * unchanged.
     */
    void dispatchEntityAnalysis(List<EntitySnapshot> snapshots, int batchSize) {
        if (pool == null) {
            return;
        }
        final long started = System.currentTimeMillis();
        // Ceiling division: 20 snapshots with batch size 8 give (20 + 7) / 8 = 3 batches, of 8, 8
        // and 4.
        final int batches = (snapshots.size() + batchSize - 1) / batchSize;
        final AtomicInteger remaining = new AtomicInteger(batches);
        final AtomicInteger entities = new AtomicInteger();
        final AtomicInteger loose = new AtomicInteger();
        for (int from = 0; from < snapshots.size(); from += batchSize) {
            final List<EntitySnapshot> batch = snapshots.subList(from, Math.min(from + batchSize, snapshots.size()));
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        EntityPressureReport report = EntityPressureService.summarize(batch);
                        entities.addAndGet(report.totalEntities);
                        loose.addAndGet(report.looseEntities);
                    } catch (RuntimeException e) {
                        // A failed batch adds nothing to the counts but still counts down below,
                        // so the combined report is still published, with lower counts.
                        logger.warn("[MultiCore Helper] Entity analysis batch failed", e);
                    }
                    // Only the thread that brings the count to 0 writes the report, after every
                    // other batch has added its totals.
                    if (remaining.decrementAndGet() == 0) {
                        lastAnalysis = new Report("entities=" + entities + ", loose=" + loose + ", batches="
                                + batches + ", ms=" + (System.currentTimeMillis() - started));
                    }
                }
            });
        }
    }

    static final class Report {
        private final String line;

        Report(String line) {
            this.line = line;
        }

        String toLogLine() {
            // Adds a prefix for the log; toHumanLine gives the bare text.
            return "Worker pool " + line;
        }

        String toHumanLine() {
            return line;
        }
    }
}
