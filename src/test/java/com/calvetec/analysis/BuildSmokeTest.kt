package com.calvetec.analysis

import org.robolectric.RuntimeEnvironment
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuildSmokeTest {
    @Test
    fun appResourcesLoad() {
        val ctx = RuntimeEnvironment.getApplication() as Context
        assertEquals("Battery Analysis", ctx.getString(R.string.app_name))
    }
}
