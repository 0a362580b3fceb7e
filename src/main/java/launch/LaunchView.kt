package launch

/** The launch screen as its presenter (DeepLinkReceiver) sees it: LaunchActivity. */
interface LaunchView
