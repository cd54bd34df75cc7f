// Stand-in backend: endpoints of one area of the app.
package stubserver;

/** VIP customer (notes/vip.md): VIP login, areas, VIP goods, VIP orders, export. */
public class VipApi extends Api {

    @Override
    public void register(StubServer s) {
    }
}
