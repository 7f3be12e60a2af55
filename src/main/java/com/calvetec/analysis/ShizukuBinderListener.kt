/*
 * When Shizuku's binder arrives, re-reads its status and refreshes Shizuku data in the view model.
 */
package com.calvetec.analysis

import rikka.shizuku.Shizuku

class ShizukuBinderListener(private val activity: MainActivity) :
  Shizuku.OnBinderReceivedListener {
  override fun onBinderReceived() {
    activity.refreshShizukuStatus()
    activity.viewModel.refreshShizuku(activity)
  }
}
