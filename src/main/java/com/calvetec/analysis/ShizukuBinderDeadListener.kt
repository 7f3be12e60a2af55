/*
 * When Shizuku's binder dies (the Shizuku server stops), re-reads the status so the view model
 * reports "not running".
 */
package com.calvetec.analysis

import rikka.shizuku.Shizuku

class ShizukuBinderDeadListener(private val activity: MainActivity) :
  Shizuku.OnBinderDeadListener {
  override fun onBinderDead() {
    activity.refreshShizukuStatus()
  }
}
