package app.timeline

/**
 * 曲线标注数据类
 *
 * @param x          标注点的 X 坐标
 * @param y          标注点的 Y 坐标
 * @param text       标注文本
 * @param isPriority 是否为优先级标注
 */
data class CurveMarker(
    val x: Float,
    val y: Float,
    val text: String,
    val isPriority: Boolean
)
