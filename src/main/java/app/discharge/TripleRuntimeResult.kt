/*
 * Bundles the screen-on, screen-off and global runtime estimates into one result, tagged with the
 * shared default model version.
 */
package app.discharge

import app.battery.RuntimeEstimate
import com.calvetec.analysis.domain.estimator.model.RemainingModelVersion

data class TripleRuntimeResult(
    val screenOnEstimate: RuntimeEstimate, // 亮屏续航预测
    val screenOffEstimate: RuntimeEstimate, // 待机续航预测
    val globalEstimate: RuntimeEstimate, // 全面放电续航预测
    val modelVersion: RemainingModelVersion = RemainingModelVersion.REMAINING_RUNTIME_V2_2
)
