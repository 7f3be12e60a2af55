/*
 * Shows a speech-bubble tooltip in a PopupWindow beside an anchor view, with its arrow aimed at a
 * given point inside the anchor or at the anchor's horizontal centre. The text first gets
 * hanging-indent spans for indented and bulleted lines. The widest line then sets the bubble
 * width, capped at the screen width minus edge margins. The natural height decides whether the
 * bubble goes above or below, and that choice caps its height. Two measure passes around setArrow
 * give the final size, the position is clamped to the screen, and the popup is shown with an
 * optional timed dismiss.
 */
package com.calvetec.analysis.util

import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.calvetec.analysis.R
import com.calvetec.analysis.ui.view.BubbleTooltipLayout

fun showBubbleTooltip(
    anchorView: View,
    text: CharSequence,
    pointX: Float?,
    pointY: Float?,
    duration: Long,
    preferAbove: Boolean
): PopupWindow? {
    // Without a window there is no screen position to read and nothing to show the popup on, so
    // callers get null and must handle it.
    if (!anchorView.isAttachedToWindow) {
        return null
    }

    val context = anchorView.context

    val contentView = LayoutInflater.from(context)
        .inflate(R.layout.popup_bubble_tip, null)

    // The inflated root may itself be the bubble; otherwise look it up by id.
    val bubbleContainer = (contentView as? BubbleTooltipLayout)
        ?: contentView.findViewById<View>(R.id.layout_bubble_root) as BubbleTooltipLayout
    val tvMessage = contentView.findViewById<TextView>(R.id.tv_bubble_message)

    // Indent lines that start with spaces or a bullet marker so wrapped lines align with the content.
    // Only the start of each line is inspected; markers further inside a line are not indented.
    val messageText = text.toString()
    // Empty text is used as is; otherwise a new SpannableString copies the text, keeping existing
    // spans when it is Spannable, so the margin spans never touch the caller's object.
    val spacedText: CharSequence = if (messageText.isNotEmpty()) {
        val spannableString = if (text is Spannable) {
            SpannableString(text)
        } else {
            SpannableString(messageText)
        }

        val textPaint = tvMessage.paint
        val lines = messageText.split("\n")
        var offset = 0
        val bulletChar = "•"
        // bulletWidth is the shared hanging-indent width; if "• " measures 14.7px it becomes 14.
        val bulletWidth = textPaint.measureText("$bulletChar ").toInt()

        for (line in lines) {
            val lineStart = offset
            // lineStart and lineEnd are offsets into the whole message; they stay correct only
            // because offset advances by each line plus its one "\n" separator.
            val lineEnd = offset + line.length

            // Leading spaces before any bullet marker on this line
            val leadingSpaces = line.takeWhile { it == ' ' }
            val rest = line.substring(leadingSpaces.length)
            // Supported markers: '• ', '•', '💡 ', '💡', '- ', '* '
            val markerLen = when {
                rest.startsWith("$bulletChar ") -> 2
                rest.startsWith(bulletChar) -> 1
                rest.startsWith("💡 ") -> 3
                rest.startsWith("💡") -> 2
                rest.startsWith("- ") || rest.startsWith("* ") -> 2
                else -> 0
            }
            // Index in the raw line where the leading spaces and marker end
            val bulletStartIndex = leadingSpaces.length + markerLen

            // Empty lines get no span.
            if (lineEnd > lineStart) {
                // The first line keeps its own spaces plus the extra margin, so its text starts at
                // bulletWidth; wrapped lines are indented by bulletWidth. With bulletWidth 14 and
                // spaces measuring 8, the first-line margin is 6. If the spaces are wider than the
                // bullet, the margin is 0.
                if (leadingSpaces.isNotEmpty() && markerLen == 0) {
                    // Plain leading spaces (no bullet marker)
                    val spacesWidth = textPaint.measureText(leadingSpaces).toInt()
                    val indentDifference = bulletWidth - spacesWidth
                    val firstLineIndent = if (indentDifference >= 0) indentDifference else 0
                    val span = LeadingMarginSpan.Standard(firstLineIndent, bulletWidth)
                    spannableString.setSpan(span, lineStart, lineEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else if (bulletStartIndex > 0 && line.length > bulletStartIndex) {
                    // Line starts with a marker: indent wrapped lines by the width of spaces + marker
                    val lead = line.substring(0, bulletStartIndex)
                    val leadWidth = textPaint.measureText(lead).toInt()
                    val span = LeadingMarginSpan.Standard(0, leadWidth)
                    spannableString.setSpan(span, lineStart, lineEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            // Offsets assume "\n" separators only; any "\r" stays inside the line.
            offset += line.length + 1 // +1 for newline character
        }

        spannableString
    } else {
        text
    }

    tvMessage.text = spacedText

    // Hide the scroll bars of the content scroll view
    val scrollView = contentView.findViewById<View>(R.id.scroll_bubble_content)
    scrollView?.isVerticalScrollBarEnabled = false
    scrollView?.isHorizontalScrollBarEnabled = false

    // density turns the dp constants into pixels: at 2.0, 10dp is 20px and 2dp is 4px.
    val density = context.resources.displayMetrics.density

    // Use the root view size, falling back to the display size
    val screenW = anchorView.rootView?.width ?: 0
    val screenH = anchorView.rootView?.height ?: 0
    // The root view can report 0 before layout, so display metrics stand in.
    val safeScreenW = if (screenW > 0) screenW else context.resources.displayMetrics.widthPixels
    val safeScreenH = if (screenH > 0) screenH else context.resources.displayMetrics.heightPixels

    // Margins (dp)
    val edgePaddingDp = 10
    val gapDp = 2

    val edgePaddingPx = (edgePaddingDp * density).toInt()
    val gapPx = (gapDp * density).toInt()

    // Example: a 1080px width with 20px edges leaves 1040px, floored at 0.
    val availableW = (safeScreenW - 2 * edgePaddingPx).coerceAtLeast(0)

    // Horizontal paddings of the bubble and the message view
    val paddingLeft = bubbleContainer.paddingLeft
    val paddingRight = bubbleContainer.paddingRight
    val tvPaddingLeft = tvMessage.paddingLeft
    val tvPaddingRight = tvMessage.paddingRight

    val textPaint = tvMessage.paint

    // Max line width as maximum of measured per-line widths (including extra indent of space-indented lines)
    var maxPerLineWidth = 0f
    // This repeats the marker detection of the span loop and must stay in step with it; only
    // space-indented lines add width, because only they get a first-line margin on top of their
    // own text.
    if (messageText.isNotEmpty()) {
        val linesToCheck = messageText.split("\n")
        val bulletChar = "•"
        val fixedBulletWidth = textPaint.measureText("$bulletChar ")
        for (l in linesToCheck) {
            val leadingSpaces = l.takeWhile { it == ' ' }
            val remaining = l.substring(leadingSpaces.length)
            val markerLen = when {
                remaining.startsWith("$bulletChar ") -> 2
                remaining.startsWith(bulletChar) -> 1
                remaining.startsWith("💡 ") -> 3
                remaining.startsWith("💡") -> 2
                remaining.startsWith("- ") || remaining.startsWith("* ") -> 2
                else -> 0
            }
            var lineExtra = 0f
            if (leadingSpaces.isNotEmpty() && markerLen == 0) {
                // only plain-space indent, which is widened to the bullet width
                val spacesWidth = textPaint.measureText(leadingSpaces)
                lineExtra = (fixedBulletWidth - spacesWidth).coerceAtLeast(0f)
            }
            val effectiveWidth = textPaint.measureText(l) + lineExtra
            if (effectiveWidth > maxPerLineWidth) maxPerLineWidth = effectiveWidth
        }
    }

    // Desired width: measured per-line width plus paddings
    val desiredWidth = maxPerLineWidth +
        (paddingLeft + paddingRight + tvPaddingLeft + tvPaddingRight) + (4 * density).toInt()

    val maxAllowedWidth = availableW
    // Example: a widest line of 300px, 48px of paddings and 4dp slack at density 2 give 356px,
    // kept within availableW so longer lines wrap.
    val bubbleWidth = desiredWidth.toInt().coerceIn(0, maxAllowedWidth)

    // Convert anchor location and compute anchor Y (bottom if pointY provided)
    val anchorLocation = IntArray(2)
    anchorView.getLocationOnScreen(anchorLocation)

    // pointX and pointY are offsets inside the anchor; a null X aims at the anchor's centre.
    val pointXOnScreen: Int = if (pointX != null) {
        anchorLocation[0] + pointX.toInt()
    } else {
        anchorLocation[0] + anchorView.width / 2
    }

    // With pointY given, top and bottom are the same point, so only that point is avoided; without
    // it, the anchor's full height is avoided.
    val anchorTop: Int = if (pointY != null) {
        anchorLocation[1] + pointY.toInt()
    } else {
        anchorLocation[1]
    }
    val anchorBottom: Int = if (pointY != null) {
        anchorLocation[1] + pointY.toInt()
    } else {
        anchorLocation[1] + anchorView.height
    }

    // Free space above and below the anchor
    val spaceAbove = (anchorTop - edgePaddingPx - gapPx).coerceAtLeast(0)
    val spaceBelow = (safeScreenH - edgePaddingPx - anchorBottom - gapPx).coerceAtLeast(0)

    // Ensure a sensible minimum height (60dp) for tooltips so they don't become too small
    val minHeightDp = 60
    val minHeightPx = (minHeightDp * density).toInt()

    // Reset to the largest value for the unconstrained measure; the real cap is set only once the
    // side is chosen.
    bubbleContainer.maxBubbleHeight = Integer.MAX_VALUE

    // Measure with unspecified height to get the natural height of the content
    val measureWidthSpec = View.MeasureSpec.makeMeasureSpec(bubbleWidth, View.MeasureSpec.EXACTLY)
    val measureHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    contentView.measure(measureWidthSpec, measureHeightSpec)

    // Natural height of the content plus a safety margin
    val contentHeightPx = contentView.measuredHeight
    val paddingAdjustDp = 7
    val paddingAdjustPx = (paddingAdjustDp * density).toInt()
    // The 7dp margin adds 14px at density 2.
    val desiredTotalHeight = contentHeightPx + paddingAdjustPx

    // Show above when preferred, when it fits above, or when it doesn't fit below and above has more room
    val showAbove = preferAbove || spaceAbove >= desiredTotalHeight ||
        (spaceBelow < desiredTotalHeight && spaceAbove > spaceBelow)

    // Cap the height at the available space and 70% of the screen, but not below minHeightPx
    val computedCap = (safeScreenH * 0.7f).toInt()
    val availableSpaceFinal = if (showAbove) spaceAbove else spaceBelow
    val finalMax = maxOf(minHeightPx, minOf(availableSpaceFinal, computedCap))
    bubbleContainer.maxBubbleHeight = finalMax

    val placeBelowFinal = !showAbove
    // A bubble placed below has an UP arrow pointing back at the anchor.
    val arrowDirection = if (placeBelowFinal) BubbleTooltipLayout.ArrowDirection.UP else BubbleTooltipLayout.ArrowDirection.DOWN

    // First pass: measure with the capped height and place the arrow
    contentView.measure(
        View.MeasureSpec.makeMeasureSpec(bubbleWidth, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(finalMax, View.MeasureSpec.AT_MOST)
    )
    val bubbleWidthFirstPass = contentView.measuredWidth
    // maxLeft is floored at edgePaddingPx so the range stays valid for coerceIn even when the
    // bubble is nearly screen-wide; the arrow offset is the aim point minus the clamped left edge.
    val maxLeftFirstPass = (safeScreenW - bubbleWidthFirstPass - edgePaddingPx).let { if (it < edgePaddingPx) edgePaddingPx else it }
    bubbleContainer.setArrow(
        arrowDirection,
        pointXOnScreen - (pointXOnScreen - bubbleWidthFirstPass / 2).coerceIn(edgePaddingPx, maxLeftFirstPass)
    )

    // Second pass: re-measure now that the arrow is set
    contentView.measure(
        View.MeasureSpec.makeMeasureSpec(bubbleWidth, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(finalMax, View.MeasureSpec.AT_MOST)
    )

    // The sizes from the second pass, after setArrow, are the ones given to the PopupWindow.
    val bubbleWidthMeasuredLayout = contentView.measuredWidth
    val bubbleHeightMeasuredLayout = contentView.measuredHeight

    // Final horizontal centered attempt (after we know width)
    val desiredLeftFinal = pointXOnScreen - bubbleWidthMeasuredLayout / 2
    val minLeftFinal = edgePaddingPx
    val maxLeftFinal = (safeScreenW - bubbleWidthMeasuredLayout - edgePaddingPx).let { if (it < minLeftFinal) minLeftFinal else it }
    // Example: screen 1080, edge 20, width 356 and aim 1000 give a wanted left of 822, clamped to
    // 704, so the arrow offset is 296.
    val popupXLayout = desiredLeftFinal.coerceIn(minLeftFinal, maxLeftFinal)

    // Arrow offset relative to popup position
    bubbleContainer.setArrow(arrowDirection, pointXOnScreen - popupXLayout)

    // Position popup
    val popupYLayout = if (placeBelowFinal) {
        val candidateTop = anchorBottom + gapPx
        val maxTop = safeScreenH - bubbleHeightMeasuredLayout - edgePaddingPx
        candidateTop.coerceAtMost(maxTop)
    } else {
        val candidateTop = anchorTop - bubbleHeightMeasuredLayout - gapPx
        val minTop = edgePaddingPx
        candidateTop.coerceAtLeast(minTop)
    }

    // Build popup window with measured dimensions
    val popup = PopupWindow(contentView, bubbleWidthMeasuredLayout, bubbleHeightMeasuredLayout, true).apply {
        isOutsideTouchable = true
        isFocusable = true
        // Determine animation style based on final tooltip placement (below vs above)
        animationStyle = if (!placeBelowFinal) R.style.Animation_BubbleTooltip_Above else R.style.Animation_BubbleTooltip_Below
    }

    // Allow taps inside the bubble itself
    contentView.isClickable = true

    // Dismiss by timeout
    val dismissHandler = Handler(Looper.getMainLooper())
    // A duration of 0 or less means no timed dismiss; the dismiss listener removes a pending task
    // so it cannot fire after an earlier dismissal.
    var dismissTask: Runnable? = null
    if (duration > 0L) {
        dismissTask = Runnable { popup.dismiss() }
        dismissHandler.postDelayed(dismissTask, duration)
    }

    popup.setOnDismissListener {
        dismissTask?.let { dismissHandler.removeCallbacks(it) }
    }

    // Show popup
    popup.showAtLocation(
        anchorView,
        0,
        popupXLayout,
        popupYLayout
    )
    return popup
}
