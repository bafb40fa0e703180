package de.galsator.stappy;

/**
 * Placeholder Class.
 * Im Manifest wird die permission definiert "de.galsator.stappy.detmold.permission.C2D_MESSAGE"
 */
public final class Manifest {
    /**
     * Keep C2D_MESSAGE identical to the permission name declared in the manifest.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="de.galsator.stappy.detmold.permission.C2D_MESSAGE";
    }
}
