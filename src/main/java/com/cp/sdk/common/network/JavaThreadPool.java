/*
 * Keeps one process-wide executor, created when the class loads, that runs tasks passed to doIt on
 * named non-daemon threads.
 */
package com.cp.sdk.common.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @description java线程池
 */

public class JavaThreadPool {

    private static ExecutorService executorService;
    static {
        executorService();
    }

    private static synchronized ExecutorService executorService() {
        if( executorService == null ) {
            // With a SynchronousQueue and no real thread limit, each task that finds no idle
            // thread gets a new one; one core thread stays, extra threads end after three idle
            // seconds.
            executorService = new ThreadPoolExecutor(
                    // 核心线程数
                    1,
                    // 最大线程数
                    Integer.MAX_VALUE,
                    // 空闲线程存活时间
                    3L,
                    // 存活时间单位
                    TimeUnit.SECONDS,
                    // SynchronousQueue 不存储任务，没有空闲线程时直接新建线程执行
                    new SynchronousQueue <Runnable>() ,
                    // 新建线程原则
                    new HttpThreadFactory("HttpExecutor" , false )
            );
        }
        return executorService;
    }

    public static void doIt( Runnable runnable ) {
        // Tasks are not run while the executor is null.
        if( executorService != null ) {
            executorService.execute( runnable );
        }
    }

    public static class HttpThreadFactory implements ThreadFactory {
        private String  threadName ;
        private boolean isDaemon;

        public HttpThreadFactory( String threadName, boolean isDaemon ){
            this.threadName = threadName;
            this.isDaemon   = isDaemon;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Every pool thread gets the same name, so threads cannot be told apart by name.
            Thread thread = new Thread( runnable , threadName );
            // With isDaemon false as passed above, running pool threads keep the process's JVM
            // alive.
            thread.setDaemon( isDaemon );
            return thread;
        }
    }
}
