package com.calvetec.analysis.model

/**
 * 功率数据显示单位
 */
enum class PowerDisplayUnit(val id: Int, val symbol: String, val label: String) {
    /** 瓦时 (能量单位) */
    WH(0, "Wh", "瓦时 (能量)"),
    /** 毫安时 (电量单位) */
    MAH(1, "mAh", "毫安时 (电量)");

    /**
     * Names of the preferences file and keys that hold the chosen unit and the dialog flag; fromId
     * turns a stored id back into an entry.
     */
    companion object {
        /** SharedPreferences key for the display unit */
        const val PREF_KEY_POWER_DISPLAY_UNIT = "pref_power_display_unit"

        /** SharedPreferences key for "don't show again" flag */
        const val PREF_KEY_POWER_UNIT_DIALOG_DONOT_SHOW = "pref_power_unit_dialog_donot_show"

        /** SharedPreferences file name */
        const val PREFS_NAME = "power_stats_prefs"

        /**
         * An id that matches no entry, such as 5 or -1, falls back to WH, so this never throws.
         */
        fun fromId(id: Int): PowerDisplayUnit = entries.find { it.id == id } ?: WH
    }

    /**
     * WH gives MAH and MAH gives WH.
     */
    fun toggle(): PowerDisplayUnit = if (this == WH) MAH else WH

    /** Localized label for UI display */
    fun getLabel(context: android.content.Context): String {
        // Any new entry must be added to this when block with its own string resource.
        return when (this) {
            WH -> context.getString(com.calvetec.analysis.R.string.power_unit_label_wh)
            MAH -> context.getString(com.calvetec.analysis.R.string.power_unit_label_mah)
        }
    }
}
