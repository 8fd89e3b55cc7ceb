/*
 * Holds an OMID VastProperties built from a skip offset, an auto-play flag and a Position taken
 * from a PositionResolver, and hands it out through getVastProperties. Whether the OMID
 * VastProperties class exists is checked once, when the class is loaded. create builds skippable
 * properties. createNonSkippable builds non-skippable ones, and it returns null outright when the
 * OMID class is absent. With a null resolver or a null position, both factories still return a
 * wrapper, but it holds null properties.
 */
package com.huawei.hms.ads;

import com.iab.omid.library.huawei.adsession.media.Position;
import com.iab.omid.library.huawei.adsession.media.VastProperties;

public class VastPropertiesWrapper implements VastPropertiesSource {

    /**
     * This static is set once at class initialisation and is never changed by the shown code.
     */
    private static boolean vastAvailable = ClassChecker.isClassPresent("com.iab.omid.library.huawei.adsession.media.VastProperties");

    private final VastProperties vastProperties;

    private final PositionResolver positionResolver;

    /**
     * The non-skippable constructor leaves this at 0f.
     */
    private Float skipOffset = 0f;

    private final boolean autoPlay;

    private final boolean notified = false;

    private VastPropertiesWrapper(float skipOffset, boolean autoPlay, PositionResolver positionResolver, VastProperties vastProperties) {
        this.skipOffset = skipOffset;
        this.autoPlay = autoPlay;
        this.positionResolver = positionResolver;
        this.vastProperties = vastProperties;
    }

    public static VastPropertiesWrapper create(float skipOffset, boolean autoPlay, PositionResolver positionResolver) {
        VastProperties vastProperties = null;
        // Unlike createNonSkippable, this returns a wrapper even when the OMID class is missing;
        // its vastProperties is then null.
        if (positionResolver != null && isAvailable()) {
            Position position = PositionResolver.getPosition(positionResolver);
            if (position != null) {
                vastProperties = VastProperties.createVastPropertiesForSkippableMedia(skipOffset, autoPlay, position);
            }
        }
        return new VastPropertiesWrapper(skipOffset, autoPlay, positionResolver, vastProperties);
    }
    /**
     * skipOffset is not set here, so it keeps its 0f default.
     */
    private VastPropertiesWrapper(boolean autoPlay, PositionResolver positionResolver, VastProperties vastProperties) {
        this.autoPlay = autoPlay;
        this.positionResolver = positionResolver;
        this.vastProperties = vastProperties;
    }
    /**
     * Returns null when the OMID VastProperties class is not available.
     */
    public static VastPropertiesWrapper createNonSkippable(boolean autoPlay, PositionResolver positionResolver) {
        if (!vastAvailable) {
            return null;
        }
        VastProperties vastProperties = null;
        // Besides a non-null resolver, this path also needs PositionResolver.isAvailable(), a
        // check that create does not make.
        if (positionResolver != null && PositionResolver.isAvailable()) {
            Position position = PositionResolver.getPosition(positionResolver);
            if (position != null) {
                vastProperties = VastProperties.createVastPropertiesForNonSkippableMedia(autoPlay, position);
            }
        }
        return new VastPropertiesWrapper(autoPlay, positionResolver, vastProperties);
    }

    public static boolean isAvailable() {
        return vastAvailable;
    }

    public VastProperties getVastProperties() {
        return vastProperties;
    }
}
