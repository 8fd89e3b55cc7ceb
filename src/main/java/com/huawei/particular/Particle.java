/*
 * Holds one particle's position, motion and look, and moves it as a function of elapsed time.
 * launch places the particle so its bitmap is centred on the given point and records when it
 * started and which animator to use. Each update then recomputes the position from the start
 * offset, speed and acceleration, passes the particle to that animator, and returns false once its
 * lifetime is over so the owner can reuse it.
 */
package com.huawei.particular;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.huawei.particular.animator.IParticleAnimator;

public class Particle {
	public static final float DEFAULT_SCALE = 1.0F;
	public static final int DEFAULT_DIVISOR = 2;

	public static final int MAX_ALPHA = 255;

	public float x;
	public float y;

	/**
	 * Half the bitmap's size, using integer division: a 25 px wide bitmap gives 12. Both stay 0
	 * when no bitmap is given, so launch points are not shifted.
	 */
	public int halfWidth;
	public int halfHeight;

	public float startScale = DEFAULT_SCALE;
	public int startAlpha = MAX_ALPHA;
	/**
	 * Top-left point set by launch; update always measures motion from here.
	 */
	public float startOffsetX;
	public float startOffsetY;

	public float speedX = 0;
	public float speedY = 0;
	/**
	 * Multiplied by the squared time without a factor of one half, so units are pixels per ms
	 * squared.
	 */
	public float accelerationX;
	public float accelerationY;

	/**
	 * 0 means no colour has been chosen yet; ParticleEffect picks one the first time it draws the
	 * particle.
	 */
	public int color = 0;
	public float scale = DEFAULT_SCALE;
	public int alpha = MAX_ALPHA;

	public long duration;
	public long startTime;
	public IParticleAnimator animator;

	public Particle(Bitmap bitmap) {
		if (bitmap != null) {
			this.halfWidth = bitmap.getWidth() / DEFAULT_DIVISOR;
			this.halfHeight = bitmap.getHeight() / DEFAULT_DIVISOR;
		}
	}

	public float getAccelerationX() {
		return accelerationX;
	}

	public float getAccelerationY() {
		return accelerationY;
	}

	public int getAlpha() {
		return alpha;
	}

	public int getColor() {
		return color;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getStartAlpha() {
		return startAlpha;
	}

	public float getStartScale() {
		return startScale;
	}

	public float getScale() {
		return scale;
	}

	public float getSpeedX() {
		return speedX;
	}

	public float getSpeedY() {
		return speedY;
	}

	/**
	 * Must run before update, because update calls the animator stored here. Example: x = 100 and
	 * halfWidth = 12 give startOffsetX = 88.
	 */
	public void launch(long duration, float x, float y, long startTime, @NonNull IParticleAnimator animator) {
		this.startOffsetX = x - halfWidth;
		this.startOffsetY = y - halfHeight;
		this.x = startOffsetX;
		this.y = startOffsetY;
		this.duration = duration;
		this.startTime = startTime;
		this.animator = animator;
	}

	public void setAccelerationX(float accelerationX) {
		this.accelerationX = accelerationX;
	}

	public void setAccelerationY(float accelerationY) {
		this.accelerationY = accelerationY;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setStartAlpha(int startAlpha) {
		this.startAlpha = startAlpha;
	}

	public void setStartScale(float startScale) {
		this.startScale = startScale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setSpeedX(float speedX) {
		this.speedX = speedX;
	}

	public void setSpeedY(float speedY) {
		this.speedY = speedY;
	}

	/**
	 * Example: speedX = 0.1, accelerationX = 0.0001 and timeDelta = 100 give x = startOffsetX + 10
	 * + 1. When timeDelta equals duration, the particle is still alive.
	 */
	public boolean update(long currentTime) {
		long timeDelta = currentTime - startTime;
		if (timeDelta <= duration) {
			x = startOffsetX + speedX * timeDelta + accelerationX * (timeDelta * timeDelta);
			y = startOffsetY + speedY * timeDelta + accelerationY * (timeDelta * timeDelta);
			animator.animate(this, timeDelta);
			return true;
		}
		return false;
	}
}
