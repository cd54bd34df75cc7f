// Stand-in backend: endpoints of one area of the app.
package stubserver;

/** VIP manager (notes/vip.md): members, VIP goods editing, shipping. */
public class VipManagerApi extends Api {

    @Override
    public void register(StubServer s) {
    }
}
