/*
 * Manages a fixed pool of Particle objects that move from availableParticles to activeParticles
 * when emitted, and back again when they expire or are reset. Emission is driven by time: start
 * turns a per-second rate into a per-millisecond one, and each update emits until the count
 * emitted since start reaches time × rate, or the pool runs out. Each new particle gets the
 * registered properties applied. It is then launched at a random point in the emission rect, or
 * along the path once one is set, with the shared animators. LOCK guards activeParticles and
 * emittedCount. The add methods register properties or animators and return this so calls can be
 * chained.
 */
package com.huawei.particular;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

import com.huawei.particular.animator.IParticleAnimator;
import com.huawei.particular.animator.OpacityAnimator;
import com.huawei.particular.animator.ParticleAnimators;
import com.huawei.particular.animator.ScaleAnimator;
import com.huawei.particular.property.IParticleProperty;
import com.huawei.particular.property.ParticleAcceleration;
import com.huawei.particular.property.ParticleOpacity;
import com.huawei.particular.property.ParticleProperties;
import com.huawei.particular.property.ParticleScale;
import com.huawei.particular.property.ParticleSpeed;
import com.huawei.particular.utils.RandomUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 *     <H1>Particle system</H1>
 *    Particle management and animation management system
 * </>
 */
public class ParticleSystem {
    /**
     * Used as the length of locationOffset, one slot each for x and y.
     */
    public static final int MODE_TWO = 2;

    /**
     * Static, so every ParticleSystem instance shares this one monitor.
     */
    public static final Object LOCK = new Object();
    public static final int FULL_CIRCLE_DEGREES = 360;
    public static final int CONTENT_VIEW_ID = android.R.id.content;

    public static final float MILLIS_PER_SECOND = 1000.0F;

    /**
     * densityScale is xdpi divided by this value: 320 xdpi gives 2.0.
     */
    public static final float DPI_BASELINE = 160.0F;

    /**
     * Particles are made only by createParticles. After that they just move between these two
     * lists.
     */
    public final ArrayList<Particle> availableParticles = new ArrayList<>();
    public final ArrayList<Particle> activeParticles = new ArrayList<>();

    /**
     * particleCount is how many particles each createParticles call adds. particleDuration is each
     * particle's lifetime in ms, passed to launch.
     */
    public int particleCount;
    public long particleDuration;
    /**
     * Set by start in particles per ms. emittedCount counts emissions since the last start.
     */
    public float emitRate;
    public int emittedCount;

    // Whether the emitter is currently emitting.
    public boolean emitting;

    // Emission area, relative to the parent view's location in the window.
    // Horizontal bounds of the emission area
    public int maxX;
    public int minX;
    // Vertical bounds of the emission area
    public int maxY;
    public int minY;

    /**
     * Stays 0 for the count-and-duration constructor, which never calls initFromGroup, so scaleDp
     * then returns 0.
     */
    public float densityScale;

    /**
     * The parent view's position in the window. It is subtracted from rect and path coordinates so
     * particles are placed relative to the parent.
     */
    public int[] locationOffset;

    /**
     * Once setPath sets this, every later emission uses the path. setBounds does not clear it.
     */
    public boolean followingPath = false;
    public Path path;
    public PathMeasure pathMeasure;

    public ParticleAnimators animators = new ParticleAnimators();
    public ParticleProperties properties = new ParticleProperties();

    /**
     * Has no view, so the offset stays {0, 0}. Particles have no bitmap, so launch does not shift
     * them.
     */
    public ParticleSystem(int count, long duration) {
        init(count, duration);
        createParticles(null);
    }

    public ParticleSystem(@NonNull ViewGroup parent, int maxParticles, @NonNull Drawable drawable, long timeToLive) {
        initFromGroup(parent, maxParticles, timeToLive);
        setDrawable(drawable);
    }

    public ParticleSystem(@NonNull Activity activity, int maxParticles, @NonNull Bitmap sourceImage, long timeToLive) {
        this(activity, maxParticles, sourceImage, timeToLive, CONTENT_VIEW_ID);
    }

    /**
     * If the parent view is not found, no particles are created, so update never emits anything.
     */
    public ParticleSystem(@NonNull Activity activity, int maxParticles, @NonNull Bitmap sourceImage, long timeToLive,
                          int parentViewId) {
        ViewGroup parent = activity.findViewById(parentViewId);
        if (parent == null) {
            return;
        }
        initFromGroup(parent, maxParticles, timeToLive);
        createParticles(sourceImage);
    }

    public ParticleSystem(@NonNull Activity activity, int maxParticles, int drawableId, long timeToLive) {
        this(activity, maxParticles, activity.getResources().getDrawable(drawableId), timeToLive, CONTENT_VIEW_ID);
    }

    public ParticleSystem(@NonNull Activity activity, int maxParticles, int drawableId, long timeToLive, int parentViewId) {
        this(activity, maxParticles, activity.getResources().getDrawable(drawableId), timeToLive, parentViewId);
    }

    public ParticleSystem(@NonNull Activity activity, int maxParticles, @NonNull Drawable drawable, long timeToLive) {
        this(activity, maxParticles, drawable, timeToLive, CONTENT_VIEW_ID);
    }

    /**
     * Constructor to create a particle system that draws a particle with a given Drawable
     *
     * @param activity The calling context
     * @param maxParticles maximal count
     * @param drawable drawable
     * @param timeToLive Life span (in milliseconds)
     * @param parentViewId Parent View ID
     */
    public ParticleSystem(@NonNull Activity activity, int maxParticles, @NonNull Drawable drawable, long timeToLive,
                          int parentViewId) {
        // Same early return: with no parent the pool stays empty.
        ViewGroup parent = activity.findViewById(parentViewId);
        if (parent == null) {
            return;
        }
        initFromGroup(parent, maxParticles, timeToLive);
        setDrawable(drawable);
    }

    /**
     * Stops only new emission. Active particles keep updating until their lifetime ends.
     */
    public void stop() {
        emitting = false;
    }

    /**
     * Needs a free particle: remove(0) throws on an empty list, so update checks the pool first.
     * Properties are applied before launch; launch sets only position, timing and animator.
     */
    public final void emitParticle(long currentTime) {
        // Reuses a free particle
        Particle particle = availableParticles.remove(0);
        // Configure particle
        properties.apply(particle);

        // Start point at a random position on the path
        if (followingPath && pathMeasure != null) {
            // A random distance between 0 and the path length, mapped to a point on the path.
            float[] position = randomPointOnPath(0, pathMeasure.getLength());
            int px = (int) position[0];
            int py = (int) position[1];
            particle.launch(particleDuration, px, py, currentTime, animators);
        } else { // Start point at a random position within the emission area
            int px = randomBetween(minX, maxX);
            int py = randomBetween(minY, maxY);
            particle.launch(particleDuration, px, py, currentTime, animators);
        }

        // Re-entrant when called from update, which already holds LOCK.
        synchronized (LOCK) {
            activeParticles.add(particle);
            emittedCount++;
        }
    }

    /**
     * Rasterises the drawable at its intrinsic size into an ARGB bitmap. Particles use only its
     * size. Each call adds another particleCount particles to the pool.
     */
    public final void setDrawable(@NonNull Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        // Detaches the bitmap from the temporary canvas before it is handed to the particles.
        canvas.setBitmap(null);
        createParticles(bitmap);
    }

    public final void addAnimator(@NonNull IParticleAnimator animator) {
        if (animators == null) {
            animators = new ParticleAnimators();
        }
        animators.addAnimator(animator);
    }

    public final void addProperty(@NonNull IParticleProperty property) {
        if (properties == null) {
            properties = new ParticleProperties();
        }
        properties.addProperty(property);
    }

    public void reset() {
        recycleParticles();
    }

    /**
     * Copies and clears the active list under LOCK, then returns the particles to the pool.
     */
    public final void recycleParticles() {
        List<Particle> expiredParticles;
        synchronized (LOCK) {
            expiredParticles = new ArrayList<>(activeParticles);
            activeParticles.clear();
        }
        availableParticles.addAll(expiredParticles);
    }

    public final void setPath(@NonNull Path path) {
        followingPath = true;

        this.path = path;
        // forceClosed is true, so the measured length includes the closing segment back to the
        // start.
        this.pathMeasure = new PathMeasure(this.path, true);
    }

    /**
     * Converts window coordinates to parent-relative ones: left 100, offset x 40 and width 200
     * give minX 60 and maxX 260.
     */
    public final void setBounds(@NonNull Rect bounds) {
        this.minX = bounds.left - locationOffset[0];
        this.maxX = minX + bounds.width();

        this.minY = bounds.top - locationOffset[1];
        this.maxY = minY + bounds.height();
    }

    public float scaleDp(float dp) {
        return dp * densityScale;
    }

    public void emitAlongPath(@NonNull Path path, int maxParticles) {
        setPath(path);
        start(maxParticles);
    }

    /**
     * maxParticles is a rate per second, not a cap. The only cap is the pool size.
     */
    public void emitWithinRect(@NonNull Rect bounds, int maxParticles) {
        setBounds(bounds);
        start(maxParticles);
    }

    /**
     * Returns a read-only view of the live list, not a copy, so it reflects later changes.
     */
    public List<Particle> getActiveParticles() {
        synchronized (LOCK) {
            return Collections.unmodifiableList(activeParticles);
        }
    }

    /**
     * Order of arguments does not matter: the random offset is added to the smaller bound. Equal
     * bounds return that value.
     */
    public final int randomBetween(int first, int second) {
        if (first == second) {
            return first;
        }
        return first < second ? RandomUtil.randomInt(second - first) + first
                : RandomUtil.randomInt(first - second) + second;
    }

    /**
     * Picks a distance between start and end in either order, then getPosTan writes the x, y point
     * at that distance into pos.
     */
    public final float[] randomPointOnPath(float start, float end) {
        float length = (Float.compare(start, end) <= 0) ? RandomUtil.randomFloat((end - start)) + start
                : end + RandomUtil.randomFloat((start - end));
        if (pathMeasure == null) {
            pathMeasure = new PathMeasure(path, true);
        }
        float[] pos = new float[2];
        pathMeasure.getPosTan(length, pos, null);
        pos[0] -= locationOffset[0];
        pos[1] -= locationOffset[1];
        return pos;
    }

    public final void init(int count, long duration) {
        locationOffset = new int[MODE_TWO];
        particleCount = count;
        particleDuration = duration;
    }

    public final void initFromGroup(@NonNull ViewGroup parent, int count, long duration) {
        init(count, duration);
        captureLocation(parent);
        // Uses horizontal dpi only, so scaleDp scales both axes by the x density.
        densityScale = parent.getContext().getResources().getDisplayMetrics().xdpi / DPI_BASELINE;
    }

    public final void createParticles(Bitmap bitmap) {
        for (int i = 0; i < particleCount; i++) {
            availableParticles.add(new Particle(bitmap));
        }
    }

    /**
     * now is the caller's clock since start. Example: 50 particles per second gives an emitRate of
     * 0.05, so at now 200 the target is 10 emitted. A catch-up burst gives every new particle the
     * same start time. Dead particles are collected and returned to the pool after the lock is
     * released.
     */
    public void update(long now) {
        boolean canStart = emitting;
        float now2 = now * emitRate;

        List<Particle> deadParticles = new ArrayList<>();
        synchronized (LOCK) {
            while (canStart && !availableParticles.isEmpty() && emittedCount < now2) {
                emitParticle(now);
            }
            Iterator<Particle> iter = activeParticles.iterator();
            while (iter.hasNext()) {
                Particle particle = iter.next();
                boolean persist = particle.update(now);
                if (!persist) {
                    iter.remove();
                    deadParticles.add(particle);
                }
            }
        }
        availableParticles.addAll(deadParticles);
    }

    /**
     * The same value is passed as both bounds of ParticleAcceleration.
     */
    public ParticleSystem addAcceleration(float acceleration, int minAngle, int maxAngle) {
        ParticleAcceleration particleAcceleration = new ParticleAcceleration(acceleration, acceleration, minAngle,
                maxAngle);
        addProperty(particleAcceleration);
        return this;
    }

    public ParticleSystem addAnimatorOpacity(int minOpacity, int maxOpacity, long delay, long duration,
                                             @NonNull Interpolator interpolator) {
        OpacityAnimator opacityAnimator = new OpacityAnimator(minOpacity, maxOpacity, delay, duration, interpolator);
        addAnimator(opacityAnimator);
        return this;
    }

    public ParticleSystem captureLocation(@NonNull ViewGroup emittingView) {
        if (emittingView != null) {
            emittingView.getLocationInWindow(locationOffset);
        }
        return this;
    }

    public ParticleSystem addAnimatorScale(float initValue, float targetValue, long delay, long duration,
                                           @NonNull Interpolator interpolator) {
        ScaleAnimator scaleAnimator = new ScaleAnimator(initValue, targetValue, delay, duration, interpolator);
        addAnimator(scaleAnimator);
        return this;
    }

    /**
     * Both values go through scaleDp, then become ParticleSpeed's first two arguments, with 0 and
     * 360 as the last two.
     */
    public ParticleSystem addProDegrees(float minDegrees, float maxDegrees) {
        ParticleSpeed particleSpeed = new ParticleSpeed(scaleDp(minDegrees), scaleDp(maxDegrees), 0, FULL_CIRCLE_DEGREES);
        addProperty(particleSpeed);
        return this;
    }

    public ParticleSystem addProOpacity(int minOpacity, int maxOpacity) {
        ParticleOpacity particleOpacity = new ParticleOpacity(minOpacity, maxOpacity);
        addProperty(particleOpacity);
        return this;
    }

    public ParticleSystem addProScale(float minScale, float maxScale) {
        ParticleScale particleScale = new ParticleScale(minScale, maxScale);
        addProperty(particleScale);
        return this;
    }

    /**
     * emittedCount restarts at 0, so the time passed to update must also restart, as
     * ParticleEffect does. Example: 1000 gives 1 particle per ms.
     */
    public final void start(int maxParticles) {
        synchronized (LOCK) {
            emittedCount = 0;
        }
        // Calculate the launch frequency, in units of transmitted particles per ms
        emitRate = maxParticles / MILLIS_PER_SECOND;
        emitting = true;
    }
}
