package ObteTro;

/**
 * Switches for optional behaviours; feature N is on when the system property ObteTro.feature.N is
 * "true".
 */
public final class Features {

    private Features() {
    }

    public static boolean isEnabled(int feature) {
        // Boolean.getBoolean is false when the property is unset or anything but "true", ignoring
        // case.
        return Boolean.getBoolean("ObteTro.feature." + feature);
    }
}
