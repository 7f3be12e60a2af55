/*
 * The Power tab's list adapter under the name its switch and scroll listeners use.
 */
package com.calvetec.analysis.ui

typealias AppListAdapter = AppPowerUsageAdapter
