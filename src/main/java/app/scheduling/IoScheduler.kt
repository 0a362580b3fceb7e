package app.scheduling

/** The io scheduler the component hands out (ApplicationComponent.ioScheduler). */
typealias IoScheduler = io.reactivex.rxjava3.core.Scheduler
