/*
 * Shows a list of A/B tests as rows that expand and collapse, with one inflated view per group
 * inside each row. Tapping a row flips the shared ABTestUI.expanded flag in place. The adapter's
 * callback then calls notifyItemChanged, and the rebind applies the new visibility and arrow
 * rotation. Tapping a group logs the tap and passes the test id and the group to
 * onGroupClickListener. updateData swaps in a whole new list and redraws every row.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation.ABGroupUI
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation.ABTestUI
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite

internal class ABTestAdapter : RecyclerView.Adapter<ABTestAdapter.ABTestViewHolder>() {

    /**
     * Holds the same ABTestUI objects given to updateData, so an expanded flag changed in a holder
     * lasts across rebinds until the next updateData.
     */
    private val items = mutableListOf<ABTestUI>()
    /**
     * Read fresh on each bind, so it must be set before rows are bound. While it is null, a group
     * tap is only logged.
     */
    var onGroupClickListener: ((abTestId: Int, groupUI: ABGroupUI) -> (Unit))? = null

    class ABTestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val title: TextView = itemView.findViewById(R.id.testTitle)
        private val detailsLayout: HorizontalScrollView = itemView.findViewById(R.id.detailsLayout)
        private val separator: View = itemView.findViewById(R.id.separator)
        private val groupsContainer: LinearLayout = itemView.findViewById(R.id.groups)
        private val arrowDown: ImageView = itemView.findViewById(R.id.arrowDown)
        private val userGroupText: TextView = itemView.findViewById(R.id.userGroup)
        private val forcedPill: TextView = itemView.findViewById(R.id.forcedPill)

        fun bind(
            abTest: ABTestUI,
            onClickCallback: () -> Unit,
            onGroupClickCallback: ((abTestId: Int, groupUI: ABGroupUI) -> (Unit))?,
        ) {
            title.text = abTest.name
            // The default group is shown in upper case, so "b" gives "Your original group is B".
            userGroupText.text = "Your original group is " + abTest.defaultUserGroup.uppercase()
            userGroupText.isVisible = abTest.expanded
            detailsLayout.isVisible = abTest.expanded
            separator.isVisible = abTest.expanded
            // The arrow turns 90 degrees when expanded and sits at 0 when collapsed.
            arrowDown.rotation = if (abTest.expanded) 90F else 0F
            forcedPill.isVisible = abTest.hasForcedGroup()

            // Holders are recycled. Without this clear, the group views of the test bound earlier
            // would stay and new ones would be added after them.
            groupsContainer.removeAllViews()
            for (group in abTest.groups) {
                // hasForcedGroup is computed once per test and passed down, so every group view
                // uses the same rule to choose its highlight.
                addGroupView(group, abTest.userGroup, onGroupClickCallback, abTest.id, abTest.hasForcedGroup())
            }
            // The listener is replaced on every bind so that it refers to the test bound now, not
            // the one bound earlier.
            itemView.setOnClickListener { toggleExpanded(abTest, onClickCallback) }
        }

        private fun addGroupView(
            group: ABGroupUI,
            currentGroup: String,
            groupClickCallback: ((abTestId: Int, groupUI: ABGroupUI) -> (Unit))?,
            abTestId: Int,
            hasForcedGroup: Boolean,
        ) {
            val groupView =
                LayoutInflater.from(itemView.context).inflate(R.layout.com_weldedor_ab_test_group, groupsContainer, false)
            val container: LinearLayout = groupView.findViewById(R.id.abTestGroupContainer)
            val titleTextView: TextView = groupView.findViewById(R.id.groupTitle)
            val letterTextView: TextView = groupView.findViewById(R.id.groupLetter)
            val variationPercentage: TextView = groupView.findViewById(R.id.variationPercentage)
            val forcedPill: TextView = groupView.findViewById(R.id.forcedPill)
            val mediatorContainer: LinearLayout = groupView.findViewById(R.id.mediatorIconsContainer)

            // INVISIBLE keeps the pill's space in the group layout even when the group is not
            // forced.
            forcedPill.visibility = if (group.isForced) View.VISIBLE else View.INVISIBLE
            // Only the name "a", in any case, is labelled Control Group. Every other name is
            // labelled Variant Group.
            titleTextView.text = if (group.name.lowercase().equals("a")) "Control Group" else "Variant Group"
            letterTextView.text = (group.name).uppercase()
            variationPercentage.text = "${group.percent}%"
            // When the test has a forced group, only that group is highlighted. Otherwise the
            // group whose name matches userGroup, ignoring case, is highlighted. For example, with
            // no forced group and a userGroup of "B", the group named "b" gets the selected
            // background.
            val background =
                when {
                    (hasForcedGroup && group.isForced) || (!hasForcedGroup &&
                        group.name.equals(
                            currentGroup,
                            ignoreCase = true,
                        )
                    ) ->
                        R.drawable.com_weldedor_drawable_ab_test_group_selected_background
                    else -> R.drawable.com_weldedor_drawable_ab_test_group_background
                }

            container.setBackgroundResource(background)
            mediatorContainer.removeAllViews()
            for (mediator in group.mediatorsImages) {
                val imageView = ImageView(itemView.context)
                imageView.setImageResource(mediator.drawableId)
                // Turns 28 dp into pixels. At a density of 2.0 this gives 56 px, and toInt
                // truncates any fraction.
                val size = (28 * itemView.context.resources.displayMetrics.density).toInt()
                val layoutParams =
                    LinearLayout.LayoutParams(size, size).apply {
                        // These margins are given in raw pixels, not scaled by density.
                        setMargins(4, 0, 4, 0)
                    }
                imageView.layoutParams = layoutParams
                mediatorContainer.addView(imageView)
            }

            groupsContainer.addView(groupView)

            groupView.setOnClickListener {
                onGroupClicked(groupClickCallback, abTestId, group)
            }
        }

        /**
         * Only the flag changes here. The views update when onClickCallback causes the adapter to
         * rebind this item.
         */
        private fun toggleExpanded(
            abTest: ABTestUI,
            onClickCallback: () -> Unit,
        ) {
            if (abTest.expanded) collapse(abTest) else expand(abTest)
            onClickCallback.invoke()
        }

        private fun collapse(abTest: ABTestUI) {
            XMediatorLogger.info(Category.debuggingSuite) {
                "Collapsing view for ABTest: ${abTest.name}"
            }
            abTest.expanded = false
        }

        private fun expand(abTest: ABTestUI) {
            XMediatorLogger.info(Category.debuggingSuite) {
                "Expanding view for ABTest: ${abTest.name}"
            }
            abTest.expanded = true
        }

        private fun onGroupClicked(
            groupClickCallback: ((abTestId: Int, groupUI: ABGroupUI) -> (Unit))?,
            abTestId: Int,
            group: ABGroupUI,
        ) {
            XMediatorLogger.debug(Category.debuggingSuite) {
                "Group clicked: ${group.name}"
            }
            // The test id comes from the row that created this group view, so the callback
            // receives the test the group belongs to.
            groupClickCallback?.invoke(abTestId, group)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ABTestViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.com_weldedor_ab_test_item,
                    parent,
                    false,
                )
        return ABTestViewHolder(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(
        holder: ABTestViewHolder,
        position: Int,
    ) {
        val abTest = items[position]
        // The callback uses the position from bind time and asks the adapter to redraw that item.
        holder.bind(abTest, {
            notifyItemChanged(position)
        }, onGroupClickListener)
    }

    /**
     * Replaces the whole list and rebinds every row. Each row's expanded state comes from the
     * objects passed in.
     */
    fun updateData(updatedABTests: List<ABTestUI>) {
        XMediatorLogger.debug(Category.debuggingSuite) { "ABTestAdapter - updateData: ${updatedABTests.size}" }
        items.clear()
        items.addAll(updatedABTests)
        notifyDataSetChanged()
    }
}
