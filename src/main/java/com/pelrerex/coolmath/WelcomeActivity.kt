/*
 * Plays an intro animation chain each time the screen resumes, and finishes the screen when letsGo
 * is tapped. onResume lifts and fades in the logo and hides everything else. onAnimationEnd
 * compares the ended animator with the stored fields to start the next stage. The airplane
 * container slides in, then the airplane flies off while the button and welcome text fade in.
 */
package com.pelrerex.coolmath

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AppCompatActivity
import com.pelrerex.coolmath.databinding.ActivityWelcomeBinding

class WelcomeActivity : AppCompatActivity(), Animator.AnimatorListener {

	lateinit var binding: ActivityWelcomeBinding

	/**
	 * These are held so onAnimationEnd can tell which stage ended. Each resume replaces
	 * logoAnimator, and the later stages replace the other two.
	 */
	private var logoAnimator: ObjectAnimator? = null
	private var mainAnimator: ObjectAnimator? = null
	private var airplaneAnimator: ObjectAnimator? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		binding = ActivityWelcomeBinding.inflate(LayoutInflater.from(this))
		setContentView(binding.root)

		binding.letsGo.setOnClickListener { finish() }
	}

	override fun onResume() {
		super.onResume()

		// logo
		val logoAnimY = ObjectAnimator.ofFloat(binding.logo, "translationY", 100f, 0f)
		logoAnimY.duration = 2000
		logoAnimY.start()
		val logoAnimAlpha = ObjectAnimator.ofFloat(binding.logo, "alpha", 0f, 1f)
		logoAnimAlpha.duration = 1000
		logoAnimAlpha.interpolator = DecelerateInterpolator()
		logoAnimAlpha.start()
		logoAnimAlpha.addListener(this)

		logoAnimator = logoAnimAlpha

		// prepare main
		binding.letsGo.alpha = 0f
		binding.welcomeText.alpha = 0f
		// back in place and shown again, as a finished chain leaves them flown off and hidden
		binding.airplane.translationX = 0f
		binding.airplane.visibility = View.VISIBLE
		binding.airplaneLines.visibility = View.VISIBLE

		// and container
		binding.mainContainer.alpha = 0f
	}

	override fun onAnimationStart(animation: Animator) {
	}

	override fun onAnimationEnd(animation: Animator) {

		when (animation) {
			logoAnimator -> {
				binding.mainContainer.alpha = 1f
				// The container starts 2000 px to the right and slides into place over 2000 ms at
				// constant speed.
				val mainAnimTranslateX = ObjectAnimator.ofFloat(binding.airplaneContainer, "translationX", 2000f, 0f)
				mainAnimTranslateX.duration = 2000
				mainAnimTranslateX.interpolator = LinearInterpolator()
				mainAnimTranslateX.start()
				mainAnimTranslateX.addListener(this)

				mainAnimator = mainAnimTranslateX
			}
			mainAnimator -> {
				binding.airplaneLines.visibility = View.INVISIBLE
				val airplaneAnim = ObjectAnimator.ofFloat(binding.airplane, "translationX", 0f, -1000f)
				airplaneAnim.duration = 2000
				airplaneAnim.interpolator = LinearInterpolator()
				airplaneAnim.start()
				airplaneAnim.addListener(this)

				val buttonAnimAlpha = ObjectAnimator.ofFloat(binding.letsGo, "alpha", 0f, 1f)
				buttonAnimAlpha.duration = 1000
				buttonAnimAlpha.interpolator = DecelerateInterpolator()
				buttonAnimAlpha.start()

				val welcomeTextAnimAlpha = ObjectAnimator.ofFloat(binding.welcomeText, "alpha", 0f, 1f)
				welcomeTextAnimAlpha.duration = 1000
				welcomeTextAnimAlpha.interpolator = DecelerateInterpolator()
				welcomeTextAnimAlpha.start()

				airplaneAnimator = airplaneAnim
			}
			// This is the last stage: the airplane, now 1000 px to the left, is hidden. The button
			// and text fades have no listener, so they end the chain.
			airplaneAnimator -> binding.airplane.visibility = View.INVISIBLE
		}
	}

	override fun onAnimationCancel(animation: Animator) {}

	override fun onAnimationRepeat(animation: Animator) {}

}
