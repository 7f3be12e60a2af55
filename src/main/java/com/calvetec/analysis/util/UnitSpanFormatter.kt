/*
 * Shrinks the unit suffixes that follow numbers in display text by putting size spans over each
 * unit that UNIT_PATTERN finds after a digit. scaleUnits is the core: it copies the text into a
 * SpannableStringBuilder, reads any AbsoluteSizeSpan already on or just before each unit, and then
 * either sets a dp size worked out from defaultSp or adds a DpTextSizeSpan. buildLabel first sets
 * its own 8dp and 6dp spans, then calls scaleUnits, which reads those spans. splitNumberAndUnit
 * uses the same pattern to split a value at its last unit.
 */
package com.calvetec.analysis.util

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.MetricAffectingSpan
import kotlin.math.roundToInt

/**
 * 单位字体缩小工具类
 *
 * 自动识别文本中的数值+单位模式，对单位部分缩小字体。
 * 未指定默认字号时使用 DpTextSizeSpan，确保在系统字体缩放时单位保持相对比例。
 * 当单位位于括号内时，单位会再缩小一级。
 */
object UnitSpanFormatter {

    // 匹配 数字+可选空格+单位（数字和单位之间可能有空格，如 "3.87 V"）
    // 支持的单位：V, v, mV, uV, μV, mA, uA, μA, Ah, mAh, W, mW, kW, Wh, mWh, kWh, J,
    //             Ω, mΩ, °C, ℃, °F, ℉, %, %/h, %/min, mAh/h, Wh/h, W/h, mW/h, h, d, s, m, ms, min
    private val UNIT_PATTERN = Regex(
        "(?<=\\d)\\s*(%/h|%/min|mAh/h|Wh/h|W/h|mW/h|mAh|mWh|kWh|Ah|Wh|mV|mA|mW|mΩ|uA|μA|uV|μV|°C|℃|°F|℉|kW|min|ms|V|v|W|J|Ω|%|h|d|s|m)(?![a-zA-Z0-9])"
    )

    // 如果单位后面紧跟数字（可能有空格），说明是错误匹配，如 1.3s5 (1)% 中的 s：
    // s 后面是 5，所以 s 是错误匹配
    // 但如果是 1.3 s，中间有空格，应该视为合法的单位+空格

    /**
     * 缩小文本中所有数值对应的单位字体。
     *
     * - 若单位本身已有的字号小于其左侧相邻字符的字号，说明已缩小过，跳过。
     * - 指定 defaultSp 时：优先取左侧字符字号、其次取单位本身字号（均需小于 defaultSp）减去 shrinkByDp；
     *   否则若单位位于括号内，取 defaultSp - shrinkByDp；再否则取 defaultSp。结果不小于 6dp。
     * - 未指定 defaultSp 时：使用 DpTextSizeSpan(shrinkByDp)。
     *
     * @param text 原始文本
     * @param defaultSp 默认字号（dp），为 null 时使用 DpTextSizeSpan
     * @param shrinkByDp 缩小量（dp），默认 2
     */
    fun scaleUnits(text: CharSequence?, defaultSp: Float? = null, shrinkByDp: Float = 2f): CharSequence {
        if (text == null) return ""
        // Empty input, and later input with no match, is returned as the same object without
        // copying.
        if (text.isEmpty()) return text

        val plain = text.toString()
        // 使用负向先行断言找到所有匹配的单位位置（只检查单位后面不能是字母或数字，空格可以有）
        val matches = UNIT_PATTERN.findAll(plain).toList()
        if (matches.isEmpty()) return text

        val spannable = if (text is Spannable) {
            SpannableStringBuilder(text)
        } else {
            SpannableStringBuilder(plain)
        }
        for (match in matches) {
            // 单位段为 [unitStart, unitEndExclusive)
            val unitStart = match.range.first
            val unitEndExclusive = match.range.last + 1

            // Both lookups return every AbsoluteSizeSpan that overlaps the range, and minOfOrNull
            // keeps the smallest size, or null if there is none.
            val unitSpans = spannable.getSpans(unitStart, unitEndExclusive, AbsoluteSizeSpan::class.java)
            val prevSpans = if (unitStart > 0) {
                spannable.getSpans(unitStart - 1, unitStart, AbsoluteSizeSpan::class.java)
            } else {
                emptyArray<AbsoluteSizeSpan>()
            }

            val unitSize = unitSpans.minOfOrNull { it.size }
            val leftSize = prevSpans.minOfOrNull { it.size }

            // 单位已比左侧字符小，不再处理
            if (unitSize != null && leftSize != null && unitSize < leftSize) continue

            val span: MetricAffectingSpan = if (defaultSp != null) {
                // With defaultSp 14: a left size of 12 gives 12 - 2 = 10; with no spans, "T (36℃)"
                // gives 12 and "36℃" gives 14. The result never goes below 6.
                val targetSp = if (leftSize != null && leftSize < defaultSp) {
                    (leftSize - shrinkByDp).coerceAtLeast(6f)
                } else if (unitSize != null && unitSize < defaultSp) {
                    (unitSize - shrinkByDp).coerceAtLeast(6f)
                } else {
                    // 统计单位之前未闭合的左括号数量
                    var depth = 0
                    for (i in 0 until unitStart) {
                        if (plain[i] == '(') {
                            depth++
                        } else if (plain[i] == ')') {
                            // A stray ')' is clamped, so it cannot cancel a later '('.
                            depth--
                            if (depth < 0) depth = 0
                        }
                    }
                    // 单位之后在下一个左括号之前出现右括号，说明单位位于括号内
                    var insideBrackets = false
                    if (depth > 0) {
                        // The unit counts as bracketed only when a ')' comes before any new '('
                        // after it.
                        for (i in unitEndExclusive until plain.length) {
                            if (plain[i] == ')') {
                                insideBrackets = true
                                break
                            }
                            if (plain[i] == '(') break
                        }
                    }
                    if (insideBrackets) {
                        (defaultSp - shrinkByDp).coerceAtLeast(6f)
                    } else {
                        defaultSp.coerceAtLeast(6f)
                    }
                }
                // The second argument marks the size as dp, so the float target is rounded to a
                // whole dp.
                AbsoluteSizeSpan(targetSp.roundToInt(), true)
            } else {
                // Only this branch runs when defaultSp is null; no target size is worked out here.
                DpTextSizeSpan(shrinkByDp)
            }
            spannable.setSpan(span, unitStart, unitEndExclusive, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return spannable
    }

    /**
     * 根据「主标签主值」和「括号内标签值」构建 "主标签(括号内容)" 展示文本，并缩小其中的单位。
     * 括号部分为 8dp 字号；若括号部分含有 %，最后一个 % 单独用 6dp 展示（如 100%、(100%)）；除此外与 scaleUnits 逻辑一致。
     *
     * @param mainText 主标签主值文本（已拼好）
     * @param bracketContent   括号内内容（如 48.66s、99%、13.45W）
     * @return 缩小后的展示用 CharSequence，format 与 toString() 一致
     */
    fun buildLabel(mainText: String, bracketContent: String?): CharSequence {
        val fullText = "$mainText(${bracketContent.orEmpty()})"
        val mainEndExclusive = mainText.length
        // 括号部分字号（8dp）；括号内的 % 单独更小字号（6dp）
        val bracketDp = 8f.roundToInt()
        val spannable = SpannableStringBuilder(fullText)
        // The 8dp span starts at the '(' and runs to the end of the text.
        spannable.setSpan(AbsoluteSizeSpan(bracketDp, true), mainEndExclusive, fullText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val percentDp = 6f.coerceAtLeast(6f).roundToInt()
        val percentIdx = fullText.lastIndexOf('%')
        // lastIndexOf gives -1 when there is no '%', so only a '%' inside the bracket part is made
        // 6dp.
        if (percentIdx >= mainEndExclusive) {
            spannable.setSpan(AbsoluteSizeSpan(percentDp, true), percentIdx, percentIdx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // A '%' already at 6dp after an 8dp digit is smaller than its left neighbour, so
        // scaleUnits skips it. Other bracketed units are 8dp, the same as their left neighbour, so
        // they still get a DpTextSizeSpan.
        return scaleUnits(spannable, shrinkByDp = 2f)
    }
    
    /**
     * 提取数字+单位，返回数字部分和单位部分
     */
    fun splitNumberAndUnit(text: String?): Pair<String, String>? {
        if (text.isNullOrBlank()) return null
        val units = UNIT_PATTERN.findAll(text).toList()
        val lastMatch = units.lastOrNull() ?: return null
        val unitStart = lastMatch.range.first
        // Only the last match counts, so "10h 5m" splits into "10h 5" and "m". Trimming removes
        // the space the match included, so "3.87 V" gives "3.87" and "V".
        val numberPart = text.substring(0, unitStart).trimEnd()
        val unitPart = text.substring(unitStart).trim()
        return if (numberPart.isNotEmpty() && unitPart.isNotEmpty()) {
            Pair(numberPart, unitPart)
        } else {
            null
        }
    }
}
