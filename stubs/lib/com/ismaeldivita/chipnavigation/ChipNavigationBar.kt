// Stand-in for the ChipNavigationBar library (no registry serves it): a row of chips made from the
// menu resource named by the layout's app:cnb_menuResource; one chip is selected at a time.
package com.ismaeldivita.chipnavigation

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

class ChipNavigationBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface OnItemSelectedListener {
        fun onItemSelected(id: Int)
    }

    private var listener: OnItemSelectedListener? = null
    private val chips = LinkedHashMap<Int, TextView>()

    init {
        orientation = HORIZONTAL
        val menuAttr = resources.getIdentifier("cnb_menuResource", "attr", context.packageName)
        val styled = context.obtainStyledAttributes(attrs, intArrayOf(menuAttr))
        val menuRes = styled.getResourceId(0, 0)
        styled.recycle()
        if (menuRes != 0) {
            val popup = PopupMenu(context, this)
            popup.inflate(menuRes)
            val menu = popup.menu
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                // Chips here show only the item's title, with no icon; the library shows each
                // item's icon and expands the selected chip to show its title.
                val chip = TextView(context)
                chip.text = item.title
                chip.gravity = Gravity.CENTER
                chip.setPadding(24, 24, 24, 24)
                chip.setOnClickListener(ChipClickListener { setItemSelected(item.itemId, true) })
                addView(chip, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
                chips[item.itemId] = chip
            }
        }
        paint()
    }

    fun setItemSelected(id: Int, isSelected: Boolean) {
        chips[id]?.isSelected = isSelected
        if (isSelected) {
            chips.forEach { (other, chip) -> if (other != id) chip.isSelected = false }
            listener?.onItemSelected(id)
        }
        paint()
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    // selected chip: blue with white text; others: light blue with dark text
    private fun paint() {
        for (chip in chips.values) {
            chip.setBackgroundColor(if (chip.isSelected) 0xFF2563EB.toInt() else 0xFFDBEAFE.toInt())
            chip.setTextColor(if (chip.isSelected) 0xFFFFFFFF.toInt() else 0xFF111827.toInt())
        }
    }
}
