// Stand-in for at.privatra.sdk.ui.web.utils.timber.TimberDebugTree (the Privatra UI-Web SDK): the
// SDK's Timber tree, which logs to Logcat tagged with the calling class, as Timber's DebugTree does.
package at.privatra.sdk.ui.web.utils.timber;

import timber.log.Timber;

public class TimberDebugTree extends Timber.DebugTree {
}
