// Stand-in backend: the endpoints of one area of the app.
package stubserver;

/**
 * One area's endpoints. A subclass has a no-argument constructor and is listed in {@link StubServer#AREAS};
 * {@link #register} calls {@code s.route(path, handler)} for each endpoint of the area.
 */
public abstract class Api {

    public abstract void register(StubServer s);
}
