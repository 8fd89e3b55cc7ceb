/*
 * An androidx.startup initializer that casts the application context to Application, passes it to
 * KoinContext.init, and declares no prerequisite initializers.
 */
package at.privatra.sdk.ui.web

import android.app.Application
import android.content.Context

import at.privatra.sdk.ui.web.injection.KoinContext

internal class Initializer : androidx.startup.Initializer<Unit> {
  override fun create(context: Context) {
    KoinContext.init(context.applicationContext as Application)
  }

  override fun dependencies(): List<Class<out androidx.startup.Initializer<*>>> =
    emptyList()
}
