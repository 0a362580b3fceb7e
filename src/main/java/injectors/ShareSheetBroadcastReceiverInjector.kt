package injectors

/**
 * The singleton component seen as the injector of ShareSheetBroadcastReceiver; the receiver reads
 * the analytics tracker from the component itself (ShareSheetBroadcastReceiver.ensureInitialized).
 */
interface ShareSheetBroadcastReceiverInjector
