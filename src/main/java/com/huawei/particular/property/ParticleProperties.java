/*
 * Composite property that applies every contained property to a particle in insertion order, so a
 * later property can overwrite a value set by an earlier one.
 */
package com.huawei.particular.property;

import androidx.annotation.NonNull;

import com.huawei.particular.Particle;

import java.util.ArrayList;
import java.util.List;

public class ParticleProperties implements IParticleProperty {

    public List<IParticleProperty> properties = new ArrayList<>();

    @Override
    public void apply(@NonNull Particle particle) {
        for (IParticleProperty property : properties) {
            property.apply(particle);
        }
    }

    public void addProperty(@NonNull IParticleProperty property) {
        // Recreated if the public list was set to null.
        if (properties == null) {
            properties = new ArrayList<>();
        }
        properties.add(property);
    }
}
