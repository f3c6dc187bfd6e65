package camera;

import maps.callbacks.CameraIdleListener;

/** The app's camera idle listener, as the camera idle stub takes it. */
public interface CameraIdleHandler extends CameraIdleListener {
}
