/*
 * Holds the app-scoped permission name for cloud-to-device messages.
 */
package zom.syndhole.bolt.syndhole_bolt;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="zom.syndhole.bolt.syndhole_bolt.permission.C2D_MESSAGE";
    }
}
