package androidx.lifecycle;

/** The owner that every MapCallbackStub is created for; the stub only requires it to be present. */
public class MapOwner {
}
