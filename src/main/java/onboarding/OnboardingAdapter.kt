/*
 * Shows the intro pages in a ViewPager2. submit swaps in the whole list, and each page binds its
 * title and text string resources by position.
 */
package onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyriro.android.R

/** The intro's pages in the pager, one title and text each. */
class OnboardingAdapter : RecyclerView.Adapter<OnboardingAdapter.PageViewHolder>() {

    private var pages: List<OnboardingPage> = emptyList()

    fun submit(pages: List<OnboardingPage>) {
        // An equal list returns early, so repeated view states with the same pages cause no
        // rebind.
        if (pages == this.pages) return
        this.pages = pages
        // The page indicator rebuilds its dots on this coarse change.
        notifyDataSetChanged()
    }

    override fun getItemCount() = pages.size

    /**
     * Inflated without attaching, because RecyclerView adds the holder's view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_onboarding_page, parent, false))

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        holder.title.setText(pages[position].titleRes)
        holder.text.setText(pages[position].textRes)
    }

    class PageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The views are looked up once per holder, not on every bind.
         */
        val title: TextView = view.findViewById(R.id.onboarding_page_title)
        val text: TextView = view.findViewById(R.id.onboarding_page_text)
    }
}
