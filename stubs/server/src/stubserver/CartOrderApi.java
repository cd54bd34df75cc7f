// Stand-in backend: endpoints of one area of the app.
package stubserver;

/** Cart and my orders (notes/shopping.md): cart, pre-pay info, orders. */
public class CartOrderApi extends Api {

    @Override
    public void register(StubServer s) {
    }
}
