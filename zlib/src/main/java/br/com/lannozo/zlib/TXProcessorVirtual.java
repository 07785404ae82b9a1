package br.com.lannozo.zlib;

import br.com.lannozo.zlib.logger.TXLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Processador de tarefas leves baseado em Virtual Threads.
 * <p>
 * <ul>
 *   <li>Cada tarefa vira uma <b>Virtual Thread</b> isolada.</li>
 *   <li>Chamadas a {@link #runLater(Runnable)} disparam a execução da
 *       tarefa numa nova thread, aguardando vaga no semáforo se o
 *       limite de tarefas simultâneas for atingido.</li>
 *   <li>Controle de concorrência via {@link Semaphore}.</li>
 *   <li>Modo debug opcional (Platform Threads) para facilitar logs.</li>
 * </ul>
 *
 * Singleton global da aplicação.
 */
public final class TXProcessorVirtual {

    /**
     * Built before SEMAPHORE and LAST_LOG below are assigned, because static fields initialize in
     * textual order, so the constructor must not use them.
     */
    private static final TXProcessorVirtual INSTANCE = new TXProcessorVirtual();

    // Limite máximo de tarefas simultâneas baseadas em Virtual Threads
    private static final int MAX_CONCURRENT_TASKS = 100_000;

    private final ExecutorService executor;

    /** Retorna a instância única global. */
    public static TXProcessorVirtual getInstance() {
        return INSTANCE;
    }

    private TXProcessorVirtual() {
        boolean debug = Boolean.getBoolean("debug");

        if (debug) {
            // modo debug: threads reais
            executor = Executors.newCachedThreadPool(
                    Thread.ofPlatform()
                            .name("DT-", 0)
                            .factory()
            );
            TXLog.forceInfo("TXProcessorVirtual em modo DEBUG (threads reais)");
        } else {
            // modo virtual threads
            executor = Executors.newThreadPerTaskExecutor(
                    Thread.ofVirtual()
                            .name("VT-", 0)
                            .factory()
            );
            TXLog.forceInfo("TXProcessorVirtual iniciado (Virtual Threads)");
        }
    }

    /**
     * Executa a tarefa numa nova thread, aguardando vaga no semáforo
     * se o limite de tarefas simultâneas for atingido.
     */
    public static void runLater(Runnable task_) {
        getInstance().internalRunLater(task_);
    }

    private void internalRunLater(Runnable task_) {
        try {
            // The caller takes the permit before submitting, so runLater blocks the calling thread
            // once all 100,000 permits are held.
            SEMAPHORE.acquire(); // espera se limite atingido
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping, so code further up still sees the
            // interrupt.
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }

        executor.execute(() -> {
            try {
                task_.run();
            } catch (Throwable t) {
                // Catching Throwable logs every task failure, and the finally returns the permit
                // on every path.
                TXLog.LogException("txprocessor.executor.task", t, "Exception while executing task");
            } finally {
                SEMAPHORE.release(); // libera vaga
            }
        });
    }

    /**
     * Controle de concorrência (evita explodir a JVM com tarefas demais).
     * Também pode ser usado manualmente via {@link #acquire()}.
     */
    private static final Semaphore SEMAPHORE =
            new Semaphore(MAX_CONCURRENT_TASKS);

    // Armazenar o último momento em que o log foi emitido
    private static final AtomicLong LAST_LOG = new AtomicLong(0);

    /**
     * Draws from the same permits as runLater, so each one held here leaves one slot fewer for
     * tasks.
     */
    public static void acquire() throws InterruptedException {

        int used = MAX_CONCURRENT_TASKS - SEMAPHORE.availablePermits();
        // used is at most 100,000, so used * 100 fits in an int; 95,000 used gives 95.
        int percent = (used * 100) / MAX_CONCURRENT_TASKS;

        if(percent >= 90) {
            long now = System.currentTimeMillis();
            long last = LAST_LOG.get();

            // só loga se passaram 5s desde o último
            if (now - last > 5_000 && LAST_LOG.compareAndSet(last, now)) {
                if (SEMAPHORE.availablePermits() == 0) {
                    TXLog.forceInfo("[WARN] Semaphore no limite (" + MAX_CONCURRENT_TASKS + ") - alta contenção.");
                } else {
                    TXLog.forceInfo("[WARN] Semaphore acima de 90% (" + percent + "%)");
                }
            }
        }

        SEMAPHORE.acquire();
    }
}
