/*
 * Inflates the card's layout into itself, reads the four texts from XML attributes and turns each
 * button's clicks into a shared Observable. Kotlin runs init blocks and property initializers in
 * source order. The tap streams below must therefore stay after init, which assigns the buttons
 * they read.
 */
package com.cyriro.android.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.cyriro.android.R
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable

/**
 * A results card with a title, a body, an action button and a dismiss button (the community
 * card's "Got it" and the referral card; QuizResultsPresenter and QuizResultsRenderer's calls).
 * The texts come from the layout (app:cardTitle, cardBody, actionText, dismissText) or setTitle /
 * setBody. Each tap stream is shared, so several subscribers all see each tap.
 */
class ActionCardView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val title: TextView
    private val body: TextView
    private val actionButton: Button
    private val dismissButton: Button

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_action_card, this)
        title = findViewById(R.id.card_title)
        body = findViewById(R.id.card_body)
        actionButton = findViewById(R.id.card_action)
        dismissButton = findViewById(R.id.card_dismiss)
        val a = context.obtainStyledAttributes(attrs, R.styleable.ActionCardView)
        title.text = a.getText(R.styleable.ActionCardView_cardTitle)
        body.text = a.getText(R.styleable.ActionCardView_cardBody)
        actionButton.text = a.getText(R.styleable.ActionCardView_actionText)
        val dismissText = a.getText(R.styleable.ActionCardView_dismissText)
        dismissButton.text = dismissText
        // Without a dismissText attribute getText returns null, so the button is taken out of the
        // layout instead of shown empty.
        dismissButton.visibility = if (dismissText == null) GONE else VISIBLE
        a.recycle()
    }

    /**
     * RxBinding's clicks installs the button's single click listener once per subscription, so a
     * second direct subscriber would replace the first; share keeps one listener for all of them.
     */
    val onActionTapped: Observable<Unit> = actionButton.clicks().share()

    val onDismissTapped: Observable<Unit> = dismissButton.clicks().share()

    fun setTitle(@StringRes textRes: Int) = title.setText(textRes)

    fun setBody(@StringRes textRes: Int) = body.setText(textRes)
}
