/*
 * Single callback with no arguments, called when a code-1 call arrives.
 */
package maps.callbacks;

public interface CameraIdleListener {
    void onCameraIdle();
}
