package di

/**
 * The singleton component seen as the injector of ContainerApplication; the field injection itself
 * runs in ContainerApplication.onCreate.
 */
interface ApplicationInjector
