/*
 * Inflates a layout holding a SecondsView and a CircleClipTapView, configures both from styled
 * attributes or built-in defaults, and turns each tap into a forward or backward seek step. Most
 * properties keep no state of their own and read or write straight through to those two children.
 * A tap is routed by HttpUtils.resolveSwipeAction, which returns true, false or null for no
 * direction. Direction changes move the seconds view to the matching side through applyDirection
 * and reset its running count.
 */
package com.cydaria.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import app.seek.OverlayFlashAction
import app.seek.SecondsFeedbackAction
import app.seek.TapOverlayListener
import freemusic.player.R
import app.http2.HttpUtils

class DoubleTapOverlay(context: Context, attrs: AttributeSet?) :
	ConstraintLayout(context, attrs), TapOverlayListener {

	private val tapHandler: HttpUtils
	private val rootLayout: ConstraintLayout
	val secondsView: SecondsView
	val clipTapView: CircleClipTapView

	/**
	 * No backing field, so the value lives only in clipTapView and reads back from there.
	 */
	var animationDuration: Long
		get() = this.clipTapView.animationDuration
		private set(duration) {
			this.clipTapView.animationDuration = duration
		}

	var arcSize: Float
		get() = this.clipTapView.arcSize
		internal set(sizeInDp) {
			this.clipTapView.arcSize = sizeInDp
		}

	var circleBackgroundColor: Int
		get() = this.clipTapView.circleBackgroundColor
		private set(color) {
			this.clipTapView.circleBackgroundColor = color
		}

	val secondsTextView: TextView
		get() = this.secondsView.textView

	var icon: Int
		get() = this.secondsView.icon
		private set(icon) {
			this.secondsView.stop()
			this.secondsView.setIcon(icon)
		}

	var iconAnimationDuration: Long
		get() = this.secondsView.cycleDuration
		private set(duration) {
			this.secondsView.setCycleDuration(duration)
		}

	/**
	 * Amount added to or subtracted from the seconds view's count on each forward or backward tap.
	 */
	var seekSeconds: Int = 0
		private set

	/**
	 * The setter applies the style to the seconds text before storing the id, so the getter
	 * reports the last applied style.
	 */
	var textAppearance: Int = 0
		private set(style) {
			TextViewCompat.setTextAppearance(this.secondsView.textView, style)
			field = style
		}

	var tapCircleColor: Int
		get() = this.clipTapView.circleColor
		private set(color) {
			this.clipTapView.circleColor = color
		}

	/**
	 * Inflation must come before the findViewById calls, and the children must be found before the
	 * property setters below run, since those setters write into them.
	 */
	init {
		LayoutInflater.from(context).inflate(R.layout.yt_overlay, this, true)

		rootLayout = findViewById<ConstraintLayout>(R.id.root_constraint_layout)

		secondsView = findViewById<SecondsView>(R.id.seconds_view)
		clipTapView = findViewById<CircleClipTapView>(R.id.circle_clip_tap_view)

		if (attrs != null) {
			val styledAttributes =
				context.obtainStyledAttributes(attrs, R.styleable.DoubleTapOverlay, 0, 0)

			animationDuration =
					styledAttributes.getInt(0,
						650).toLong()
			seekSeconds =
					styledAttributes.getInt(6,
						10)
			iconAnimationDuration =
					styledAttributes.getInt(4,
						750).toLong()

			val defaultArcSize =
				context.resources.getDimensionPixelSize(R.dimen.dtpv_yt_arc_size)
			arcSize = styledAttributes.getDimensionPixelSize(1, defaultArcSize).toFloat()

			tapCircleColor =
					styledAttributes.getColor(7, ContextCompat.getColor(context,
						R.color.dtpv_yt_tap_circle_color))

			circleBackgroundColor = styledAttributes.getColor(
				2, ContextCompat.getColor(context,
					R.color.dtpv_yt_background_circle_color)
			)

			textAppearance = styledAttributes.getResourceId(
				8, R.style.YTOSecondsTextAppearance)
			// Only this branch sets icon, so without attributes the seconds view keeps whatever
			// icon it already has.
			icon = styledAttributes.getResourceId(3, R.drawable.ic_play_triangle)

			styledAttributes.recycle()
		} else {
			arcSize = context.resources.getDimensionPixelSize(R.dimen.dtpv_yt_arc_size).toFloat()
			tapCircleColor = ContextCompat.getColor(context,
				R.color.dtpv_yt_tap_circle_color)
			circleBackgroundColor = ContextCompat.getColor(context,
				R.color.dtpv_yt_background_circle_color)
			animationDuration = 650L
			iconAnimationDuration = 750L
			seekSeconds = 10
			textAppearance = R.style.YTOSecondsTextAppearance
		}

		secondsView.setForward(true)
		applyDirection(true)

		clipTapView.setPerformAtEnd(
			SecondsFeedbackAction(this, 5)
		)

		tapHandler = HttpUtils()
	}

	/**
	 * ConstraintSet sides 6 and 7 are START and END, and 0 is the parent, so forward pins the
	 * seconds view's end to the parent's end and backward pins its start to the parent's start.
	 * The opposite side is cleared first so the view is not held to both edges.
	 */
	fun applyDirection(forward: Boolean) {

		ConstraintSet().run {
			clone(rootLayout)
			if (forward) {
				clear(secondsView.id, 6)
				connect(secondsView.id, 7, 0, 7)
			} else {
				clear(secondsView.id, 7)
				connect(secondsView.id, 6, 0, 6)
			}
			secondsView.start()
			applyTo(rootLayout)
		}
		rootLayout.setConstraintSet(null)
		rootLayout.requestLayout()
	}


	/**
	 * A null direction on a hidden overlay returns early without showing it, and on a visible
	 * overlay it matches neither branch, so nothing changes.
	 */
	fun handleTap(xCoord: Float, yCoord: Float) {
		val isForward: Boolean? = HttpUtils.resolveSwipeAction(this, xCoord)

		if (this.visibility != View.VISIBLE) {
			if (isForward == null) {
				return
			}
			this.visibility = View.VISIBLE

			secondsView.visibility = View.VISIBLE
			secondsView.start()
		}

		// Switching direction resets the count before stepping: with seekSeconds 10, two forward
		// taps give 20, and a following backward tap resets to 0 and then gives -10.
		if (isForward == false) {
			if (secondsView.isForward) {
				applyDirection(false)
				secondsView.setForward(false)
				secondsView.setSeconds(0)
			}
			clipTapView.resetAnimation(OverlayFlashAction(this, xCoord, yCoord, 0))
			secondsView.setSeconds(secondsView.getSeconds() - seekSeconds)
		} else if (isForward == true) {
			if (!secondsView.isForward) {
				applyDirection(true)
				secondsView.setForward(true)
				secondsView.setSeconds(0)
			}
			clipTapView.resetAnimation(OverlayFlashAction(this, xCoord, yCoord, 1))
			secondsView.setSeconds(secondsView.getSeconds() + seekSeconds)
		}
	}
}
