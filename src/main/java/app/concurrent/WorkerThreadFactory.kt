package app.concurrent

typealias WorkerThreadFactory = java.util.concurrent.ThreadFactory
