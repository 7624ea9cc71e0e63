package org.java.jniwrapper;

import org.java.jniwrapper.pojo.Zone;

import java.util.List;

/** The transparent zones of the frame shown last. */
public final class TransparentZones {
    public static List<Zone> zones;

    private TransparentZones() {
    }
}
