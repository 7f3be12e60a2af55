/*
 * Draws swipe feedback for history list items. When an item moves left, a rounded red strip is
 * painted behind it, and a tinted delete icon appears once enough of the strip is uncovered. The
 * same call then lifts the active item above its siblings once and moves the view by dX and dY.
 * The paint and icon are built once and reused for every frame.
 */
package com.calvetec.analysis.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.analysis.R
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ItemTouchHelper

class SwipeDeleteCallback(private val activity: HistoryActivity) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    private val backgroundPaint = Paint().apply {
        color = Color.parseColor("#EF4444")
        isAntiAlias = true
    }
    /**
     * When this is null, only the red background is drawn.
     */
    private val deleteIcon: Drawable? = ContextCompat.getDrawable(activity, R.drawable.ic_delete)
        ?.apply { setTint(ContextCompat.getColor(activity, R.color.white)) }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    /** Deletes the swiped row's record through the view model, as the detail dialog's delete does. */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val record = activity.adapter.getRecord(viewHolder.bindingAdapterPosition)
        activity.viewModel.deleteHistoryRecord(activity, record.id)
        android.widget.Toast.makeText(activity, activity.getString(R.string.toast_delete_success), android.widget.Toast.LENGTH_SHORT).show()
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val itemView = viewHolder.itemView
        // Sizes are dp scaled to pixels. At density 2, the corner radius and side margin are 32 px
        // and the vertical inset is 12 px.
        val cornerRadius = 16f * activity.resources.displayMetrics.density
        val margin = 16f * activity.resources.displayMetrics.density
        val marginVertical = 6f * activity.resources.displayMetrics.density

        if (dX < 0) {
            // Draw a rounded red background behind the item swiped to the left
            val background = RectF(
                itemView.right + dX - 20,
                itemView.top + marginVertical,
                itemView.right - margin,
                itemView.bottom - marginVertical
            )
            c.drawRoundRect(background, cornerRadius, cornerRadius, backgroundPaint)

            deleteIcon?.let {
                val iconMarginVertical = (itemView.height - it.intrinsicHeight) / 2
                val iconTop = itemView.top + iconMarginVertical
                val iconBottom = iconTop + it.intrinsicHeight

                // Density is truncated to an integer before scaling, so at density 2.75 the icon
                // sits 48 px from the right edge, not 66 px.
                val iconRight = itemView.right - activity.resources.displayMetrics.density.toInt() * 24
                val iconLeft = iconRight - it.intrinsicWidth
                val minIconLeft = iconLeft

                // Only draw the icon once the swipe has uncovered it
                if (itemView.right + dX < minIconLeft) {
                    it.setBounds(iconLeft, iconTop, iconRight, iconBottom)
                    it.draw(c)
                }
            }
        }

        // Raise the active item above the other items and remember its previous elevation
        if (isCurrentlyActive && itemView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
            // The tag acts as a guard: while it is set, later frames skip this block. It holds the
            // value read before the item was raised.
            val current = ViewCompat.getElevation(itemView)
            var maxElevation = 0f
            // Only the other children are scanned, and the item gets the highest value plus 1.
            // With no other children it gets 1.
            for (i in 0 until recyclerView.childCount) {
                val child = recyclerView.getChildAt(i)
                if (child == itemView) continue
                val elevation = ViewCompat.getElevation(child)
                if (elevation > maxElevation) maxElevation = elevation
            }
            ViewCompat.setElevation(itemView, maxElevation + 1f)
            itemView.setTag(R.id.item_touch_helper_previous_elevation, current)
        }

        itemView.translationX = dX
        itemView.translationY = dY
    }
}
