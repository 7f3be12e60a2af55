/*
 * Fills the fifteen rows of layout_battery_param_items from a battery snapshot. A value the
 * snapshot lacks (or a missing snapshot) shows "--"; the capture-time row and its divider show
 * only when the snapshot has a capture time.
 */
package params

import android.view.View
import com.calvetec.analysis.R
import com.calvetec.analysis.databinding.LayoutBatteryParamItemsBinding
import com.calvetec.analysis.model.BatteryInfo
import java.util.Locale

/**
 * Holds no state, and each bind call assigns all fifteen rows plus both visibilities, so rebinding
 * with a newer or null snapshot leaves nothing from the previous one behind.
 */
object BatteryInfoBinder {
    private const val NONE = "--"

    /**
     * Formats with the device's default locale, so the decimal separator follows it: 3.85 with
     * "%.3f V" gives "3.850 V" or "3,850 V".
     */
    private fun fmt(pattern: String, value: Float?): String =
        if (value == null) NONE else String.format(Locale.getDefault(), pattern, value)

    fun bind(b: LayoutBatteryParamItemsBinding, info: BatteryInfo?) {
        val ctx = b.root.context
        // Only a null level shows the placeholder; a level of 0 gives "0%".
        b.tvValLevel.text = info?.level?.let { "$it%" } ?: NONE
        b.tvValStatus.text = info?.status ?: NONE
        b.tvValVoltage.text = fmt("%.3f V", info?.voltageVolts)
        b.tvValTemperature.text = fmt("%.1f °C", info?.temperatureCelsius)
        b.tvValCurrent.text = fmt("%.0f mA", info?.currentMa)
        b.tvValPower.text = fmt("%.2f W", info?.powerWatts)
        b.tvValCurrentCapacity.text = fmt("%.0f mAh", info?.currentCapacityMah)
        b.tvValFullCapacity.text = fmt("%.0f mAh", info?.fullCapacityMah)
        b.tvValDesignCapacity.text = fmt("%.0f mAh", info?.designCapacityMah)
        // The doubled percent sign prints one literal "%", so 92.34 becomes "92.3%".
        b.tvValHealthPercent.text = fmt("%.1f%%", info?.healthPercent)
        b.tvValHealthStatus.text = info?.healthStatus ?: NONE
        b.tvValCycleCount.text = info?.cycleCount?.toString() ?: NONE
        b.tvValTechnology.text = info?.technology ?: NONE
        // false still maps to the no string; only a missing flag falls back to the placeholder.
        b.tvValDualCell.text = info?.isDualCell
            ?.let { ctx.getString(if (it) R.string.battery_param_yes else R.string.battery_param_no) } ?: NONE
        val time = info?.captureTime
        b.tvValCaptureTime.text = time ?: NONE
        // The row and its divider use the same null test and GONE, so both disappear together and
        // take up no space.
        b.layoutRowCaptureTime.visibility = if (time != null) View.VISIBLE else View.GONE
        b.dividerCaptureTime.visibility = if (time != null) View.VISIBLE else View.GONE
    }
}
