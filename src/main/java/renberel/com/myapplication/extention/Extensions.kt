package renberel.com.myapplication.extention

import android.graphics.Typeface
import android.support.annotation.LayoutRes
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View =
        LayoutInflater.from(context).inflate(layoutRes, this, false)

/**
 * Sets the title's typeface from the font file in assets. The title view exists once a title is
 * set, as setSupportActionBar does.
 */
fun setToolbarFont(toolbar: Toolbar, font: String) {
    val typeface = Typeface.createFromAsset(toolbar.context.assets, font)
    for (i in 0 until toolbar.childCount) {
        val view = toolbar.getChildAt(i)
        if (view is TextView && view.text == toolbar.title) {
            view.typeface = typeface
        }
    }
}
