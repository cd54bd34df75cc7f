// Stand-in backend: endpoints of one area of the app.
package stubserver;

/** Shopping area (notes/shopping.md): home, categories, goods, search, shops, favourite changes. */
public class ShopApi extends Api {

    @Override
    public void register(StubServer s) {
    }
}
