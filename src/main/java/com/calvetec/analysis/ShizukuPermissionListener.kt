/*
 * Handles Shizuku's permission result for this activity's request code. A grant clears the
 * user-disabled flag and refreshes Shizuku data in the view model. A denial reports unauthorized.
 * Both show a toast.
 */
package com.calvetec.analysis

import android.content.pm.PackageManager
import android.widget.Toast
import com.calvetec.analysis.manager.ShizukuManager
import rikka.shizuku.Shizuku

class ShizukuPermissionListener(private val activity: MainActivity) :
  Shizuku.OnRequestPermissionResultListener {
  override fun onRequestPermissionResult(requestCode: Int, grantResult: Int) {
    if (requestCode == activity.shizukuRequestCode) {
      if (grantResult == PackageManager.PERMISSION_GRANTED) {
        // The flag must be cleared because refreshShizukuStatus reports unauthorized while it is
        // set, whatever Shizuku says.
        ShizukuManager.setUserDisabled(
          activity,
          false,
        )
        Toast.makeText(
            activity,
            activity.getString(R.string.toast_shizuku_success),
            Toast.LENGTH_SHORT,
          )
          .show()
        val status = activity.getString(R.string.shizuku_status_authorized)
        activity.viewModel
          .updateShizukuStatus(status, true)
        activity.viewModel.refreshShizuku(activity)
      } else {
        Toast.makeText(
            activity,
            activity.getString(R.string.toast_shizuku_denied),
            Toast.LENGTH_SHORT,
          )
          .show()
        val status =
          activity.getString(R.string.shizuku_status_unauthorized)
        activity.viewModel
          .updateShizukuStatus(status, false)
      }
      // Recomputes the status from live Shizuku state, replacing the value set just above.
      activity.refreshShizukuStatus()
    }
  }
}
